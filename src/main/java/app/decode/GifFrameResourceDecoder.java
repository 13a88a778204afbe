package app.decode;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Wraps the bitmap taken from an {@link GifDecoder} source into a pooled bitmap resource.
 */
public final class GifFrameResourceDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  private final BitmapPool bitmapPool;

  public GifFrameResourceDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(GifDecoder source, Options options) {
    // Every source is accepted.
    return true;
  }

  /**
   * Width, height and options are ignored; the bitmap is wrapped as is, and a null bitmap yields
   * no resource.
   */
  @Override
  public Resource<Bitmap> decode(GifDecoder source, int width, int height,
      Options options) {
    // Takes the bitmap from the source and wraps it
    return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
  }
}
