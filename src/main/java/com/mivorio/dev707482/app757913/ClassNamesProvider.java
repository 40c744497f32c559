/*
 * Contract for supplying an array of class names from a Context.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;

public interface ClassNamesProvider {

    String[] getClassNamesArray(Context context);
}
