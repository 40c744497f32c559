/*
 * Runnable that starts a fixed Intent from a fixed Context when run, so an activity launch can be
 * posted or delayed; both are held strongly until the runnable is released.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the given activity intent when run.
 */

public final class StartActivityRunnable implements Runnable {
    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(final Context context,
                                 final Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
