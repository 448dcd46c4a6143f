/*
 * Builds the chooser that shares the app and tells whether a wallpaper may be set. The share text
 * is the app name, a dash and the package name. The wallpaper check reads the MivorioApplication
 * instance, so it needs the application's onCreate to have run.
 */
package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntents {
    /** A chooser that shares the app: its name and package. */
    public static Intent createShareIntent(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " - " + activity.getPackageName());
        // The ACTION_SEND intent is wrapped in a chooser titled with share_using.
        return Intent.createChooser(share, activity.getString(R.string.share_using));
    }

    /** True where the platform forbids setting a wallpaper. */
    public static boolean isWallpaperDisabled() {
        // isSetWallpaperAllowed exists only from API 24, so older devices always count as allowing
        // it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
