package com.bumptech.glide.load.d.e;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.b.Resource;
import com.bumptech.glide.load.b.a.BitmapPool;
import com.bumptech.glide.load.d.a.BitmapResource;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifDrawableTransformationTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final BitmapPool pool = Glide.get(context).getBitmapPool();

  private static Resource<GifDrawable> resourceOf(GifDrawable drawable) {
    return new Resource<GifDrawable>() {
      @Override
      public GifDrawable get() {
        return drawable;
      }

      @Override
      public void recycle() {
      }
    };
  }

  private static Transformation<Bitmap> transformationTo(Bitmap result) {
    return new Transformation<Bitmap>() {
      @Override
      public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        return result == null ? resource : new BitmapResource(result, Glide.get(context).getBitmapPool());
      }

      @Override
      public void updateDiskCacheKey(MessageDigest messageDigest) {
      }
    };
  }

  @Test
  public void theTransformedFrameReplacesTheFirstOneWhichIsPooled() {
    Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    Bitmap small = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    GifDrawable drawable = new GifDrawable(frame);
    Resource<GifDrawable> resource = resourceOf(drawable);

    assertSame(resource, new GifDrawableTransformation(transformationTo(small)).transform(context, resource, 4, 4));
    assertSame(small, drawable.getFirstFrame());
    assertSame(frame, pool.get(8, 8, Bitmap.Config.ARGB_8888));
  }

  @Test
  public void anUnchangedFrameIsNotPooled() {
    Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    GifDrawable drawable = new GifDrawable(frame);

    new GifDrawableTransformation(transformationTo(null)).transform(context, resourceOf(drawable), 8, 8);
    assertSame(frame, drawable.getFirstFrame());
    assertNotSame(frame, pool.get(8, 8, Bitmap.Config.ARGB_8888));
    assertThrows(NullPointerException.class, () -> new GifDrawableTransformation(null));
  }
}
