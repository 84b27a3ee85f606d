// Stand-in for Google Play services maps: OnMapReadyCallback (not served by any registry reachable here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
