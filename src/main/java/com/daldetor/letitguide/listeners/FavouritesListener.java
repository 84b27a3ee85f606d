package com.daldetor.letitguide.listeners;

/**
 * The flag tells the receiver whether the press came from the favourites view.
 */
public interface FavouritesListener {
    void onListViewItemPressed(boolean isFavouriteView);
}
