package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link ResourceDecoder} that wraps a {@link Drawable} in a resource unchanged.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(Drawable source, Options options) {
        // Accepts every drawable. Width, height and options are ignored when decoding.
        return true;
    }

    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
        // A null source gives a null resource.
        return GenericDrawableResource.create(source);
    }
}
