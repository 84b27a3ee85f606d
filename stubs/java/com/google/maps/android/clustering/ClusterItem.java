// Stand-in for android-maps-utils clustering: ClusterItem (not served by any registry reachable here).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Something a ClusterManager places on the map.
 */
public interface ClusterItem {

    LatLng getPosition();
}
