/*
 * Drives the drawer's search box. openSearch starts the app, opens the drawer and focuses the box,
 * and typing then triggers searches whose results fill the drawer list. The content tab is used by
 * default, and the people tab after its button is tapped. Results are read both from the adapter's
 * items and from the visible rows. Tapping a hit replaces the content frame with an item detail or
 * a user's social pager. register posts straight to the service's registration endpoint to create
 * enough matching users to need a second page.
 */
package com.daldetor.letitguide.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.model.AppUser;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;
import com.daldetor.letitguide.ws.Request;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drawer search: content and people tabs, top commenters, paging and the screens a hit opens.
 */
public class SearchTest extends GuideTest {

    /**
     * Set by openSearch, which every test calls first.
     */
    private MainActivity main;
    private ListView list;
    private EditText box;

    /** Starts the app, opens the drawer and puts the focus in the search box. */
    private void openSearch() throws Exception {
        main = startApp();
        // The left action-bar button opens the drawer.
        main.findViewById(R.id.customized_action_bar_left_button).performClick();
        list = (ListView) main.findViewById(R.id.left_drawer_search_listview);
        box = (EditText) main.findViewById(R.id.left_drawer_search_edit);
        // Focus matters: with an empty box, the people tab shows the top commenters when the box
        // has focus.
        box.requestFocus();
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The text of the visible row at the given position of the results list. */
    private String row(int position) {
        // getChildAt counts only visible rows, so the position is shifted by the first visible
        // one; the row must be on screen or this throws.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.row_navigation_drawer_text)).getText().toString();
    }

    /** Registers a user with the service; the nick the service gives is the mail's local part. */
    private static void register(String mail) throws Exception {
        // Skips the app and posts JSON with the mail as its token; the service must answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL(Request.getUrlForPushService() + "AppUsers/Register/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The JSON is built by string concatenation, which works because these mails contain
            // no quotes.
            out.write(("{\"token\":\"" + mail + "\",\"secret\":\"x\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void contentHitOpensItsDetail() throws Exception {
        openSearch();
        // The content tab is selected by default.
        assertTrue(main.findViewById(R.id.left_drawer_content_user_content_button).isSelected());
        box.setText("torre");
        // Waits both for the single result and for its row to be laid out.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertEquals("Torre del Oro", row(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> content() instanceof ItemDetailFragment);
        // A content hit puts its detail on the back stack.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Torre del Oro", ((Attraction) content().getArguments().getParcelable("atractionID")).getName());
    }

    @Test
    public void focusShowsTopCommentersAndPeopleSearchPagesToTheLastPage() throws Exception {
        // A unique prefix, so only the 21 users created by this run match.
        String nick = "pager" + System.nanoTime();
        // 21 users, one more than the 20 in the first answer, so the last user only arrives on a
        // second page.
        for (int i = 0; i < 21; i++) {
            register(nick + "u" + i + "@guide.example");
        }
        openSearch();
        main.findViewById(R.id.left_drawer_content_user_user_button).performClick();
        // With an empty focused box, the people tab lists at least three top commenters, Luis
        // among them.
        waitFor(() -> list.getAdapter().getCount() >= 3 && findText(list, "Luis") != null);

        box.setText(nick);
        waitFor(() -> list.getAdapter().getCount() == 20);
        idle(200);
        // Scrolling on at the end before the next page answers asks for that page once.
        while (list.getLastVisiblePosition() < 19) list.scrollListBy(list.getHeight() / 2);
        // Two one-pixel scrolls at the end send two scroll events before the next page answers;
        // the count must then be exactly 21, not more.
        list.scrollListBy(-1);
        list.scrollListBy(1);
        waitFor(() -> list.getAdapter().getCount() == 21);
        // Selecting the last row and idling again shows that no further page is loaded.
        list.setSelection(20);
        idle(500);
        assertEquals(21, list.getAdapter().getCount());

        AppUser last = (AppUser) list.getAdapter().getItem(20);
        // Waits until row 20 is on screen and shows the user's Facebook name before tapping it.
        waitFor(() -> list.getLastVisiblePosition() == 20 && row(20).equals(last.getFacebookName()));
        list.performItemClick(list.getChildAt(20 - list.getFirstVisiblePosition()), 20, 0);
        waitFor(() -> content() instanceof SocialPagerFragment);
        assertEquals(last.getId(), content().getArguments().getInt("userId"));
        // A people hit replaces the content with no back-stack entry, unlike a content hit.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The position of the user with the given name in the results list. */
    private int user(String name) {
        // Matches on the Facebook or the Twitter name; returns -1 if no user matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppUser u = (AppUser) list.getAdapter().getItem(i);
            if (name.equals(u.getFacebookName()) || name.equals(u.getTwitterName())) return i;
        }
        return -1;
    }

    @Test
    public void peopleRowReusedForAUserWithoutPhotoShowsTheDefaultIcon() throws Exception {
        openSearch();
        main.findViewById(R.id.left_drawer_content_user_user_button).performClick();
        box.setText("Luis");
        waitFor(() -> user("Luis") >= 0);
        // A null convertView makes the adapter build a fresh row, whose image loads Luis's photo.
        View row = list.getAdapter().getView(user("Luis"), null, list);
        ImageView photo = (ImageView) row.findViewById(R.id.row_navigation_drawer_icon_image);
        // Waits until the image shows something other than the default icon.
        waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.usericon);
        // The next search's row for marta_travels (no photo) reuses it.
        box.setText("marta");
        waitFor(() -> user("marta_travels") >= 0);
        // Passing the row as convertView reuses it; the assertion shows the default icon replaces
        // Luis's photo for a user with no photo.
        list.getAdapter().getView(user("marta_travels"), row, list);
        assertEquals(R.drawable.usericon, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shortOrUnmatchedQueriesShowNoResults() throws Exception {
        openSearch();
        // A one-character query starts no search.
        box.setText("t");
        idle(1000);
        assertEquals(0, list.getAdapter().getCount());

        box.setText("ta");
        waitFor(() -> list.getAdapter().getCount() > 0);
        box.setText("t");
        // Shortening the query below two characters clears the list at once, and the idle shows
        // that no late answer for "ta" refills it.
        assertEquals(0, list.getAdapter().getCount());
        idle(1000);
        assertEquals(0, list.getAdapter().getCount());
        box.setText("zzz");
        // An unmatched query shows the empty message in the list's container.
        waitFor(() -> findText(main.findViewById(R.id.left_drawer_search_listview_container), "No places found") != null);
        assertEquals(0, list.getAdapter().getCount());

        // The people tab then shows the top commenters again, not a search for "t".
        main.findViewById(R.id.left_drawer_content_user_user_button).performClick();
        // Emptying the box in the people tab brings back the top commenters, and the single "L"
        // afterwards keeps them instead of searching.
        box.setText("");
        waitFor(() -> findText(list, "Luis") != null);
        box.setText("L");
        idle(1000);
        assertNotNull(findText(list, "Luis"));
    }
}
