/*
 * Stand-in for the bundled image library's animated GIF drawable (shortened names kept): it draws
 * its first frame, which setting a frame transformation replaces.
 */
package com.bumptech.glide.load.d.e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h.Preconditions;
import com.bumptech.glide.load.Transformation;

public class GifDrawable extends Drawable {

  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private Bitmap firstFrame;

  public GifDrawable(Bitmap firstFrame) {
    this.firstFrame = Preconditions.checkNotNull(firstFrame);
  }

  public Bitmap getFirstFrame() {
    return firstFrame;
  }

  /**
   * Sets the transformation for the frames and the already transformed first frame.
   */
  public void setFrameTransformation(Transformation<Bitmap> frameTransformation, Bitmap firstFrame) {
    Preconditions.checkNotNull(frameTransformation);
    this.firstFrame = Preconditions.checkNotNull(firstFrame);
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawBitmap(firstFrame, null, getBounds(), paint);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSPARENT;
  }
}
