/*
 * Robolectric tests of the card form from CreditCardFragment, driven by helpers that fill its four
 * fields and press the footer button, and that host it in a bare FragmentActivity. One test
 * reaches the form through the app. It registers a fresh user, stores the token, opens the profile
 * from the drawer and taps the empty card row's edit icon, then expects a toast for each bad
 * field. Another runs a table of bad inputs through the error callback before one good card. The
 * last checks what a remembered card restores.
 */
package com.daldetor.letitguide.rules;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.ws.Request;
import com.daldetor.libs.creditcard.CreditCardFragment;
import com.daldetor.libs.creditcard.CreditCardInfo;
import com.daldetor.libs.creditcard.listener.ErrorCallback;
import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The card form's checks on its footer button, as the profile's card row opens it and on their own. */
public class CardRulesTest extends GuideTest {

    /**
     * Sets all four fields before clicking, since the click is what runs the checks. Callers
     * assert as soon as this returns, so they rely on the checks and callbacks having run inside
     * performClick.
     */
    private static void fill(View form, String name, String number, String expiry, String cvc) {
        ((EditText) form.findViewById(com.daldetor.libs.creditcard.R.id.name_edit_text)).setText(name);
        ((EditText) form.findViewById(com.daldetor.libs.creditcard.R.id.number_edit_text)).setText(number);
        ((EditText) form.findViewById(com.daldetor.libs.creditcard.R.id.expire_edit_text)).setText(expiry);
        ((EditText) form.findViewById(com.daldetor.libs.creditcard.R.id.cvc_edit_text)).setText(cvc);
        form.findViewById(com.daldetor.libs.creditcard.R.id.footer_button).performClick();
    }

    /**
     * Needs the form attached to a host, as shown does, or getView is null.
     */
    private static String text(CreditCardFragment form, int id) {
        return ((EditText) form.getView().findViewById(id)).getText().toString();
    }

    /** Shows the form on its own in a plain host. */
    private static CreditCardFragment shown(CreditCardFragment form) {
        // setup() takes the activity through its start-up calls, so android.R.id.content exists to
        // hold the fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
        // Makes the commit take effect now rather than on a later loop pass, so the returned form
        // already has a view for fill and text.
        host.getSupportFragmentManager().executePendingTransactions();
        return form;
    }

    @Test
    public void profileCardRowOpensFormThatToastsEachInvalidField() throws Exception {
        // A one-element array is used because the lambda below can only capture an effectively
        // final local.
        JSONObject[] session = new JSONObject[1];
        // The nanoTime suffix makes the address new on every run, so registering never collides
        // with an earlier account.
        Request.postRequestNewUser(context, "card" + System.nanoTime() + "@guide.example", Utils.getMD5("pw"), r -> session[0] = r, e -> { });
        waitFor(() -> session[0] != null);
        // This happens before startApp, so the token is already stored when the app starts.
        Preferences.getInstance(context).setToken(Request.convertResponseToToken(session[0], context));
        MainActivity main = startApp();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        TextView profile = findText(menu, "My profile");
        menu.performItemClick(profile, menu.getPositionForView(profile), 0);
        View decor = main.getWindow().getDecorView();
        waitFor(() -> findText(decor, "No card saved") != null);
        View row = findText(decor, "No card saved");
        while (row.findViewById(R.id.row_profile_edit_icon) == null) row = (View) row.getParent();
        row.findViewById(R.id.row_profile_edit_icon).performClick();
        // The tap swaps the content frame asynchronously, so the test waits until the card
        // fragment sits there.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CreditCardFragment);

        // Every field is bad at once: a blank name, a number failing its check, an expiry already
        // past and a two-digit CVC. So one click must toast all four messages.
        fill(main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView(), " ", "4242 4242 4242 4241", "01/20", "12");
        for (String error : new String[]{"Enter the name on the card", "The card number is not valid", "The date is not valid", "The CVC is not valid"}) {
            assertTrue(error, ShadowToast.showedToast(error));
        }
    }

