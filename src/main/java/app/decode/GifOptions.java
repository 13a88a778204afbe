package app.decode;

/**
 * 表示加载 GIF 用到的默认设置<br>
 * Options read when decoding GIFs.
 */
public final class GifOptions {

  /**
   * Both keys are static, so every decode shares one instance of each option.
   */
  public static final j2.f_2<j2.b_2> decodeFormat = j2.f_2.f(
      "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", j2.b_2.s);

  /**
   * When set, {@link StreamGifDecoder} does not handle the stream.
   */
  public static final j2.f_2<Boolean> disableAnimation = j2.f_2
      .f("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
