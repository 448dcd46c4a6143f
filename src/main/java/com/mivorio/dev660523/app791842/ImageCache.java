/*
 * Keeps asset thumbnails in one process-wide memory cache, keyed by file name. On a hit,
 * getDrawable returns the drawable at once. On a miss, it starts a Glide bitmap load of the asset
 * and returns null. When that load finishes, the bitmap is wrapped, put in the cache and then
 * passed to the caller's ThumbnailTarget. The single instance keeps the application context rather
 * than the caller's.
 */
package com.mivorio.dev660523.app791842;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** The app's thumbnails, loaded from the assets with Glide and kept in memory. */
public final class ImageCache {
    private static ImageCache instance;
    private final Context context;
    /**
     * The budget is an eighth of the heap limit, counted in bytes; a 256 MB limit gives 32 MB.
     * sizeOf weighs each entry by its bitmap's bytes, and LruCache drops the least recently used
     * entries once the total passes the budget.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null)
            instance = new ImageCache(context.getApplicationContext());
        return instance;
    }

    /** The cached thumbnail, or null while it loads and is then handed to the target. */
    public BitmapDrawable getDrawable(final String fileName, final ThumbnailTarget target) {
        BitmapDrawable cached = cache.get(fileName);
        if (cached != null)
            return cached;
        Glide.with(context).load("file:///android_asset/" + fileName).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // The drawable goes into the cache before the target is told, so a lookup made
                // from onLoaded already hits.
                cache.put(fileName, drawable);
                target.onLoaded(drawable);
            }
        });
        // The caller keeps whatever its view shows until the target's onLoaded runs.
        return null;
    }
}
