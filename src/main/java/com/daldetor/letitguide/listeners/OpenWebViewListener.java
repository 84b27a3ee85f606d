package com.daldetor.letitguide.listeners;

/**
 * isOnline tells the receiver whether the URL should be loaded from the network.
 */
public interface OpenWebViewListener {
    void onOpenWebViewItemPressed(String url, boolean isOnline);
}
