/*
 * Reads two facts about the screen from a context's resources: the column_fitting_enabled flag and
 * the display width in pixels.
 */
package com.mivorio.dev660523.app791842;

import android.content.Context;

public final class DeviceUtils {
    public static boolean isColumnFittingEnabled(Context context) {
        // This is a boolean resource, so resource qualifiers can give it a different value per
        // configuration.
        return context.getResources().getBoolean(R.bool.column_fitting_enabled);
    }

    /** The display's width in pixels. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
