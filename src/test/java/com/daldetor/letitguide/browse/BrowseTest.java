package com.daldetor.letitguide.browse;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.PrivateContentLogInActivity;
import com.daldetor.letitguide.views.adapters.PagerAdapter;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.CategoriesFragment;
import com.daldetor.letitguide.views.fragments.items.PagerFragment;
import com.daldetor.letitguide.views.fragments.items.SubcategoriesFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends GuideTest {

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the drawer's group with the given label and waits for a new screen. */
    static Fragment openMenu(MainActivity main, String label) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        Fragment before = content(main);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            View row = menu.getExpandableListAdapter().getGroupView(i, false, null, menu);
            if (findText(row, label) != null) {
                menu.performItemClick(row, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                waitFor(() -> content(main) != before && content(main).getView() != null);
                return content(main);
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Waits until the list holds the text in one of its rows, rendered by its adapter, and returns its position. */
    static int row(ListView list, String text) {
        int[] pos = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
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
        waitFor(() -> viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0);
        PagerAdapter adapter = (PagerAdapter) viewPager.getAdapter();
        waitFor(() -> adapter.getRegisteredFragment(viewPager.getCurrentItem()) != null
                && adapter.getRegisteredFragment(viewPager.getCurrentItem()).getView() != null);
        return adapter.getRegisteredFragment(viewPager.getCurrentItem());
    }

    static CharSequence tab(PagerFragment pager) {
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewpager);
        return viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
    }

    static void tap(MainActivity main, ListView list, int position) {
        Fragment before = content(main);
        list.performItemClick(null, position, 0);
        waitFor(() -> content(main) != before && content(main).getView() != null);
    }

    @Test
    public void browseCategoriesSubcategoriesAndAttractions() throws Exception {
        MainActivity main = startApp();
        CategoriesFragment categories = (CategoriesFragment) openMenu(main, "Explore");
        row(list(categories), "Food & drink");
        tap(main, list(categories), row(list(categories), "Monuments"));

        PagerFragment subcategoryTabs = (PagerFragment) content(main);
        assertEquals("Monuments", tab(subcategoryTabs));
        SubcategoriesFragment subcategories = (SubcategoriesFragment) page(subcategoryTabs);
        row(list(subcategories), "Parks & squares");
        tap(main, list(subcategories), row(list(subcategories), "Museums"));

        PagerFragment attractionTabs = (PagerFragment) content(main);
        assertEquals("Museums", tab(attractionTabs));
        ListView attractions = list(page(attractionTabs));
        row(attractions, "Museum of Fine Arts");
        row(attractions, "Torre del Oro");
        // Back returns to the subcategories, their three rows (and the footer) kept.
        main.onBackPressed();
        waitFor(() -> content(main) == subcategoryTabs);
        assertEquals(4, list(page(subcategoryTabs)).getAdapter().getCount());
    }

    @Test
    public void drawerSubitemsOpenTheirScreensAndPrivateOneAsksForAccess() throws Exception {
        MainActivity main = startApp();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        waitFor(() -> menu.getChildCount() > 0);
        menu.getChildAt(0).findViewById(R.id.row_navigation_drawer_opener).performClick();
        waitFor(() -> menu.isGroupExpanded(0));

        // A subitem without subcategories lists its attractions.
        clickChild(main, menu, 2);
        waitFor(() -> content(main) instanceof AttractionsFragment && content(main).getView() != null);
        row(list(content(main)), "Museum of Fine Arts");

        // One with subcategories opens the tabs of categories at its own.
        clickChild(main, menu, 1);
        waitFor(() -> content(main) instanceof PagerFragment && content(main).getView() != null);
        PagerFragment tabs = (PagerFragment) content(main);
        waitFor(() -> "Food & drink".equals(String.valueOf(tab(tabs))));
        row(list(page(tabs)), "Tapas bars");

        // A members-only subitem without a token asks for access and leaves the screen as it is.
        clickChild(main, menu, 3);
        assertEquals(PrivateContentLogInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content(main) == tabs);
    }

    private static void clickChild(MainActivity main, ExpandableListView menu, int child) {
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), child);
        idle(400);
    }

    @Test
    public void privateSubcategoryAnswered403AsksForAccess() throws Exception {
        MainActivity main = startApp();
        CategoriesFragment categories = (CategoriesFragment) content(main);
        tap(main, list(categories), row(list(categories), "Food & drink"));
        SubcategoriesFragment subcategories = (SubcategoriesFragment) page((PagerFragment) content(main));
        tap(main, list(subcategories), row(list(subcategories), "Cafés (members)"));
        PagerFragment tabs = (PagerFragment) content(main);
        assertEquals("Cafés (members)", tab(tabs));
        assertTrue(next(main) instanceof PrivateContentLogInActivity);
    }
}
