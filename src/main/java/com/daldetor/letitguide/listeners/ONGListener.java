/*
 * Selection contract: the implementer stores a selected position and a first image string, and
 * says whether a position is selected.
 */
package com.daldetor.letitguide.listeners;

public interface ONGListener {
	void setCurrentONGSelected(int ongSelectedPosition);
	void setCurrentONGFirstImage(String firstImage);
	boolean isONGSelected(int position);
}
