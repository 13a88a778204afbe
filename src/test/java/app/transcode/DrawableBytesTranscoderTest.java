/*
 * Checks that DrawableBytesTranscoder turns a BitmapDrawable into encoded bytes and gives null for
 * other drawables, and that BitmapDrawableTranscoder wraps a bitmap resource without replacing the
 * bitmap. The bitmap transcoder encodes PNG at quality 100, and a gif transcoder is supplied for
 * GIF drawables.
 */
package app.transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder;
import com.bumptech.glide.load.resource.transcode.GifDrawableBytesTranscoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableBytesTranscoderTest {
    /**
     * BitmapPoolAdapter keeps nothing, so no bitmap is reused between tests.
     */
    private final BitmapPoolAdapter pool = new BitmapPoolAdapter();
    /**
     * Takes the pool, then the bitmap-to-bytes transcoder, then the gif-to-bytes transcoder.
     */
    private final DrawableBytesTranscoder transcoder = new DrawableBytesTranscoder(pool,
            new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100), new GifDrawableBytesTranscoder());

    @Test
    public void bitmapDrawableBecomesBytes() {
        Drawable drawable = new BitmapDrawable(null, Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
        // The drawable's bitmap is encoded as PNG, and decoding the bytes gives back a bitmap of
        // width 3.
        byte[] bytes = transcoder.transcode(new SimpleResource<>(drawable), new Options()).get();
        assertEquals(3, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void otherDrawableGivesNull() {
        // A ColorDrawable has no bitmap and is not a GIF, so the transcoder returns null rather
        // than a resource.
        assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable()), new Options()));
    }

    @Test
    public void bitmapBecomesBitmapDrawable() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // System resources are enough to build the BitmapDrawable. The resource comes from
        // BitmapResource.obtain over the shared pool.
        BitmapDrawable drawable = new BitmapDrawableTranscoder(Resources.getSystem())
                .transcode(BitmapResource.obtain(bitmap, pool), new Options()).get();
        // The drawable holds the very same bitmap object; no copy is made.
        assertSame(bitmap, drawable.getBitmap());
    }
}
