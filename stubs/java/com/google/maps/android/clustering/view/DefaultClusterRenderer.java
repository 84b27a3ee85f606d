// Stand-in for android-maps-utils clustering: DefaultClusterRenderer (not served by any registry reachable here).
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws each item as one marker in the manager's marker collection. Subclasses adjust a marker's
 * options in onBeforeClusterItemRendered.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private final ClusterManager<T> clusterManager;
    private final Map<Marker, T> itemsByMarker = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    /**
     * Replaces the markers of the previous items with one marker per item.
     */
    public void onItemsChanged(Collection<T> items) {
        // Every item gets its own marker; the library instead draws nearby items as one cluster
        // marker.
        MarkerManager.Collection markers = clusterManager.getMarkerCollection();
        markers.clear();
        itemsByMarker.clear();
        for (T item : items) {
            MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, markerOptions);
            itemsByMarker.put(markers.addMarker(markerOptions), item);
        }
    }

    public T getClusterItem(Marker marker) {
        return itemsByMarker.get(marker);
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }
}
