/*
 * Exercises StreamGifDecoder, which wraps Glide's ByteBufferGifDecoder, along with
 * GifFrameResourceDecoder, using one small GIF held in memory. Both decoders share a single parser
 * list and array pool, and one bitmap pool backs every decoded frame. The tests cover a full
 * decode, the handles check with animation on and off, and wrapping a frame from a decoder that
 * has been advanced.
 */
package app.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StreamGifDecoderTest {
    // A 1x1 GIF: header, screen, two-colour table, one image whose LZW data is clear, 0, end.
    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            0, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    /**
     * One DefaultImageHeaderParser, shared by the stream decoder and the byte-buffer decoder, so
     * both identify GIF data the same way.
     */
    private final List<ImageHeaderParser> parsers =
            Collections.singletonList(new DefaultImageHeaderParser());
    private final LruArrayPool arrayPool = new LruArrayPool();
    /**
     * A 1 MiB pool (1 << 20 = 1,048,576 bytes), far more than a 1x1 frame needs.
     */
    private final BitmapPool bitmapPool = new LruBitmapPool(1 << 20);
    /**
     * The inner ByteBufferGifDecoder does the decoding. The outer decoder gets the same parsers
     * and array pool.
     */
    private final StreamGifDecoder decoder = new StreamGifDecoder(parsers,
            new ByteBufferGifDecoder(RuntimeEnvironment.getApplication(), parsers, bitmapPool, arrayPool),
            arrayPool);

    @Test
    public void decodesGifStream() throws Exception {
        // Requests a 1x1 target. The resulting drawable's first frame must have a width of 1.
        GifDrawable gif = decoder.decode(new ByteArrayInputStream(GIF), 1, 1, new Options()).get();
        assertEquals(1, gif.getFirstFrame().getWidth());
    }

    @Test
    public void handlesOnlyGifWhileAnimationIsOn() throws Exception {
        Options options = new Options();
        // Each call gets a new stream so that no check sees one already read by an earlier call.
        // GIF bytes are handled, and four bytes with no GIF header are not.
        assertTrue(decoder.handles(new ByteArrayInputStream(GIF), options));
        assertFalse(decoder.handles(new ByteArrayInputStream(new byte[] {1, 2, 3, 4}), options));
        // Setting GifOptions.disableAnimation makes even real GIF data unhandled.
        options.set(GifOptions.disableAnimation, true);
        assertFalse(decoder.handles(new ByteArrayInputStream(GIF), options));
    }

    @Test
    public void frameDecoderWrapsNextFrame() throws Exception {
        // read parses the bytes and advance moves to the first frame, which
        // GifFrameResourceDecoder then wraps as a bitmap of height 1.
        StandardGifDecoder gifDecoder = new StandardGifDecoder(new GifBitmapProvider(bitmapPool));
        gifDecoder.read(GIF);
        gifDecoder.advance();
        assertEquals(1, new GifFrameResourceDecoder(bitmapPool).decode(gifDecoder, 1, 1, new Options()).get().getHeight());
    }
}
