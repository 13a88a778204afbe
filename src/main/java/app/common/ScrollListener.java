/*
 * Callback receiving a ScrollViewExt's new and previous scroll offsets.
 */
package app.common;

import com.melvenix.vadhuvarsuchak.util.ScrollViewExt;

public interface ScrollListener {
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY);
}
