// Stand-in for EasyDatastore (lacronicus): BooleanEntry (not served by any registry reachable here).
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

/**
 * A boolean stored under one key.
 */
public class BooleanEntry {

    private final SharedPreferences preferences;
    private final String key;

    public BooleanEntry(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public boolean get(boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void put(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
