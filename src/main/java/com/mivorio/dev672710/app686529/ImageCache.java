/*
 * One process-wide LruCache: a miss in get starts an ImageLoadTask, which decodes the asset and
 * stores it with put.
 */
package com.mivorio.dev672710.app686529;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's one cache of decoded assets, keyed by asset path and bounded by bitmap bytes.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            // Weighs entries in bytes so the bound is a byte count; a 1080 × 1920 ARGB_8888 bitmap
            // counts 8,294,400.
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        // The clamp matters when maxMemory reports no limit; a 256 MiB heap gives 32 MiB.
        if (instance == null) {
            // An eighth of the heap
            instance = new ImageCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
        }
        return instance;
    }

    /**
     * Answers the cached drawable, or starts the task that loads it and answers null.
     */
    public BitmapDrawable get(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // An AsyncTask runs only once, so callers pass a fresh task on each call.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
