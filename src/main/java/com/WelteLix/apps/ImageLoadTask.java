/*
 * Made for one view and one asset path and run by ImageLoader.load on a cache miss. The background
 * step decodes the asset and stores it in the shared cache. The main-thread step shows it only if
 * the view's tag still equals the path, so a view reused for another photo keeps its newer
 * picture.
 */
package com.WelteLix.apps;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it, and shows it in the view while the view's tag
 * still names the asset's path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // The path is relative to the assets root; try-with-resources closes the stream on every
        // exit.
        try (InputStream in = view.getContext().getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
            // Cached before returning, so a later load of this path hits even if this view has
            // moved on.
            ImageLoader.getInstance(view.getContext()).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives null, and onPostExecute then leaves the view as
            // it is.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
