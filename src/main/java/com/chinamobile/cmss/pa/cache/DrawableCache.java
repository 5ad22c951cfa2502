/*
 * Keeps one process-wide LRU cache of drawables sized at a quarter of the maximum heap in
 * kilobytes, so a 256 MB heap gives 65,536 KB.
 */
package com.chinamobile.cmss.pa.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

class DrawableCache {
  private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
  private final int cacheSizeKb = maxMemoryKb/4;
  private static DrawableCache instance = null;

  private DrawableCache() {
  }

  public static synchronized  DrawableCache getInstance(){
    if (instance == null) {
      instance = new DrawableCache();
    }
    return instance;
}

  final LruCache<String, Drawable> drawableCache = new LruCache<String, Drawable>( cacheSizeKb) {

    @Override
    protected int sizeOf(String key, Drawable drawable) {
      // Only BitmapDrawable entries fit; any other drawable throws here, and a bitmap under 1 KB
      // counts as 0.
      return ((BitmapDrawable)drawable).getBitmap().getByteCount() / 1024;
    }
  };

}
