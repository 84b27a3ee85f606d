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
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: the detail's heart, the favourites list (drag to reorder, remove, open). */
public class FavouritesTest extends FavouritesBase {

    @Test
    public void heartAddsThenRemovesTheShownAttraction() throws Exception {
        logInNewUser();
        MainActivity main = startApp();
        ItemDetailFragment detail = openHighlight(main, 1);
        int id = ((Attraction) detail.getArguments().getParcelable("atractionID")).getId();
        assertEquals(context.getString(R.string.fa_heart_o), heart(main).getText().toString());

        heart(main).performClick();
        awaitToast("Add to favourites");
        assertEquals(context.getString(R.string.fa_heart), heart(main).getText().toString());
        assertEquals(Arrays.asList(id), favouriteIds());

        heart(main).performClick();
        awaitToast("Remove from favourites");
        assertEquals(context.getString(R.string.fa_heart_o), heart(main).getText().toString());
        assertTrue(favouriteIds().isEmpty());
    }

    @Test
    public void heartWithATokenTheServiceDoesNotKnowShowsItsErrorAndKeepsTheIcon() throws Exception {
        Preferences.getInstance(context).setToken("no-such-token");
        MainActivity main = startApp();
        openHighlight(main, 0);
        heart(main).performClick();
        awaitToast("You need to log in");
        assertEquals(context.getString(R.string.fa_heart_o), heart(main).getText().toString());
    }

    @Test
    public void heartLoggedOutOpensLogInThenAddsOnceLoggedIn() throws Exception {
        register();
        MainActivity main = startApp();
        ItemDetailFragment detail = openHighlight(main, 0);
        heart(main).performClick();
        LogInActivity login = next(main);
        ((EditText) login.findViewById(R.id.fragment_log_in_lig_user)).setText(email);
        ((EditText) login.findViewById(R.id.fragment_log_in_lig_password)).setText(PASSWORD);
        login.findViewById(R.id.fragment_log_in_lig_button_log_in).performClick();
        waitFor(login::isFinishing);

        heart(main).performClick();
        awaitToast("Add to favourites");
        assertEquals(Arrays.asList(((Attraction) detail.getArguments().getParcelable("atractionID")).getId()), favouriteIds());
    }
}
