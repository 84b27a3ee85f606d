/*
 * Converts a 0..1 seek fraction into a radius in km through the exponential quantile curve -mean *
 * ln(1 - value), and formats it for display, with infinity mapped to a no-limit literal.
 */
package com.daldetor.letitguide.views.fragments.nearby;

import android.content.Context;

import com.daldetor.letitguide.store.Preferences;

import java.text.DecimalFormat;

public class FilterManager {

    public static final int MIDDLE = 2;
    public static final int MAX_KM = 1000;
    public static final int FILTER_INITIAL_ELEMENTS = 100;
    public final double MEAN_VALUE_EXP = 20;
    public static final double FILTER_INITIAL_RADIUS = 50.0;

    private Context context;

    public FilterManager(Context context) {
        this.context = context;
    }

    public String expValue(double value, double mean) {
        return roundTwoDecimals(getDistance(value, mean));
    }

    public double getDistance(double value, double mean) {
        return -mean * Math.log(1 - value);
    }

    public double getDistanceInverse(double value, double mean) {
        // Inverse of getDistance, equal to 1 - e^(-value/mean): 13.86 km with mean 20 gives 0.5.
        return Math.pow(Math.E, -(value / mean)) * (Math.pow(Math.E, value / mean) - 1);
    }

    public String convertInfinityToMax(String km) {
        return km.equals("\u221E") ? Preferences.getInstance(context).getLiteralsAttraction().getFilterNoLimit() : km + "km";
    }

    public String roundTwoDecimals(double d) {
        DecimalFormat threeDForm = new DecimalFormat("###.#");
        String res = threeDForm.format(d);

        if(res == null)
            return "";

        // A zero fraction yields -0.0, which formats as "-0".
        if("-0".equals(res))
            return "0km";
        // Locale decimal commas become dots before the unit is added.
        return convertInfinityToMax(res.replace(",", "."));
    }
}
