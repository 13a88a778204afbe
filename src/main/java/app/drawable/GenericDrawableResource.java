/*
 * Wraps any Drawable as a Glide resource whose recycling is a no-op.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A resource that wraps a {@link Drawable}. Recycling does nothing.
 */
final class GenericDrawableResource extends DrawableResource<Drawable> {
    private GenericDrawableResource(Drawable drawable) {
        super(drawable);
    }

    static Resource<Drawable> create(Drawable drawable) {
        // Null yields a null resource instead of reaching the constructor's not-null check.
        return drawable != null ? new GenericDrawableResource(drawable) : null;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Width times height times 4, e.g. 10x20 gives 800; negative or zero products become 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
