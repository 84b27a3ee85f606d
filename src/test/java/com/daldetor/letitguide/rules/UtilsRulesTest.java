/*
 * Drives the register screen from the main menu. Tapping Favourites leads to LogInActivity, and
 * sign-up puts RegisterFragment on the back stack. register fills the form and waits for the toast
 * that each rejected input gives. A valid registration pops back to the log-in fragment. The test
 * then logs in directly with the expected hex digest, which shows the password was hashed from its
 * UTF-8 bytes.
 */
package com.daldetor.letitguide.rules;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.login.LogInFragment;
import com.daldetor.letitguide.views.fragments.login.RegisterFragment;
import com.daldetor.letitguide.ws.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Utils' checks, MD5 and fragment loading as the login screens use them. */
public class UtilsRulesTest extends GuideTest {

    /**
     * Looked up on each call, because the content frame's fragment is replaced as the screens
     * change.
     */
    private Fragment shown(LogInActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The same password fills both fields, so only the rule under test can fail; a null toast
     * means the call does not wait.
     */
    private void register(LogInActivity login, String mail, String pass, String toast) {
        ((EditText) shown(login).getView().findViewById(R.id.fragment_log_in_lig_user)).setText(mail);
        ((EditText) shown(login).getView().findViewById(R.id.fragment_log_in_lig_password)).setText(pass);
        ((EditText) shown(login).getView().findViewById(R.id.fragment_log_in_lig_password_confirm)).setText(pass);
        shown(login).getView().findViewById(R.id.fragment_log_in_lig_button_log_in).performClick();
        // Waits for this exact text, because an earlier toast stays the latest one until a new
        // toast is shown.
        if (toast != null) waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerChecksInputAndSendsUtf8Md5ThenGoesBackToLogIn() throws Exception {
        MainActivity main = startApp();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        TextView favourites = findText(menu, "Favourites");
        // Favourites needs a login, so this tap opens LogInActivity.
        menu.performItemClick(favourites, menu.getPositionForView(favourites), 0);
        LogInActivity login = next(main);
        login.findViewById(R.id.fragment_log_in_sign_up).performClick();
        waitFor(() -> shown(login) instanceof RegisterFragment);
        // RegisterFragment is on the back stack, so a successful registration can pop back to log
        // in.
        assertEquals(1, login.getSupportFragmentManager().getBackStackEntryCount());

        String mail = "utf" + System.nanoTime() + "@guide.example";
        // The space inside the address fails the e-mail check.
        register(login, "ana @guide.example", "guide123", "This e-mail is not valid");
        // A password of only spaces is rejected as too short.
        register(login, mail, "   ", "The password is too short");
        // A non-ASCII password, so the hash depends on how the text is encoded.
        register(login, mail, "contraseña", null);
        waitFor(() -> shown(login) instanceof LogInFragment);
        // An empty back stack means the register fragment was popped rather than replaced.
        assertEquals(0, login.getSupportFragmentManager().getBackStackEntryCount());

        // The service keeps what the app sent: the lower-case hex MD5 of the UTF-8 password.
        JSONObject[] session = new JSONObject[1];
        // This login can only succeed if the app sent this same digest when it registered.
        Request.postRequestUser(context, mail, "4c882dcb24bcb1bc225391a602feca7c", r -> session[0] = r, e -> { });
        waitFor(() -> session[0] != null);
        assertTrue(session[0].has("token"));
        // Also pins getMD5's lower-case hex output for empty input.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.getMD5(""));
    }
}
