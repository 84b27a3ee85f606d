package com.daldetor.letitguide.listeners;

/**
 * loadLocal tells the receiver that url holds HTML text to show as it is, not an address to load.
 */
public interface OpenWebViewListener {
    void onOpenWebViewItemPressed(String url, boolean loadLocal);
}
