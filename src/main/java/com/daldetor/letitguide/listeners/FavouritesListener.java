package com.daldetor.letitguide.listeners;

/**
 * The flag tells the receiver whether a list row is being pressed (held while it is dragged).
 */
public interface FavouritesListener {
    void onListViewItemPressed(boolean isPressed);
}
