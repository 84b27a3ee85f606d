/*
 * textIsNull returns true only for the literal text "null"; a real null reference gives false.
 */
package com.daldetor.letitguide.views.fragments.quickblox.utils;

public class StringUtils {

    private static final String NULL_TEXT = "null";

    public static boolean textIsNull(String text){
        boolean result = false;
        if (NULL_TEXT.equals(text)){
            result = true;
        }
        return result;
    }
}
