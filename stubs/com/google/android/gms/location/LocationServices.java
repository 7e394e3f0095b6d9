/*
 * Stand-in for Google Play services' fused location provider, which only talks to the Play
 * services app on a phone: hands the client on to Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
