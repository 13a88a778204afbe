/*
 * Asks each image header parser in list order for an image's orientation or type, and stops at the
 * first one that gives a known answer. The public methods wrap one input source (a plain stream, a
 * byte buffer or a file descriptor rewinder) in a small reader callback. Two private loops then
 * run that callback once per parser. Stream inputs are marked once and reset after every attempt,
 * and descriptor inputs are rewound after every attempt, so each parser starts reading from the
 * same position.
 */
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
  /**
   * Wraps one parse attempt on a fixed input, so the shared loop can call it for each parser
   * without knowing what kind of input it is.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Opens a fresh buffered stream over the rewound descriptor for every parser, so no mark limit
   * applies here; the stream is then closed and the descriptor rewound again.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
    return getOrientationInternal(
        parsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser)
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
              // Rewinds even when parsing threw, which leaves the descriptor at its start for the
              // next parser or for the caller.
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

    // Streams without mark support are wrapped in a pooled buffered stream so that reset can
    // return to the start; parsers then read the wrapper, not the original stream.
    final InputStream toRestore;
    if (!is.markSupported()) {
      toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
    } else {
      toRestore = is;
    }

    // Allow up to 5 MB to be read before the mark is lost.
    toRestore.mark(5242880);

    return getOrientationInternal(
        parsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser)
              throws IOException {
            try {
              // A parser that reads past the 5 MB mark makes reset throw, and that IOException
              // ends the whole search.
              return parser.getOrientation(toRestore, byteArrayPool);
            } finally {
              // Reset after each parse attempt so that the image header parser sees the stream in
              // the original position each time.
              toRestore.reset();
            }
          }
        });
  }

  private static int getOrientationInternal(List<ImageHeaderParser> parsers,
      OrientationReader reader) throws IOException {
    // Size is read once, and an empty list returns UNKNOWN_ORIENTATION without touching the input.
    // Example: if the first parser returns unknown and the second returns a known value, that
    // value is returned and later parsers are never asked.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int result = reader.getOrientation(imageHeaderParser);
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

    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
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

  /**
   * The same buffer is handed to every parser, and this method does not reset its position between
   * attempts.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser)
              throws IOException {
            return parser.getType(byteBuffer);
          }
        });
  }

  /**
   * Works like the descriptor-based orientation lookup: each parser gets its own new stream, and
   * the descriptor is rewound afterwards even on failure.
   */
  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool) throws IOException {
    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser)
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

  /**
   * Uses the same first-match loop as the orientation search, with ImageType.UNKNOWN as both the
   * not-found value and the result for an empty parser list.
   */
  private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers,
      TypeReader reader) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      ImageHeaderParser.ImageType type = reader.getType(imageHeaderParser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
