/*
 * WebView subclass that applies a fixed set of settings at construction and installs a client that
 * intercepts link navigation while a Protocol with a non-null type is set. Each intercepted URL
 * has its wrapping quotes stripped. It is then either passed to the Protocol as slash-separated
 * segments or opened in the browser. A progress bar can be bound through a chrome client, and each
 * settings setter skips its call when getSettings() returns null.
 */
package com.daldetor.letitguide.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.daldetor.letitguide.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CustomWebView extends WebView {

    private final String MIME_TYPE_HTML = "text/html";
    private final String UTF8 = "UTF-8";
    private final String SEPARATOR = "/";
    private final String EMPTY_FIELD = "";

    /**
     * Read on every navigation; while it is null, or its type is null, links get the default
     * WebView handling.
     */
    Protocol protocol;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Settings are applied before the client is installed; loadStandardConfiguration is
        // public, so calling it again reapplies everything and replaces the touch listener.
        loadStandardConfiguration();
        setWebViewClient();
    }

    public void loadStandardConfiguration() {

        setJavaScriptEnabled(true);
        setLoadsImagesAutomatically(true);
        setSupportZoom(true);
        setBuiltInZoomControls(false);
        setAllowFileAccess(true);
        setUseWideViewPort(false);
        setLoadWithOverviewMode(true);
        setAcceptCookie(true);
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        requestFocus(FOCUS_DOWN);
        // On DOWN and UP the view requests focus if it lacks it; returning false leaves the event
        // to the WebView's normal handling.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    public void loadHTML(String html) {
        // Every backslash is removed before loading, so escaped markup such as a href=\"x\"
        // becomes a href="x".
        loadData(html.replace("\\", EMPTY_FIELD), MIME_TYPE_HTML, UTF8);
    }

    public void setWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean returnedVal;
                // Every URL reaching this branch is reported as handled, whether it goes to the
                // Protocol or the browser, so the WebView itself never navigates while a typed
                // Protocol is set.
                if (protocol != null && protocol.getProtocolType() != null) {
                    try {
                        String quotesEncoded = URLEncoder.encode("\"", UTF8);
                        String quotesDecoded = "\\\"";
                        String toRemove = "data:/" + quotesEncoded;
                        if (url.startsWith(toRemove)) {
                            url = url.substring(toRemove.length());
                            if (url.endsWith(quotesEncoded)) {
                                url = url.substring(0, url.length() - quotesEncoded.length());
                            }
                        } else if (url.startsWith(quotesDecoded)) {
                            url = url.substring(quotesDecoded.length());
                            if (url.endsWith(quotesDecoded)) {
                                url = url.substring(0, url.length() - quotesDecoded.length());
                            }
                        }
                        if (protocol.isThisProtocol(url)) {
                            String[] paths = url.substring(protocol.getProtocolType().length()).split(SEPARATOR);
                            protocol.doProtocolAction(paths);
                        } else {
                            // Any other link opens in the browser.
                            Utils.openBrowserIntent(getContext(), url);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a standard charset, so this is not expected; the URL still
                        // counts as handled.
                        e.printStackTrace();
                    }
                    returnedVal = true;
                } else {
                    returnedVal = super.shouldOverrideUrlLoading(view, url);
                }
                return returnedVal;
            }
        });
    }

    public void addProgressBar(final ProgressBar progressBar) {
        // Replaces any chrome client set earlier on this view.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar again when a new load starts after it was GONE; a bar made
                // INVISIBLE elsewhere stays hidden. At 30 the bar becomes visible showing 30; at
                // 100 the value is set and the bar is then hidden.
                if (newProgress < 100 && progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }

                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                }
            }
        });
    }

    public String getUserAgent(){
        // Returns an empty string when settings are unavailable.
        return (getSettings() != null) ? getSettings().getUserAgentString() : EMPTY_FIELD;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    /*************************** Settings ********************/

    public void setJavaScriptEnabled(boolean isEnabled){
        if(getSettings() != null){
            getSettings().setJavaScriptEnabled(isEnabled);
        }
    }

    public void setLoadsImagesAutomatically(boolean isEnabled){
        if(getSettings() != null){
            getSettings().setLoadsImagesAutomatically(isEnabled);
        }
    }

    public void setSupportZoom(boolean isEnabled){
        if(getSettings() != null){
            getSettings().setSupportZoom(isEnabled);
        }
    }

    public void setBuiltInZoomControls(boolean isEnabled){
        if(getSettings() != null){
            getSettings().setBuiltInZoomControls(isEnabled);
        }
    }

    public void setAllowFileAccess(boolean isEnabled){
        if(getSettings() != null){
            getSettings().setAllowFileAccess(isEnabled);
        }
    }

    public void setUseWideViewPort(boolean isEnabled){
        if(getSettings() != null){
            getSettings().setUseWideViewPort(isEnabled);
        }
    }

    public void setLoadWithOverviewMode(boolean isEnabled){
        if(getSettings() != null){
            getSettings().setLoadWithOverviewMode(isEnabled);
        }
    }

    public void setPluginState(WebSettings.PluginState state){
        if(getSettings() != null){
            getSettings().setPluginState(state);
        }
    }

    public void setUserAgentString(String userAgentString){
        if(getSettings() != null){
            getSettings().setUserAgentString(userAgentString);
        }
    }

    public void setAcceptCookie(boolean isEnabled){
        // CookieManager is an app-wide singleton, so this applies to every WebView in the process,
        // not only this one.
        if(CookieManager.getInstance() != null){
            CookieManager.getInstance().setAcceptCookie(isEnabled);
        }
    }

    /**
     * Takes effect on the next intercepted navigation, since the client reads the field each time.
     */
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}
