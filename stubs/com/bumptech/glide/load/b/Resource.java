/*
 * Stand-in for the bundled image library's resource type (shortened names kept).
 */
package com.bumptech.glide.load.b;

public interface Resource<Z> {

  Z get();

  /**
   * Gives the resource back for reuse; it must not be used afterwards.
   */
  void recycle();
}
