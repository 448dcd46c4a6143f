package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows one plain placeholder labelled
 * with its placement.
 */
public final class AdManager {
    public static void showAd(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad: " + placement.name());
        layout.removeAllViews();
        layout.addView(placeholder);
    }

    public static void onActivityCreated() {
    }
}
