/*
 * Groups the four parts of the properties response in one object, each with a getter and setter
 * and each null until set.
 */
package com.daldetor.letitguide.model;

import com.daldetor.letitguide.model.properties.app_properties.AppProperties;
import com.daldetor.letitguide.model.properties.filters.Filter;
import com.daldetor.letitguide.model.properties.language.LanguageElem;
import com.daldetor.letitguide.model.properties.menu_items.MenuItem;

import java.util.ArrayList;

/**
 * The guide's properties call: app settings, filters, languages and menu items. Preferences
 * stores the four parts under separate keys.
 */
public class Properties {

    private AppProperties appProperties;
    /**
     * This Filter is the properties filter type, not the one attractions carry, though both share
     * the simple name.
     */
    private ArrayList<Filter> filters;
    /**
     * Null until set or mapped; nothing here replaces a missing list with an empty one.
     */
    private ArrayList<LanguageElem> languages;
    private ArrayList<MenuItem> menuItems;

    public AppProperties getAppProperties() {
        return appProperties;
    }

    /**
     * Stores the reference as given; no copy is made.
     */
    public void setAppProperties(AppProperties appProperties) {
        this.appProperties = appProperties;
    }

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<Filter> filters) {
        this.filters = filters;
    }

    public ArrayList<LanguageElem> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<LanguageElem> languages) {
        this.languages = languages;
    }

    public ArrayList<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(ArrayList<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }
}
