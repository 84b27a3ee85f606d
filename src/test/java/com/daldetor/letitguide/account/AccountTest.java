package com.daldetor.letitguide.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.favourites.FavouritesFragment;
import com.daldetor.letitguide.views.fragments.items.CategoriesFragment;
import com.daldetor.letitguide.views.fragments.login.ForgotPasswordConfirmationFragment;
import com.daldetor.letitguide.views.fragments.login.LogInFragment;
import com.daldetor.letitguide.views.fragments.login.RegisterFragment;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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

    private static final int FAVOURITES = 3, PROFILE = 4;

    private Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a drawer group and takes the login screen it starts. */
    private <T extends Activity> T tapMenu(MainActivity main, int group) throws Exception {
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, group, group);
        return next(main);
    }

    private void type(FragmentActivity activity, int id, String text) {
        ((EditText) shown(activity).getView().findViewById(id)).setText(text);
    }

    private void tap(FragmentActivity activity, int id) {
        shown(activity).getView().findViewById(id).performClick();
    }

    private void logIn(FragmentActivity login, String user, String pass) {
        type(login, R.id.fragment_log_in_lig_user, user);
        type(login, R.id.fragment_log_in_lig_password, pass);
        tap(login, R.id.fragment_log_in_lig_button_log_in);
    }

    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the started activity to finish and hands its result to the one that started it. */
    private void handBack(Activity from, Activity started) {
        waitFor(started::isFinishing);
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    private String token() {
        return Preferences.getInstance(context).getToken();
    }

    @Test
    public void logInFromFavouritesReopensFavourites() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, FAVOURITES);
        logIn(login, "ana@guide.example", "guide123");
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
        logIn(login, "ana@guide", "guide123");
        waitToast("This e-mail is not valid");
        logIn(login, "ana@guide.example", "");
        waitToast("The password is too short");
        logIn(login, "ana@guide.example", "wrong");
        waitToast("Wrong e-mail or password");
        assertNull(token());
        assertFalse(login.isFinishing());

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
        String mail = "reg" + System.nanoTime() + "@example.com";
        type(login, R.id.fragment_log_in_lig_user, mail);
        type(login, R.id.fragment_log_in_lig_password, "pass1");
        type(login, R.id.fragment_log_in_lig_password_confirm, "pass2");
        tap(login, R.id.fragment_log_in_lig_button_log_in);
        waitToast("The passwords do not match");
        type(login, R.id.fragment_log_in_lig_password_confirm, "pass1");
        tap(login, R.id.fragment_log_in_lig_button_log_in);
        waitFor(() -> shown(login) instanceof LogInFragment);
        assertNotNull(token());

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
        type(login, R.id.fragment_log_in_lig_user, "luis@guide.example");
        type(login, R.id.fragment_log_in_lig_password, "secret42");
        type(login, R.id.fragment_log_in_lig_password_confirm, "secret42");
        tap(login, R.id.fragment_log_in_lig_button_log_in);
        waitToast("This e-mail is already registered");
        assertTrue(shown(login) instanceof RegisterFragment);
    }

    @Test
    public void forgotPasswordSendsRecoveryOrShowsUnknownEmail() throws Exception {
        MainActivity main = startApp();
        LogInActivity login = tapMenu(main, FAVOURITES);
        tap(login, R.id.fragment_log_in_lig_button_forgot_password);
        waitFor(() -> shown(login) != null && shown(login).getView().findViewById(R.id.fragment_forgot_password_email) != null);
        type(login, R.id.fragment_forgot_password_email, "nobody@example.com");
        tap(login, R.id.fragment_forgot_password_button_send);
        waitToast("There is no user with this e-mail");

        type(login, R.id.fragment_forgot_password_email, "luis@guide.example");
        tap(login, R.id.fragment_forgot_password_button_send);
        waitFor(() -> shown(login) instanceof ForgotPasswordConfirmationFragment);
        assertNotNull(findText(shown(login).getView(), "luis@guide.example"));
        tap(login, R.id.fragment_forgot_password_confirmation_back);
        assertTrue(login.isFinishing());
    }
}
