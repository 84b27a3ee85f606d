// Stand-in for Google Play services maps: PolylineOptions (not served by any registry reachable here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What GoogleMap.addPolyline makes a line from.
 */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    /**
     * Width and colour start at 0 here; the real options default to width 10 and black.
     */
    private float width;
    private int color;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
