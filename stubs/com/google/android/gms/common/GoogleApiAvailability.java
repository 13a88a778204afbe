// Stand-in for Play services' GoogleApiAvailability.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Always 0 (available): the stand-in is always there. */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
