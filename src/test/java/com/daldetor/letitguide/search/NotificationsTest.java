package com.daldetor.letitguide.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.library.CustomWebView;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.adapters.PagerNotificationsAdapter;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.items.SubcategoriesFragment;
import com.daldetor.letitguide.views.fragments.notifications.NotificationsPagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu "News": the notifications pager with prev/next, the HTML body and its lig:// links.
 */
public class NotificationsTest extends GuideTest {

    /**
     * Set by openNews and reused by every helper.
     */
    private MainActivity main;
    /**
     * Set only by pager(), so page() works only after pager() has run, as the wait in openNews
     * ensures.
     */
    private ViewPager pager;

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Starts the app with unread pushes counted and taps "News" in the drawer. */
    private void openNews() throws Exception {
        // A non-zero count lets the test see that opening News resets it; commit writes it before
        // the app starts.
        counter().edit().putInt("notifications_counter", 2).commit();
        main = startApp();
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        // Waits until the pager holds the three notifications the service returns.
        waitFor(() -> content() instanceof NotificationsPagerFragment
                && content().getView() != null && pager().getAdapter().getCount() == 3);
    }

    private SharedPreferences counter() {
        return context.getSharedPreferences("Amazon_SNS_Properties", Context.MODE_PRIVATE);
    }

    private ViewPager pager() {
        // Stores the field as well as returning it.
        return pager = (ViewPager) content().getView().findViewById(R.id.viewpager);
    }

    /** The page the pager shows now. */
    private View page() {
        // Reads the current page's fragment through the adapter; its view may be null until it is
        // laid out, which is why the waits also check page().
        return ((Fragment) ((PagerNotificationsAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private String title() {
        return ((TextView) page().findViewById(R.id.fragment_notifications_title)).getText().toString();
    }

    /**
     * Visibility of a view in the news screen's own layout, outside the pages.
     */
    private int shown(int id) {
        return content().getView().findViewById(id).getVisibility();
    }

    @Test
    public void newsPagesWithPrevNextAndResetsTheCounter() throws Exception {
        openNews();
        // The -1 default tells a missing key apart from a counter reset to 0.
        assertEquals(0, counter().getInt("notifications_counter", -1));
        assertEquals("Night visits to the Cathedral", title());
        // On the first page, prev is hidden and center is shown.
        assertEquals(View.INVISIBLE, shown(R.id.customviews_prev_next_buttons_prev));
        assertEquals(View.VISIBLE, shown(R.id.customviews_prev_next_buttons_center));

        View root = content().getView();
        root.findViewById(R.id.customviews_prev_next_buttons_next_icon).performClick();
        waitFor(() -> pager.getCurrentItem() == 1 && page() != null);
        assertEquals("New: tapas bars", title());
        assertEquals(View.VISIBLE, shown(R.id.customviews_prev_next_buttons_prev));
        root.findViewById(R.id.customviews_prev_next_buttons_next_icon).performClick();
        waitFor(() -> pager.getCurrentItem() == 2 && page() != null);
        assertEquals("Spring in the parks", title());
        // On the last page, both next and center are hidden.
        assertEquals(View.INVISIBLE, shown(R.id.customviews_prev_next_buttons_next));
        assertEquals(View.INVISIBLE, shown(R.id.customviews_prev_next_buttons_center));
        root.findViewById(R.id.customviews_prev_next_buttons_prev_icon).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);

        // The center button opens the attraction of the page shown.
        root.findViewById(R.id.customviews_prev_next_buttons_center_icon).performClick();
        waitFor(() -> content() instanceof ItemDetailFragment);
        // "atractionID" is the argument key as the app spells it.
        assertEquals(9, ((Attraction) content().getArguments().getParcelable("atractionID")).getId());
    }

    /** Follows a link of the page shown through its web view's own client; the browser it starts. */
    private Intent follow(String url) {
        // Every link tested is overridden (true), so the web view never loads it itself.
        CustomWebView web = (CustomWebView) page().findViewById(R.id.fragment_notifications_webview);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, url));
        Intent browser = null;
        // Drains every started activity so a later follow sees no old intents; it returns the last
        // ACTION_VIEW, or null when the link opened an in-app screen.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction()))
                browser = started;
        }
        return browser;
    }

    @Test
    public void ligLinksOpenTheirScreens() throws Exception {
        openNews();
        Fragment news = content();
        // Null means the lig link opened a screen inside the app, not the browser.
        assertNull(follow("lig://attraction/9"));
        waitFor(() -> content() instanceof ItemDetailFragment);
        assertEquals("Taberna del Río", ((Attraction) content().getArguments().getParcelable("atractionID")).getName());

        // Back pops the detail and brings back the same news fragment; the wait also needs page(),
        // because the page views are rebuilt.
        main.onBackPressed();
        waitFor(() -> content() == news && page() != null);
        assertNull(follow("lig://subcategory/21"));
        waitFor(() -> content() instanceof AttractionsFragment);

        main.onBackPressed();
        waitFor(() -> content() == news && page() != null);
        assertNull(follow("lig://category/1"));
        waitFor(() -> content() instanceof SubcategoriesFragment);

        // Any other link goes to the browser.
        main.onBackPressed();
        waitFor(() -> content() == news && page() != null);
        // The browser intent carries the link unchanged as its data.
        assertEquals("https://www.example.com/parks", follow("https://www.example.com/parks").getDataString());
    }

    @Test
    public void badLinksOpenNothing() throws Exception {
        openNews();
        Fragment news = content();
        // A non-numeric id and a missing id are followed with no toast asserted; the unknown id
        // 999 gives a toast.
        follow("lig://attraction/cathedral");
        follow("lig://attraction");
        follow("lig://attraction/999");
        waitFor(() -> "No attraction 999".equals(ShadowToast.getTextOfLatestToast()));
        // Same fragment and an empty back stack: none of the three links navigated.
        assertSame(news, content());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
