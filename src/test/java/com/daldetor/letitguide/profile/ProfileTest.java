/*
 * Robolectric tests of the profile screens, which exchange data with a service through the app's
 * Request helpers. send wraps one request and waits for its reply; logIn registers a new user and
 * use stores the session in Preferences as a login would, so the app starts logged in. Tests then
 * open drawer items, pick a page of the social pager with tab, and find profile rows by their
 * title text to read or edit values. They cover own edits, the share switch, an avatar upload
 * announced on the EventBus, another user's read-only profile, wall, mentions and feed paging, the
 * card form, card removal and logged-out use.
 */
package com.daldetor.letitguide.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.eventbus.EventUpgradeProfileImage;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.adapters.social.PagerSocialAdapter;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;
import com.daldetor.letitguide.views.fragments.social.WallFragment;
import com.daldetor.letitguide.views.fragments.social.comment.ReplyFragment;
import com.daldetor.letitguide.ws.Request;
import com.daldetor.libs.creditcard.CreditCardFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w411dp-h1600dp")
public class ProfileTest extends GuideTest {

    /**
     * Starts one service call given its success and error listeners, so send can wrap any Request
     * helper the same way.
     */
    interface Call {
        void send(Response.Listener<JSONObject> ok, Response.ErrorListener error) throws Exception;
    }

