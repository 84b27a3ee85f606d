/*
 * Shows one attraction's detail screen as a tab host with a details tab, an optional map tab and a
 * comments tab, and drives the action bar's share and favourite buttons. The attraction arrives as
 * a parcelable argument, and the tabs are built from it once in onCreateView. A fresh copy is then
 * fetched from the server, or read from cache when the fetch fails; it replaces the field, updates
 * the heart icon and is handed to a parent pager. Tapping the heart posts or deletes the favourite
 * when a token exists, and otherwise starts the login, marking the favourite when that login
 * returns. EventBus registration, made in onStart and dropped in onDestroy, lets a chat selection
 * event open the comments tab, and a saved chat for this attraction does the same at creation.
 */
package com.daldetor.letitguide.views.fragments.items;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomTabsView;
import com.daldetor.letitguide.eventbus.EventAttractionChatSelected;
import com.daldetor.letitguide.listeners.CommentsRowListener;
import com.daldetor.letitguide.listeners.LogInListener;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.chats.Chat;
import com.daldetor.letitguide.model.chats.Chats;
import com.daldetor.letitguide.permission.PermissionsUtils;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.social.comment.CommentsFragment;
import com.daldetor.letitguide.ws.Request;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements LogInListener so the host can trigger a refresh after login, and CommentsRowListener
 * so a comment row can bring the comments tab forward.
 */
public class ItemDetailFragment extends BaseFragment implements LogInListener, CommentsRowListener {
    private ImageView picture;
    private FragmentTabHost tabHost;
    private CustomTabsView customTabs;
    //Request
    private JsonObjectRequest requestComplementaryData;
    private final String BASE_TEMPLATE = "row_attraction_";
    private final String STRING_LAYOUT = "layout";

    //params
    private Attraction attraction;
    private final String LOG_IN = "LogIn";
    // Request code of the login the heart starts; only its result marks the favourite.
    private static final int REQUEST_CODE_FAVOURITE_LOG_IN = 6591;
    //tabs
    private final String TAB_ATTR = "tabAttr";
    /**
     * These tags are also the case labels of the tab change switch, so they must stay final with
     * literal values to remain compile-time constants.
     */
    private final String TAB_MAP = "tabMap";
    private final String TAB_COMMENTS = "tabComments";

