/*
 * Callback that delivers a chosen rating as a double value.
 */
package com.daldetor.letitguide.listeners;

public interface RateDialogListener {
    void onRateSelection(double rating);
}
