/*
 * Asks the package manager which wallpaper routes the device offers and can start the platform's
 * set-wallpaper screen. Every check goes through MivorioApplication, so the application must
 * already be created.
 */
package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
    /** Whether an app takes ACTION_ATTACH_DATA, so the chooser is worth offering. */
    public static boolean prefersChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether the platform has a screen for ACTION_SET_WALLPAPER. */
    public static boolean hasFallbackHandler() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void runFallbackHandler(Activity activity) {
        // startActivity throws ActivityNotFoundException if nothing handles the intent, so
        // hasFallbackHandler is the check to make first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // Flags of 0 apply no extra filter such as MATCH_DEFAULT_ONLY. A null result means no
        // activity takes the intent.
        return MivorioApplication.getInstance().getPackageManager().resolveActivity(intent, 0) != null;
    }
}
