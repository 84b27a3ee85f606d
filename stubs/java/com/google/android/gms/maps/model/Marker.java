// Stand-in for Google Play services maps: Marker (not served by any registry reachable here).
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker placed by GoogleMap.addMarker; it stays in the map's list until removed.
 */
public final class Marker {

    private final List<Marker> markers;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> markers) {
        this.markers = markers;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        markers.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        markers.remove(this);
    }
}