    /**
     * The attraction is stored under "atractionID", the key onCreate reads back; initTabs reuses
     * the same key for the child tab bundles.
     */
    public static ItemDetailFragment newInstance(Attraction atraction) {
        ItemDetailFragment fragment = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("atractionID", atraction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the attraction stays null, and initTabs, checkIfChatItem and
        // loadComplementaryData read it without a check, so the fragment has to be created through
        // newInstance.
        if (getArguments()!= null){
            attraction = getArguments().getParcelable("atractionID");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page the pager keeps beside the shown one leaves the action bar to the shown page.
        if (getUserVisibleHint())
            initActionBar();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept when the view is recreated, so tabs are added, the chat check runs and
        // the data load starts only once per fragment instance; returning the same view avoids
        // adding the tabs a second time.
        if (rootView == null) {
            tabHost = (FragmentTabHost) inflater.inflate(
                    R.layout.detail_tabs, container, false);
            rootView = tabHost;
            customTabs = (CustomTabsView) rootView.findViewById(R.id.custom_tabs);

            // setup must come before any addTab; the tab fragments live in the child fragment
            // manager and are shown in the android.R.id.tabcontent container.
            tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
            setUpScreen();
            initTabs();
            // Runs after initTabs because selecting the comments tab by tag needs that tab to
            // exist already.
            checkIfChatItem();
            loadComplementaryData();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every restart while unregistering happens only in onDestroy, and
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttractionChatSelectedEvent(EventAttractionChatSelected event) {
        try {
            // Events for other attractions are ignored, and a missing tab host means there is no
            // view yet to switch; any exception here is printed and swallowed.
            if (event != null && event.getAttractionId() == attraction.getId()) {
                if (tabHost != null) {
                  selectCommentsTab();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkIfChatItem() {
        // When any saved chat's id equals this attraction's id, the screen opens on the comments
        // tab; the loop stops at the first match.
        Chats chats = Preferences.getInstance(getActivity()).getChatItems();
        if (chats != null) {
            for (Chat chat: chats.getChats()) {
                if(attraction.getId() == chat.getId()) {
                   selectCommentsTab();
                    break;
                }
            }
        }
    }

    /**
     * Selected by tag: the attraction refreshed by loadComplementaryData may have another isUseMap
     * than the one initTabs built the tabs from.
     */
    private void selectCommentsTab() {
        tabHost.setCurrentTabByTag(TAB_COMMENTS);
    }

    /**
     * Tab order fixes the indices used by gotTo and the custom tab click
     * handlers: details is 0, map is 1 when present, comments is last.
     */
    private void initTabs() {
        // Details and comments tabs receive only the int id, while the map tab receives the whole
        // attraction under the same key.
        Bundle bundle = new Bundle();
        bundle.putInt("atractionID", attraction.getId());
        Bundle mapBundle = new Bundle();
        mapBundle.putParcelable("atractionID", attraction);

        tabHost.addTab(tabHost.newTabSpec(TAB_ATTR).setIndicator("1"),
                AttractionFragment.class, bundle);

        // With the map tab present, comments is index 2; without it, comments is index 1.
        if(attraction.isUseMap()){
            tabHost.addTab(tabHost.newTabSpec(TAB_MAP).setIndicator("2"),
                    GoogleMapsFragment.class, mapBundle);
        }

        tabHost.addTab(tabHost.newTabSpec(TAB_COMMENTS).setIndicator("3"),
                CommentsFragment.class, bundle);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {

                // Keeps the custom bar in step with the real current tab, so exactly one indicator
                // is shown; tab 3 of the custom bar may be null and is checked each time.
                switch (s){
                    case TAB_ATTR:
                        customTabs.getTab1().showIndicator();
                        customTabs.getTab2().hideIndicator();
                        if (customTabs.getTab3() != null) {
                            customTabs.getTab3().hideIndicator();
                        }
                        break;
                    case TAB_MAP:
                        customTabs.getTab1().hideIndicator();
                        customTabs.getTab2().showIndicator();
                        if (customTabs.getTab3() != null) {
                            customTabs.getTab3().hideIndicator();
                        }
                        break;
                    case TAB_COMMENTS:
                        customTabs.getTab1().hideIndicator();
                        customTabs.getTab2().hideIndicator();
                        if (customTabs.getTab3() != null) {
                            customTabs.getTab3().showIndicator();
                        }
                        break;
                }
            }
        });

        // The primary colour is used for every custom tab's icon text and indicator, and the
        // secondary colour with alpha is the bar background.
        int backgroundColorId = Utils.getPrimaryColorID(getActivity());

        customTabs.setBackgroundColor(Utils.getSecondaryColorAlphaID(getActivity()));

        // The first added tab is already current, and the listener was set after adding tabs, so
        // no change callback arrives for it; the initial indicator state is set here by hand.
        customTabs.getTab1().showIndicator();
        customTabs.getTab2().hideIndicator();
        if (customTabs.getTab3() != null) {
            customTabs.getTab3().hideIndicator();
        }

        customTabs.getTab1().setIcon(getActivity().getResources().getString(R.string.fa_file_text));
        customTabs.getTab1().setTextColor(backgroundColorId);
        customTabs.getTab1().setIndicatorColor(backgroundColorId);
        customTabs.getTab1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Details is always index 0, whatever other tabs exist.
                tabHost.setCurrentTab(0);
            }
        });

        if (attraction.isUseMap()) {
            customTabs.getTab2().setIcon(getActivity().getResources().getString(R.string.fa_map_marker));
            customTabs.getTab2().setTextColor(backgroundColorId);
            customTabs.getTab2().setIndicatorColor(backgroundColorId);
            customTabs.getTab2().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 1 is the map only on this branch, where the map tab was added.
                    tabHost.setCurrentTab(1);
                }
            });
        } else {
            // Without a map tab the second custom tab is hidden, leaving details and comments in
            // the bar.
            customTabs.getTab2().setVisibility(View.GONE);
        }
        if (customTabs.getTab3() != null) {
            customTabs.getTab3().setIcon(getActivity().getResources().getString(R.string.fa_comments));
            customTabs.getTab3().setTextColor(backgroundColorId);
            customTabs.getTab3().setIndicatorColor(backgroundColorId);
            customTabs.getTab3().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes by tag, because the comments tab's index is 1 or 2 depending on the
                    // map.
                    selectCommentsTab();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending detail fetch keeps its callbacks from running against a destroyed
        // fragment.
        if (requestComplementaryData != null) {
            requestComplementaryData.cancel();
        }
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Right button 2 shares and right button 1 toggles the favourite; the heart is filled or
     * outlined from the attraction's current favourite flag.
     */
    @Override
    public void initActionBar() {
        actionBar.setBackIconText(getActivity());
        actionBar.removeCenterText();
        actionBar.hideAllRightIcons();
        actionBar.setRightIcon2(getResources().getString(R.string.fa_share_alt));
        actionBar.setOnRightButtonClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShareAction();
            }
        });
        actionBar.setRightIcon1(getResources().getString(attraction
                .isFavourite() ? R.string.fa_heart: R.string.fa_heart_o));
        actionBar.setOnRightButtonClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSwitchItemAsFavourite();
            }
        });
    }

    protected void doSwitchItemAsFavourite() {
        // A non-empty stored token counts as logged in; otherwise the login screen is opened
        // instead.
        if (!Utils.isStringEmpty(Preferences.getInstance(getActivity()).getToken())) {
            // Captured locally so the callbacks update the object that was shown at the tap, even
            // if loadComplementaryData replaces the attraction field before the response.
            final Attraction attrToSwitch = attraction;
            if (attrToSwitch != null) {
                // The request field is shared, so any earlier request in it is cancelled and rapid
                // taps leave only the latest toggle in flight.
                if (request != null) {
                    request.cancel();
                }
                showProgressBar();
                // Not favourite posts and favourite deletes; the flag and icon change only in the
                // success callbacks, so a failed call leaves both as they were.
                if (!attrToSwitch.isFavourite()) {
                    request = Request.postRequestFavourites(getActivity(), attrToSwitch.getId(),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    hideProgressBar();
                                    if (attrToSwitch != null) {
                                        attrToSwitch.setFavourite(true);
                                    }
                                    if (actionBar != null) {
                                        actionBar.setRightIcon1(getResources()
                                                .getString(R.string.fa_heart));
                                    }
                                    Utils.showToast(getActivity(), Preferences.getInstance(getActivity())
                                            .getLiteralsAttraction().getAddFavourites());
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgressBar();
                                    Request.showError(getActivity(), error);
                                }
                            });
                } else {
                    request = Request.deleteRequestFavourites(getActivity(), attrToSwitch.getId(),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    hideProgressBar();
                                    if (attrToSwitch != null) {
                                        attrToSwitch.setFavourite(false);
                                    }
                                    if (actionBar != null) {
                                        actionBar.setRightIcon1(getResources()
                                                .getString(R.string.fa_heart_o));
                                    }
                                    Utils.showToast(getActivity(), Preferences.getInstance(getActivity())
                                            .getLiteralsAttraction().getRemoveFavourites());
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgressBar();
                                    Request.showError(getActivity(), error);
                                }
                            });
                }
            }
        } else {
            // The login result comes back to onActivityResult under REQUEST_CODE_FAVOURITE_LOG_IN,
            // where the favourite is then marked.
            if (getActivity() != null) {
                Intent intent = Utils.createIntent(getActivity(), LogInActivity.class);
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_CODE_FAVOURITE_LOG_IN);
                }
            }
        }
    }

    protected void doShareAction() {
        final Attraction attrToShare = attraction;
        if (attrToShare != null) {
            String imageUrl = null;
            // The image is the first image URL when set, else the first entry of the image list;
            // with neither, or an empty string, a text-only share is sent.
            if (attrToShare.getFirstImageUrl() != null) {
                imageUrl = attrToShare.getFirstImageUrl();
            } else if (!Utils.isArrayListEmpty(attrToShare.getImages())) {
                imageUrl = attrToShare.getImages().get(0);
            }
            final String image = imageUrl;
            // Storage write permission is asked before the image share; on denial nothing is
            // shared at all, and a rationale request simply continues the prompt.
            if (!Utils.isStringEmpty(imageUrl) && getActivity() != null) {
                PermissionsUtils.requestPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                shareWithImage(attrToShare, image);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(
                                    PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        });
            } else {
               shareItem(null, attrToShare);
            }
        }
    }

    private void shareWithImage(final Attraction attrToShare, String imageUrl) {
        // A new ImageView is made only for the non-null check in onLoadingComplete; a failed or
        // cancelled load shares nothing.
        picture = new ImageView(getActivity());
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Uri uri = null;
                if (picture != null) {
                    // The file name is the part of the URL from the last slash up to the last dot,
                    // so "a/b/pic.png" gives "/pic"; with no dot after the slash it runs to the
                    // end, so "a/b/pic" gives "/pic".
                    int slash = imageUrl.lastIndexOf("/");
                    int dot = imageUrl.lastIndexOf(".");
                    uri = Utils.getLocalBitmapUri(loadedImage, imageUrl
                            .substring(slash, dot > slash ? dot : imageUrl.length()));
                }
                // When no local URI could be made, nothing is shared.
                if (uri != null) {
                    shareItem(uri, attrToShare);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the login the heart started, the favourite is marked when a token now
        // exists and the attraction is not favourite yet; other results leave it as it is.
        if (requestCode == REQUEST_CODE_FAVOURITE_LOG_IN) {
            checkIfUserLogedIn();
        }
        // Every child tab fragment receives the result too, so results for requests the tab
        // fragments started still reach them.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment: fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Unlike doSwitchItemAsFavourite it shows no progress bar and no toast; only a failure is
     * reported, through Request.showError.
     */
    private void checkIfUserLogedIn() {
        if (!Utils.isStringEmpty(Preferences.getInstance(getActivity()).getToken())) {
            if (!attraction.isFavourite()) {
                request = Request.postRequestFavourites(getActivity(), attraction
                                .getId(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                attraction.setFavourite(true);
                                actionBar.setRightIcon1(getResources()
                                        .getString(R.string.fa_heart));
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Request.showError(getActivity(), error);
                            }
                        });
            }
        }
    }

    /**
     * The page index follows the order set in initTabs: 0 is details, and 1 is the map or, without
     * a map, the comments tab.
     */
    public void gotTo(int page) {
        tabHost.setCurrentTab(page);
    }

    /**
     * The request is kept in a field so onDestroy can cancel it and the failure path can read its
     * URL for the cache lookup.
     */
    private void loadComplementaryData() {
        requestComplementaryData = Request.getRequestAttractions(getActivity(), attraction
                .getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onLoadComplementaryDataSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadComplementaryDataFailed(error);
            }
        });
    }

    protected void onLoadComplementaryDataFailed(VolleyError error) {
        // On failure, cached JSON for the same URL is passed through the normal success path; only
        // when no cache exists is the error shown.
        JSONObject cacheData = getCacheDataFromRequestUrl(requestComplementaryData
                .getUrl());
        if (cacheData != null) {
           onLoadComplementaryDataSuccess(cacheData);
        } else {
            Request.showError(getActivity(), error);
        }
    }


    protected void onLoadComplementaryDataSuccess(JSONObject response) {
        // The URL is recorded in the cache on every success, including when the data came from the
        // cache fallback.
        addUrlToCache(requestComplementaryData.getUrl());
        // The server copy replaces the field, but the tabs are not rebuilt, so the map tab stays
        // as first built from the argument.
        attraction = Request.convertResponseToAttraction(response.toString());
        if (attraction.isFavourite()) {
            actionBar.setRightIcon1(getResources().getString(R.string.fa_heart));
        } else {
            actionBar.setRightIcon1(getResources().getString(R.string.fa_heart_o));
        }
        // A PagerItemsFragment parent receives the new object, so the pager holds the same
        // attraction this screen now shows.
        if (getParentFragment() != null && getParentFragment() instanceof PagerItemsFragment) {
            ((PagerItemsFragment) getParentFragment()).setCurrentAttraction(attraction);
        }
        hideProgressBar();
    }

    private void reloadContentData(boolean openScore) {
        // The cache entry is invalidated first, so the reload fetches fresh data; the progress bar
        // shown here is hidden by the success path.
        invalidateCacheRequestData();
        showProgressBar();
        loadComplementaryData();
    }

    private void shareItem(Uri uri, Attraction attrToShare) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is the name, followed by a space, a newline and the URL when the URL is not
        // empty; for a name "Tower" with an empty URL it is just "Tower".
        String textToShare = attrToShare.getName();
        if (!TextUtils.isEmpty(attrToShare.getUrl())) {
            textToShare = textToShare + " \n" + attrToShare.getUrl();
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        // With an attached image the type is always "image/png", whatever format the image was
        // downloaded in; without one it is "text/plain".
        if (uri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/png");
        } else {
            sendIntent.setType("text/plain");
        }
        startActivity(Intent.createChooser(sendIntent, Preferences.getInstance(getActivity())
                .getLiteralsAttraction().getShareAttrIntentPicker()));

    }

    @Override
    public void onLogIn() {
        loadComplementaryData();
        initActionBar();
        reloadContentData(true);
    }

    @Override
    public void onLogIn(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCommentsRowListener() {
        selectCommentsTab();
    }
}
