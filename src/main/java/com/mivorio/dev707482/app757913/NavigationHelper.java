/*
 * Static helpers for activities. One finds the calling activity's position in the
 * activity_000_classes string array, and the other routes the home and about menu items to
 * ActivityLauncher.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavigationHelper {

	static int findActivityIndex(Context context) {
		int index = -1;

		final String[] classNamesArray = context.getResources().getStringArray(R.array.activity_000_classes);
		final String packageName = context.getPackageName();

		final String activityClassName = context.getClass().getName();

		int pos = 0;
		for (final String className : classNamesArray) {
			// Entries are relative to the package: with package "p", the entry "ui.Main" matches
			// class "p.ui.Main"; when nothing matches, the result stays -1.
			if (activityClassName.equals(packageName + "." + className)) {
				index = pos;
				break;
			}
			++pos;
		}

		return index;
	}

	static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				result = ActivityLauncher.handleHome(activity);
				break;

			case R.id.about:
				result = ActivityLauncher.handleAbout(activity);
				break;

			// Other items return false so the caller can handle them itself.
			default:
				result = false;
		}
		return result;
	}
}
