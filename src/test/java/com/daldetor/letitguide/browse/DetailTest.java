/*
 * Opens attractions from the Highlights list into a pager of detail pages and checks paging, the
 * detail rows' actions and sharing. Helpers find the detail page that shows a given attraction,
 * wait until its attraction tab has its rows, read the tab host's current tab and unwrap chooser
 * intents. Sharing is tested with storage permission granted, denied, and for an attraction with
 * no image. Most checks read the activity started by a click, or the fragment that then fills the
 * content frame.
 */
package com.daldetor.letitguide.browse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.views.AppController;
import com.daldetor.letitguide.views.GalleryActivity;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.WebViewFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.items.PagerItemsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends BrowseBase {

    /** Opens the featured list and taps the attraction's row. */
    private PagerItemsFragment openFeatured(MainActivity main, String name) {
        AttractionsFragment featured = (AttractionsFragment) openMenu(main, "Highlights");
        tap(main, list(featured), row(list(featured), name));
        return (PagerItemsFragment) content(main);
    }

    /** The detail page of the pager that shows the attraction with the given name. */
    private static ItemDetailFragment detail(Fragment pager, String name) {
        // A one-element array lets the lambda hand back the fragment it finds.
        ItemDetailFragment[] found = new ItemDetailFragment[1];
        waitFor(() -> {
            // Detail pages are child fragments of the pager; views that are not null skip pages
            // that were created but not yet laid out.
            for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                if (f instanceof ItemDetailFragment && f.getView() != null
                        && name.equals(((Attraction) f.getArguments().getParcelable("atractionID")).getName())) {
                    found[0] = (ItemDetailFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static ListView rows(ItemDetailFragment detail) {
        // Each stage waits for the previous one: the tab fragment is added, then it gets a view,
        // then its list has more than one row.
        waitFor(() -> detail.getChildFragmentManager().findFragmentByTag("tabAttr") != null);
        AttractionFragment tab = (AttractionFragment) detail.getChildFragmentManager().findFragmentByTag("tabAttr");
        waitFor(() -> tab.getView() != null);
        ListView rows = (ListView) tab.getView().findViewById(R.id.fragment_attraction_detail_listview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        return rows;
    }

    private static String currentTab(ItemDetailFragment detail) {
        // The detail's root view is a FragmentTabHost, and its current tag names the tab on show,
        // e.g. "tabAttr".
        return ((FragmentTabHost) detail.getView()).getCurrentTabTag();
    }

    private static Intent chosen(Intent chooser) {
        // Every share, dial or mail action is wrapped in a chooser; this returns the intent inside
        // it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void featuredListOpensSwipeableDetailsThatPageOn() throws Exception {
        MainActivity main = startApp();
        PagerItemsFragment pager = openFeatured(main, "Plaza de España");
        ViewPager pages = (ViewPager) pager.getView().findViewById(R.id.viewpager);
        // Four featured attractions come from the first page.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("Plaza de España", pager.getCurrentAttraction().getName());
        // Swiping to the last featured attraction asks the service for the next page.
        pages.setCurrentItem(3);
        detail(pager, "Triana Market");
        String page2 = System.getProperty("guide.base_url")
                + "resources/v3/Guides/YOUR_GUIDE_ID/Attractions/?platform=android&page=2&size=20&featured=true";
        // The cache entry for the page-2 request shows it was fetched; the count that stays at 4
        // shows the answer added nothing.
        waitFor(() -> AppController.getInstance().getCacheData("0:" + page2) != null);
        assertEquals(4, pager.getAttractions().size());

        // Back on the list, its refresh starts again from the first page: still four rows.
        main.onBackPressed();
        waitFor(() -> content(main) instanceof AttractionsFragment);
        AttractionsFragment featured = (AttractionsFragment) content(main);
        // Right button 1 refreshes the list: it is emptied at once and then filled again from page
        // one.
        main.findViewById(R.id.customized_action_bar_right_button1).performClick();
        assertEquals(0, featured.attractions.size());
        waitFor(() -> featured.attractions.size() == 4);
    }

    @Test
    public void detailRowsOpenGalleryDescriptionContactMapCommentsRelatedAndScoring() throws Exception {
        MainActivity main = startApp();
        // Storage is granted up front, so the later share goes straight to the chooser.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PagerItemsFragment pager = openFeatured(main, "Real Alcázar");
        ItemDetailFragment detail = detail(pager, "Real Alcázar");
        ListView rows = rows(detail);
        assertEquals("tabAttr", currentTab(detail));

        // Gallery header: the full-screen gallery of the attraction's images.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.row_attraction_detail_gallery_image).performClick();
        GalleryActivity gallery = next(main);
        // The gallery's pager is the first child of the content root; 3 is the number of images it
        // pages through.
        assertEquals(3, ((ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());

        // Description: the whole text in a web view; back returns to the detail, whose share acts
        // on the page shown, not on a neighbour the pager keeps.
        rows.performItemClick(null, row(rows, "Description"), 0);
        waitFor(() -> content(main) instanceof WebViewFragment);
        main.onBackPressed();
        waitFor(() -> content(main) == pager);
        // The pause lets the pager settle so the action bar's share belongs to the page shown.
        idle(500);
        main.findViewById(R.id.customized_action_bar_right_button2).performClick();
        Intent[] shared = new Intent[1];
        // Assigning inside the condition keeps the first started activity that is not null.
        waitFor(() -> (shared[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertTrue(chosen(shared[0]).getStringExtra(Intent.EXTRA_TEXT).startsWith("Real Alcázar"));

        // Contact: phone and mail choosers; no web site, so no web icon.
        View contact = rows.getAdapter().getView(row(rows, "+34 954 000 102"), null, rows);
        contact.findViewById(R.id.row_attraction_detail_contact_phone_layout).performClick();
        assertEquals(Intent.ACTION_DIAL, chosen(shadowOf(main).getNextStartedActivity()).getAction());
        contact.findViewById(R.id.row_attraction_detail_contact_email_icon).performClick();
        assertEquals("mailto:visits@alcazar.example", chosen(shadowOf(main).getNextStartedActivity()).getDataString());
        assertEquals(View.GONE, contact.findViewById(R.id.row_attraction_detail_contact_web_icon).getVisibility());

        // Address goes to the map tab, the comments preview to the comments tab.
        rows.performItemClick(null, row(rows, "Address"), 0);
        assertEquals("tabMap", currentTab(detail));
        rows.performItemClick(null, row(rows, "Comments"), 0);
        assertEquals("tabComments", currentTab(detail));

        // Scoring without a session asks to log in.
        rows.performItemClick(null, row(rows, "Rating"), 0);
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A related attraction opens its own detail.
        View related = findText(rows.getAdapter().getView(row(rows, "Related"), null, rows), "Seville Cathedral");
        // findText returns the text view; the loop climbs to the nearest parent that handles
        // clicks.
        while (!related.hasOnClickListeners()) {
            related = (View) related.getParent();
        }
        related.performClick();
        waitFor(() -> content(main) instanceof ItemDetailFragment && content(main).getView() != null);
        assertEquals("Seville Cathedral", ((Attraction) content(main).getArguments().getParcelable("atractionID")).getName());
    }

    /** Opens the cathedral's detail, once refreshed, and taps share; storage granted as given. */
    private MainActivity shareCathedral(String... granted) throws Exception {
        // Named so the storage tests read plainly; the cathedral is the attraction shared with an
        // image.
        return share("Seville Cathedral", granted);
    }

    private MainActivity share(String name, String... granted) throws Exception {
        MainActivity main = startApp();
        // With no arguments nothing is granted.
        shadowOf(main.getApplication()).grantPermissions(granted);
        PagerItemsFragment pager = openFeatured(main, name);
        detail(pager, name);
        // The user swipes to a neighbour and back: the page shown keeps the bar, laid out in full.
        ViewPager pages = (ViewPager) pager.getView().findViewById(R.id.viewpager);
        int shown = pages.getCurrentItem();
        // Swipes to the previous page, or to the next one when the first page is shown.
        pages.setCurrentItem(shown > 0 ? shown - 1 : shown + 1);
        idle(500);
        pages.setCurrentItem(shown);
        // A URL that is not null means the attraction's full data has arrived.
        waitFor(() -> pager.getCurrentAttraction().getUrl() != null);
        idle(500);
        View share = main.findViewById(R.id.customized_action_bar_right_button2);
        // A button no wider than its padding would have no visible content.
        assertTrue(share.getWidth() > share.getPaddingLeft() + share.getPaddingRight());
        assertEquals("Back", ((TextView) main.findViewById(R.id.customized_action_bar_left_text)).getText().toString());
        share.performClick();
        return main;
    }

    @Test
    public void shareDeniedStorageSharesNothing() throws Exception {
        MainActivity main = shareCathedral();
        // Without storage granted, the share first starts a permission request activity.
        Activity permission = next(main);
        int code = shadowOf(permission).getLastRequestedPermission().requestCode;
        // The denial is answered with the request's own code, so it reaches the pending share.
        permission.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(500);
        // Drains every started activity; none may be a chooser.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
    }

    @Test
    public void shareSendsNameUrlAndImage() throws Exception {
        MainActivity main = shareCathedral(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent send = chosen(started[0]);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Name, a space and a newline come first, then the text ends with the page URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Seville Cathedral \n"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pages/cathedral.html"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutImageSendsTheText() throws Exception {
        // No storage is granted, yet the first activity started is the chooser, so an attraction
        // without an image asks for no permission.
        MainActivity main = share("Triana Market");
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent send = chosen(started[0]);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Triana Market"));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
