// Stand-in for Google Play services maps: SupportMapFragment (not served by any registry reachable here).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment showing a plain, map-coloured view in place of map tiles, and holding one GoogleMap.
 */
public class SupportMapFragment extends Fragment {

    private static final int LAND_COLOR = 0xFFE5E3DF;

    private GoogleMapOptions options;
    private GoogleMap map;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(LAND_COLOR);
        return view;
    }

    /**
     * Hands the map to the callback on the main thread: at once when the map's view is already
     * made (a loaded map), otherwise once it has loaded, as the real fragment does.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
            if (options != null && options.getCamera() != null) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(options.getCamera()));
            }
        }
        if (getView() != null) {
            callback.onMapReady(map);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
