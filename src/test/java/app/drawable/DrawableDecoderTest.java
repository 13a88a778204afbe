/*
 * Checks that DrawableDecoder returns a new Drawable sharing the source's bitmap and sized by its
 * pixels, that a null drawable yields null, and that DrawableLoader can load an AppCompat vector
 * drawable through both of its entry points.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableDecoderTest {

    @Test
    public void decodeGivesCopiesAndSize() {
        // Null resources are enough here; only the 10x20 ARGB_8888 bitmap matters.
        BitmapDrawable source = new BitmapDrawable(null, Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        // Width and height 0 are passed, and the resource still reports the bitmap's own size.
        Resource<Drawable> resource = new DrawableDecoder().decode(source, 0, 0, new Options());
        BitmapDrawable copy = (BitmapDrawable) resource.get();
        // The drawable returned is a different object but keeps the same bitmap.
        assertNotSame(source, copy);
        assertEquals(source.getBitmap(), copy.getBitmap());
        // 10 x 20 pixels x 4 bytes per ARGB_8888 pixel = 800.
        assertEquals(800, resource.getSize());
    }

    @Test
    public void nullDrawableGivesNoResource() {
        // A null input yields no resource instead of an exception.
        assertNull(new DrawableDecoder().decode(null, 0, 0, new Options()));
    }

    @Test
    public void loaderLoadsVectorDrawable() {
        Context activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A vector drawable from AppCompat that the activity's theme can resolve.
        int id = androidx.appcompat.R.drawable.abc_ic_ab_back_material;
        assertNotNull(DrawableLoader.getDrawable(activity, id, activity.getTheme()));
        // The second entry point takes two contexts; both are the same activity here.
        assertNotNull(DrawableLoader.getDrawableWithContext(activity, activity, id));
    }
}
