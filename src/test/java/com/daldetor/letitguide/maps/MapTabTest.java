/*
 * Robolectric tests of the map tab on an attraction's detail screen, which each test reaches from
 * the nearby map through the helpers in NearbyTest. A test first fixes the device location (or
 * only grants the permission), starts the app, opens the detail for the attraction at PLAZA from
 * its marker and switches to the tab. It then checks the tab's own map, its route line, the
 * directions intent and the street-view footer. The location lives in the "guide.location" system
 * property, which the @After hook clears so no test inherits another's fix.
 */
package com.daldetor.letitguide.maps;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomTabsView;
import com.daldetor.letitguide.views.GoogleStreetViewActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.GoogleMapsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTabTest extends GuideTest {

    /**
     * The attraction every test opens; its marker and the route's last point must equal this pair
     * exactly, since LatLng is compared with equals.
     */
    private static final LatLng PLAZA = new LatLng(37.3772, -5.9869);

    @After
    public void clearLocation() {
        // JUnit runs this after each test, passed or failed, so a location set by one test never
        // reaches the next.
        System.clearProperty("guide.location");
    }

    /** From the nearby map to the detail of Plaza de España, then its map tab. */
    private GoogleMapsFragment openMapTab(MainActivity main, AttractionsFragment nearby) {
        // The detail comes from the nearby map's marker, so openFromMarker waits for the list to
        // load before tapping.
        return openMapTab(NearbyTest.openFromMarker(main, nearby, "Plaza de España"));
    }

    private GoogleMapsFragment openMapTab(ItemDetailFragment detail) {
        CustomTabsView tabs = (CustomTabsView) detail.getView().findViewById(R.id.custom_tabs);
        // The second tab is the one expected to add the child fragment tagged "tabMap" looked up
        // next.
        tabs.getTab2().performClick();
        GoogleMapsFragment[] mapTab = new GoogleMapsFragment[1];
        // The fragment must be both found and resumed, so its view and map container exist before
        // callers use getView; the one-element array carries the match out of the lambda.
        waitFor(() -> (mapTab[0] = (GoogleMapsFragment) detail.getChildFragmentManager().findFragmentByTag("tabMap")) != null
                && mapTab[0].isResumed());
        return mapTab[0];
    }

    @Test
    public void mapTabDrawsRouteOpensDirectionsAndStreetView() throws Exception {
        NearbyTest.grantLocation("37.3933,-5.9918");
        MainActivity main = startApp();
        GoogleMapsFragment mapTab = openMapTab(main, NearbyTest.openNearby(main));
        GoogleMap map = NearbyTest.map(mapTab, R.id.google_maps_fragment);
        // The tab shows only the opened attraction, so exactly one marker is expected.
        waitFor(() -> map.getMarkers().size() == 1);
        Marker marker = map.getMarkers().get(0);
        assertEquals("Plaza de España", marker.getTitle());
        assertEquals(PLAZA, marker.getPosition());

        waitFor(() -> map.getPolylines().size() == 1);
        Polyline route = map.getPolylines().get(0);
        // The route is a two-point line from the fixed device location to the attraction.
        assertEquals(new LatLng(37.3933, -5.9918), route.getPoints().get(0));
        assertEquals(PLAZA, route.getPoints().get(1));

        mapTab.getView().findViewById(R.id.google_maps_directions).performClick();
        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Directions go out as a VIEW intent whose start is the device fix and whose destination
        // is the attraction, in the same digits as the coordinates above.
        assertEquals("http://maps.google.com/maps?saddr=37.3933,-5.9918&daddr=37.3772,-5.9869", directions.getDataString());

        // A marker tap is what reveals the footer, so the wait below holds until it is visible.
        map.performMarkerClick(marker);
        View footer = mapTab.getView().findViewById(R.id.google_maps_footer);
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        footer.findViewById(R.id.google_maps_footer_view_street_view).performClick();
        GoogleStreetViewActivity streetView = next(main);
        // The street-view screen prints the coordinates with six decimals, so 37.3772 reads
        // 37.377200.
        assertNotNull(findText(streetView.getWindow().getDecorView(), "37.377200, -5.986900"));
    }

    @Test
    public void withoutLocationFixNearbyListsEverythingAndMapTabHasNoRoute() throws Exception {
        // Null grants the permission but sets no property, so the app has no location fix.
        NearbyTest.grantLocation(null);
        MainActivity main = startApp();
        AttractionsFragment nearby = NearbyTest.openNearby(main);
        // Without a fix the list is not cut by distance, and all 12 attractions appear.
        waitFor(() -> nearby.attractions.size() == 12);
        GoogleMapsFragment mapTab = openMapTab(main, nearby);
        GoogleMap map = NearbyTest.map(mapTab, R.id.google_maps_fragment);
        waitFor(() -> map.getMarkers().size() == 1);
        // Gives pending work time to run before asserting that no route was drawn, so a late route
        // would still be caught.
        idle(500);

        assertTrue(map.getPolylines().isEmpty());
        mapTab.getView().findViewById(R.id.google_maps_directions).performClick();
        // With no start point the directions button starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineMapTabSaysSoButDirectionsStillOpen() throws Exception {
        NearbyTest.grantLocation("37.3933,-5.9918");
        MainActivity main = startApp();
        AttractionsFragment nearby = NearbyTest.openNearby(main);
        ItemDetailFragment detail = NearbyTest.openFromMarker(main, nearby, "Plaza de España");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity goes away only after the nearby list and detail have loaded, so just the
        // map tab's own work meets an offline device.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GoogleMapsFragment mapTab = openMapTab(detail);
        // The tab reports the failure through this toast.
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(NearbyTest.map(mapTab, R.id.google_maps_fragment).getPolylines().isEmpty());
        mapTab.getView().findViewById(R.id.google_maps_directions).performClick();
        // Directions need no network, so the intent still starts offline.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
