/*
 * Drives the browsing screens from the drawer and the categories list down to attraction lists,
 * checking the tab titles, the rows each list shows and what Back keeps. Each test starts the app,
 * moves through screens with the shared helpers (open a drawer group, find a row, tap it), and
 * waits for the content frame to hold a new fragment with a view before reading it. Rows are
 * rendered through the adapters, so the checks cover the text drawn, including rows drawn into a
 * recycled view. Drawer subitems are clicked by flat position, which needs the Explore group
 * expanded first.
 */
package com.daldetor.letitguide.browse;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.PrivateContentLogInActivity;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.CategoriesFragment;
import com.daldetor.letitguide.views.fragments.items.PagerFragment;
import com.daldetor.letitguide.views.fragments.items.SubcategoriesFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends BrowseBase {

    @Test
    public void browseCategoriesSubcategoriesAndAttractions() throws Exception {
        MainActivity main = startApp();
        CategoriesFragment categories = (CategoriesFragment) openMenu(main, "Explore");
        // Waiting for a first row makes sure the categories have loaded before "Monuments" is
        // looked up.
        row(list(categories), "Food & drink");
        tap(main, list(categories), row(list(categories), "Monuments"));

        PagerFragment subcategoryTabs = (PagerFragment) content(main);
        assertEquals("Monuments", tab(subcategoryTabs));
        SubcategoriesFragment subcategories = (SubcategoriesFragment) page(subcategoryTabs);
        row(list(subcategories), "Parks & squares");
        // The row drawn for Museums (no description) shows the next one's description once reused.
        ListView rows = list(subcategories);
        // Museums is drawn into a fresh view, which is then handed back as the convertView for the
        // Parks & squares row.
        View reused = rows.getAdapter().getView(row(rows, "Museums"), null, rows);
        assertNotNull(findText(rows.getAdapter().getView(row(rows, "Parks & squares"), reused, rows), "Green places and open spaces"));
        tap(main, list(subcategories), row(list(subcategories), "Museums"));

        PagerFragment attractionTabs = (PagerFragment) content(main);
        assertEquals("Museums", tab(attractionTabs));
        ListView attractions = list(page(attractionTabs));
        row(attractions, "Museum of Fine Arts");
        row(attractions, "Torre del Oro");
        // Back returns to the subcategories, their three rows (and the footer) kept.
        main.onBackPressed();
        waitFor(() -> content(main) == subcategoryTabs);
        // The count is read from the same pager instance that was shown before, not from a newly
        // opened screen.
        assertEquals(4, list(page(subcategoryTabs)).getAdapter().getCount());
    }

    @Test
    public void drawerSubitemsOpenTheirScreensAndPrivateOneAsksForAccess() throws Exception {
        MainActivity main = startApp();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        // Group rows exist only once the drawer has been laid out; until then getChildAt(0) would
        // be null.
        waitFor(() -> menu.getChildCount() > 0);
        menu.getChildAt(0).findViewById(R.id.row_navigation_drawer_opener).performClick();
        waitFor(() -> menu.isGroupExpanded(0));
        // Explore's row, reused for Highlights (no subitems), shows no opener to tap.
        View reused = menu.getExpandableListAdapter().getGroupView(0, true, null, menu);
        // Passing the Explore view as convertView makes the adapter redraw it for group 1, so the
        // opener must be hidden explicitly.
        menu.getExpandableListAdapter().getGroupView(1, false, reused, menu);
        assertEquals(View.GONE, reused.findViewById(R.id.row_navigation_drawer_opener).getVisibility());

        // A subitem without subcategories lists its attractions.
        clickChild(main, menu, 2);
        waitFor(() -> content(main) instanceof AttractionsFragment && content(main).getView() != null);
        row(list(content(main)), "Museum of Fine Arts");

        // One with subcategories opens the tabs of categories at its own.
        clickChild(main, menu, 1);
        waitFor(() -> content(main) instanceof PagerFragment && content(main).getView() != null);
        PagerFragment tabs = (PagerFragment) content(main);
        // The tab title is read with String.valueOf, so a title that is not set yet reads as
        // "null" and the wait goes on.
        waitFor(() -> "Food & drink".equals(String.valueOf(tab(tabs))));
        row(list(page(tabs)), "Tapas bars");

        // A members-only subitem without a token asks for access and leaves the screen as it is.
        clickChild(main, menu, 3);
        assertEquals(PrivateContentLogInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Identity, not equality: the same pager instance must still be in the content frame.
        assertTrue(content(main) == tabs);
    }

    /**
     * Clicks child number child of group 0. Its flat position counts the expanded children, so the
     * group must be expanded first. The fixed idle lets the click's effects settle, because some
     * clicks change no screen at all.
     */
    private static void clickChild(MainActivity main, ExpandableListView menu, int child) {
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), child);
        idle(400);
    }

    @Test
    public void privateSubcategoryAnswered403AsksForAccess() throws Exception {
        MainActivity main = startApp();
        // The app opens on the categories screen, so no drawer tap is needed here.
        CategoriesFragment categories = (CategoriesFragment) content(main);
        tap(main, list(categories), row(list(categories), "Food & drink"));
        SubcategoriesFragment subcategories = (SubcategoriesFragment) page((PagerFragment) content(main));
        tap(main, list(subcategories), row(list(subcategories), "Cafés (members)"));
        PagerFragment tabs = (PagerFragment) content(main);
        assertEquals("Cafés (members)", tab(tabs));
        // The members-only tabs open, and the private-content login screen is started on top of
        // them.
        assertTrue(next(main) instanceof PrivateContentLogInActivity);
    }
}
