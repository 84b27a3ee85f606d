package com.daldetor.letitguide.model;

/**
 * The guide's name and launcher icon, read by plain Gson from the app info call.
 */
public class AppInfo {

    private String name;
    /**
     * Field names are the JSON keys, so a rename stops the value being read.
     */
    private String launcherIconAndroidHighUrl;

    public String getName() {
        return name;
    }

    public String getLauncherIconAndroidHighUrl() {
        return launcherIconAndroidHighUrl;
    }
}
