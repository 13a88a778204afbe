package app.decode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Wraps the bitmap taken from an {@link i2.a_2} source into a pooled bitmap resource.
 */
public final class h_2 implements j2.i_2<i2.a_2, Bitmap> {
  private final n2.d_2 bitmapPool;

  public h_2(n2.d_2 bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean b(i2.a_2 source, j2.g_2 options) {
    // Every source is accepted.
    return true;
  }

  /**
   * Width, height and options are ignored; the bitmap is wrapped as is, and a null bitmap yields
   * no resource.
   */
  @Override
  public m2.c_2<Bitmap> a(i2.a_2 source, int width, int height,
      j2.g_2 options) {
    // Takes the bitmap from the source and wraps it
    return BitmapResource.obtain(source.a(), bitmapPool);
  }
}
