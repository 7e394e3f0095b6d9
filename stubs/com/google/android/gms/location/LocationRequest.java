/*
 * Stand-in for Google Play services' fused location provider: the update interval that
 * FusedLocationProviderClient hands on to Android's LocationManager.
 */
package com.google.android.gms.location;

public class LocationRequest {

    long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
