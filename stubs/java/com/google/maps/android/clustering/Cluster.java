// Stand-in for android-maps-utils clustering: Cluster (not served by any registry reachable here).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * A group of items shown as one marker.
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();
}
