/*
 * Decodes a GIF from an InputStream in two stages. handles first checks the disableAnimation
 * option, then reads the stream header using the parser list and the shared array pool. decode
 * drains the whole stream into a byte array, wraps it in a ByteBuffer and passes it with the same
 * width, height and options to the wrapped ByteBuffer decoder. A read failure makes decode return
 * null instead of throwing.
 */
package app.decode;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 具体的第一步是将输入流 InputStream 转换为字节数据 byte[]<br>
 * Decodes GIFs from {@link InputStream}s by reading them into a {@link ByteBuffer}
 * and handing that to the wrapped decoder.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {

  private final List<ImageHeaderParser> parsers;
  private final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
  private final ArrayPool byteArrayPool;

  public StreamGifDecoder(List<ImageHeaderParser> parsers,
      ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder, ArrayPool byteArrayPool) {
    this.parsers = parsers;
    this.gifDecoder = gifDecoder;
    this.byteArrayPool = byteArrayPool;
  }

  /**
   * Returns false as soon as animation is disabled, so the header is not read in that case;
   * otherwise only a header parsed as GIF accepts the stream.
   */
  @Override
  public boolean handles(InputStream source, Options options)
      throws IOException {
    // 查看配置中是否关闭对 GIF 动画的支持<br>
    if (options.get(GifOptions.disableAnimation)) {
      return false;
    }
    // 查看当前文件是否为 GIF 类型
    return ImageHeaderParserUtils.getType(parsers, source, byteArrayPool)
        == ImageHeaderParser.ImageType.GIF;
  }

  @Override
  public Resource<GifDrawable> decode(InputStream source, int width, int height,
      Options options) throws IOException {
    // 提取输入流的内容保存到字节数组中
    byte[] data = inputStreamToBytes(source);
    // A null array means the stream could not be read, and returning null here reports the source
    // as not decoded instead of propagating the IOException.
    if (data == null) {
      return null;
    }
    // 将字节数据放置于 ByteBuffer 中<br>
    ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return gifDecoder.decode(byteBuffer, width, height, options);
  }

  /**
   * 从输入流 InputStream 中读取所有的字节数据, 读取失败时返回 null<br>
   */
  private static byte[] inputStreamToBytes(InputStream is) {
    // 创建一个字节数组的输出流 ByteArrayOutputStream<br>
    final int bufferSize = 16384;
    // Each read call fills at most 16384 bytes and the output buffer grows as needed; an empty
    // stream hits -1 on the first read and yields an empty array, not null.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(bufferSize);

    try {
      int nRead;
      byte[] data = new byte[bufferSize];
      // 循环遍历不断读取输入流的内容
      while ((nRead = is.read(data)) != -1) {
        // 将所读取到的字节数据写入到缓冲区中<br>
        buffer.write(data, 0, nRead);
      }

      buffer.flush();
    } catch (IOException e) {
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
      return null;
    }

    // 从缓冲区中获取所有的字节数据
    return buffer.toByteArray();
  }
}
