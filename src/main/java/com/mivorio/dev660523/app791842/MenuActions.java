/*
 * Handles the menu items that all screens share; the Up item finishes the current activity.
 */
package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.view.MenuItem;

/** Menu items that every screen shares. */
public final class MenuActions {
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // False tells the caller to pass the item on to its own handling.
        return false;
    }
}
