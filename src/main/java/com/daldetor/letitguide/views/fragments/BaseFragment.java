/*
 * Common base for the app's screens: it finds the shared action bar and empty-state view, shows a
 * blocking progress dialog that can cancel the in-flight Volley requests, and decides when endless
 * lists should fetch another page. A subclass must set rootView before calling setUpScreen, which
 * also initialises the request cache. Requests are tracked in two fields: a non-null value means
 * in flight. finishRequest, a dialog cancel or onDestroy clear or cancel them. A 403 response is
 * turned into a launch of the private-content login screen.
 */
package com.daldetor.letitguide.views.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.actionbar.CustomizedActionBar;
import com.daldetor.letitguide.customviews.components.CustomizedProgressDialog;
import com.daldetor.letitguide.customviews.components.ScreenEmptyView;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.Pagination;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.PrivateContentLogInActivity;
import com.daldetor.letitguide.ws.MultipartRequest;
import com.daldetor.letitguide.ws.cache.CacheRequest;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BaseFragment extends Fragment {

    /*-------- VARIABLES ----------------------------------------*/
    protected CustomizedActionBar actionBar;
    /**
     * Must be assigned by the subclass before setUpScreen, which dereferences it.
     */
    protected View rootView;
    protected MultipartRequest multipartRequest;
    /**
     * A non-null value here or in request marks a call in flight; finishRequest resets both once
     * it ends.
     */
    protected StringRequest requestString;
    protected JsonObjectRequest request;
    protected CustomizedProgressDialog pDialog;
    /**
     * Optional; every method that touches it checks for null.
     */
    protected SwipeRefreshLayout ptrLayout;
    /**
     * Filled by subclasses before showEmptyView, which copies them onto the empty-state view.
     */
    protected String emptyScreenIcon;
    protected String emptyScreenLabel;
    protected String emptyScreenDescription;

    private OnDestroyFragmentListener onDestroyFragmentListener;
    protected Pagination pagination;
    protected ScreenEmptyView screenEmptyView;
    /**
     * Its keys are set in setUpScreen, so the cache helpers below rely on that call having run.
     */
    protected final CacheRequest cacheRequest = new CacheRequest();

    public void setOnDestroyFragmentListener(OnDestroyFragmentListener onDestroyFragmentListener) {
        this.onDestroyFragmentListener = onDestroyFragmentListener;
    }

    public static BaseFragment newInstance() {
        BaseFragment fragment = new BaseFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Needs an attached activity and rootView; it also re-initialises the cache keys each time it
     * runs.
     */
    protected void setUpScreen() {
        actionBar = (CustomizedActionBar) getActivity().findViewById(R.id.navigation_drawer_action_bar);
        screenEmptyView = (ScreenEmptyView) rootView.findViewById(R.id.screen_empty_view);
        rootView.setBackgroundColor(Utils.getBackgroundColorID(getActivity()));
        cacheRequest.initCacheRequestKeys();
    }

    /****************************************
     **************** HANDLER ***************
     ****************************************/
    protected void setCustomizedOnBackListener(View.OnClickListener onClickListener) {
        if (actionBar != null) {
            actionBar.setOnLeftButtonClickListener(onClickListener);
        }
    }

    /**
     * Unlike setCustomizedOnBackListener this does not check for null, so setUpScreen must have
     * run.
     */
    protected void setLeftText(String leftText) {
        actionBar.setLeftText(leftText);
    }

    protected void clearBackButtonAction() {
        actionBar.setOnLeftButtonClickListener(null);
    }

    /**
     * Reinstalls the default back behaviour after clearBackButtonAction or a custom listener.
     */
    protected void restoreBackButtonAction() {
        actionBar.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultGoBack();
            }
        });
    }

    /**
     * The keyboard is hidden first so it does not stay open over the previous screen.
     */
    protected void defaultGoBack() {
        //Close keyboard
        Utils.hideKeyboardFromCurrentFocus(getActivity());
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Notifies the listener, cancels pending requests so their callbacks do not reach a destroyed
     * fragment, and dismisses the dialog so it does not outlive it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDestroyFragmentListener != null) {
            onDestroyFragmentListener.onDestroyFragment();
        }
        if (requestString != null) {
            requestString.cancel();
        }
        if (request != null) {
            request.cancel();
        }
        hideProgressBar();
    }

    /**
     * The dialog is built once, on first show, with the activity current at that moment. Back
     * cancels it but an outside touch does not; cancelling aborts both requests and clears them so
     * isRequestInProgress turns false.
     */
    private void lazyProgressBarInit() {
        if (pDialog == null) {
            pDialog = new CustomizedProgressDialog(getActivity());
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (requestString != null) {
                        requestString.cancel();
                    }
                    if (request != null) {
                        request.cancel();
                    }
                    finishRequest();
                }
            });
        }
    }

    protected void showProgressBar() {
        lazyProgressBarInit();
        pDialog.show();
        // Turns off the swipe spinner so only the dialog shows progress.
        if (ptrLayout != null) {
            ptrLayout.setRefreshing(false);
        }
    }

    protected void hideProgressBar() {
        // Any exception from dismiss is ignored so the swipe spinner below is still reset.
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
        if (ptrLayout != null) {
            ptrLayout.setRefreshing(false);
        }
    }

    /**
     * The error flag is not read here; only the swipe spinner is stopped.
     */
    protected void hideLoader(boolean error) {
        if (ptrLayout != null) {
            ptrLayout.setRefreshing(false);
        }
    }

    protected boolean isRequestInProgress() {
        // True while either request field is set.
        return requestString != null || request != null;
    }

    protected void finishRequest() {
        requestString = null;
        request = null;
    }

    protected void lazyInitPagination() {
        if (pagination == null) {
            pagination = new Pagination();
        }
    }

    /**
     * Pages count from 1, which the currentPage times maxItemsPerPage checks below assume.
     */
    protected int getInitialPage() {
        return 1;
    }

    /**
     * Example: page 1, 20 per page, 20 items, last visible 20: 20 == 20, 20 >= 1*20, 20 not yet
     * loaded, flag set, so true. With 15 items, 15 < 20 means the last page was short and false is
     * returned. Returns false when pagination was never created.
     */
    protected boolean canLoadNextPage(int lastVisibleElement, int totalItemCount) {
        boolean canLoad = false;
        if (pagination == null) {
            return canLoad;
        }
        boolean lastElement = lastVisibleElement == totalItemCount;
        canLoad = lastElement && (lastVisibleElement >= pagination.getCurrentPage() * pagination.getMaxItemsPerPage()) &&
                (pagination.getCurrentElementLoaded() != lastVisibleElement)
                && pagination.canLoadNextItems();
        // Reaching the end clears the flag, so repeated scroll events at the same spot load once;
        // scrolling away from the end sets it again.
        if (lastElement) {
            pagination.setCanLoadNextItems(false);
        } else {
            pagination.setCanLoadNextItems(true);
        }
        return canLoad;
    }

    /**
     * Mirror for lists that grow at the top: triggers when the first item is visible. Example:
     * page 2, 20 per page, 40 items: 40 >= 2*20, so it can load if 40 was not the last loaded
     * count.
     */
    protected boolean canLoadNextPageInverted(int firstVisibleElement, int totalItemCount) {
        boolean canLoad = false;
        if (pagination == null) {
            return canLoad;
        }
        boolean firstElement = firstVisibleElement == 0;
        canLoad = firstElement && (totalItemCount >= pagination.getCurrentPage() * pagination.getMaxItemsPerPage()) &&
                (pagination.getCurrentElementLoaded() != totalItemCount)
                && pagination.canLoadNextItems();
        if (firstElement) {
            pagination.setCanLoadNextItems(false);
        } else {
            pagination.setCanLoadNextItems(true);
        }
        return canLoad;
    }

    protected void showEmptyView() {
        showEmptyView(null);
    }

    /**
     * The passed view, usually the list, is hidden while the empty state is shown; hideEmptyView
     * reverses both.
     */
    protected void showEmptyView(View view) {
        if (screenEmptyView != null) {
            screenEmptyView.setVisibility(View.VISIBLE);
            screenEmptyView.setIcon(emptyScreenIcon);
            screenEmptyView.setText(emptyScreenLabel);
            screenEmptyView.setTextDescription(emptyScreenDescription);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void hideEmptyView() {
        hideEmptyView(null);
    }

    protected void hideEmptyView(View view) {
        if (screenEmptyView != null) {
            screenEmptyView.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the empty-state view with the ban icon and the stored literal text, clearing any
     * description left by showEmptyView.
     */
    protected void showPrivateContentView(View view) {
        if (screenEmptyView != null) {
            screenEmptyView.setVisibility(View.VISIBLE);
            screenEmptyView.setIcon(getString(R.string.fa_ban));
            screenEmptyView.setText(Preferences.getInstance(getActivity()).getLiteralsCommon().getPrivateContent());
            screenEmptyView.setTextDescription(null);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void initActionBar() {
        // Only MainActivity offers the default left-button listener; other hosts are left
        // unchanged.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDefaultLeftButtonClickListener();
        }
    }

    /**
     * On a 403 it opens the login screen with request code 111 and returns true. A nested fragment
     * starts it through its parent so the parent receives the result. A missing network response
     * throws inside the try and ends as false.
     */
    protected boolean checkPrivateContent(VolleyError error) {
        try {
            if (error.networkResponse.statusCode == 403) {
                Intent intent = Utils.createIntent(getActivity(), PrivateContentLogInActivity.class);
                intent.putExtra("showClose", true);
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(intent, 111);
                } else {
                    startActivityForResult(intent, 111);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * These three delegate to the request cache set up in setUpScreen.
     */
    protected JSONObject getCacheDataFromRequestUrl(String requestUrl) {
        return cacheRequest.getCacheDataFromRequestUrl(requestUrl);
    }

    protected void invalidateCacheRequestData() {
        cacheRequest.invalidateCacheRequestData();
    }

    protected void addUrlToCache(String requestUrl) {
        cacheRequest.addUrlToCache(requestUrl);
    }
}
