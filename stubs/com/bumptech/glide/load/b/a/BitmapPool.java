/*
 * Stand-in for the bundled image library's bitmap pool (shortened names kept): recycled bitmaps
 * wait here until a bitmap of the same size and config is asked for.
 */
package com.bumptech.glide.load.b.a;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BitmapPool {

  private final List<Bitmap> bitmaps = new ArrayList<>();

  public synchronized void put(Bitmap bitmap) {
    bitmaps.add(bitmap);
  }

  /**
   * Takes a pooled bitmap of that size and config out of the pool, cleared, or makes a new one.
   */
  public synchronized Bitmap get(int width, int height, Bitmap.Config config) {
    for (Iterator<Bitmap> it = bitmaps.iterator(); it.hasNext(); ) {
      Bitmap bitmap = it.next();
      if (bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config) {
        it.remove();
        bitmap.eraseColor(0);
        return bitmap;
      }
    }
    return Bitmap.createBitmap(width, height, config);
  }
}
