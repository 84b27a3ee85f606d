/*
 * Robolectric tests of the "Near me" screen, plus static helpers that MapTabTest reuses. The
 * helpers tap drawer groups by their label, wait for a fragment of a given type in the content
 * frame, obtain a SupportMapFragment's GoogleMap through its async callback, fix the device
 * location through the "guide.location" system property, and walk from an attraction's marker and
 * info window to its detail screen. The tests cover ordering by distance near the attractions, an
 * empty result far away followed by the category and distance filter and a refresh, and a refused
 * location permission.
 */
package com.daldetor.letitguide.maps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.nearby.AttractionsFilterFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyTest extends GuideTest {

    @After
    public void clearLocation() {
        // Cleared after every test so a fixed location never carries over.
        System.clearProperty("guide.location");
    }

    /** Taps the group of an expandable list whose row shows the given text. */
    static void tapGroup(ExpandableListView list, String label) {
        // Each group's row is built fresh from the adapter, with no recycled view, and searched
        // for the label; the first match is clicked and the method returns.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (findText(adapter.getGroupView(i, false, null, list), label) != null) {
                // performItemClick takes a flat position, which counts expanded children too, so
                // group i is packed and converted rather than passed as is.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                return;
            }
        }
        // No group showed the label, so the test fails here instead of going on without a tap.
        throw new AssertionError("no group " + label);
    }

    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        Fragment[] f = new Fragment[1];
        // Keeps waiting while the frame is empty or holds another type; Fragment.class accepts
        // whatever is shown, which the filter test uses to check identity.
        waitFor(() -> type.isInstance(f[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        return type.cast(f[0]);
    }

    static AttractionsFragment openNearby(MainActivity main) {
        // Tapping this group should put the attractions list in the content frame, which is
        // awaited next.
        tapGroup((ExpandableListView) main.findViewById(R.id.left_drawer), "Near me");
        return shown(main, AttractionsFragment.class);
    }

    /**
     * containerId must name a SupportMapFragment among the fragment's children; the map arrives
     * through getMapAsync's callback, stored in a one-element array the lambda can write.
     */
    static GoogleMap map(Fragment fragment, int containerId) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(containerId)).getMapAsync(m -> map[0] = m);
        // The callback may come later, so the map is returned only once it has been delivered.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    static void grantLocation(String latLng) {
        // The permission is always granted; a null latLng leaves the property unset, meaning
        // permission but no fix. The string is latitude and longitude joined by a comma.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (latLng != null) System.setProperty("guide.location", latLng);
    }

    private static List<String> names(AttractionsFragment nearby) {
        List<String> names = new ArrayList<>();
        // Names are kept in list order, so a failing assertion prints the order the screen used.
        for (Attraction a : nearby.attractions) names.add(a.getName());
        return names;
    }

    /** Opens the nearby list, taps a marker and its info window: the attraction's detail opens. */
    static ItemDetailFragment openFromMarker(MainActivity main, AttractionsFragment nearby, String name) {
        // Markers are looked up only after the list has loaded and the map holds one marker per
        // attraction, so none is missed.
        waitFor(() -> !nearby.attractions.isEmpty());
        GoogleMap map = map(nearby, R.id.map_fragment);
        waitFor(() -> map.getMarkers().size() == nearby.attractions.size());
        Marker marker = null;
        for (Attraction a : nearby.attractions) {
            if (a.getName().equals(name)) {
                // Markers are matched by the named attraction's position, not by title; if several
                // match, the last one wins.
                for (Marker m : map.getMarkers()) if (m.getPosition().equals(a.getPosition())) marker = m;
            }
        }
        // The tap must show the info window, give the marker an icon and the name as title, and
        // centre the camera on it.
        map.performMarkerClick(marker);
        assertNotNull(marker.getIcon());
        assertTrue(marker.isInfoWindowShown());
        assertEquals(name, marker.getTitle());
        assertEquals(marker.getPosition(), map.getCameraPosition().target);
        // Tapping the info window is what opens the attraction's detail in the content frame.
        map.performInfoWindowClick(marker);
        return shown(main, ItemDetailFragment.class);
    }

    @Test
    public void nearbyListsClosestFirstOverMapAndMarkerOpensDetail() throws Exception {
        // A location close to the attractions, so every one falls within range.
        grantLocation("37.3933,-5.9918");
        MainActivity main = startApp();
        AttractionsFragment nearby = openNearby(main);
        waitFor(() -> !nearby.attractions.isEmpty());

        assertEquals(12, nearby.attractions.size());
        // The list is sorted closest first, so the attraction nearest this fix heads it.
        assertEquals("Metropol Parasol", nearby.attractions.get(0).getName());
        ListView list = (ListView) nearby.getView().findViewById(R.id.fragment_categories_listview);
        assertNotNull(findText(list, "Metropol Parasol"));
        // The map carries one marker per listed attraction.
        assertEquals(12, map(nearby, R.id.map_fragment).getMarkers().size());

        ItemDetailFragment detail = openFromMarker(main, nearby, "Plaza de España");
        waitFor(() -> findText(detail.getView(), "Plaza de España") != null);
    }

    @Test
    public void farFromEverythingShowsEmptyThenFilterSearchesChosenCategoriesWithoutLimit() throws Exception {
        // A location far from every attraction, so the default search radius finds none.
        grantLocation("40.4168,-3.7038");
        MainActivity main = startApp();
        AttractionsFragment nearby = openNearby(main);
        View empty = nearby.getView().findViewById(R.id.screen_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNotNull(findText(empty, "Nothing near you"));

        // This action-bar button opens the filter screen.
        main.findViewById(R.id.customized_action_bar_right_button1).performClick();
        AttractionsFilterFragment filter = shown(main, AttractionsFilterFragment.class);
        View root = filter.getView();
        ExpandableListView categories = (ExpandableListView) root.findViewById(R.id.fragment_attractions_filter_listview);
        // The filter lists its three category groups once their data is in.
        waitFor(() -> categories.getExpandableListAdapter().getGroupCount() == 3);
        TextView distance = (TextView) root.findViewById(R.id.fragment_attractions_filter_distance_subtitle);
        assertEquals("13.9km", distance.getText().toString());

        // Nothing chosen: the screen says so and stays.
        ((View) findText(categories, "Select all").getParent()).performClick();
        // Clicking the row that holds "Select all" toggles the whole choice off, so the search is
        // asked for with nothing chosen.
        root.findViewById(R.id.fragment_attractions_filter_button).performClick();
        assertEquals("Choose at least one category", ShadowToast.getTextOfLatestToast());
        // Fragment.class matches any fragment, so this checks the filter instance itself is still
        // shown.
        assertTrue(shown(main, Fragment.class) == filter);

        // Choosing one category group; its first child ends up chosen too, as the later check on
        // child 0 shows.
        tapGroup(categories, "Food & drink");
        SeekBar seekBar = (SeekBar) root.findViewById(R.id.fragment_attractions_filter_distance_seekbar);
        // Touch coordinates below use the bar's width, which is zero until layout.
        waitFor(() -> seekBar.getWidth() > 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down then up at x = width and half the height puts the thumb at the far right, the
            // bar's top value, which the subtitle shows as No limit.
            seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, seekBar.getWidth(), seekBar.getHeight() / 2f, 0));
        }
        assertEquals("No limit", distance.getText().toString());
        root.findViewById(R.id.fragment_attractions_filter_button).performClick();

        // The search returns to the same list fragment instance rather than a new one.
        assertTrue(shown(main, AttractionsFragment.class) == nearby);
        // Three attractions match that category once distance no longer limits them.
        waitFor(() -> nearby.attractions.size() == 3);
        List<String> found = names(nearby);
        assertTrue(found.toString(), found.contains("Triana Market") && found.contains("Taberna del Río"));
        // Results hide the empty view again.
        assertEquals(View.GONE, empty.getVisibility());

        // The filter opens again with the last choice.
        main.findViewById(R.id.customized_action_bar_right_button1).performClick();
        View again = shown(main, AttractionsFilterFragment.class).getView();
        ExpandableListAdapter chosen = ((ExpandableListView) again.findViewById(R.id.fragment_attractions_filter_listview)).getExpandableListAdapter();
        waitFor(() -> chosen.getGroupCount() == 3);
        // Group 0 stays unchosen while group 1 and its first child keep their selection, the
        // choice made before.
        assertFalse(((Category) chosen.getGroup(0)).isSelected());
        assertTrue(((Category) chosen.getGroup(1)).isSelected() && ((Category) chosen.getChild(1, 0)).isSelected());
        assertEquals("No limit", ((TextView) again.findViewById(R.id.fragment_attractions_filter_distance_subtitle)).getText().toString());
        again.findViewById(R.id.fragment_attractions_filter_button).performClick();
        assertTrue(shown(main, AttractionsFragment.class) == nearby);
        waitFor(() -> nearby.attractions.size() == 3);

        // Refresh drops the filter: 50 km around Madrid again.
        main.findViewById(R.id.customized_action_bar_right_button2).performClick();
        // Waits for the empty view to return, then the list must be empty again.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(nearby.attractions.isEmpty());
    }

    @Test
    public void deniedLocationPermissionLoadsNothing() throws Exception {
        // No grantLocation here, so the app has to ask for the permission.
        MainActivity main = startApp();
        AttractionsFragment nearby = openNearby(main);
        Intent[] ask = new Intent[1];
        // The request shows up as an activity started on the application; its intent is captured
        // for the next step.
        waitFor(() -> (ask[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The activity class named in that intent is loaded and built with the same intent, so it
        // issues the permission request the test then answers.
        Activity dexter = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(ask[0].getComponent().getClassName()).asSubclass(Activity.class), ask[0]).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // The request is answered with its own code and permissions and a single DENIED result, as
        // a refusing user would.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the app react to the refusal before checking that its dialog has closed and nothing
        // was loaded.
        idle(500);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(nearby.attractions.isEmpty());
    }
}
