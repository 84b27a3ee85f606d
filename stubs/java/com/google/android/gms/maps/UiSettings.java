// Stand-in for Google Play services maps: UiSettings (not served by any registry reachable here).
package com.google.android.gms.maps;

/**
 * The map's control switches. The plain map view draws no controls, so they change nothing.
 */
public final class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
