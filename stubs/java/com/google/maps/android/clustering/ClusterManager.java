// Stand-in for android-maps-utils clustering: ClusterManager (not served by any registry reachable here).
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Places items on a map through its renderer. The stand-in does not group nearby items: each item
 * gets its own marker, so no cluster is ever formed or tapped. Set it as the map's camera and
 * marker listener: a zoom change places the markers again, and a marker tap reaches the item
 * click listener.
 */
public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

    private final List<T> items = new ArrayList<>();
    private final MarkerManager.Collection markers;
    private DefaultClusterRenderer<T> renderer;
    private CameraPosition previousCameraPosition;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    public ClusterManager(Context context, GoogleMap map) {
        markers = new MarkerManager(map).newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void cluster() {
        // Renders at once on this thread; the real manager clusters in a background task.
        renderer.onItemsChanged(items);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
        cluster();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    /**
     * No cluster is formed, so this listener is never called.
     */
    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
    }

    /**
     * Info windows are not drawn, so this listener is never called.
     */
    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (previousCameraPosition == null || previousCameraPosition.zoom != cameraPosition.zoom) {
            cluster();
        }
        previousCameraPosition = cameraPosition;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        return item != null && onClusterItemClickListener != null
                && onClusterItemClickListener.onClusterItemClick(item);
    }
}
