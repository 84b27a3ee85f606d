// Stand-in for Google Play services maps: Polyline (not served by any registry reachable here).
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A line placed by GoogleMap.addPolyline; it stays in the map's list until removed.
 */
public final class Polyline {

    private final List<Polyline> polylines;
    private final PolylineOptions options;

    public Polyline(PolylineOptions options, List<Polyline> polylines) {
        this.polylines = polylines;
        this.options = options;
        polylines.add(this);
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void remove() {
        polylines.remove(this);
    }
}
