/*
 * Robolectric tests that drive MainActivity through its drawer menu into page-like screens: the
 * practical-info list, the about list and a menu entry bound to a web page. Each test starts the
 * app, opens a menu entry by its label, then taps rows or sends back presses. It checks which
 * fragment fills the content area and which URL the WebView was last asked to load. Expected page
 * URLs are built from the guide.base_url system property, so that property must be set. Back is
 * sent both as a key event pair and through onBackPressed, so both routes are covered.
 */
package com.daldetor.letitguide.browse;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.WebViewFragment;
import com.daldetor.letitguide.views.fragments.about.AboutAppFragment;
import com.daldetor.letitguide.views.fragments.info.InfosFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends BrowseBase {

    /**
     * Builds an expected page URL by plain concatenation. With a base ending in a slash, the name
     * emergency gives that base followed by pages/emergency.html. If the property is unset, the
     * result starts with the text null.
     */
    private static String page(String name) {
        return System.getProperty("guide.base_url") + "pages/" + name + ".html";
    }

    private static WebView webView(MainActivity main) {
        // Finds the WebView inside whichever fragment fills the content area now. It returns null
        // if that fragment's view has no view with this id.
        return (WebView) content(main).getView().findViewById(R.id.fragment_simple_webview_webview);
    }

    private static void pressBack(MainActivity main) {
        // Sends the whole press, down then up, so handlers that react to either half see it. The
        // short idle afterwards lets the resulting change settle before the caller checks.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    @Test
    public void infosListOpensTheInfoPage() throws Exception {
        MainActivity main = startApp();
        InfosFragment infos = (InfosFragment) openMenu(main, "Practical info");
        ListView list = (ListView) infos.getView().findViewById(R.id.fragment_simple_list_listview);
        row(list, "Getting around");
        row(list, "Weather");
        // Tapping the emergency row must replace the list by a WebViewFragment that loads the
        // emergency page.
        tap(main, list, row(list, "Emergency numbers"));
        assertTrue(content(main) instanceof WebViewFragment);
        assertEquals(page("emergency"), shadowOf(webView(main)).getLastLoadedUrl());
        pressBack(main);
        // The check is by identity, so back must return to the same InfosFragment instance, not a
        // new one.
        waitFor(() -> content(main) == infos);
    }

    @Test
    public void aboutShowsAppDataAndOpensItsContacts() throws Exception {
        MainActivity main = startApp();
        AboutAppFragment about = (AboutAppFragment) openMenu(main, "About");
        ListView list = (ListView) about.getView().findViewById(R.id.fragment_about_app_listview);
        assertNotNull(findText(list, "Seville City Guide"));
        // The header row is no contact: a tap on it does nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        list.performItemClick(null, row(list, "Call us"), 0);
        // Contact rows start a chooser. The intent it wraps carries the tel: or mailto: data that
        // the row was built from.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:+34 954 000 000", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        list.performItemClick(null, row(list, "Write to us"), 0);
        chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:hello@guide.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        tap(main, list, row(list, "Visitor centre"));
        // The visitor centre row loads a map URL in the app's WebView, with its start address
        // built from the coordinates.
        assertEquals("http://maps.google.com/maps?saddr=37.3867,-5.9923", shadowOf(webView(main)).getLastLoadedUrl());
        // onBackPressed is used here instead of key events, so the return to the list also goes
        // through the activity's own back handling.
        main.onBackPressed();
        waitFor(() -> content(main) == about);
        tap(main, list, row(list, "Our web site"));
        assertEquals(page("about"), shadowOf(webView(main)).getLastLoadedUrl());
    }

    @Test
    public void webPageMenuItemLoadsItsUrlAndBackWalksTheHistory() throws Exception {
        MainActivity main = startApp();
        WebViewFragment web = (WebViewFragment) openMenu(main, "Currency calculator");
        WebView view = webView(main);
        assertEquals(page("calculator"), shadowOf(view).getLastLoadedUrl());
        // A link in the page leads on (the stand-in WebView keeps no history of its own, so it is
        // given the two visits); back goes back to the calculator, then off the page to the menu.
        shadowOf(view).pushEntryToHistory(page("calculator"));
        view.loadUrl(page("weather"));
        shadowOf(view).pushEntryToHistory(page("weather"));
        // First back: the view has an earlier history entry, so it goes back once and the
        // WebViewFragment stays in place.
        pressBack(main);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(page("calculator"), view.copyBackForwardList().getCurrentItem().getUrl());
        assertTrue(content(main) == web);
        // Second back: the current item is the first entry, so the goBack count stays at 1 and
        // back leaves the page instead. The test then expects the drawer to open.
        pressBack(main);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // computeScroll advances the drawer's slide one step on each poll, so the drawer can reach
        // its open state while the test waits.
        waitFor(() -> {
            drawer.computeScroll(); // a frame of the drawer's slide
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
    }
}
