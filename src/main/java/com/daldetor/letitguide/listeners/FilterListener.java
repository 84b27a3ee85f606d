package com.daldetor.letitguide.listeners;

import com.daldetor.letitguide.model.categories.Category;

import java.util.ArrayList;

/**
 * The receiver gets the selected categories, the location text, the radius in miles and an order
 * code.
 */
public interface FilterListener {
    void onSearchClicked(ArrayList<Category> categoryList, String location, double mileRadius, int orderBy);
}
