package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Loads the images that styles name. The download runs on a background thread, so the views may
 * call from the main thread; they wait for it a few seconds at most.
 */
public class ImageLoader {

    private static final int TIMEOUT_MILLISECONDS = 5000;

    private static final LruCache<String, Bitmap> cache = new LruCache<>(20);
    private static final ExecutorService loader = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "analytics-images");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The image at the address, from memory when it was loaded before; null when it can't be had.
     */
    public static Bitmap loadBitmap(URL url) {
        Bitmap bitmap = cache.get(url.toString());

        if (bitmap == null) {
            bitmap = fetchBitmap(url);
            if (bitmap != null) {
                cache.put(url.toString(), bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Downloads and decodes the image at the address; null when it can't be had.
     */
    public static Bitmap fetchBitmap(final URL url) {
        Future<Bitmap> download = loader.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws IOException {
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
                connection.setReadTimeout(TIMEOUT_MILLISECONDS);

                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        });

        try {
            return download.get(TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        } catch (Exception ex) {
            download.cancel(true);
            SdkLog.warn("Cannot load the image " + url + ": " + ex);
            return null;
        }
    }
}
