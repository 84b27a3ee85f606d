/*
 * Hosts the app's main screen: a left navigation drawer whose expandable menu, read from
 * Preferences, chooses the fragment shown in content_frame, plus a search box in the drawer that
 * queries content or users with Volley requests and loads more pages as the list scrolls. Menu
 * types map to fragments in getFragmentToLoad. Types that need a session record a pending type,
 * name and position and start LogInActivity, and onActivityResult later loads that screen once a
 * token exists. menuItems, the single in-flight request, the result lists and their next/last page
 * links are shared by the listeners below. Push extras arrive through onCreate or onNewIntent and
 * are shown as a dialog or handled at once, and two logout paths clear tokens, the chat session
 * and push subscription.
 */
package com.daldetor.letitguide.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.ads.AdsListener;
import com.daldetor.letitguide.ads.AdsManager;
import com.daldetor.letitguide.amazonsns.PushCounter;
import com.daldetor.letitguide.customviews.actionbar.CustomizedActionBar;
import com.daldetor.letitguide.customviews.components.AnimatedExpandableListView;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.customviews.components.ScreenEmptyView;
import com.daldetor.letitguide.listeners.LogInListener;
import com.daldetor.letitguide.listeners.OnGroupActionClickListener;
import com.daldetor.letitguide.listeners.OnUpgradeToPremiumListener;
import com.daldetor.letitguide.model.AppUser;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.literals.QuickBloxModule;
import com.daldetor.letitguide.model.private_content.PrivateContentAccess;
import com.daldetor.letitguide.model.properties.menu_items.MenuItem;
import com.daldetor.letitguide.model.properties.menu_items.SubItem;
import com.daldetor.letitguide.model.push.GenericPushNotification;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.SearchedContentElemsAdapter;
import com.daldetor.letitguide.views.adapters.SearchedUsersAdapter;
import com.daldetor.letitguide.views.adapters.SlideElemsAdapter;
import com.daldetor.letitguide.views.fragments.WebViewFragment;
import com.daldetor.letitguide.views.fragments.about.AboutAppFragment;
import com.daldetor.letitguide.views.fragments.favourites.FavouritesFragment;
import com.daldetor.letitguide.views.fragments.info.InfosFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.CategoriesFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.items.PagerFragment;
import com.daldetor.letitguide.views.fragments.notifications.NotificationsPagerFragment;
import com.daldetor.letitguide.views.fragments.quickblox.utils.chat.ChatHelper;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;
import com.daldetor.letitguide.views.fragments.social.WallFragment;
import com.daldetor.letitguide.views.fragments.social.comment.TopCommentsFragment;
import com.daldetor.letitguide.ws.Request;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdView;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.messages.services.SubscribeService;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements LogInListener, AdsListener {

    /**
     * Request code for LogInActivity. onActivityResult does not compare request codes; it decides
     * what to load from the token and toLoadType.
     */
    private static final int LOGIN_REQUEST = 12345;
    /**
     * Tag given to every fragment placed in content_frame and used as the name of each back stack
     * entry.
     */
    private final String TAG = "homeContainer";
    /**
     * Tag of a fragment that onActivityResult also hands results to, after forwarding them to
     * every fragment in the manager.
     */
    private final String LOG_IN = "LogIn";

    private CustomizedActionBar actionBar;
    private AnimatedExpandableListView navList;
    /**
     * Index of the only expanded menu group, or -1 when none is expanded; the adapter callbacks
     * collapse it before expanding another.
     */
    private int lastGroupOpened = -1;
    private ArrayList<MenuItem> menuItems;
    private int textColorId;
    private int backgroundColorId;
    private SlideElemsAdapter adapter;
    /**
     * toLoadType, toLoadName and toLoadPos hold a screen chosen while logged out; onActivityResult
     * loads it if a token now exists and then clears all three.
     */
    private String toLoadType;
    private String toLoadName;
    private Integer toLoadPos;
    /**
     * Group position of the "profile" entry, saved when that entry needed login, so onUserLogOut
     * can select it again after the next login.
     */
    private Integer toLoadPosProfile;
    private FontAwesomeTextView removeSearch;
    private FontAwesomeTextView searchIcon;
    private EditText search;
    private ListView listView;
    /**
     * Most recent search or top-commenters request; a new search cancels it first so that a slow
     * older answer does not overwrite newer results.
     */
    private JsonObjectRequest request;
    private ArrayList<AppUser> searchedUsers;
    /**
     * Users shown in the users tab while the query is empty; it stays null until the first
     * successful answer, so focusing the search box retries the fetch.
     */
    private ArrayList<AppUser> topCommenters;
    private ArrayList<Attraction> searchedContent;
    private SearchedUsersAdapter searchedUsersAdapter;
    private SearchedContentElemsAdapter searchedContentAdapter;
    private ScreenEmptyView screenEmptyView;
    private ProgressBar progressBar;
    private DrawerLayout drawerLayout;
    private LinearLayout leftDrawerLayout;
    private LinearLayout contentUserLayout;
    private RelativeLayout listSearchContainer;
    private CustomizedTextView contentButton;
    private CustomizedTextView userButton;
    private String emptyScreenLabel;
    private String emptyScreenIcon;
    /**
     * Next and last page links from the paginator of the latest content and users answers;
     * onScroll reads them to request the following page.
     */
    private String nextContent;
    private String nextUsers;
    private String lastUsers;
    private String lastContent;

    private AdsManager adsManager;
    /**
     * Notification parcel taken from the "push" extra; kept until processPushNotification handles
     * it.
     */
    private Parcelable push;
    /**
     * Last menu selection as the type followed by an underscore and, for child entries, the child
     * position, e.g. "attractions_2" for the third subitem of the attractions group.
     */
    private String currentOption;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        // Registers this activity as the running one. onStop clears it and onStart sets it again.
        Preferences.getInstance(this).setAppRunningActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The push parcel must be stored before checkIfPushNotification runs at the end of
            // onCreate.
            getExtrasFromIntent(bundle);
        }
        // Both colours are read before initActionBar and initSlideMenuOptions, which paint the bar
        // and drawer with them.
        backgroundColorId = Utils.getPrimaryColorID(this);
        textColorId = Utils.getSecondaryColorID(this);
        // The Facebook SDK is initialised here; the logout methods below call LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        //region Views
        navList = (AnimatedExpandableListView) findViewById(R.id.left_drawer);
        listView = (ListView) findViewById(R.id.left_drawer_search_listview);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentButton = (CustomizedTextView) findViewById(R.id.left_drawer_content_user_content_button);
        userButton = (CustomizedTextView) findViewById(R.id.left_drawer_content_user_user_button);
        search = (EditText) findViewById(R.id.left_drawer_search_edit);
        removeSearch = (FontAwesomeTextView) findViewById(R.id.left_drawer_search_remove);
        searchIcon = (FontAwesomeTextView) findViewById(R.id.left_drawer_search_icon);
        leftDrawerLayout = (LinearLayout) findViewById(R.id.left_drawer_layout);
        contentUserLayout = (LinearLayout) findViewById(R.id.left_drawer_content_user_layout);
        progressBar = (ProgressBar) findViewById(R.id.left_drawer_progress);
        listSearchContainer = (RelativeLayout) findViewById(R.id.left_drawer_search_listview_container);
        screenEmptyView = (ScreenEmptyView) findViewById(R.id.screen_empty_view);
        screenEmptyView.setColor(Utils.getSecondaryColorID(this));
        //endregion
        //Init Ads management
        initAdsManagement();
        initActionBar();
        // initSlideMenuOptions loads menuItems, and loadInitialFragment depends on that list.
        // Without a menu the activity finishes.
        initSlideMenuOptions();

        loadInitialFragment();
        // Runs last so that a broadcast notification can replace the initial fragment.
        checkIfPushNotification(bundle);

    }

    /**
     * An "open_app" extra of true asks the user first through a dialog, and false handles the push
     * directly. When the extra or the bundle is missing, nothing happens.
     */
    private void checkIfPushNotification(Bundle bundle) {
        if ((bundle != null)) {
            if (bundle.containsKey("open_app")) {
                if (bundle.getBoolean("open_app")) {
                    buildPopupFromNotification();
                }else{
                    processPushNotification();
                }

            }
        }
    }

    /**
     * When the back stack has entries, a press first closes an open drawer, otherwise pops one
     * entry. When the stack is empty, the first press opens the drawer and a second press, with
     * the drawer open, finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager() != null) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                if ((drawerLayout != null) && (drawerLayout.isDrawerOpen(Gravity.LEFT))) {
                    closeNavigationDrawer();
                } else {
                    if (actionBar != null) {
                        // Right-hand action bar icons are hidden before the pop; the fragment
                        // coming back is left to show the ones it uses.
                        actionBar.hideAllRightIcons();
                    }
                    if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        finish();
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            }
        }
    }


    /**
     * Also reached from onLogIn(int, int, Intent). Results go to every attached fragment first,
     * and then any pending screen chosen while logged out is opened.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LOG_IN);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // Only acts when login produced a token and a screen is pending; in that case
        // getFragmentToLoad now takes its logged-in branch instead of starting login again.
        if (!Utils.isStringEmpty(Preferences.getInstance(this).getToken()) && !Utils.isStringEmpty(toLoadType)) {
            if (toLoadPos != null) {
                // toLoadPos is null when the pending screen did not come from a menu tap, and then
                // the selection is left as it is.
                setSelected(toLoadPos, -1);
            }
            Fragment f = getFragmentToLoad(toLoadName, toLoadType);
            loadFragment(f);
            closeNavigationDrawer();
        }
        // The pending screen is dropped even when no token exists, so backing out of login does
        // not open it on a later result.
        toLoadName = null;
        toLoadType = null;
        toLoadPos = null;
        // Adds the chat menu entry if the user just signed in with the attraction-user flag set.
        showChatsMenuEntryForRestaurant();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentOption = null;
        // Clears the private-content token so that access granted during this activity does not
        // outlive it.
        removePrivateContentTemporalToken();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Keeps the stored PrivateContentAccess object but sets its token to null and saves it back.
     */
    private void removePrivateContentTemporalToken() {
        PrivateContentAccess privateContentAccess = Preferences.getInstance(this).getPrivateContentAccess();
        if (privateContentAccess != null) {
            privateContentAccess.setToken(null);
            Preferences.getInstance(this).setPrivateContentAccess(privateContentAccess);
        }
    }

    /**
     * When app properties are missing or ads are disabled, adsManager stays null, which turns
     * canShowInterstitial into a no-op, and the banner view is removed from layout.
     */
    private void initAdsManagement() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (Preferences.getInstance(this).getAppProperties() != null && Preferences.getInstance(this).getAppProperties().isAdsEnabled()) {
            adsManager = new AdsManager(this);
            adsManager.initBannerAd(mAdView);
            adsManager.initInterstitialAd();
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the first menu entry as the home screen. For example, if the first item has type
     * "infos", an InfosFragment is loaded, group 0 is selected and currentOption becomes "infos_".
     * A login-gated first type gives null, which starts login, and doOpenFragment ignores the
     * null.
     */
    private void loadInitialFragment() {
        if (menuItems == null || menuItems.isEmpty()) {
            finish();
            return;
        }
        String newOption = menuItems.get(0).getType();
        String name = menuItems.get(0).getLabel();
        Fragment f = getFragmentToLoad(name, newOption);
        loadFragment(f);
        setSelected(0, -1);
        currentOption = newOption + "_";
        closeNavigationDrawer();
    }


    private void loadFragment(final Fragment fragment) {
        loadFragment(fragment, false);
    }

    /**
     * While the drawer is open the transaction is posted with a delay; callers usually call
     * closeNavigationDrawer right after, so the close starts before the replace is committed.
     */
    private void loadFragment(final Fragment fragment, boolean addToBackStack) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            doOpenFragmentWithDelay(fragment, addToBackStack);
        } else {
            doOpenFragment(fragment, addToBackStack);
        }

    }

    /**
     * The Handler posts to the looper of the calling thread, here the main thread, and runs the
     * transaction 300 ms later.
     */
    private void doOpenFragmentWithDelay(final Fragment fragment, final boolean addToBackStack) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doOpenFragment(fragment, addToBackStack);
            }
        }, 300);
    }

    private void doOpenFragment(final Fragment fragment) {
        doOpenFragment(fragment, false);
    }

    /**
     * Null fragments, produced by login-gated or unknown types, are ignored.
     * commitAllowingStateLoss lets this run after state is saved, for example from
     * onActivityResult or the delayed runnable, without an exception, at the cost that the change
     * may be lost if the activity is restored.
     */
    private void doOpenFragment(final Fragment fragment, boolean addToBackStack) {
        if (getSupportFragmentManager() != null) {
            if (fragment != null) {
                if (addToBackStack) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, TAG).addToBackStack(TAG).commitAllowingStateLoss();
                } else {
                    //Before changing fragment
                    cleanFragmentsStack();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, TAG).commitAllowingStateLoss();
                }
            }

        }

    }

    /**
     * popBackStackImmediate pops synchronously, so getBackStackEntryCount drops by one on each
     * pass and the loop ends when the stack is empty.
     */
    public void cleanFragmentsStack() {
        if (getSupportFragmentManager() != null) {
            while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    private boolean isCurrentFragment(String option) {

        return false;
    }


    /**
     * All overloads of getFragmentToLoad funnel into the five-argument version, supplying null or
     * false for the parts they do not pass.
     */
    private Fragment getFragmentToLoad(String name, String newOption) {
        return getFragmentToLoad(name, newOption, null, false, null);
    }

    private Fragment getFragmentToLoad(String name, String newOption, boolean isCreditCardRequired) {
        return getFragmentToLoad(name, newOption, null, isCreditCardRequired, null);
    }

    private Fragment getFragmentToLoad(String name, String newOption, OnUpgradeToPremiumListener onUpgradeToPremiumListener) {
        return getFragmentToLoad(name, newOption, null, false, onUpgradeToPremiumListener);
    }

    private Fragment getFragmentToLoad(String name, String newOption, String url) {
        return getFragmentToLoad(name, newOption, url, false, null);
    }

    /**
     * Maps a menu type to a new fragment. newOption must not be null, because switching on a null
     * String throws NullPointerException. Any type not listed gives null. Favourites, profile and
     * wall need a token. Without one they store the type and name as the pending screen, start
     * LogInActivity and return null, and onActivityResult calls this again after login.
     */
    private Fragment getFragmentToLoad(String name, String newOption, String url, boolean isCreditCardRequired, OnUpgradeToPremiumListener onUpgradeToPremiumListener) {
        Fragment fragment = null;
        switch (newOption) {
            case "attractions":
                fragment = CategoriesFragment.newInstance(name);
                break;
            case "infos":
                fragment = InfosFragment.newInstance(name);
                break;
            case "about":
                fragment = AboutAppFragment.newInstance(name);
                break;
            case "notifications":
                fragment = NotificationsPagerFragment.newInstance(name);
                break;
            case "favourites":
                if (!Utils.isStringEmpty(Preferences.getInstance(this).getToken())) {
                    fragment = FavouritesFragment.newInstance(name);
                } else {
                    toLoadType = newOption;
                    toLoadName = name;
                    openLoginActivity();
                }
                break;
            case "profile":
                if (!Utils.isStringEmpty(Preferences.getInstance(this).getToken())) {
                    fragment = SocialPagerFragment.newInstance(true, isCreditCardRequired);
                } else {
                    toLoadType = newOption;
                    toLoadName = name;
                    openLoginActivity();
                }
                break;
            case "featured":
                // In the child-click handler the third argument of AttractionsFragment.newInstance
                // receives a subitem id; the featured and near_by entries pass -1 and differ only
                // in the boolean flag.
                fragment = AttractionsFragment.newInstance(name, true, -1);
                break;
            case "near_by":
                fragment = AttractionsFragment.newInstance(name, false, -1);
                break;
            case "top_comments":
                fragment = TopCommentsFragment.newInstance(false, -1, name);
                break;
            case "calculator":
                // Only this case uses url, which the group-click handler takes from the menu item.
                fragment = WebViewFragment.newInstance(url, false, true);
                break;
            case "wall":
                if (!Utils.isStringEmpty(Preferences.getInstance(this).getToken())) {
                    // Even with a token, a missing stored profile leaves the fragment null, so the
                    // tap changes nothing.
                    Profile profileUser = Preferences.getInstance(this).getProfileUser();

                    if (profileUser != null) {
                        fragment = WallFragment.newInstance(true, profileUser.getId(), name);
                    }
                } else {
                    toLoadType = newOption;
                    toLoadName = name;
                    openLoginActivity();
                }
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public void onLogIn() {


    }

    /**
     * Routes a login result reported by a fragment through onActivityResult, so any pending screen
     * is resolved in the same way.
     */
    @Override
    public void onLogIn(final int requestCode, final int resultCode, final Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs after each activity result. When the attraction-user flag is set, it rebuilds the menu
     * with the chat entry and hands the new list to the drawer adapter.
     */
    private void showChatsMenuEntryForRestaurant() {
        boolean attractionUser = Preferences.getInstance(this).getProfileAttractionUser();
        if (attractionUser) {
            addChatMenuEntry();

            if (menuItems != null) {
                adapter.setNewDataSet(menuItems);
            }
        }
    }

    /**
     * Replaces menuItems with the list from Preferences and appends one "Chats" entry, labelled
     * from the QuickBlox literals when they exist and "Chats" otherwise.
     */
    private void addChatMenuEntry() {
        menuItems = Preferences.getInstance(this).getMenuItems();
        String label = "Chats";
        QuickBloxModule literalsQuickblox = Preferences.getInstance(this).getLiteralsQuickblox();
        if (literalsQuickblox != null) {
            label = literalsQuickblox.getMenuEntry();
        }
        MenuItem menuItem = new MenuItem();
        menuItem.setLabel(label);
        menuItem.setType("Chats");
        menuItem.setVisible(true);
        menuItem.setFontIcon("f0e6");

        if (menuItems != null) {
            menuItems.add(menuItem);
        }
    }


    public void openNavigationDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public void closeNavigationDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer closed and stops the user from opening it by
     * swiping; unlockNavigationDrawer restores normal behaviour.
     */
    private void closeAndLockNavigationDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void unlockNavigationDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Builds the drawer: colours, the menu adapter, and the listeners for search, tabs, menu taps,
     * result taps and scrolling. backgroundColorId, textColorId and the views found in onCreate
     * must be set before this runs.
     */
    private void initSlideMenuOptions() {
        leftDrawerLayout.setBackgroundColor(backgroundColorId);
        searchIcon.setTextColor(textColorId);
        search.setTextColor(textColorId);
        search.setHintTextColor(textColorId);
        removeSearch.setTextColor(textColorId);
        contentUserLayout.setBackgroundColor(backgroundColorId);
        contentButton.setTextColor(textColorId);
        userButton.setTextColor(textColorId);
        listView.setBackgroundColor(backgroundColorId);
        navList.setBackgroundColor(backgroundColorId);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The adapter reports group taps here and keeps at most one group open. For example, with
        // group 1 open, a tap on group 3 that has subitems collapses 1, expands 3 and stores 3. A
        // later tap on group 4 without subitems collapses 3 and leaves lastGroupOpened at -1.
        adapter = new SlideElemsAdapter(getApplicationContext(), new OnGroupActionClickListener() {

            @Override
            public void onExpandGroup(int groupPosition) {
                if (lastGroupOpened != groupPosition) {
                    if (lastGroupOpened != -1) {
                        navList.collapseGroup(lastGroupOpened);
                    }
                    lastGroupOpened = -1;
                    if (!Utils.isArrayListEmpty(menuItems.get(groupPosition).getSubitems())) {
                        navList.expandGroup(groupPosition);
                        lastGroupOpened = groupPosition;
                    }
                }
            }

            @Override
            public void onCollapseGroup(int groupPosition) {
                // Collapses the tracked group rather than groupPosition; these are the same
                // whenever only one group is open.
                navList.collapseGroup(lastGroupOpened);
                lastGroupOpened = -1;
            }
        });
        searchedContentAdapter = new SearchedContentElemsAdapter(getApplicationContext(), textColorId);
        searchedUsersAdapter = new SearchedUsersAdapter(getApplicationContext(), textColorId);
        navList.setAdapter(adapter);

        // Loaded after setAdapter. If the user is an attraction user, addChatMenuEntry reloads the
        // list and appends the chat entry, and that final list is the one given to the adapter.
        menuItems = Preferences.getInstance(this).getMenuItems();

        if (menuItems != null) {
            boolean attractionUser = Preferences.getInstance(this).getProfileAttractionUser();
            if (attractionUser) {
                addChatMenuEntry();
            }
            adapter.setNewDataSet(menuItems);
        }

        // getLiteralsMenu must return a value here; its labels name the two search tabs and the
        // search hint.
        contentButton.setText(Preferences.getInstance(this).getLiteralsMenu().getContent());
        userButton.setText(Preferences.getInstance(this).getLiteralsMenu().getUsers());
        search.setHint(Preferences.getInstance(this).getLiteralsMenu().getSearch());


        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(final View drawerView, final float slideOffset) {

            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                Utils.hideKeyboardFromCurrentFocus(MainActivity.this);
            }

            @Override
            public void onDrawerClosed(final View drawerView) {
                Utils.hideKeyboardFromCurrentFocus(MainActivity.this);
            }

            @Override
            public void onDrawerStateChanged(final int newState) {

            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Gaining focus switches the drawer into search mode: the menu list is hidden, the
                // results list and tabs are shown, and the content tab is selected by default.
                // Losing focus changes nothing; only the remove button leaves search mode.
                if (hasFocus) {
                    if (topCommenters == null) {
                        getTopCommenters();
                    }
                    removeSearch.setVisibility(View.VISIBLE);
                    contentUserLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    listSearchContainer.setVisibility(View.VISIBLE);
                    navList.setVisibility(View.GONE);
                    selectContent();
                    updateNavListAdapter();
                }
            }
        });

        // Searches start at two characters. beforeTextChanged looks at the text before the edit
        // and cancels any running request. afterTextChanged looks at the new text and starts page
        // 1 for whichever tab is selected. Shorter text clears content results and shows the top
        // commenters in the users adapter.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                if (s.length() >= 2) {
                    if (request != null) {
                        request.cancel();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() >= 2) {
                    if (contentButton.isSelected()) {
                        // The list is recreated before page 1 because the response handler appends
                        // to it; later pages from onScroll add to the same list.
                        searchedContent = new ArrayList<>();
                        getSearchedContent(getInitialPage(), s.toString());
                    } else if (userButton.isSelected()) {
                        searchedUsers = new ArrayList<>();
                        getSearchedUsers(getInitialPage(), s.toString());
                    }
                } else {
                    if (searchedContentAdapter != null && searchedContent != null) {
                        searchedContent = new ArrayList<>();
                        searchedContentAdapter.setNewDataSet(searchedContent);
                    }
                    if (searchedUsersAdapter != null) {
                        searchedUsersAdapter.setNewDataSet(topCommenters);
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Leaves search mode. setText("") below fires afterTextChanged with empty text, which
        // fills the users adapter with topCommenters again after it was emptied a few lines
        // earlier.
        removeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (request != null) {
                    request.cancel();
                }
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                listSearchContainer.setVisibility(View.GONE);
                navList.setVisibility(View.VISIBLE);
                lastGroupOpened = -1;
                searchedContentAdapter.setNewDataSet(new ArrayList<Attraction>());
                searchedUsersAdapter.setNewDataSet(new ArrayList<AppUser>());
                deselectButton(contentButton);
                deselectButton(userButton);
                updateNavListAdapter();
                search.setText("");
                search.clearFocus();
                removeSearch.setVisibility(View.INVISIBLE);
                contentUserLayout.setVisibility(View.GONE);
                Utils.hideKeyboardFromCurrentFocus(MainActivity.this);
            }
        });

        contentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectContent();
            }
        });

        userButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectUsers();
            }
        });

        // Top-level menu taps. Returning true marks the click as handled, so ExpandableListView
        // does not expand or collapse the group itself; expansion is driven by the adapter
        // callbacks above.
        navList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                String newOption = menuItems.get(groupPosition).getType();
                String name = menuItems.get(groupPosition).getLabel();
                if (!isCurrentFragment(newOption + "_")) {
                    Fragment f = getFragmentToLoad(name, newOption, menuItems.get(groupPosition).getUrl());
                    // Stored before knowing whether login is needed. If getFragmentToLoad started
                    // login, toLoadType is now set, and onActivityResult selects this position
                    // once login succeeds.
                    toLoadPos = groupPosition;
                    if ("profile".equals(toLoadType)) {
                        toLoadPosProfile = toLoadPos;
                    }
                    // A null fragment means login was started or the type is not mapped, so
                    // selection, navigation and drawer state are left unchanged.
                    if (f != null) {
                        setSelected(groupPosition, -1);
                        loadFragment(f);
                        currentOption = newOption + "_";
                        closeNavigationDrawer();
                    }
                }
                // Every group tap asks the ads manager whether to show an interstitial, whether or
                // not a screen was opened.
                canShowInterstitial();
                return true;
            }
        });


        // Only subitems of the "attractions" group open screens. Taps in other groups still reach
        // the interstitial check.
        navList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                Fragment fragment = null;
                String newOption = menuItems.get(groupPosition).getType();
                String name = menuItems.get(groupPosition).getLabel();
                switch (newOption) {
                    case "attractions":
                        if (!isCurrentFragment(newOption + "_" + childPosition)) {
                            MenuItem menuItem = menuItems.get(groupPosition);
                            if (menuItem != null && menuItem.getSubitems() != null) {

                                // A private subitem without a token opens
                                // PrivateContentLogInActivity and records the group as the pending
                                // screen. After login, onActivityResult loads the group's
                                // attractions screen through getFragmentToLoad and selects the
                                // group.
                                if (menuItem.getSubitems().get(childPosition).isPrivateContent() && TextUtils.isEmpty(Preferences.getInstance(MainActivity.this).getToken())) {
                                    Intent intent = Utils.createIntent(MainActivity.this, PrivateContentLogInActivity.class);
                                    intent.putExtra("showClose", true);
                                    startActivityForResult(intent, 111);
                                    toLoadType = newOption;
                                    toLoadName = name;
                                    toLoadPos = groupPosition;
                                } else {
                                    // Subitems with subcategories, and private ones once a token
                                    // exists, open a PagerFragment over the stored categories;
                                    // other subitems open a plain attractions list for their id.
                                    if (menuItem.getSubitems().get(childPosition).isHasSubcategories() || menuItem.getSubitems().get(childPosition).isPrivateContent()) {
                                        fragment = PagerFragment.newInstance(menuItem.getSubitems().get(childPosition).getId(), Preferences.getInstance(MainActivity.this).getCategories(), true, false, name);
                                    } else {
                                        fragment = AttractionsFragment.newInstance(null, false, menuItem.getSubitems().get(childPosition).getId());
                                    }
                                    if (fragment != null) {
                                        loadFragment(fragment);
                                        setSelected(groupPosition, childPosition);
                                    }
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
                if (fragment != null) {
                    currentOption = newOption + "_" + childPosition;
                    closeNavigationDrawer();
                }
                canShowInterstitial();
                return true;
            }
        });

        // Content results open a detail screen on the back stack, so back returns to the previous
        // screen. User results replace the stack with that user's social screen. The user is read
        // from the adapter because it may hold either topCommenters or searchedUsers.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (listView.getAdapter().equals(searchedContentAdapter)) {
                    Fragment f = ItemDetailFragment.newInstance(searchedContent.get(position));
                    loadFragment(f, true);
                } else {
                    int userId = ((AppUser) searchedUsersAdapter.getItem(position)).getId();
                    Fragment f = SocialPagerFragment.newInstance(Utils.isOwnUserProfile(MainActivity.this, userId), userId);
                    loadFragment(f);
                }
                closeNavigationDrawer();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly while the last row is visible, so the next link is
                // cleared once its page is asked for; the page's answer sets the following one.
                if (Utils.isLastElement(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    if (listView.getAdapter().equals(searchedContentAdapter)) {
                        // If the next link yields page 3 and the last link page 5, page 3 is
                        // requested for the current query. When either value is null nothing is
                        // requested. Integer.parseInt throws NumberFormatException for a page
                        // value that is not numeric.
                        String page = Utils.findValueForSubstring(nextContent, "page", "&", "=");
                        String lastPage = Utils.findValueForSubstring(lastContent, "page", "&", "=");
                        if (page != null && lastPage != null) {
                            if (Integer.parseInt(page) <= Integer.parseInt(lastPage)) {
                                getSearchedContent(Integer.parseInt(page), search.getText().toString());
                                nextContent = null;
                            }
                        }
                    } else {
                        String page = Utils.findValueForSubstring(nextUsers, "page", "&", "=");
                        String lastPage = Utils.findValueForSubstring(lastUsers, "page", "&", "=");
                        if (page != null && lastPage != null) {
                            if (Integer.parseInt(page) <= Integer.parseInt(lastPage)) {
                                getSearchedUsers(Integer.parseInt(page), search.getText().toString());
                                nextUsers = null;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Switches the results list to the content tab and sets the empty-screen icon and label that
     * showEmptyView uses; the empty view is shown when there are no content results yet.
     */
    private void selectContent() {
        emptyScreenIcon = getString(R.string.fa_empty_list);
        emptyScreenLabel = Preferences.getInstance(this).getLiteralsEmptyData().getContentSearchTitle();
        selectButton(contentButton);
        deselectButton(userButton);
        listView.setAdapter(searchedContentAdapter);
        if (Utils.isArrayListEmpty(searchedContent)) {
            showEmptyView();
            searchedContentAdapter.setNewDataSet(null);
        } else {
            searchedContentAdapter.setNewDataSet(searchedContent);
            hideEmptyView();
        }
    }

    /**
     * Switches to the users tab. With no results and an empty query it shows the top commenters
     * instead of the empty view. With a non-empty query and no results it shows the empty view.
     */
    private void selectUsers() {
        emptyScreenIcon = getString(R.string.fa_empty_list);
        emptyScreenLabel = Preferences.getInstance(this).getLiteralsEmptyData().getUserSearchTitle();
        deselectButton(contentButton);
        selectButton(userButton);
        listView.setAdapter(searchedUsersAdapter);
        if (Utils.isArrayListEmpty(searchedUsers)) {
            if (search.getText() != null && TextUtils.isEmpty(search.getText().toString())) {
                searchedUsersAdapter.setNewDataSet(topCommenters);
                hideEmptyView();
            } else {
                showEmptyView();
                searchedUsersAdapter.setNewDataSet(null);

            }
        } else {
            searchedUsersAdapter.setNewDataSet(searchedUsers);
            hideEmptyView();
        }
    }

    /**
     * The selected flag set here is what afterTextChanged and updateNavListAdapter read to decide
     * which tab is active.
     */
    private void selectButton(TextView tv) {
        tv.setSelected(true);
        Utils.setBorderBackground(tv, getResources().getColor(R.color.color_black_transparent_thirty), getResources().getColor(R.color.color_black_transparent_half));
    }

    private void deselectButton(TextView tv) {
        tv.setSelected(false);
        Utils.setBorderBackground(tv, backgroundColorId, getResources().getColor(R.color.color_black_transparent_thirty));
    }

    /**
     * Points the results list at the active tab's adapter. With neither tab selected, the menu
     * adapter is set on navList again instead.
     */
    private void updateNavListAdapter() {
        if (contentButton.isSelected()) {
            listView.setAdapter(searchedContentAdapter);
        } else if (userButton.isSelected()) {
            listView.setAdapter(searchedUsersAdapter);
        } else {
            navList.setAdapter(adapter);
        }
    }

    /**
     * Asks for page 1 of users with a null query and the boolean flag set to true; the answer
     * fills topCommenters. Kept in request, so typing a search cancels it and topCommenters stays
     * null until the next focus.
     */
    private void getTopCommenters() {
        request = Request.getRequestSearchedUsers(this, getInitialPage(), null, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                topCommenters = Request.convertResponseToUsers(response.toString());
                if (searchedUsersAdapter != null) {
                    searchedUsersAdapter.setNewDataSet(topCommenters);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Request.showError(MainActivity.this, error);
                progressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        });
    }

    /**
     * Fetches one page of content for query s and appends it to searchedContent, which must be
     * non-null. afterTextChanged creates a fresh list before page 1. The paginator's next and last
     * links are saved for onScroll, and the empty view is shown or hidden from the combined list.
     */
    private void getSearchedContent(int page, String s) {
        request = Request.getRequestSearchedContent(this, page, s, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                searchedContent.addAll(Request.convertResponseToAttractions(response.toString()));
                nextContent = Request.convertResponseToPaginator(response.toString()).getNext();
                lastContent = Request.convertResponseToPaginator(response.toString()).getLast();
                if (Utils.isArrayListEmpty(searchedContent)) {
                    showEmptyView();
                    searchedContentAdapter.setNewDataSet(null);
                } else {
                    searchedContentAdapter.setNewDataSet(searchedContent);
                    hideEmptyView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Request.showError(MainActivity.this, error);
                progressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        });
    }

    /**
     * Same flow as getSearchedContent for users: the page is appended to searchedUsers, and
     * nextUsers and lastUsers are updated for onScroll.
     */
    private void getSearchedUsers(int page, String s) {
        request = Request.getRequestSearchedUsers(this, page, s, false, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                searchedUsers.addAll(Request.convertResponseToUsers(response.toString()));
                nextUsers = Request.convertResponseToPaginator(response.toString()).getNext();
                lastUsers = Request.convertResponseToPaginator(response.toString()).getLast();
                if (Utils.isArrayListEmpty(searchedUsers)) {
                    showEmptyView();
                    searchedUsersAdapter.setNewDataSet(null);
                } else {
                    searchedUsersAdapter.setNewDataSet(searchedUsers);
                    hideEmptyView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Request.showError(MainActivity.this, error);
                progressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        });
    }

    /**
     * Finds and colours the custom action bar; its left button opens the drawer.
     */
    public void initActionBar() {

        actionBar = (CustomizedActionBar) findViewById(R.id.navigation_drawer_action_bar);
        actionBar.setBackgroundColor(backgroundColorId);
        actionBar.setLeftIconColor(textColorId);
        actionBar.setRightIconColor(textColorId);
        actionBar.setCenterTextColor(textColorId);
        actionBar.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * Restores the drawer-opening listener that initActionBar installs, for callers that replaced
     * it.
     */
    public void setDefaultLeftButtonClickListener() {
        if (actionBar != null) {
            actionBar.setOnLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            });
        }
    }

    /**
     * Clears the selected flag on every group and subitem, then sets exactly one. A childPos of -1
     * selects the group itself. For example, setSelected(2, 1) marks the second subitem of the
     * third group. Both positions must be valid indexes.
     */
    public void setSelected(int groupPos, int childPos) {
        if (adapter != null && menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                menuItems.get(i).setSelected(false);
                if (menuItems.get(i).getSubitems() != null) {
                    for (int j = 0; j < menuItems.get(i).getSubitems().size(); j++) {
                        menuItems.get(i).getSubitems().get(j).setSelected(false);
                    }
                }
            }
            if (childPos != -1) {
                menuItems.get(groupPos).getSubitems().get(childPos).setSelected(true);
            } else {
                menuItems.get(groupPos).setSelected(true);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Uses the icon and label last set by selectContent or selectUsers.
     */
    protected void showEmptyView() {
        if (screenEmptyView != null) {
            screenEmptyView.setVisibility(View.VISIBLE);
            screenEmptyView.setIcon(emptyScreenIcon);
            screenEmptyView.setText(emptyScreenLabel);
        }
    }

    protected void hideEmptyView() {
        if (screenEmptyView != null) {
            screenEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Utils.createIntent can return null, and then no login screen is started.
     */
    private void openLoginActivity() {
        Intent intent = Utils.createIntent(this, LogInActivity.class);
        if (intent != null) {
            startActivityForResult(intent, LOGIN_REQUEST);
        }
    }


    /**
     * Logs the user out: ends the Facebook session for Facebook users, clears the attraction flag,
     * token, private-content token and subscription data, then sets "profile" at its saved
     * position as the pending screen and starts login. The initial fragment is loaded under the
     * login screen, so a successful login returns to the profile through onActivityResult. Chat,
     * push notifications and the chat menu entry are turned off last.
     */
    public void onUserLogOut(boolean isFbUser) {

        if (isFbUser) {
            LoginManager.getInstance().logOut();
        }

        Preferences.getInstance(getApplicationContext()).setProfileAttractionUser(false);
        Preferences.getInstance(getApplicationContext()).setToken(null);
        PrivateContentAccess privateContentAccess = Preferences.getInstance(this).getPrivateContentAccess();
        if (privateContentAccess != null) {
            privateContentAccess.setToken(null);
            Preferences.getInstance(getApplicationContext()).setPrivateContentAccess(privateContentAccess);
        }

        Preferences.getInstance(getApplicationContext()).removeUserSubscriptionData();

        toLoadType = "profile";
        toLoadPos = toLoadPosProfile;
        openLoginActivity();
        cleanFragmentsStack();
        loadInitialFragment();
        ChatHelper.getInstance().logout();
        QBSettings.getInstance().setEnablePushNotification(false);

        SubscribeService.unSubscribeFromPushes(getApplicationContext());
        hideChatsMenuEntryForRestaurant();


    }

    /**
     * Clears the same session state as onUserLogOut and always logs out of Facebook, but keeps
     * subscription data and neither starts login nor changes the shown fragment.
     */
    private void forceLogout() {
        LoginManager.getInstance().logOut();
        Preferences.getInstance(getApplicationContext()).setProfileAttractionUser(false);
        Preferences.getInstance(getApplicationContext()).setToken(null);
        PrivateContentAccess privateContentAccess = Preferences.getInstance(this).getPrivateContentAccess();
        if (privateContentAccess != null) {
            privateContentAccess.setToken(null);
            Preferences.getInstance(getApplicationContext()).setPrivateContentAccess(privateContentAccess);
        }
        ChatHelper.getInstance().logout();
        QBSettings.getInstance().setEnablePushNotification(false);

        SubscribeService.unSubscribeFromPushes(getApplicationContext());
        hideChatsMenuEntryForRestaurant();
    }

    /**
     * Reloads menuItems from Preferences and hands it to the adapter; the chat entry is added only
     * by addChatMenuEntry.
     */
    private void hideChatsMenuEntryForRestaurant() {
        menuItems = Preferences.getInstance(this).getMenuItems();

        if (menuItems != null) {
            adapter.setNewDataSet(menuItems);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registers this activity again after onStop cleared the reference.
        Preferences.getInstance(this).setAppRunningActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the running-activity reference set in onCreate and onStart so it is not held
        // while this activity is not visible.
        Preferences.getInstance(this).setAppRunningActivity(null);
    }

    /**
     * Handles extras delivered to an already running instance. getIntent still returns the first
     * intent, so the new bundle is read here directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            getExtrasFromIntent(bundle);
            checkIfPushNotification(bundle);
        }
    }

    /**
     * push is replaced only when the "push" key is present; otherwise any earlier value is kept.
     */
    private void getExtrasFromIntent(Bundle bundle) {
        if (bundle.containsKey("push")) {
            push = bundle.getParcelable("push");
        }
    }


    /**
     * Asks whether to open the notification, using its title as the message. push must be a
     * non-null GenericPushNotification, or the cast and getTitle throw. The back key can cancel
     * the dialog, but a touch outside cannot. Cancel only dismisses it.
     */
    public void buildPopupFromNotification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(((GenericPushNotification)push).getTitle())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        processPushNotification();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Only "broadcast" pushes navigate: the first menu entry of type "notifications" is selected
     * and its screen is loaded, and the notification counter is reset even when no such entry
     * exists. "mention" and unlisted types do nothing before push is cleared.
     */
    public void processPushNotification() {
        if (push != null) {
            if (push instanceof GenericPushNotification) {

                String type = ((GenericPushNotification) push).getType();
                if (type == null) {
                    return;
                }
                switch (type) {
                    case "mention":
                        break;
                    case "broadcast":
                        final int notificationPosition = positionToNotificationElement("notifications");
                        if (notificationPosition != -1) {
                            currentOption = "notifications" + "_";
                            setSelected(notificationPosition, -1);
                            loadCurrentFragment(menuItems.get(notificationPosition).getLabel(), "notifications");
                        }
                        PushCounter.getInstance(this).resetNotificationsCounter();
                        break;
                }
            }
        }
        push = null;
    }
    /**
     * Replaces the whole stack with the fragment for the given type and closes the drawer.
     */
    private void loadCurrentFragment(String name, String type) {
        Fragment fragment = getFragmentToLoad(name, type, false);
        loadFragment(fragment);
        closeNavigationDrawer();
    }

    /**
     * Unlike loadCurrentFragment, this adds the fragment to the back stack, so back returns to the
     * screen that opened it.
     */
    private void loadSubscriptionFragment(String name, String type, OnUpgradeToPremiumListener onUpgradeToPremiumListener) {
        Fragment fragment = getFragmentToLoad(name, type, onUpgradeToPremiumListener);
        loadFragment(fragment, true);
        closeNavigationDrawer();
    }


    /**
     * Returns the index of the first menu item whose type equals the argument, or -1 when there is
     * none or the menu is null. For example, menu types ["attractions", "notifications"] give 1
     * for "notifications".
     */
    private int positionToNotificationElement(String notification) {
        int position = -1;
        if (notification != null && menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (notification.equals(menuItems.get(i).getType())) {
                    position = i;
                    return position;
                }
            }
        }
        return position;
    }

    /**
     * First page number for every paginated search request.
     */
    private int getInitialPage() {
        return 1;
    }

    @Override
    public void canShowInterstitial() {
        if (adsManager != null) {
            adsManager.handleShowInterstitialAd();
        }
    }

    /**
     * Passes the premium title literal as the name and the listener to getFragmentToLoad; the
     * resulting screen goes on the back stack.
     */
    public void openSubscriptionScreen(OnUpgradeToPremiumListener onUpgradeToPremiumListener) {
        loadSubscriptionFragment(Preferences.getInstance(this).getLiteralsUpgradePremium().getPremiumTitleLabel(),"upgrade_to_premium", onUpgradeToPremiumListener);
    }

    public void openSharePromoCodeScreen() {
        loadCurrentFragment(null, "share_promo_code");
    }

    /**
     * Without a token this takes the login branch of getFragmentToLoad, and the profile then opens
     * from onActivityResult after login.
     */
    public void openProfileScreen() {
        loadCurrentFragment(null, "profile");
    }
}
