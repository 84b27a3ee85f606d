package com.daldetor.letitguide.listeners;

import com.daldetor.letitguide.model.categories.Category;

import java.util.ArrayList;

/**
 * The receiver gets the selected categories, the "lat,lon" location, the radius in km and the
 * slider position the radius was taken from.
 */
public interface FilterListener {
    void onSearchClicked(ArrayList<Category> categoryList, String latLon, double radius, int seekProgress);
}
