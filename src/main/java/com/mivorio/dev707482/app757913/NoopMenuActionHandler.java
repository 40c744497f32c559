/*
 * MenuActionHandler whose every hook is a no-op: it counts zero items, is disabled, and attach and
 * bind return false so nothing is attached or bound.
 */
package com.mivorio.dev707482.app757913;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoopMenuActionHandler extends MenuActionHandler {

   @Override
   protected final int getCount() {
      return 0;
   }

   @Override
   protected final boolean isEnabled() {
      return false;
   }

   @Override
   public final boolean attach(Activity activity, ViewGroup viewGroup, int actionId) {
      return false;
   }

   @Override
   protected final boolean bind(Activity context, View view) {
      return false;
   }

}
