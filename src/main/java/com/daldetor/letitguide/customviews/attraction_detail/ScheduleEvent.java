/*
 * A vertical row that shows one schedule entry: a days label with a start hour and an end hour.
 * Each value is shown exactly as the caller passes it, with no parsing or formatting, and one
 * colour can be applied to all three labels. The child views come from a layout inflated into the
 * row during construction.
 */
package com.daldetor.letitguide.customviews.attraction_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;

public class ScheduleEvent extends LinearLayout {

    private CustomizedTextView days;
    private CustomizedTextView startHour;
    private CustomizedTextView endHour;

    private View schedulerSeparator;

    public ScheduleEvent(Context context) {
        this(context, null);
    }

    public ScheduleEvent(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors chain here, so initView always runs before the setters can be used.
     */
    public ScheduleEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /* ============================================================= */
    /*                          CUSTOM VIEWS METHODS                     */
    /* ============================================================= */

    private void initView(){

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Inflating with this as the root attaches the children, which the findViewById calls
        // below need.
        LayoutInflater.from(getContext()).inflate(R.layout.customviews_attraction_schedule_event, this);

        days = (CustomizedTextView) findViewById(R.id.customized_attraction_schedule_event_days);
        startHour = (CustomizedTextView) findViewById(R.id.customized_attraction_schedule_event_start_hour);
        endHour = (CustomizedTextView) findViewById(R.id.customized_attraction_schedule_event_end_hour);

        schedulerSeparator = findViewById(R.id.customized_attraction_schedule_event_separator);
    }

    /* ============================================================= */
    /*                            METHODS                            */
    /* ============================================================= */

    public void setDays(String days){
        // The string is shown as given; no check is made that it names real days.
        this.days.setText(days);
    }

    public void setStartHour(String startHour){
        // Hours are plain strings here, so any time formatting must happen before this call.
        this.startHour.setText(startHour);
    }

    public void setEndHour(String endHour){
        this.endHour.setText(endHour);
    }

    public void setColor(int color){
        // Only the three text labels are recoloured; the separator view keeps its own colour.
        this.days.setTextColor(color);
        this.startHour.setTextColor(color);
        this.endHour.setTextColor(color);
    }

}
