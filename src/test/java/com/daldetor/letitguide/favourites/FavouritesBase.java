package com.daldetor.letitguide.favourites;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetor.letitguide.GuideTest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.actionbar.CustomizedActionBar;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.properties.menu_items.MenuItem;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.fragments.favourites.FavouritesFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.items.PagerItemsFragment;
import com.daldetor.letitguide.ws.Request;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the favourites and rating tests: a fresh user, the drawer, a detail from Highlights. */
public abstract class FavouritesBase extends GuideTest {

    protected static final String PASSWORD = "secret12";

    protected String email;

    /** Registers a fresh user (its e-mail in email) through the service; nothing is stored. */
    protected JSONObject register() {
        JSONObject[] answer = new JSONObject[1];
        email = "fav" + System.nanoTime() + "@guide.example";
        Request.postRequestNewUser(context, email, Utils.getMD5(PASSWORD), r -> answer[0] = r,
                e -> { throw new AssertionError(e); });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Registers a fresh user and stores its profile and token as the app's register screen does. */
    protected void logInNewUser() {
        Preferences.getInstance(context).setToken(Request.convertResponseToToken(register(), context));
    }

    /** The stored user's favourite ids, in the service's order. */
    protected List<Integer> favouriteIds() {
        JSONObject[] answer = new JSONObject[1];
        Request.getRequestFavourites(context, false, 1, 20, r -> answer[0] = r, e -> { throw new AssertionError(e); });
        waitFor(() -> answer[0] != null);
        List<Integer> ids = new ArrayList<>();
        for (Attraction a : Request.convertResponseToAttractions(answer[0].toString())) ids.add(a.getId());
        return ids;
    }

    protected static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static void openMenu(MainActivity main, String label) {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (label.equals(((MenuItem) menu.getExpandableListAdapter().getGroup(i)).getLabel())) {
                menu.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Opens the menu's Highlights and taps its row at the given index; returns the shown detail. */
    protected static ItemDetailFragment openHighlight(MainActivity main, int index) {
        openMenu(main, "Highlights");
        waitFor(() -> current(main) instanceof AttractionsFragment);
        ListView list = (ListView) current(main).getView().findViewById(R.id.fragment_categories_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + index + 1);
        int id = ((Attraction) list.getAdapter().getItem(list.getHeaderViewsCount() + index)).getId();
        list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
        waitFor(() -> current(main) instanceof PagerItemsFragment);
        ItemDetailFragment[] shown = new ItemDetailFragment[1];
        waitFor(() -> {
            List<Fragment> pages = current(main).getChildFragmentManager().getFragments();
            for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
                if (f != null && ((Attraction) f.getArguments().getParcelable("atractionID")).getId() == id) shown[0] = (ItemDetailFragment) f;
            }
            return shown[0] != null;
        });
        idle(500);
        return shown[0];
    }

    protected static TextView heart(Activity main) {
        return ((CustomizedActionBar) main.findViewById(R.id.navigation_drawer_action_bar)).getRightIcon1();
    }

    protected static void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
