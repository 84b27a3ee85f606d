/*
 * Drives the app's account flows from start to finish against the test run's guide service. Each
 * test starts the app, opens a login screen from a drawer group and types into the fields of the
 * fragment in that screen's content frame. It then taps the fragment's buttons and passes the
 * finished login activity's result back to the main screen. Finally it checks the stored session
 * token, the stored profile and the fragment the main screen shows. The After hook clears the
 * system properties that some tests set before a social login.
 */
package com.daldetor.letitguide.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.daldetor.guideserver.GuideServer;
import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.PrivateContentLogInActivity;
import com.daldetor.letitguide.views.SplashActivity;
import com.daldetor.letitguide.views.adapters.PagerAdapter;
import com.daldetor.letitguide.views.fragments.favourites.FavouritesFragment;
import com.daldetor.letitguide.views.fragments.items.CategoriesFragment;
import com.daldetor.letitguide.views.fragments.items.PagerFragment;
import com.daldetor.letitguide.views.fragments.login.ForgotPasswordConfirmationFragment;
import com.daldetor.letitguide.views.fragments.login.LogInFragment;
import com.daldetor.letitguide.views.fragments.login.RegisterFragment;
import com.daldetor.letitguide.views.fragments.social.ProfileFragment;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;
import com.daldetor.letitguide.views.fragments.social.WallFragment;
import com.daldetor.quickguide.QuickGuide;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, register, forgot password, social logins, private content and log out, from the drawer.
 */
public class AccountTest extends GuideTest {

    /**
     * Drawer group positions passed to tapMenu; after a login, each one leads to its own screen:
     * favourites, the profile pager or the wall.
     */
    private static final int FAVOURITES = 3, PROFILE = 4, WALL = 5;

