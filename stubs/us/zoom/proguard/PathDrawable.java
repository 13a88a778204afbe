// Stand-in for the meeting SDK's drawable of an image file.
package us.zoom.proguard;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class PathDrawable extends BitmapDrawable {
    public PathDrawable(String path) {
        super(null, BitmapFactory.decodeFile(path));
    }

    public boolean isValid() {
        return getBitmap() != null;
    }
}
