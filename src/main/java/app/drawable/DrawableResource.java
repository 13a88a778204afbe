package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * A resource that wraps a {@link Drawable}. Initialization calls prepareToDraw on the
 * underlying bitmap of {@link BitmapDrawable}s and {@link GifDrawable}s.
 *
 * @param <T> The wrapped type of {@link Drawable}.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable is rejected here, so subclasses that accept null must check before
        // calling this.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable with a constant state gives each caller a new copy, so bounds or alpha set by
        // one caller do not leak to another. A drawable without one is shared as is.
        return constantState == null ? drawable : (T) constantState.newDrawable();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initialize() {
        // Only bitmap and GIF drawables have a bitmap to prepare; other types are left untouched.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
