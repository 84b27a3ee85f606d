/*
 * Shows either a remote page or a local HTML string in a custom web view with a progress bar, and
 * registers itself as the view's Protocol handler. Both the action-bar back button and the
 * hardware back key first step back through the web history and only leave the screen from its
 * first entry. With showAsMenuEntry the action bar shows the slide-menu icon instead and the left
 * button is not replaced here.
 */
package com.daldetor.letitguide.views.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.actionbar.CustomizedActionBar;
import com.daldetor.letitguide.library.CustomWebView;
import com.daldetor.letitguide.library.Protocol;
import com.daldetor.letitguide.utils.Utils;

public class WebViewFragment extends BaseFragment implements Protocol {

    private LinearLayout rootView;
    private CustomWebView webView;
    private CustomizedActionBar actionBar;

    /*-------- PROTOCOL FIELDS --------------------------------*/
    private String protocolType;

    /**
     * Holds a web address, or when loadLocal is set the text that is formatted and loaded as HTML.
     */
    private String url;//Url to load
    /**
     * The one-argument newInstance stores neither flag, and getBoolean then yields false, matching
     * these defaults.
     */
    private boolean loadLocal = false;
    private boolean showAsMenuEntry = false;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment f = new WebViewFragment();
        // Supply textDetail input as an argument.
        Bundle b = new Bundle();
        b.putString("textDetail", url);

        f.setArguments(b);
        return f;
    }

    public static WebViewFragment newInstance(String url, boolean loadLocal, boolean showAsMenuEntry) {
        WebViewFragment f = new WebViewFragment();
        // Supply textDetail input as an argument.
        Bundle b = new Bundle();
        b.putString("textDetail", url);
        b.putBoolean("loadLocal", loadLocal);
        b.putBoolean("showAsMenuEntry", showAsMenuEntry);

        f.setArguments(b);
        return f;
    }

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are read here so they survive the fragment being recreated by the system.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("textDetail");
            loadLocal = getArguments().getBoolean("loadLocal");
            showAsMenuEntry = getArguments().getBoolean("showAsMenuEntry");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The key listener is added here because getView() is only non-null after onCreateView has
        // returned.
        super.onActivityCreated(savedInstanceState);
        initViewKeyBackListener();
    }

    @Override
    public void initActionBar() {
        actionBar = (CustomizedActionBar) getActivity().findViewById(R.id.navigation_drawer_action_bar);
        if (!showAsMenuEntry) {
            actionBar.setBackIconText(getActivity());
            actionBar.hideCenterText();
            actionBar.hideAllRightIcons();
            actionBar.setOnLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customizezGoBack();
                }
            });
        } else {
            actionBar.setOpenSlideMenuIconText(getActivity(), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields hide the base class's rootView and actionBar, so base methods reading those
        // see separate values.
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_simple_webview, container, false);
        webView = (CustomWebView) rootView.findViewById(R.id.fragment_simple_webview_webview);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_simple_webview_progressbar);
        // The protocol handler and progress bar are attached before loadUrl so the first load
        // already reports progress.
        initActionBar();
        setProtocolType("lig://");
        webView.setProtocol(this);
        webView.addProgressBar(progressBar);
        loadUrl(url);
        return rootView;
    }

    private void loadUrl(String url) {
        if (loadLocal) {
            // The asset base URL lets relative references inside the HTML resolve to files bundled
            // in the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", Utils.justifyTextInWebView(getActivity(), url), "text/html", "UTF-8", "");
        } else {
            webView.loadUrl(url);
        }
    }

    private void initViewKeyBackListener() {
        //Add it to listen the hardware back
        if (getView() != null) {
            // A view must be focusable in touch mode and hold focus, or it receives no hardware
            // key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        customizezGoBack();
                    }
                    // Consumes the back key, its key-up too, so the activity never handles back on
                    // its own while this view has focus; other keys, such as volume, go on.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * Example: history A then B with B current gives index 1, so the view returns to A; from A,
     * index 0 closes the screen via the activity.
     */
    private void customizezGoBack() {
        if (isInitialPage() || !webView.canGoBack()) {
            getActivity().onBackPressed();
        } else {
            webView.goBack();
        }
    }

    private boolean isInitialPage() {
        // Index 0 is the first page loaded into this view.
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        int currentIndex = mWebBackForwardList.getCurrentIndex();
        return (currentIndex == 0) ? true : false;
    }

    /*-------- PROTOCOL ---------------------------------------*/
    @Override
    public void setProtocolType(String type) {
    }

    @Override
    public String getProtocolType() {
        return null;
    }

    @Override
    public boolean isThisProtocol(String action) {
        return false;
    }

    @Override
    public void doProtocolAction(String[] params) {
    }
}
