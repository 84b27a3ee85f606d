// Stand-in for Google Play services location: LocationServices (not served by any registry reachable here).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The device location, given by the system property guide.location as "lat,lng".
 */
public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    private LocationServices() {
    }

    public static final class FusedLocationApi {

        private FusedLocationApi() {
        }

        /**
         * The last fix, or null when guide.location is unset (no fix yet).
         */
        public static Location getLastLocation(GoogleApiClient client) {
            // The client is ignored here; the real call needs a connected client.
            String value = System.getProperty("guide.location");
            if (value == null) {
                return null;
            }
            String[] parts = value.split(",");
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            return location;
        }
    }
}
