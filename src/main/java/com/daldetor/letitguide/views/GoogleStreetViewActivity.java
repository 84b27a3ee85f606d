package com.daldetor.letitguide.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.daldetor.letitguide.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Street-level view of the "location" extra (a LatLng). Street View imagery is a Google service
 * this app cannot reach, so the place is shown by its coordinates.
 */
public class GoogleStreetViewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LatLng location = getIntent().getParcelableExtra("location");
        if (location == null) {
            finish();
            return;
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Utils.getBackgroundColorID(this));
        textView.setTextColor(Utils.getTextColorID(this));
        textView.setText(String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude));
        setContentView(textView);
    }
}
