package com.daldetor.letitguide.utils;

import com.daldetor.letitguide.views.AppController;

/**
 * Colour values for views that have no context at hand.
 */
public class AppConstants {

    /**
     * The theme's secondary colour, as Utils gives it for the application context.
     */
    public static int getSecondaryColor() {
        // Uses the application context, so it works where no activity is at hand.
        return Utils.getSecondaryColorID(AppController.getInstance());
    }
}