    @Test
    public void footerButtonPassesOnlyAValidCard() {
        // Both months are formatted as MM/yy from the current time. This makes the test show that
        // the current month is accepted and the month before is rejected.
        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("MM/yy").format(month.getTime());
        month.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("MM/yy").format(month.getTime());

        List<String> errors = new ArrayList<>();
        CreditCardInfo[] sent = new CreditCardInfo[1];
        CreditCardFragment form = new CreditCardFragment.Builder("Name", "Number", "Expires", "Save").creditCardSeparator("-").build();
        form.setCallback(info -> sent[0] = info);
        form.setErrorCallback(new ErrorCallback() {
            public void onNameNotValid() { errors.add("name"); }
            public void onCreditCardNotValid() { errors.add("number"); }
            public void onExpirationNotValid() { errors.add("expiry"); }
            public void onCVCNotValid() { errors.add("cvc"); }
        });
        // The callbacks are set before the form is shown and filled, so no click happens without
        // them.
        shown(form);

        // Columns are name, number, expiry, CVC and the expected errors, written as List.toString
        // of the labels in the order the callbacks fired. The last row shows one click reporting
        // several faults, name before CVC.
        String[][] cases = {
                {"Ana", "4242424242424241", "12/99", "123", "[number]"},         // fails Luhn
                {"Ana", "1234567812345670", "12/99", "123", "[number]"},         // Luhn but no card type
                {"Ana", "4242424242424242", lastMonth, "123", "[expiry]"},
                {"Ana", "4242424242424242", "13/99", "123", "[expiry]"},
                {"Ana", "378282246310005", "12/99", "123", "[cvc]"},             // American Express takes four
                {"", "4242424242424242", "12/99", "12", "[name, cvc]"},
        };
        for (String[] c : cases) {
            // Cleared per row so each row's expected list holds only that click's errors.
            errors.clear();
            fill(form.getView(), c[0], c[1], c[2], c[3]);
            assertEquals(c[1] + " " + c[2], c[4], errors.toString());
            // sent is never reset, so this proves no bad row has reached the success callback so
            // far.
            assertNull(sent[0]);
        }
        errors.clear();
        fill(form.getView(), "Ana", "4242424242424242", thisMonth, "123");
        assertEquals("[]", errors.toString());
        // The callback gets the bare digits even though the field shows them grouped.
        assertEquals("4242424242424242", sent[0].cardNumber);
        assertEquals(thisMonth, sent[0].cardExp);
        assertEquals("4242-4242-4242-4242", ((EditText) form.getView().findViewById(com.daldetor.libs.creditcard.R.id.number_edit_text)).getText().toString());
    }

    @Test
    public void rememberedCardComesBackWithoutItsSecurityCode() {
        // Only a form built with allowRememberData(true) is used here, for both the save and the
        // restore.
        CreditCardFragment form = shown(new CreditCardFragment.Builder("Name", "Number", "Expires", "Save").allowRememberData(true).build());
        form.setCallback(info -> { });
        ((SwitchButton) form.getView().findViewById(com.daldetor.libs.creditcard.R.id.remember_switch_button)).setChecked(true);
        fill(form.getView(), "Ana", "4242424242424242", "12/99", "123");

        // Checks the default shared preferences directly: they hold no "cvc" key after saving.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("cvc"));
        CreditCardFragment again = shown(new CreditCardFragment.Builder("Name", "Number", "Expires", "Save").allowRememberData(true).build());
        assertEquals("Ana", text(again, com.daldetor.libs.creditcard.R.id.name_edit_text));
        // This builder sets no separator, so the restored number comes back grouped with spaces.
        assertEquals("4242 4242 4242 4242", text(again, com.daldetor.libs.creditcard.R.id.number_edit_text));
        assertEquals("12/99", text(again, com.daldetor.libs.creditcard.R.id.expire_edit_text));
        // The CVC field of the new form starts empty even though "123" was entered before.
        assertEquals("", text(again, com.daldetor.libs.creditcard.R.id.cvc_edit_text));
    }
}
