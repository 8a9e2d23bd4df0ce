/*
 * Stand-in for the bundled image library's bitmap resource (shortened names kept): recycling puts
 * the bitmap into the pool.
 */
package com.bumptech.glide.load.d.a;

import android.graphics.Bitmap;

import com.bumptech.glide.h.Preconditions;
import com.bumptech.glide.load.b.Resource;
import com.bumptech.glide.load.b.a.BitmapPool;

public class BitmapResource implements Resource<Bitmap> {

  private final Bitmap bitmap;
  private final BitmapPool bitmapPool;

  public BitmapResource(Bitmap bitmap, BitmapPool bitmapPool) {
    this.bitmap = Preconditions.checkNotNull(bitmap);
    this.bitmapPool = Preconditions.checkNotNull(bitmapPool);
  }

  @Override
  public Bitmap get() {
    return bitmap;
  }

  @Override
  public void recycle() {
    bitmapPool.put(bitmap);
  }
}
