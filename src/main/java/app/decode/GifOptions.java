package app.decode;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/**
 * 表示加载 GIF 用到的默认设置<br>
 * Options read when decoding GIFs.
 */
public final class GifOptions {

  /**
   * Both keys are static, so every decode shares one instance of each option.
   */
  public static final Option<DecodeFormat> decodeFormat = Option.memory(
      "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);

  /**
   * When set, {@link StreamGifDecoder} does not handle the stream.
   */
  public static final Option<Boolean> disableAnimation = Option
      .memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
