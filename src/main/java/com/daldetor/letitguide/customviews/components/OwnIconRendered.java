/*
 * Cluster renderer for Attraction map markers. It gives each single item's marker the icon built
 * by Utils.getCustomMarkerFromFontAwesome, while clusters keep the default rendering.
 */
package com.daldetor.letitguide.customviews.components;

import android.content.Context;

import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.utils.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class OwnIconRendered extends DefaultClusterRenderer<Attraction> {

    private Context context;


    public OwnIconRendered(Context context, GoogleMap map, ClusterManager<Attraction> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(Attraction item, MarkerOptions markerOptions) {
        // The icon is set before the superclass call, so the MarkerOptions handed to the default
        // renderer already carry it.
        markerOptions.icon(Utils.getCustomMarkerFromFontAwesome(context));
        super.onBeforeClusterItemRendered(item, markerOptions);
    }


}
