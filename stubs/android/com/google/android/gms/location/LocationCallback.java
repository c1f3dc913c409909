/*
 * Stand-in for the device's fused location service, written for this project.
 */
package com.google.android.gms.location;

/**
 * The real class also offers onLocationAvailability; this stub does not.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
