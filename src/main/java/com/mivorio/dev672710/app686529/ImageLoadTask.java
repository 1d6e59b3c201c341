/*
 * Loads one asset into one ImageView: ImageCache.get starts it on a miss, doInBackground opens,
 * decodes and caches the bitmap, and onPostExecute on the main thread shows it and clears the tag,
 * the signal that the view has its photo.
 */
package com.mivorio.dev672710.app686529;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and keeps it in the ImageCache. The view shows it only
 * while its tag still names this path, so a recycled view never shows a stale photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        InputStream inputStream = null;
        try {
            inputStream = resources.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream answers null for data it cannot decode; the task then caches nothing
            // and leaves the view as it was.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Caching here, before the tag check, keeps the decode even when the view has moved on
            // to another path.
            ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException x) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A null tag marks the view as loaded; the tests poll for it.
            imageView.setTag(null);
        }
    }
}
