/*
 * Pairs an ImageView with the file it was asked to show. The view's tag must hold the file it
 * currently wants. onLoaded compares the two with equals, so a view rebound to another file, or
 * one with no tag, keeps its drawable.
 */
package com.mivorio.dev660523.app791842;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded thumbnail only while its view is still bound to the same file. */
public class ThumbnailTarget {
    private final ImageView view;
    private final String fileName;

    public ThumbnailTarget(ImageView view, String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    public void onLoaded(BitmapDrawable drawable) {
        if (fileName.equals(view.getTag()))
            view.setImageDrawable(drawable);
    }
}