    /** Sends a request through the app's Request and waits for the service's reply. */
    private JSONObject send(Call call) throws Exception {
        JSONObject[] reply = new JSONObject[1];
        // The error listener fails the test with the response body as text when the service sent
        // one, else with the error itself.
        call.send(r -> reply[0] = r, e -> fail(String.valueOf(e.networkResponse == null ? e : new String(e.networkResponse.data))));
        // The reply arrives through the listener, so the array is read only after it has been set.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Registers a fresh user and stores its session as the app's login does. */
    private JSONObject logIn() throws Exception {
        // nanoTime in the address makes every call register a new user; the password goes out as
        // an MD5 hash from Utils.
        String mail = "p" + System.nanoTime() + "@guide.example";
        return use(send((ok, e) -> Request.postRequestNewUser(context, mail, Utils.getMD5("secret1"), ok, e)));
    }

    private JSONObject use(JSONObject session) {
        // Profile and token are both stored from the session, so the app starts logged in as this
        // user.
        Preferences.getInstance(context).setProfileUser(Request.convertResponseToProfile(session.toString()));
        Preferences.getInstance(context).setToken(Request.convertResponseToToken(session, context));
        // Returning the session lets a test keep it and later switch back to that user with use.
        return session;
    }

    private Profile ownProfileOnService() throws Exception {
        // Null as the second argument is how these tests read the logged-in user's own profile
        // back from the service.
        return Request.convertResponseToProfile(send((ok, e) -> Request.getRequestProfile(context, null, ok, e)).toString());
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void menu(MainActivity main, String label) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        TextView item = findText(menu, label);
        // The click is sent at the list position of the view that shows the label.
        menu.performItemClick(item, menu.getPositionForView(item), 0);
    }

    /** Taps a drawer item and waits for the screen it opens. */
    private static void open(MainActivity main, String label) {
        // The screen counts as opened once the content frame holds a different fragment instance
        // than before the tap.
        Fragment before = content(main);
        menu(main, label);
        waitFor(() -> content(main) != before);
    }

    /** Tab i of the social pager on screen, once its view is made. */
    private static Fragment tab(MainActivity main, int i) {
        // The pager fragment and its view must exist before its ViewPager can be looked up.
        waitFor(() -> content(main) instanceof SocialPagerFragment && content(main).getView() != null);
        ViewPager pager = (ViewPager) content(main).getView().findViewById(R.id.viewpager);
        Fragment[] f = new Fragment[1];
        // The wait holds until the adapter has registered page i and that page has a view.
        waitFor(() -> (f[0] = ((PagerSocialAdapter) pager.getAdapter()).getRegisteredFragment(i)) != null && f[0].getView() != null);
        return f[0];
    }

    private static View row(Fragment f, String title) {
        waitFor(() -> findText(f.getView(), title) != null);
        // The title text sits inside its row, so the row is the text's parent; the wait lets a row
        // still loading appear first.
        return (View) findText(f.getView(), title).getParent();
    }

    private static String value(Fragment f, String title) {
        return ((TextView) row(f, title).findViewById(R.id.row_profile_value)).getText().toString();
    }

    private static void shows(Fragment f, String title, String value) {
        // Values change after replies and edits, so this waits for the expected text rather than
        // asserting once.
        waitFor(() -> value.equals(value(f, title)));
    }

    /** A view of the location row's edit form, once shown. */
    private static View editing(Fragment f, int id) {
        // The edit widgets show only while the Location row is in edit mode, so callers wait for
        // that.
        waitFor(() -> row(f, "Location").findViewById(id).isShown());
        return row(f, "Location").findViewById(id);
    }

    /** The list's row drawn for the item titled from, then reused by the list for the one titled to. */
    private static View reused(Fragment f, String from, String to) {
        // Adapter items are maps keyed by "title"; other items are skipped, and a title not found
        // leaves its position at 0.
        ListView list = (ListView) f.getView().findViewById(R.id.fragment_profile_listview);
        int[] at = new int[2];
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object title = list.getAdapter().getItem(i) instanceof java.util.Map ? ((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("title") : null;
            if (from.equals(title)) at[0] = i;
            if (to.equals(title)) at[1] = i;
        }
        // The row drawn for from is handed back as convertView for to, imitating the list
        // recycling a row, so the result shows what a reused row displays.
        return list.getAdapter().getView(at[1], list.getAdapter().getView(at[0], null, list), list);
    }

    private static void edit(Fragment f, String title) {
        row(f, title).findViewById(R.id.row_profile_edit_icon).performClick();
    }

    @Test
    public void ownProfileEditsAreSentInOnePutWhenScreenClosesAndKept() throws Exception {
        logIn();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = startApp();
        open(main, "My profile");
        Fragment profile = tab(main, 0);
        // A new user starts with no birth date and no followers or followed users.
        shows(profile, "Born", "");
        shows(profile, "Followers", "0");
        shows(profile, "Following", "0");

        edit(profile, "Born");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 shows as 05 in the row.
        date.updateDate(1991, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(profile, "Born", "20/05/1991");

        edit(profile, "Gender");
        // Item 0 of the gender dialog is Male.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shows(profile, "Gender", "Male");

        // The first tap on the Location icon opens its edit form; the second tap below closes it
        // and shows the typed value.
        edit(profile, "Location");
        ((EditText) editing(profile, R.id.row_profile_edit)).setText("Triana");
        // Rows reused from the card row (no value) or the location edit form show their own value only.
        for (String from : new String[]{"No card saved", "Location"}) {
            // Whether drawn from the card row, which has no value, or from the open edit form, a
            // reused Gender row must show its value and hide the edit field and location icon.
            View gender = reused(profile, from, "Gender");
            assertEquals("Male", ((TextView) gender.findViewById(R.id.row_profile_value)).getText().toString());
            assertEquals(View.VISIBLE, gender.findViewById(R.id.row_profile_value).getVisibility());
            assertEquals(View.GONE, gender.findViewById(R.id.row_profile_edit).getVisibility());
            assertEquals(View.GONE, gender.findViewById(R.id.row_profile_location_icon).getVisibility());
        }
        edit(profile, "Location");
        shows(profile, "Location", "Triana");

        // A fix near the named town; finally clears it so the rest of the test runs without it.
        System.setProperty("guide.location", "37.29,-5.92");
        try {
            edit(profile, "Location");
            // The location icon in the edit form fills the row from the device fix, shown as the
            // place name.
            editing(profile, R.id.row_profile_location_icon).performClick();
            shows(profile, "Location", "Dos Hermanas");
        } finally {
            System.clearProperty("guide.location");
        }

        // Leaving the profile screen is when the edits are saved, so the test waits for the stored
        // profile to change before reading the service.
        open(main, "Explore");
        waitFor(() -> "Dos Hermanas".equals(Preferences.getInstance(context).getProfileUser().getLocation()));
        Profile kept = ownProfileOnService();
        // The service keeps the date with a zero time and the gender in lower case.
        assertEquals("20/05/1991 00:00:00", kept.getBirthDate());
        assertEquals("male", kept.getGender());
        assertEquals("Dos Hermanas", kept.getLocation());

        // Opening the screen again shows what was kept.
        open(main, "My profile");
        Fragment again = tab(main, 0);
        waitFor(() -> findText(again.getView(), "20/05/1991") != null);
        shows(again, "Gender", "Male");
    }

    @Test
    public void twitterAccountsGetTheShareSwitch() throws Exception {
        String token = "tw" + System.nanoTime();
        // This account is created from a token and secret instead of a mail; nanoTime keeps the
        // token new on each run.
        use(send((ok, e) -> Request.postRequestUser(context, null, null, token, "secret", null, null, null, ok, e)));
        MainActivity main = startApp();
        open(main, "My profile");
        Fragment profile = tab(main, 0);
        // Like the other edits, the toggle is checked in the store and on the service only after
        // leaving the screen.
        row(profile, "Share on Twitter").findViewById(R.id.row_profile_switch).performClick();
        open(main, "Explore");
        waitFor(() -> Preferences.getInstance(context).getProfileUser().isTwitterShare());
        assertTrue(ownProfileOnService().isTwitterShare());
    }

    /**
     * Set by onEvent while this test is registered on the EventBus; stays null until the upload is
     * announced.
     */
    private String uploaded;

    /**
     * Keeps the image URI of the announced upload for the assertions.
     */
    @Subscribe
    public void onEvent(EventUpgradeProfileImage event) {
        uploaded = event.getImageUri();
    }

    @Test
    public void avatarFromGalleryIsUploadedAndAnnounced() throws Exception {
        logIn();
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // An 800 by 600 PNG written to the public pictures folder serves as the photo the gallery
        // returns.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = startApp();
        open(main, "My profile");
        Fragment profile = tab(main, 0);
        // Registered only around the upload and removed in finally, so a failing wait cannot leave
        // the test subscribed.
        EventBus.getDefault().register(this);
        try {
            waitFor(() -> profile.getView().findViewById(R.id.fragment_profile_header_image) != null);
            profile.getView().findViewById(R.id.fragment_profile_header_image).performClick();
            // Item 1 of the image dialog picks from the gallery.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent[] picker = new Intent[1];
            // peekNextStartedActivityForResult is null until the picker has been started; its
            // intent is kept once it has.
            waitFor(() -> (picker[0] = shadowOf(main).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(main).peekNextStartedActivityForResult().intent) != null);
            // The picker's answer comes back as an OK result carrying the file's URI.
            shadowOf(main).receiveResult(picker[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            waitFor(() -> uploaded != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The announced URL must be on the loopback host, and the same URL must reach both the
        // stored profile and the service.
        assertTrue(uploaded, uploaded.startsWith("http://127.0.0.1:"));
        assertEquals(uploaded, Preferences.getInstance(context).getProfileUser().getPhotoUrl());
        assertEquals(uploaded, ownProfileOnService().getPhotoUrl());
    }

    /** Searches users in the drawer and opens the first hit's profile. */
    private static Fragment userFromSearch(MainActivity main, String name) {
        // The search field gets focus and user search is picked before typing, then the hit list
        // is awaited.
        EditText search = (EditText) main.findViewById(R.id.left_drawer_search_edit);
        search.requestFocus();
        main.findViewById(R.id.left_drawer_content_user_user_button).performClick();
        search.setText(name);
        ListView users = (ListView) main.findViewById(R.id.left_drawer_search_listview);
        waitFor(() -> findText(users, name) != null);
        Fragment before = content(main);
        // Position 0 is the first hit; the screen counts as opened once the content frame changes.
        users.performItemClick(null, 0, 0);
        waitFor(() -> content(main) != before);
        return tab(main, 0);
    }

    @Test
    public void anotherUsersProfileFromSearchIsReadOnlyWithFollowToggle() throws Exception {
        logIn();
        MainActivity main = startApp();
        Fragment profile = userFromSearch(main, "Luis");
        shows(profile, "Gender", "Male");
        // Another user's profile has no log-out row and its rows offer no edit icon.
        assertNull(findText(profile.getView(), "Log out"));
        assertEquals(View.GONE, row(profile, "Gender").findViewById(R.id.row_profile_edit_icon).getVisibility());

        View follow = row(profile, "Follow").findViewById(R.id.row_profile_switch);
        // Each tap toggles following: the first follows, the second unfollows, and the own
        // following count on the service reads 1 then 0.
        follow.performClick();
        waitFor(() -> "Follow".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ownProfileOnService().getFollowing());
        follow.performClick();
        waitFor(() -> "Unfollow".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ownProfileOnService().getFollowing());

        // Tab 1 holds that user's activity, listing comments they wrote.
        Fragment activity = tab(main, 1);
        waitFor(() -> findText(activity.getView(), "Agreed, and the olives too.") != null);
        assertNotNull(findText(activity.getView(), "The gardens are the best part, take your time there."));

        // Closing it leaves the user's own profile as it was.
        main.findViewById(R.id.left_drawer_search_remove).performClick();
        // Closing the search brings the drawer menu back.
        waitFor(() -> findText(main.findViewById(R.id.left_drawer), "Explore") != null);
        open(main, "Explore");
        idle(1000);
        // Viewing another user must not write their values into the own profile, which keeps its
        // own location and empty birth date.
        assertNotEquals("Madrid", ownProfileOnService().getLocation());
        open(main, "My profile");
        shows(tab(main, 0), "Born", "");
    }

    @Test
    public void feedsShowWallMentionsAndOpenConversation() throws Exception {
        JSONObject me = logIn();
        String nick = me.getJSONObject("profile").getString("facebookName");
        // A second new user is logged in to post a comment on attraction 2 that mentions the first
        // by nick.
        use(send((ok, e) -> Request.postRequestNewUser(context, "m" + System.nanoTime() + "@guide.example", Utils.getMD5("secret1"), ok, e)));
        send((ok, e) -> Request.postRequestAttractionComment(context, 2, "@" + nick + " see you at the gardens", ok, e));
        // Switches back to the first user before subscribing and starting the app.
        use(me);
        // Subscribes the first user to users 1 and 2; user copies the loop index so the lambda
        // gets an effectively final value.
        for (int id = 1; id <= 2; id++) {
            int user = id;
            send((ok, e) -> Request.postRequestUserSubscription(context, user, ok, e));
        }
        MainActivity main = startApp();
        open(main, "Wall");
        waitFor(() -> content(main) instanceof WallFragment && content(main).getView() != null);
        ListView wall = (ListView) content(main).getView().findViewById(R.id.fragment_listview);
        // The wall fills with the followed users' entries, at least five of them.
        waitFor(() -> wall.getAdapter().getCount() >= 5);
        assertNotNull(findText(wall, "Agreed, and the olives too."));
        // Tapping the first entry opens its conversation in the reply screen.
        wall.performItemClick(null, 0, 0);
        waitFor(() -> content(main) instanceof ReplyFragment);

        open(main, "My profile");
        // Tab 2 holds mentions of this user, including the comment posted above.
        Fragment mentions = tab(main, 2);
        waitFor(() -> findText(mentions.getView(), "@" + nick + " see you at the gardens") != null);
    }

    @Test
    public void activityFeedAsksForEachPageOnce() throws Exception {
        logIn();
        // 21 comments, one more than the 20 the first page shows, so a second page is needed.
        for (int i = 1; i <= 21; i++) {
            String text = "visit " + i;
            send((ok, e) -> Request.postRequestAttractionComment(context, 3, text, ok, e));
        }
        MainActivity main = startApp();
        open(main, "My profile");
        ListView feed = (ListView) tab(main, 1).getView().findViewById(R.id.fragment_listview);
        // The first page must be loaded and laid out before scrolling, since the scroll steps use
        // the list's height.
        waitFor(() -> feed.getAdapter().getCount() == 20 && feed.getChildCount() > 0);
        // Scroll events go on while the second page loads: it is asked for once.
        for (int i = 0; i < 40; i++) feed.scrollListBy(feed.getHeight() / 2);
        // Scrolling back and then down again fires more scroll events past the end while the
        // second page may still be loading.
        feed.scrollListBy(-feed.getHeight() / 2);
        for (int i = 0; i < 40; i++) feed.scrollListBy(feed.getHeight() / 2);
        // Once the second page arrives, the extra wait lets any repeated request land; exactly 21
        // rows means page two was fetched once.
        waitFor(() -> feed.getAdapter().getCount() > 20);
        idle(1000);
        assertEquals(21, feed.getAdapter().getCount());
    }

    private static View field(Fragment card, String id) {
        // The form's views are looked up by id name at runtime in the app's package.
        return card.getView().findViewById(card.getResources().getIdentifier(id, "id", card.getContext().getPackageName()));
    }

    @Test
    public void cardFormChecksEachFieldThenStripeEndsInItsError() throws Exception {
        logIn();
        MainActivity main = startApp();
        open(main, "My profile");
        edit(tab(main, 0), "No card saved");
        waitFor(() -> content(main) instanceof CreditCardFragment && content(main).getView() != null);
        Fragment card = content(main);
        ((EditText) field(card, "number_edit_text")).setText("4242424242424241");
        ((EditText) field(card, "expire_edit_text")).setText("0120");
        ((EditText) field(card, "cvc_edit_text")).setText("12");
        // Submitting a blank name, a failing number, an expired date and a two-digit CVC must
        // raise every field's error toast.
        field(card, "footer_button").performClick();
        for (String error : new String[]{"Enter the name on the card", "The card number is not valid",
                "The date is not valid", "The CVC is not valid"}) {
            // showedToast checks every toast shown so far, not just the latest.
            assertTrue(error, ShadowToast.showedToast(error));
        }

        ((EditText) field(card, "name_edit_text")).setText("Ana Garcia");
        field(card, "number_edit_text").requestFocus();
        ((EditText) field(card, "number_edit_text")).setText("4242424242424242");
        // While the field has focus, the number is grouped in fours as typed.
        assertEquals("4242 4242 4242 4242", ((EditText) field(card, "number_edit_text")).getText().toString());
        field(card, "cvc_edit_text").requestFocus();
        // Moving focus off the number sets the card-type image, which for this number must be the
        // ic_card_visa drawable.
        assertEquals(com.daldetor.libs.creditcard.R.drawable.ic_card_visa,
                shadowOf(((android.widget.ImageView) field(card, "card_type_image_view")).getDrawable()).getCreatedFromResId());
        ((EditText) field(card, "expire_edit_text")).setText("1230");
        ((EditText) field(card, "cvc_edit_text")).setText("123");
        // A name, valid number, future date and three-digit CVC pass the checks, so the card is
        // sent to the payment service.
        field(card, "footer_button").performClick();
        // Up to six waits for the AA log that marks the failed call; a timed-out wait is swallowed
        // and the loop tries again, ending early once the log appears.
        for (int i = 0; i < 6 && ShadowLog.getLogsForTag("AA").isEmpty(); i++) {
            try {
                waitFor(() -> !ShadowLog.getLogsForTag("AA").isEmpty()); // Stripe can't be reached
            } catch (AssertionError slowNetwork) {
                // a network that drops packets only fails at Stripe's connect timeout
            }
        }
        // After the loop the log must exist, the form must still be shown and no masked card
        // stored.
        assertFalse(ShadowLog.getLogsForTag("AA").isEmpty());
        assertSame(card, content(main));
        assertNull(Preferences.getInstance(context).getMaskedCreditCard());

        // A search hit opened over the form and closed again brings the form back as it was left.
        EditText search = (EditText) main.findViewById(R.id.left_drawer_search_edit);
        // A search typed over the form opens an attraction hit.
        search.requestFocus();
        search.setText("torre");
        ListView hits = (ListView) main.findViewById(R.id.left_drawer_search_listview);
        waitFor(() -> findText(hits, "Torre del Oro") != null);
        hits.performItemClick(null, 0, 0);
        waitFor(() -> content(main) instanceof ItemDetailFragment);
        // Back from the detail must re-add the same form instance, with its view and the name
        // typed before.
        main.onBackPressed();
        waitFor(() -> card.isAdded());
        assertNotNull(card.getView());
        assertEquals("Ana Garcia", ((EditText) field(card, "name_edit_text")).getText().toString());
    }

    @Test
    public void storedCardIsRemovedThroughServiceAndMissingOneAnswersRetry() throws Exception {
        logIn();
        // The service gets a card token for this user and the store a masked card, so the profile
        // shows a card row titled by the mask.
        Profile withCard = Preferences.getInstance(context).getProfileUser();
        withCard.setStripeToken("tok_stored_by_test");
        send((ok, e) -> Request.putRequestProfile(context, withCard, ok, e));
        Preferences.getInstance(context).setMaskedCreditCard(Utils.applyCreditCardMask("4242"));
        MainActivity main = startApp();
        open(main, "My profile");
        Fragment profile = tab(main, 0);
        // The card row's edit icon asks for confirmation; the positive button removes the card.
        edit(profile, "**** **** **** 4242");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal brings back the No card saved row and clears the stored mask.
        waitFor(() -> findText(profile.getView(), "No card saved") != null);
        assertNull(Preferences.getInstance(context).getMaskedCreditCard());

        // Only the local mask is restored while the service no longer holds a card, so removing
        // again answers with the retry toast.
        Preferences.getInstance(context).setMaskedCreditCard(Utils.applyCreditCardMask("4242"));
        open(main, "My profile");
        Fragment again = tab(main, 0);
        edit(again, "**** **** **** 4242");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Could not save the card, try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutUserIsSentToLoginAndSeesNoFollowAndBadTokenShowsServiceError() throws Exception {
        MainActivity main = startApp();
        // With no token, each of these items starts the login activity instead of opening a
        // screen; its class is compared without its package.
        for (String item : new String[]{"My profile", "Wall"}) {
            menu(main, item);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals("LogInActivity", started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // A token the service rejects lets the profile screen open but shows the log-in toast.
        Preferences.getInstance(context).setToken("expired-token");
        menu(main, "My profile");
        tab(main, 0);
        waitFor(() -> "You need to log in".equals(ShadowToast.getTextOfLatestToast()));

        // With no token, another user's profile found by search still shows but has no Follow row.
        Preferences.getInstance(context).setToken(null);
        Fragment luis = userFromSearch(main, "Luis");
        shows(luis, "Gender", "Male");
        assertNull(findText(luis.getView(), "Follow"));
    }
}
