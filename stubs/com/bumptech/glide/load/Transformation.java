/*
 * Stand-in for the bundled image library's transformation type (shortened names kept).
 */
package com.bumptech.glide.load;

import android.content.Context;

import com.bumptech.glide.load.b.Resource;

import java.security.MessageDigest;

public interface Transformation<T> {

  /**
   * Returns the transformed resource, or the given one when nothing changed.
   */
  Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);

  void updateDiskCacheKey(MessageDigest messageDigest);
}
