// Stand-in for Play services' GoogleApiAvailability, under the name and members its callers use.
package com.google.android.gms.common;

import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    /** getInstance() */
    public static a_2 q() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable(context): 0, the stand-in is always there. */
    public int i(Context context) {
        return 0;
    }
}
