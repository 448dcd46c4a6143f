/*
 * Wraps the Glide request manager of one activity and loads an asset path into an ImageView
 * through it. Glide ties requests made with an Activity to that activity's lifecycle, so from
 * should be given the screen that shows the view.
 */
package com.mivorio.dev660523.app791842;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** An activity's Glide requests for asset photos. */
public final class ImageLoader {
    private final RequestManager requests;

    private ImageLoader(RequestManager requests) {
        this.requests = requests;
    }

    public static ImageLoader from(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public void load(String assetPath, ImageView view) {
        requests.load("file:///android_asset/" + assetPath).into(view);
    }
}
