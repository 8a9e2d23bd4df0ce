/*
 * Applies a bitmap transformation to an animated GIF drawable by running it once on the drawable's
 * first frame. The wrapped transformation and the transformed first frame are then stored on the
 * drawable through setFrameTransformation. The same resource is returned. Equality, hashing and
 * the disk cache key all delegate to the wrapped bitmap transformation, so two wrappers around
 * equal transformations count as equal and share cache entries.
 */
package com.bumptech.glide.load.d.e;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.h.Preconditions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.b.Resource;
import com.bumptech.glide.load.b.a.BitmapPool;
import com.bumptech.glide.load.d.a.BitmapResource;

import java.security.MessageDigest;

public class GifDrawableTransformation implements Transformation<GifDrawable> {

  private final Transformation<Bitmap> transformation;

  public GifDrawableTransformation(Transformation<Bitmap> transformation) {
    this.transformation = Preconditions.checkNotNull(transformation);
  }

  @Override
  public Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int outWidth, int outHeight) {
    GifDrawable gifDrawable = resource.get();
    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
    // The first frame is wrapped in a pool-backed resource because the bitmap transformation only
    // accepts a Resource of Bitmap.
    Resource<Bitmap> bitmapResource = new BitmapResource(gifDrawable.getFirstFrame(), bitmapPool);
    Resource<Bitmap> transformed = transformation.transform(context, bitmapResource, outWidth, outHeight);
    // A transformation may hand back its input unchanged, so the wrapper is recycled only when a
    // different resource came back; otherwise the frame passed to the drawable below would be
    // recycled.
    if (!bitmapResource.equals(transformed)) {
      bitmapResource.recycle();
    }

    gifDrawable.setFrameTransformation(transformation, transformed.get());
    // The drawable is updated in place, so the caller's own resource is returned rather than a new
    // one.
    return resource;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    transformation.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof GifDrawableTransformation) {
      GifDrawableTransformation other = (GifDrawableTransformation) o;
      return transformation.equals(other.transformation);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformation.hashCode();
  }
}
