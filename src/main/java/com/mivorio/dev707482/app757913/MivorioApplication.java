/*
 * Publishes the running Application through a static field set in onCreate; before that,
 * getInstance returns null.
 */
package com.mivorio.dev707482.app757913;

import android.app.Application;

/**
 * The app's Application; gives code without a Context of its own the running instance.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
