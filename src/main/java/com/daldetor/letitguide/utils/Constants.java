package com.daldetor.letitguide.utils;

/**
 * App-wide flags.
 */
public class Constants {

    /**
     * Whether the device is a tablet; the quick guide then asks for the tablet slides. Phones by
     * default.
     */
    public static boolean IS_TABLET = false;
}
