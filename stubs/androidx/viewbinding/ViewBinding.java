// Stand-in for androidx.viewbinding (not served by the registry): the interface the image cropper's bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The top view of the bound layout. */
    View getRoot();
}
