/*
 * Stand-in for the bundled image library's argument checks (shortened names kept).
 */
package com.bumptech.glide.h;

public final class Preconditions {

  public static <T> T checkNotNull(T arg) {
    if (arg == null) {
      throw new NullPointerException("Argument must not be null");
    }
    return arg;
  }
}
