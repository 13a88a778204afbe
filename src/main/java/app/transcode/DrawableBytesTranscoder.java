package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s to {@code byte[]}s using a delegate
 * {@link ResourceTranscoder} for {@link Bitmap}s and a {@link ResourceTranscoder} for {@link
 * GifDrawable}s.
 *
 * <p>If the {@link Drawable} is not a {@link BitmapDrawable} or a {@link GifDrawable},
 * returns {@code null}.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder;

  public DrawableBytesTranscoder(
      BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifBytesTranscoder = gifBytesTranscoder;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode,
                                    Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      return bitmapBytesTranscoder.transcode(
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      return gifBytesTranscoder.transcode(asGifResource(toTranscode), options);
    }
    return null;
  }

  /**
   * Unchecked cast; the caller checks that the wrapped {@link Drawable} is a
   * {@link GifDrawable} first.
   */
  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> asGifResource(Resource<Drawable> toConvert) {
    return (Resource<GifDrawable>) (Resource<?>) toConvert;
  }
}
