/*
 * Gives Volley's ImageLoader an in-memory LRU bitmap cache capped at 20,971,520 bytes, where each
 * bitmap counts as its row bytes times its height.
 */
package com.chinamobile.cmss.pa.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片的内存cache实现
 */
class BitmapMemoryCache implements ImageLoader.ImageCache {

  // 使用lru算法，按使用进行中进行排序
  private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(20 * 1024 * 1024) {
    @Override protected int sizeOf(String key, Bitmap value) {
      return value.getRowBytes() * value.getHeight();
    }
  };

  @Override
  public Bitmap getBitmap(String key) {
    return bitmapCache.get(key);
  }

  @Override public void putBitmap(String key, Bitmap bitmap) {
    bitmapCache.put(key, bitmap);
  }
}
