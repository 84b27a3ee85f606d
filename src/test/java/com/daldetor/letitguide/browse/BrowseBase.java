package com.daldetor.letitguide.browse;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.adapters.PagerAdapter;
import com.daldetor.letitguide.views.fragments.items.PagerFragment;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;


import static org.robolectric.Shadows.shadowOf;

/** What the browse tests share: the user's answers to permissions and taps through the screens. */
public abstract class BrowseBase extends GuideTest {

    /** The user has granted location (the lists' maps ask for it). */
    @Before
    public void locationGranted() throws Exception {
        // Granted before every test, so no screen that shows a map stops on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the drawer's group with the given label and waits for a new screen. */
    static Fragment openMenu(MainActivity main, String label) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        Fragment before = content(main);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            // A fresh row from the adapter (null convertView) is searched, so the match works
            // whether or not the group is on screen.
            View row = menu.getExpandableListAdapter().getGroupView(i, false, null, menu);
            if (findText(row, label) != null) {
                menu.performItemClick(row, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                // Compares by identity: returning as soon as any fragment sits in the frame would
                // hand back the old screen, or a new one without its view.
                waitFor(() -> content(main) != before && content(main).getView() != null);
                return content(main);
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Waits until the list holds the text in one of its rows, rendered by its adapter, and returns its position. */
    static int row(ListView list, String text) {
        // A one-element array, because the lambda can only write through an effectively final
        // reference.
        int[] pos = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is rendered anew, so rows scrolled off screen are found too; the first
                // match wins.
                if (findText(list.getAdapter().getView(i, null, list), text) != null) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        return pos[0];
    }

    static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.fragment_categories_listview);
    }

    /** The page the pager shows, once its view exists. */
    static Fragment page(PagerFragment pager) {
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewpager);
        // The pager gets its adapter and pages only after the fragment loads, so wait for at least
        // one page.
        waitFor(() -> viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0);
        PagerAdapter adapter = (PagerAdapter) viewPager.getAdapter();
        // The current page is registered only once the pager instantiates it, and its view comes
        // later still.
        waitFor(() -> adapter.getRegisteredFragment(viewPager.getCurrentItem()) != null
                && adapter.getRegisteredFragment(viewPager.getCurrentItem()).getView() != null);
        return adapter.getRegisteredFragment(viewPager.getCurrentItem());
    }

    static CharSequence tab(PagerFragment pager) {
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewpager);
        // Expects the adapter to be set already; it does not wait as page() does.
        return viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
    }

    static void tap(MainActivity main, ListView list, int position) {
        Fragment before = content(main);
        // A null view and id 0: only the position matters to the list's click listener.
        list.performItemClick(null, position, 0);
        waitFor(() -> content(main) != before && content(main).getView() != null);
    }
}
