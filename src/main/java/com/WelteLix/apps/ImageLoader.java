/*
 * A process-wide singleton: load looks the path up and starts the caller's task on a miss, and
 * that task later calls put with the decoded drawable. One cache serves every screen.
 */
package com.WelteLix.apps;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Caches the drawables decoded from asset paths, and starts the task that decodes a missing one.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    /**
     * Sized in KB, an eighth of the memory the VM may use.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            // Counted in KB to match the cap, plus one so no entry counts as zero. A 1000x1000
            // ARGB_8888 bitmap is 4,000,000 bytes, giving 3906 + 1 = 3907 KB; with a 256 MB heap
            // the cap is 262144 / 8 = 32768 KB, about eight such photos.
            return drawable.getBitmap().getByteCount() / 1024 + 1;
        }
    };

    private ImageLoader() {
    }

    /**
     * The context is not used; synchronized so two threads cannot make two instances.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * @return the cached drawable of the asset path, or null after starting the task that loads it.
     */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // On the shared pool, so several thumbnails decode at once. An AsyncTask runs only
            // once, so each call needs a fresh task; on a hit the task is never run.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    /**
     * Called by ImageLoadTask from its background thread; LruCache synchronizes its own methods.
     */
    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
