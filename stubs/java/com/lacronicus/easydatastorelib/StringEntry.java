// Stand-in for EasyDatastore (lacronicus): StringEntry (not served by any registry reachable here).
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

/**
 * A string stored under one key; put(null) removes it.
 */
public class StringEntry {

    private final SharedPreferences preferences;
    private final String key;

    public StringEntry(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public String get() {
        return preferences.getString(key, null);
    }

    public void put(String value) {
        preferences.edit().putString(key, value).apply();
    }
}
