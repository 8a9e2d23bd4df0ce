/*
 * Stand-in for the bundled image library's entry point (shortened names kept): one instance per
 * process, holding the bitmap pool.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.load.b.a.BitmapPool;

public class Glide {

  private static Glide glide;

  private final BitmapPool bitmapPool = new BitmapPool();

  public static synchronized Glide get(Context context) {
    if (glide == null) {
      glide = new Glide();
    }
    return glide;
  }

  public BitmapPool getBitmapPool() {
    return bitmapPool;
  }
}
