// Stand-in for Google Play services maps: GoogleMapOptions (not served by any registry reachable here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Options handed to SupportMapFragment.newInstance.
 */
public final class GoogleMapOptions {

    private CameraPosition camera;

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    /**
     * The stand-in map has no view state of its own to keep, so this changes nothing.
     */
    public GoogleMapOptions useViewLifecycleInFragment(boolean useViewLifecycleInFragment) {
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
