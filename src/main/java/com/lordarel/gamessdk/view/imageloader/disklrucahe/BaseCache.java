/*
 * Declares the two operations an image cache offers: fetching and storing Bitmaps by string key.
 */
package com.lordarel.gamessdk.view.imageloader.disklrucahe;

import android.graphics.Bitmap;

/**
 * 缓存的基类接口
 */
public interface BaseCache {
  Bitmap get(String key);

  /**
   * Stores bitmap under key so a later get with that key can return it.
   */
  void put(String key, final Bitmap bitmap);
}
