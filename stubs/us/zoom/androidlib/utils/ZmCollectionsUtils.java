// Stand-in for the meeting SDK's collection helper (us.zoom.androidlib).
package us.zoom.androidlib.utils;

import java.util.Collection;

public class ZmCollectionsUtils {
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
