/*
 * Robolectric tests of favourites and of rating, checked against the service through Request. Each
 * test registers a fresh user. Some store the token before start; others only register, and log in
 * on LogInActivity when the app asks, with the login result passed back to MainActivity. Helpers
 * open drawer entries by MenuItem label, reach an attraction's detail from Highlights, and read
 * the heart in the action bar, the favourites list and the detail's scoring row. favouriteIds and
 * starsOfScore ask the service directly, so what the UI shows can be compared with what was saved.
 * register must run before logInOn, because it sets the email that logInOn types.
 */
package com.daldetor.letitguide.favourites;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.actionbar.CustomizedActionBar;
import com.daldetor.letitguide.customviews.components.CustomTabsView;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.properties.menu_items.MenuItem;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.favourites.FavouritesFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.items.PagerItemsFragment;
import com.daldetor.letitguide.ws.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites (the detail's heart; the list: drag to reorder, remove, open) and rating from the detail. */
public class FavouritesTest extends GuideTest {

    /**
     * Shared by every registered user: its MD5 goes to the service, and the plain text is typed on
     * the login screen.
     */
    private static final String PASSWORD = "secret12";
    /**
     * Set by register and read by logInOn. It is null until register runs.
     */
    private String email;

    /** Registers a fresh user through the service (its e-mail in email); nothing is stored. */
    private JSONObject register() {
        JSONObject[] answer = new JSONObject[1];
        // nanoTime keeps the addresses distinct from one test to the next.
        email = "fav" + System.nanoTime() + "@guide.example";
        Request.postRequestNewUser(context, email, Utils.getMD5(PASSWORD), r -> answer[0] = r,
                e -> { throw new AssertionError(e); });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Registers a fresh user and stores its profile and token as the app's register screen does. */
    private void logInNewUser() {
        Preferences.getInstance(context).setToken(Request.convertResponseToToken(register(), context));
    }

    private void logInOn(LogInActivity login) {
        ((EditText) login.findViewById(R.id.fragment_log_in_lig_user)).setText(email);
        ((EditText) login.findViewById(R.id.fragment_log_in_lig_password)).setText(PASSWORD);
        login.findViewById(R.id.fragment_log_in_lig_button_log_in).performClick();
        // The login activity finishing itself is taken as the sign that the login worked.
        waitFor(login::isFinishing);
    }

    /**
     * Waits for each answer before sending the next, so the additions reach the service one at a
     * time, in the order given.
     */
    private void addFavourites(int... ids) {
        for (int id : ids) {
            boolean[] done = new boolean[1];
            Request.postRequestFavourites(context, id, r -> done[0] = true, e -> { throw new AssertionError(e); });
            waitFor(() -> done[0]);
        }
    }

    /** The stored user's favourite ids, in the service's order. */
    private List<Integer> favouriteIds() {
        JSONObject[] answer = new JSONObject[1];
        // Asks for page 1 with 20 items per page, so this returns at most 20 ids.
        Request.getRequestFavourites(context, false, 1, 20, r -> answer[0] = r, e -> { throw new AssertionError(e); });
        waitFor(() -> answer[0] != null);
        List<Integer> ids = new ArrayList<>();
        for (Attraction a : Request.convertResponseToAttractions(answer[0].toString())) ids.add(a.getId());
        return ids;
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static int idOf(Fragment detail) {
        return ((Attraction) detail.getArguments().getParcelable("atractionID")).getId();
    }

    private static void openMenu(MainActivity main, String label) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            // Matches the group's MenuItem label exactly. Only the first match is clicked, and a
            // label that is not found fails the test.
            if (label.equals(((MenuItem) menu.getExpandableListAdapter().getGroup(i)).getLabel())) {
                menu.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Opens the menu's Highlights and taps its row at the given index; returns the page shown. */
    private static ItemDetailFragment openHighlight(MainActivity main, int index) {
        openMenu(main, "Highlights");
        waitFor(() -> current(main) instanceof AttractionsFragment);
        ListView list = (ListView) current(main).getView().findViewById(R.id.fragment_categories_listview);
        // Skips header rows, so index 0 is the first attraction.
        int row = list.getHeaderViewsCount() + index;
        // Waits until the adapter holds at least one item after the row to be tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row + 1);
        int id = ((Attraction) list.getAdapter().getItem(row)).getId();
        list.performItemClick(null, row, 0);
        waitFor(() -> current(main) instanceof PagerItemsFragment);
        ItemDetailFragment[] shown = new ItemDetailFragment[1];
        // The pager's child manager can hold several details. The loop picks the one whose
        // attraction id matches the tapped row and skips null entries.
        waitFor(() -> {
            for (Fragment f : current(main).getChildFragmentManager().getFragments()) {
                if (f != null && idOf(f) == id) shown[0] = (ItemDetailFragment) f;
            }
            return shown[0] != null;
        });
        idle(500);
        return shown[0];
    }

    private static TextView heart(Activity main) {
        // The heart is the action bar's first right icon, a TextView. Its text is the fa_heart
        // string for a favourite and fa_heart_o otherwise.
        return ((CustomizedActionBar) main.findViewById(R.id.navigation_drawer_action_bar)).getRightIcon1();
    }

    private static void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next awaitToast cannot match this same toast again.
        ShadowToast.reset();
    }

    /*---- The detail's heart ----*/

    @Test
    public void heartAddsThenRemovesTheShownAttraction() throws Exception {
        logInNewUser();
        MainActivity main = startApp();
        ItemDetailFragment detail = openHighlight(main, 1);
        int id = idOf(detail);
        assertEquals(context.getString(R.string.fa_heart_o), heart(main).getText().toString());

        // Each click must show its toast, flip the icon, and change the service's list: first to
        // just this id, then to empty.
        heart(main).performClick();
        awaitToast("Add to favourites");
        assertEquals(context.getString(R.string.fa_heart), heart(main).getText().toString());
        assertEquals(Arrays.asList(id), favouriteIds());

        heart(main).performClick();
        awaitToast("Remove from favourites");
        assertEquals(context.getString(R.string.fa_heart_o), heart(main).getText().toString());
        assertTrue(favouriteIds().isEmpty());

        // A result from elsewhere, the comments tab's gallery picker left without a photo, adds nothing.
        ((CustomTabsView) detail.getView().findViewById(R.id.custom_tabs)).getTab3().performClick();
        waitFor(() -> detail.getChildFragmentManager().findFragmentByTag("tabComments") != null
                && detail.getChildFragmentManager().findFragmentByTag("tabComments").getView() != null);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.getChildFragmentManager().findFragmentByTag("tabComments").getView().findViewById(R.id.view_write_comment_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent[] picker = new Intent[1];
        waitFor(() -> (picker[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The picker is left with RESULT_CANCELED and no data. The detail must not treat this
        // result as a change to its favourite.
        shadowOf(main).receiveResult(picker[0], Activity.RESULT_CANCELED, null);
        idle(500);
        assertTrue(favouriteIds().isEmpty());
        assertEquals(context.getString(R.string.fa_heart_o), heart(main).getText().toString());
    }

    @Test
    public void heartWithATokenTheServiceDoesNotKnowShowsItsErrorAndKeepsTheIcon() throws Exception {
        // A token the service does not know: the heart shows the service's error and stays empty.
        Preferences.getInstance(context).setToken("no-such-token");
        MainActivity main = startApp();
        openHighlight(main, 0);
        heart(main).performClick();
        awaitToast("You need to log in");
        assertEquals(context.getString(R.string.fa_heart_o), heart(main).getText().toString());
    }

    @Test
    public void heartLoggedOutOpensLogInThenAddsOnceLoggedIn() throws Exception {
        // The user is only registered and no token is stored, so the heart must ask for a login.
        register();
        MainActivity main = startApp();
        int id = idOf(openHighlight(main, 0));
        heart(main).performClick();
        LogInActivity login = next(main);
        logInOn(login);
        // Hands the login result back to MainActivity, using the login's own intent as the
        // request. The heart must then turn full and the service must hold the favourite.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);

        waitFor(() -> context.getString(R.string.fa_heart).equals(heart(main).getText().toString()));
        assertEquals(Arrays.asList(id), favouriteIds());
    }

    /*---- The favourites list ----*/

    /** Opens the menu's Favourites and waits for the given number of rows; returns the list. */
    private static ListView openFavourites(MainActivity main, int rows) {
        openMenu(main, "Favourites");
        waitFor(() -> current(main) instanceof FavouritesFragment && current(main).getView() != null);
        ListView list = (ListView) current(main).getView().findViewById(R.id.fragment_favourites_listview);
        // Waits for exactly the given number of rows, then idles briefly so the row views are laid
        // out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        idle(300);
        return list;
    }

    private static List<Integer> shownIds(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((Attraction) list.getAdapter().getItem(i)).getId());
        return ids;
    }

    private static void touch(View view, int action, int y) {
        // Every event uses the current time for both its down and event times, keeps x at 10, and
        // varies only y.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void favouritesListReordersByDragAndKeepsTheOrder() throws Exception {
        logInNewUser();
        addFavourites(1, 2, 3);
        MainActivity main = startApp();
        ListView list = openFavourites(main, 3);
        assertEquals(Arrays.asList(1, 2, 3), shownIds(list));

        // Dragging is on once the favourites tab is chosen: press row 1, hold, move onto row 2, let go.
        findText(current(main).getView(), "These are your favourite places").performClick();
        idle(300);
        // Presses the middle of row 0, holds for a second, then moves 5 pixels below the top of
        // row 1 and lets go there. Rows 1 and 2 must swap.
        touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0).getHeight() / 2);
        idle(1000);
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1).getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(1).getTop() + 5);
        assertEquals(Arrays.asList(2, 1, 3), shownIds(list));
        // A refresh at once leaves the order's save to finish.
        ((SwipeRefreshLayout.OnRefreshListener) current(main)).onRefresh();
        // The service must end up with the same order, and reopening the list must load it.
        waitFor(() -> favouriteIds().equals(Arrays.asList(2, 1, 3)));

        assertEquals(Arrays.asList(2, 1, 3), shownIds(openFavourites(main, 3)));
    }

    @Test
    public void favouritesRowMinusRemovesItAndATapOpensTheDetail() throws Exception {
        logInNewUser();
        addFavourites(4, 6);
        MainActivity main = startApp();
        ListView list = openFavourites(main, 2);

        // The row's favourite control removes attraction 4, and both the list and the service drop
        // it.
        list.getChildAt(0).findViewById(R.id.template_row_a_content_favourite).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(6), favouriteIds());

        // The change reloads the next tab opened: until it answers, no old row is left to tap.
        findText(current(main).getView(), "Places to add").performClick();
        for (int i = 0; i < list.getAdapter().getCount(); i++) list.performItemClick(null, i, 0);
        waitFor(() -> list.getAdapter().getCount() > 0);
        findText(current(main).getView(), "These are your favourite places").performClick();
        idle(300);
        // Tapping the remaining favourite opens detail 6 with the full heart, because it is still
        // a favourite.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> current(main) instanceof ItemDetailFragment);
        assertEquals(6, idOf(current(main)));
        assertEquals(context.getString(R.string.fa_heart), heart(main).getText().toString());
    }

    @Test
    public void placesToAddTabListsTheOthersAndItsPlusAddsOne() throws Exception {
        logInNewUser();
        addFavourites(4, 6);
        MainActivity main = startApp();
        ListView list = openFavourites(main, 2);

        findText(current(main).getView(), "Places to add").performClick();
        waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 1);
        // None of the current favourites may appear among the places to add.
        assertFalse(shownIds(list).contains(4) || shownIds(list).contains(6));
        int first = shownIds(list).get(0);
        int second = shownIds(list).get(1);
        int third = shownIds(list).get(2);
        int count = list.getAdapter().getCount();
        // Two quick taps, the first answer already waiting on the main thread at the second tap:
        // each answer takes out the row tapped, wherever the first answer left it.
        list.getChildAt(0).findViewById(R.id.template_row_a_content_favourite).performClick();
        // Sleeps in 20 ms steps, up to 250 times or 5 s, while the main looper is idle. It stops
        // once the first answer is queued.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        list.getChildAt(1).findViewById(R.id.template_row_a_content_favourite).performClick();
        waitFor(() -> list.getAdapter().getCount() == count - 2);
        // With the first two rows gone, the old third row comes first.
        assertEquals(third, (int) shownIds(list).get(0));
        // Compared as sets, because the service's order is not checked here.
        assertEquals(new HashSet<>(Arrays.asList(4, 6, first, second)), new HashSet<>(favouriteIds()));
    }

    @Test
    public void favouritesMenuLoggedOutAsksToLogInThenShowsTheEmptyList() throws Exception {
        register();
        MainActivity main = startApp();
        openMenu(main, "Favourites");
        LogInActivity login = next(main);
        logInOn(login);
        // After logging in, the favourites screen opens and shows its empty message.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);

        waitFor(() -> current(main) instanceof FavouritesFragment && current(main).getView() != null);
        waitFor(() -> findText(current(main).getView(), "No favourites yet") != null);
    }

    /*---- Rating: the detail's scoring row ----*/

    /** The detail's rows, once loaded (attraction 1 opens on its comments tab: it has a chat). */
    private static ListView rows(ItemDetailFragment detail) {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : detail.getChildFragmentManager().getFragments()) {
                if (f instanceof AttractionFragment && f.getView() != null) list[0] = (ListView) f.getView().findViewById(R.id.fragment_attraction_detail_listview);
            }
            // More than three adapter rows is taken to mean the detail has loaded.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 3;
        });
        return list[0];
    }

    private static int scoringRow(ListView list) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            // Builds each row view anew and returns the first one that contains the scoring
            // content, starting after the headers.
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.row_attraction_detail_scoring_content) != null) return i;
        }
        throw new AssertionError("no scoring row");
    }

    /** The scoring row's five stars as shown. */
    private static String stars(ListView list) {
        // Rebuilds the row from the adapter, so the stars reflect its current data.
        View row = list.getAdapter().getView(scoringRow(list), null, list);
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.fragment_attraction_detail_scoring_1, R.id.fragment_attraction_detail_scoring_2,
                R.id.fragment_attraction_detail_scoring_3, R.id.fragment_attraction_detail_scoring_4, R.id.fragment_attraction_detail_scoring_5}) {
            out.append(((TextView) row.findViewById(id)).getText());
        }
        return out.toString();
    }

    /** The stars of the attraction's score as the service has it now. */
    private String starsOfScore(int id) {
        JSONObject[] answer = new JSONObject[1];
        Request.getRequestAttractions(context, id, r -> answer[0] = r, e -> { throw new AssertionError(e); });
        waitFor(() -> answer[0] != null);
        double score = Request.convertResponseToAttraction(answer[0].toString()).getScore();
        StringBuilder out = new StringBuilder();
        // For each of the five places, a remaining score of at least 1 gives a full star, any
        // fraction left gives a half star, and nothing gives an empty one. A score of 3.4 gives
        // full, full, full, half, empty.
        for (int i = 0; i < 5; i++, score -= 1) {
            out.append(context.getString(score >= 1 ? R.string.fa_star : score > 0 ? R.string.fa_star_half : R.string.fa_star_o));
        }
        return out.toString();
    }

    /** Whether the activity started the login screen since last asked (other starts are let go). */
    private static boolean startedLogIn(MainActivity main) {
        boolean found = false;
        // Drains every started activity, so a later call sees only new starts.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            found |= LogInActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void scoringRowSendsTheVoteAndShowsTheNewScore() throws Exception {
        logInNewUser();
        MainActivity main = startApp();
        ItemDetailFragment detail = openHighlight(main, 2);
        ListView list = rows(detail);
        list.performItemClick(null, scoringRow(list), 0);
        // Tapping the scoring row opens the rating dialog under the fragment tag dialog.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        View rate = dialog.getView().findViewById(R.id.fragment_dialog_rate_button);

        // No star chosen: the service turns the vote down and the dialog stays.
        rate.performClick();
        awaitToast("The vote must be between 1 and 5");
        assertTrue(dialog.getDialog().isShowing());

        // Chooses the second star and rates. The service accepts, the dialog closes, and the row's
        // stars must match those computed from the service's new score.
        dialog.getView().findViewById(R.id.fragment_attraction_detail_scoring_2).performClick();
        rate.performClick();
        awaitToast("Thanks for your rating");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(starsOfScore(idOf(detail)), stars(list));
    }

    @Test
    public void scoringRowWithoutTokenOpensLogInAndWithoutConnectionWarns() throws Exception {
        // No token is stored, so the first tap on the scoring row must start LogInActivity.
        MainActivity main = startApp();
        ListView list = rows(openHighlight(main, 1));
        list.performItemClick(null, scoringRow(list), 0);
        assertTrue(startedLogIn(main));

        // With no active network the app sees no connection. The second tap must warn with a
        // toast, start no login and open no dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.performItemClick(null, scoringRow(list), 0);
        awaitToast(context.getString(R.string.no_internet));
        assertFalse(startedLogIn(main));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
