// Stand-in for the meeting SDK's avatar view: shows the picture file it is given.
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AvatarView extends AppCompatImageView {
    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Params params) {
        setImageDrawable(params.path == null ? null : Drawable.createFromPath(params.path));
    }

    public static class Params {
        private String path;

        public Params setPath(String path) {
            this.path = path;
            return this;
        }
    }
}