    /**
     * The fragment now in the activity's content frame; type and tap both act on it, so after a
     * screen change they act on the new fragment.
     */
    private Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a drawer group and takes the login screen it starts. */
    private <T extends Activity> T tapMenu(MainActivity main, int group) throws Exception {
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, group, group);
        return next(main);
    }

    /**
     * setText fires the field's watchers as typing would; if the shown fragment has no view with
     * this id, the call throws.
     */
    private void type(FragmentActivity activity, int id, String text) {
        ((EditText) shown(activity).getView().findViewById(id)).setText(text);
    }

    private void tap(FragmentActivity activity, int id) {
        shown(activity).getView().findViewById(id).performClick();
    }

    /**
     * The login screen and the private content login share these field ids, so this helper serves
     * both.
     */
    private void logIn(FragmentActivity login, String user, String pass) {
        type(login, R.id.fragment_log_in_lig_user, user);
        type(login, R.id.fragment_log_in_lig_password, pass);
        tap(login, R.id.fragment_log_in_lig_button_log_in);
    }

    private void waitToast(String text) {
        // Only the latest toast is checked; in each test the texts waited for differ from the one
        // before, so every wait needs a new toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the started activity to finish and hands its result to the one that started it. */
    private void handBack(Activity from, Activity started) {
        // Robolectric does not deliver activity results by itself; receiveResult finds the request
        // from the intent that started the activity and calls the starter's onActivityResult with
        // the code and data.
        waitFor(started::isFinishing);
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    @After
    public void signOutOfStandIns() {
        // The Google and Twitter login tests set these properties; clearing them stops one test's
        // account from reaching the next test.
        System.clearProperty("guide.google.email");
        System.clearProperty("guide.twitter.user");
        System.clearProperty("guide.twitter.email");
    }

    private String token() {
        // Read through the Preferences singleton, which GuideTest clears before each test; null
        // while no session is stored.
        return Preferences.getInstance(context).getToken();
    }

    @Test
    public void logInFromFavouritesReopensFavourites() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, FAVOURITES);
        logIn(login, "ana@guide.example", "guide123");
        // The login screen finishes once login succeeds, and its RESULT_OK makes the main screen
        // open the favourites group it started from.
        handBack(main, login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(token());
        assertEquals("ana@guide.example", Preferences.getInstance(context).getProfileUser().getMail());
        waitFor(() -> shown(main) instanceof FavouritesFragment);
    }

    @Test
    public void logInChecksInputAndAnswersWrongPasswordWithServiceError() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, PROFILE);
        // The checks come in order: a malformed e-mail and an empty password each get their own
        // toast, and a wrong password gets the service's error message.
        logIn(login, "ana@guide", "guide123");
        waitToast("This e-mail is not valid");
        logIn(login, "ana@guide.example", "");
        waitToast("The password is too short");
        logIn(login, "ana@guide.example", "wrong");
        waitToast("Wrong e-mail or password");
        // A failed attempt stores no session and leaves the screen open for another try.
        assertNull(token());
        assertFalse(login.isFinishing());

        // Closing without a login hands back RESULT_CANCELED, and the main screen keeps its
        // categories list.
        tap(login, R.id.fragment_log_in_close);
        handBack(main, login);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(shown(main) instanceof CategoriesFragment);
    }

    @Test
    public void registerThenCloseOpensProfile() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, PROFILE);
        tap(login, R.id.fragment_log_in_sign_up);
        waitFor(() -> shown(login) instanceof RegisterFragment);
        // A new address on every run, so the registration is never turned down as already taken.
        String mail = "reg" + System.nanoTime() + "@example.com";
        type(login, R.id.fragment_log_in_lig_user, mail);
        type(login, R.id.fragment_log_in_lig_password, "pass1");
        // A confirmation that does not match gets a toast and leaves the register form on screen.
        type(login, R.id.fragment_log_in_lig_password_confirm, "pass2");
        tap(login, R.id.fragment_log_in_lig_button_log_in);
        waitToast("The passwords do not match");
        type(login, R.id.fragment_log_in_lig_password_confirm, "pass1");
        tap(login, R.id.fragment_log_in_lig_button_log_in);
        // A successful registration stores a token at once and brings back the login form rather
        // than finishing the screen.
        waitFor(() -> shown(login) instanceof LogInFragment);
        assertNotNull(token());

        // Once the screen is closed after registering, the main screen opens the profile pager.
        tap(login, R.id.fragment_log_in_close);
        handBack(main, login);
        waitFor(() -> shown(main) instanceof SocialPagerFragment);
    }

    @Test
    public void registerWithTakenEmailShowsServiceError() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, PROFILE);
        tap(login, R.id.fragment_log_in_sign_up);
        waitFor(() -> shown(login) instanceof RegisterFragment);
        // A known address is turned down with the service's message, and the register form stays
        // on screen.
        type(login, R.id.fragment_log_in_lig_user, "luis@guide.example");
        type(login, R.id.fragment_log_in_lig_password, "secret42");
        type(login, R.id.fragment_log_in_lig_password_confirm, "secret42");
        tap(login, R.id.fragment_log_in_lig_button_log_in);
        waitToast("This e-mail is already registered");
        assertTrue(shown(login) instanceof RegisterFragment);

        // Leaving the screen before the answer keeps the new session and the login screen.
        type(login, R.id.fragment_log_in_lig_user, "left" + System.nanoTime() + "@example.com");
        tap(login, R.id.fragment_log_in_lig_button_log_in);
        login.onBackPressed();
        waitFor(() -> token() != null && !token().isEmpty());
        // More looper time, so that a screen change arriving after the token shows up before the
        // checks run.
        idle(200);
        assertTrue(shown(login) instanceof LogInFragment);
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsRecoveryOrShowsUnknownEmail() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, FAVOURITES);
        tap(login, R.id.fragment_log_in_lig_button_forgot_password);
        // The forgot password screen is found by its e-mail field, because the fragment's class is
        // not checked here.
        waitFor(() -> shown(login) != null && shown(login).getView().findViewById(R.id.fragment_forgot_password_email) != null);
        type(login, R.id.fragment_forgot_password_email, "luis@guide");
        tap(login, R.id.fragment_forgot_password_button_send);
        // An address with no domain ending sends nothing that answers: after half a second of
        // looper time no toast has appeared.
        idle(500);
        // Robolectric resets its shadows between tests, so null means this test has shown no toast
        // so far.
        assertNull(ShadowToast.getTextOfLatestToast());
        type(login, R.id.fragment_forgot_password_email, "nobody@example.com");
        tap(login, R.id.fragment_forgot_password_button_send);
        // A well-formed address the service does not know gets the service's message.
        waitToast("There is no user with this e-mail");

        type(login, R.id.fragment_forgot_password_email, "luis@guide.example");
        tap(login, R.id.fragment_forgot_password_button_send);
        waitFor(() -> shown(login) instanceof ForgotPasswordConfirmationFragment);
        // On success, the confirmation screen shows the address the recovery mail went to.
        assertNotNull(findText(shown(login).getView(), "luis@guide.example"));
        tap(login, R.id.fragment_forgot_password_confirmation_back);
        // The back button of the confirmation finishes the login screen right away.
        assertTrue(login.isFinishing());
    }

    @Test
    public void googleLogInSendsAccountTokenAndEmail() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, FAVOURITES);
        String mail = "g" + System.nanoTime() + "@example.com";
        // The stored profile must end up with the address set in this property, and a new address
        // is used on each run.
        System.setProperty("guide.google.email", mail);
        tap(login, R.id.fragment_log_in_gplus);
        handBack(main, login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(mail, Preferences.getInstance(context).getProfileUser().getMail());
        waitFor(() -> shown(main) instanceof FavouritesFragment);
    }

    @Test
    public void twitterLogInFromWallOpensWall() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, WALL);
        String user = "tw" + System.nanoTime();
        // The name set here must come back as the stored profile's Twitter name, and the wall
        // group the login started from then opens.
        System.setProperty("guide.twitter.user", user);
        System.setProperty("guide.twitter.email", user + "@example.com");
        tap(login, R.id.fragment_log_in_twitter);
        handBack(main, login);

        assertEquals(user, Preferences.getInstance(context).getProfileUser().getTwitterName());
        waitFor(() -> shown(main) instanceof WallFragment);
    }

    @Test
    public void googleSignUpThenCloseOpensOwnProfile() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, PROFILE);
        tap(login, R.id.fragment_log_in_sign_up);
        waitFor(() -> shown(login) instanceof RegisterFragment);
        String user = "gs" + System.nanoTime();
        System.setProperty("guide.google.email", user + "@example.com");
        tap(login, R.id.fragment_log_in_gplus);
        // A Google sign-in from the register form stores a token and returns to the login form, as
        // an e-mail sign-up does.
        waitFor(() -> shown(login) instanceof LogInFragment);
        assertNotNull(token());

        tap(login, R.id.fragment_log_in_close);
        handBack(main, login);
        // Passes once any visible text in the main window equals that name.
        waitFor(() -> findText(main.getWindow().getDecorView(), user) != null);
    }

    @Test
    public void facebookLogInEndsInSdkErrorWithoutToken() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, FAVOURITES);
        // A device without Google Play services: the SDK's advertising-id lookup cannot bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // INTERNET is a normal permission: the system grants it at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The tap only records the start of the SDK's activity, so it is built below from the
        // intent that was started.
        tap(login, R.id.fragment_log_in_facebook);
        // Started for a result, as the system does it: the SDK's screen knows who called it.
        ActivityController<FacebookActivity> started = Robolectric.buildActivity(FacebookActivity.class,
                shadowOf(login).getNextStartedActivity());
        shadowOf(started.get()).setCallingActivity(login.getComponentName());
        FacebookActivity facebook = started.setup().get();
        // The SDK shows its login page in a dialog that holds a WebView.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // Facebook's servers cannot be reached from here: the web view reports it as on a device.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        // The SDK's activity finishes after the load error, and its result goes to the login
        // screen; no token follows, and the screen stays open.
        handBack(login, facebook);

        assertNull(token());
        assertFalse(login.isFinishing());
    }

    /**
     * Depth-first search, the root included, for the first view of the given class; returns null
     * when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void privateSubitemAsksForAccessThenOpens() throws Exception {
        MainActivity main = startApp();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        // Group 0 is opened through its opener button first, so the private subitem is a row at
        // flat position 4.
        menu.getExpandableListAdapter().getGroupView(0, false, null, menu)
                .findViewById(R.id.row_navigation_drawer_opener).performClick();
        menu.performItemClick(null, 4, 0);
        // A private subitem with no access granted opens the private content login instead of its
        // content.
        PrivateContentLogInActivity access = next(main);
        logIn(access, "luis@guide.example", "wrong");
        waitToast("Wrong e-mail or password");
        assertNull(token());
        logIn(access, "luis@guide.example", "secret42");
        handBack(main, access);

        // Access gets its own token, and the same login also stores the user's session token.
        assertNotNull(Preferences.getInstance(context).getPrivateContentAccess().getToken());
        // The password's hash is sent, not kept.
        assertFalse(new Gson().toJson(Preferences.getInstance(context).getPrivateContentAccess()).contains(Utils.getMD5("secret42")));
        assertNotNull(token());
        // With access stored, the same row now opens the categories pager.
        menu.performItemClick(null, 4, 0);
        waitFor(() -> shown(main) instanceof PagerFragment && shown(main).getView() != null);
        // The tabs open at the members' category, which lists its subcategories.
        ViewPager tabs = (ViewPager) shown(main).getView().findViewById(R.id.viewpager);
        // The adapter is set only after the categories load, so the wait runs until the current
        // tab's title is the members' one.
        waitFor(() -> tabs.getAdapter() != null && "Members' club".equals(tabs.getAdapter().getPageTitle(tabs.getCurrentItem())));
        Fragment[] members = new Fragment[1];
        // The tab's fragment is registered once the pager creates it, and its list fills only
        // after its own request answers, so all three steps are waited for together.
        waitFor(() -> (members[0] = ((PagerAdapter) tabs.getAdapter()).getRegisteredFragment(tabs.getCurrentItem())) != null
                && members[0].getView() != null && findText(members[0].getView(), "Rooftop terraces") != null);
        assertNotNull(findText(members[0].getView(), "Flamenco evenings"));
    }

    @Test
    public void privateListAnswers403ThenReloadsAfterAccess() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = startApp();
        Fragment categories = shown(main);
        waitFor(() -> findText(categories.getView(), "Food & drink") != null);
        ((ListView) categories.getView().findViewById(R.id.fragment_categories_listview)).performItemClick(null, 1, 1);
        waitFor(() -> shown(main) instanceof PagerFragment);
        PagerFragment pager = (PagerFragment) shown(main);
        waitFor(() -> findText(pager.getView(), "Caf\u00e9s (members)") != null);
        ViewPager tabs = (ViewPager) pager.getView().findViewById(R.id.viewpager);
        Fragment subcategories = ((PagerAdapter) tabs.getAdapter()).getRegisteredFragment(tabs.getCurrentItem());
        ((ListView) subcategories.getView().findViewById(R.id.fragment_categories_listview)).performItemClick(null, 1, 1);
        // Opening the private subcategory without access starts the private content login.
        PrivateContentLogInActivity access = next(main);
        logIn(access, "luis@guide.example", "secret42");
        handBack(main, access);

        // After access is handed back, the list loads again and shows the private entries.
        waitFor(() -> findText(shown(main).getView(), "Caf\u00e9 Alameda") != null);
    }

    @Test
    public void logOutFromProfileAfterConfirm() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, PROFILE);
        logIn(login, "luis@guide.example", "secret42");
        handBack(main, login);
        waitFor(() -> shown(main) instanceof SocialPagerFragment);
        // The profile is found by its type among the social pager's child fragments.
        Fragment profile = shown(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get();
        ListView rows = (ListView) profile.getView().findViewById(R.id.fragment_profile_listview);
        // The rows come from a request, so the wait lasts until the adapter is set and has more
        // than one row; the last row holds the logout button.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        // The row is built straight from the adapter rather than looked up in the list, so it does
        // not have to be on screen.
        View logout = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);

        logout.findViewById(R.id.row_profile_edit_icon).performClick();
        // The negative button keeps the session, and the token is still there after some looper
        // time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        assertNotNull(token());
        logout.findViewById(R.id.row_profile_edit_icon).performClick();
        // Confirming clears the token and the stored profile, starts the login screen and puts the
        // categories back in the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> token() == null);
        assertNull(Preferences.getInstance(context).getProfileUser());
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> shown(main) instanceof CategoriesFragment);
    }

    @Test
    public void privateGuideAsksForAccessAtSplash() throws Exception {
        // Reads the service's seed file, a path relative to the working directory of the test run,
        // and turns on privateContent in the app properties.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/guide.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("properties").getAsJsonObject("appProperties").addProperty("privateContent", true);
        Path file = Files.createTempFile("private-guide", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The same port is used again, so the URL the app read once still reaches the restarted
        // service.
        int port = server.port();
        server.stop();
        // Set before the restart, so the new service starts from the changed copy.
        System.setProperty("guide.seed", file.toString());
        try {
            server = GuideServer.start(port);
            QuickGuide.getInstance().updateMustBeShown();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            PrivateContentLogInActivity access = next(splash);
            // On a private guide the access screen cannot be closed, so its close button is
            // hidden.
            assertEquals(View.GONE, access.findViewById(R.id.fragment_log_in_close).getVisibility());
            ((SwitchButton) access.findViewById(R.id.private_login_remember_switch)).setChecked(true);
            logIn(access, "ana@guide.example", "guide123");
            handBack(splash, access);
            // The splash screen has started the main screen by now, and that intent is built here
            // as the system would build it.
            Intent home = shadowOf(splash).getNextStartedActivity();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
            waitFor(() -> shown(main.get()) != null && firstRowShows(shown(main.get()).getView(), "Monuments"));

            // Even with remember turned on, the access token is gone once the main screen is
            // destroyed, while the session token stays.
            main.pause().stop().destroy();
            assertNull(Preferences.getInstance(context).getPrivateContentAccess().getToken());
            assertNotNull(token());
        } finally {
            // Whatever the outcome, the service is restarted on the same port without the seed
            // property and the temporary file is deleted, so later tests see the normal guide.
            server.stop();
            System.clearProperty("guide.seed");
            server = GuideServer.start(port);
            Files.delete(file);
        }
    }
}
