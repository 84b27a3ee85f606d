/*
 * Parameterless callback saying favourites changed, without saying which entry or how.
 */
package com.daldetor.letitguide.listeners;

public interface OnModifyFavouritesListener {
	void onFavouriteModified();
}
