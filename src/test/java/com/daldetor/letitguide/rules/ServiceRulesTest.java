/*
 * Exercises ws.Request's request builders and response converters against the running guide
 * service. Each test sends requests through send, which clears the shared ok and failed fields,
 * hands Request a listener pair that fills one of them, and blocks in waitFor until one is set.
 * The converters then read the last answer from ok, while failed carries the HTTP status of
 * rejected calls. The tests cover paging links, token-gated private content, login errors shown as
 * toasts, and favourites kept per login token.
 */
package com.daldetor.letitguide.rules;

import com.android.volley.VolleyError;
import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Paginator;
import com.daldetor.letitguide.model.private_content.PrivateContentAccess;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.ws.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;

/** What the replacement service answers to the app's own Request calls, on its seed. */
public class ServiceRulesTest extends GuideTest {

    /**
     * Last successful answer from send; null while a call is pending or after it failed.
     */
    private JSONObject ok;
    /**
     * Last error from send; a call sets either this or ok, not both.
     */
    private VolleyError failed;

    /** Sends one of the app's requests and waits for its answer or error. */
    private void send(BiConsumer<com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener> request) {
        // Both fields are cleared first, so the waitFor condition cannot pass on the previous
        // call's result.
        ok = null;
        failed = null;
        request.accept(r -> ok = r, e -> failed = e);
        // Polls until either listener fires, so a request that never answers blocks here for as
        // long as waitFor allows.
        waitFor(() -> ok != null || failed != null);
    }

    /**
     * Attraction names from the last successful answer, in the service's order; this throws if the
     * last call failed, because ok is then null.
     */
    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (Attraction a : Request.convertResponseToAttractions(ok.toString())) names.add(a.getName());
        return names;
    }

    /** Registers a fresh user and keeps its token as the app's login does; returns the token. */
    private String newUser() {
        // nanoTime makes each address unique, so repeated runs never register a mail the service
        // already holds.
        send((r, e) -> Request.postRequestNewUser(context, "u" + System.nanoTime() + "@guide.example", Utils.getMD5("pw"), r, e));
        String token = Request.convertResponseToToken(ok, context);
        // Later requests take their Login-Token from Preferences, so storing the token makes this
        // user the one the following calls act for.
        Preferences.getInstance(context).setToken(token);
        return token;
    }

    @Test
    public void listsPageWithNextAndLastLinks() {
        // Page 1 with a page size of 1, so every category gets its own page.
        send((r, e) -> Request.getRequestCategories(context, 1, 1, r, e));
        Paginator pages = Request.convertResponseToPaginator(ok.toString());
        assertEquals("Monuments", Request.convertResponseToCategories(ok.toString()).get(0).getName());
        // findValueForSubstring pulls the page value out of the link's query; with one category
        // per page, next is 2 and last is 3, which means three categories in all.
        assertEquals("2", Utils.findValueForSubstring(pages.getNext(), "page", "&", "="));
        assertEquals("3", Utils.findValueForSubstring(pages.getLast(), "page", "&", "="));
        send((r, e) -> Request.getRequestCategories(context, 2, 1, r, e));
        assertEquals("Food & drink", Request.convertResponseToCategories(ok.toString()).get(0).getName());

        // Featured attractions, page 2 in pages of 3: this page holds one item and the last page
        // is 2, so there are 3 + 1 = 4 featured attractions.
        send((r, e) -> Request.getRequestAttractionsFeatured(context, 2, 3, r, e));
        assertEquals("[Triana Market]", names().toString());
        assertEquals("2", Utils.findValueForSubstring(Request.convertResponseToPaginator(ok.toString()).getLast(), "page", "&", "="));
    }

    @Test
    public void privateContentAnswers403UntilATokenIsSent() {
        // Subcategory 22 is private, so without a token the service answers 403 and ok stays null.
        send((r, e) -> Request.getRequestSubCategoriesAttractions(context, 22, 1, 20, r, e));
        assertEquals(403, failed.networkResponse.statusCode);
        // Subcategory 21 is open, so the same call without a token lists its attractions.
        send((r, e) -> Request.getRequestSubCategoriesAttractions(context, 21, 1, 20, r, e));
        assertEquals("[Triana Market, Taberna del Río]", names().toString());

        send((r, e) -> Request.postRequestUser(context, "luis@guide.example", Utils.getMD5("secret42"), r, e));
        // The login's token is stored only as private-content access, not as the user token; that
        // is enough for requests to send it.
        Preferences.getInstance(context).setPrivateContentAccess(new PrivateContentAccess("luis@guide.example",
                Utils.getMD5("secret42"), Request.convertResponseToToken(ok, context)));
        // The same request that got a 403 above now passes.
        send((r, e) -> Request.getRequestSubCategoriesAttractions(context, 22, 1, 20, r, e));
        assertEquals("[Café Alameda]", names().toString());
    }

    @Test
    public void wrongPasswordIsAnsweredWithTheServiceError() {
        send((r, e) -> Request.postRequestUser(context, "ana@guide.example", Utils.getMD5("guide124"), r, e));
        assertEquals(401, failed.networkResponse.statusCode);
        // showError turns the error response into a toast, and the assertion shows the user sees
        // the service's own message text.
        Request.showError(context, failed);
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAreKeptPerUser() {
        // The first user's token is kept so the test can switch back to this user later.
        String first = newUser();
        send((r, e) -> Request.postRequestFavourites(context, 5, r, e));
        send((r, e) -> Request.postRequestFavourites(context, 2, r, e));
        // The second registration replaces the stored token, so favourite 9 belongs only to the
        // second user, and the listing shows only that one.
        newUser();
        send((r, e) -> Request.postRequestFavourites(context, 9, r, e));
        send((r, e) -> Request.getRequestFavourites(context, false, 1, 20, r, e));
        assertEquals("[Taberna del Río]", names().toString());

        // Back to the first user, whose favourites were 5 and 2; deleting 5 leaves only 2.
        Preferences.getInstance(context).setToken(first);
        send((r, e) -> Request.deleteRequestFavourites(context, 5, r, e));
        send((r, e) -> Request.getRequestFavourites(context, false, 1, 20, r, e));
        assertEquals("[Real Alcázar]", names().toString());
        // With true as the second argument, the listing returns 11 items instead of the user's
        // single favourite; the test pins only that count.
        send((r, e) -> Request.getRequestFavourites(context, true, 1, 20, r, e));
        assertEquals(11, names().size());
    }
}
