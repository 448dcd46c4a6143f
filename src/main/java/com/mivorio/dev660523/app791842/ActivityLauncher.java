/*
 * Starts the given intent from the given activity and adds nothing to it.
 */
package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
