package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class ImageHeaderParserUtils {
  private interface f_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  private interface g_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }

  public static int getOrientation(
      List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
    return c(
        parsers,
        new f_2() {
          @Override
          public int a(ImageHeaderParser parser)
              throws IOException {
            InputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getOrientation(is, byteArrayPool);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                  // Ignored.
                }
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  public static int getOrientation(
      List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    final InputStream toRestore;
    if (!is.markSupported()) {
      toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
    } else {
      toRestore = is;
    }

    // Allow up to 5 MB to be read before the mark is lost.
    toRestore.mark(5242880);

    return c(
        parsers,
        new f_2() {
          @Override
          public int a(ImageHeaderParser parser)
              throws IOException {
            try {
              return parser.getOrientation(toRestore, byteArrayPool);
            } finally {
              // Reset after each parse attempt so that the image header parser sees the stream in
              // the original position each time.
              toRestore.reset();
            }
          }
        });
  }

  private static int c(List<ImageHeaderParser> parsers,
      f_2 parser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int result = parser.a(imageHeaderParser);
      if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return result;
      }
    }

    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
      final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    final InputStream toRestore;
    if (!is.markSupported()) {
      toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
    } else {
      toRestore = is;
    }

    // Allow up to 5 MB to be read before the mark is lost.
    toRestore.mark(5242880);

    return g(
        parsers,
        new g_2() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(toRestore);
            } finally {
              // Reset after each parse attempt so that the image header parser sees the stream in
              // the original position each time.
              toRestore.reset();
            }
          }
        });
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return g(
        parsers,
        new g_2() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
              throws IOException {
            return parser.getType(byteBuffer);
          }
        });
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool) throws IOException {
    return g(
        parsers,
        new g_2() {
          @Override
          public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
              throws IOException {
            InputStream is = null;
            try {
              is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              return parser.getType(is);
            } finally {
              if (is != null) {
                try {
                  is.close();
                } catch (IOException e) {
                  // Ignored.
                }
              }
              rewinder.rewindAndGet();
            }
          }
        });
  }

  private static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers,
      g_2 parser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      ImageHeaderParser.ImageType type = parser.a(imageHeaderParser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
