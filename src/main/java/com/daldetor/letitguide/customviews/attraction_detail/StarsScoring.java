/*
 * A five-star rating that can also let the user choose a score. setScoring draws each star as
 * full, half or empty from a decreasing remainder of the value, and setClickable gives every star
 * a handler. The handler redraws the stars with that star's whole number and then passes the
 * number to a shared ScoringListener.
 */
package com.daldetor.letitguide.customviews.attraction_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.ScoringListener;

public class StarsScoring extends LinearLayout{

    private FontAwesomeTextView star1;
    private FontAwesomeTextView star2;
    private FontAwesomeTextView star3;
    private FontAwesomeTextView star4;
    private FontAwesomeTextView star5;

    /**
     * This listener is set by setClickable and read only when a star is tapped.
     */
    private ScoringListener listener;


    public StarsScoring(Context context) {
        this(context, null);
    }

    public StarsScoring(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StarsScoring(Context context, AttributeSet attrs, int defStyle) {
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

        LayoutInflater.from(getContext()).inflate(R.layout.customviews_attraction_scoring, this);

        star1 = (FontAwesomeTextView) findViewById(R.id.fragment_attraction_detail_scoring_1);
        star2 = (FontAwesomeTextView) findViewById(R.id.fragment_attraction_detail_scoring_2);
        star3 = (FontAwesomeTextView) findViewById(R.id.fragment_attraction_detail_scoring_3);
        star4 = (FontAwesomeTextView) findViewById(R.id.fragment_attraction_detail_scoring_4);
        star5 = (FontAwesomeTextView) findViewById(R.id.fragment_attraction_detail_scoring_5);
    }

    /* ============================================================= */
    /*                            METHODS                            */
    /* ============================================================= */


    public void setStarsColor(int colorID){
        // The colour goes to all five star views, none of which are null-checked.
        star1.setTextColor(colorID);
        star2.setTextColor(colorID);
        star3.setTextColor(colorID);
        star4.setTextColor(colorID);
        star5.setTextColor(colorID);
    }

    /**
     * The value is consumed one star at a time, for example 3.4 gives stars 1 to 3 full (3.4, 2.4,
     * 1.4), star 4 half (0.4) and star 5 empty (-0.6). Any fraction above zero shows a half star,
     * values of 0 or less leave every star empty, and values of 5 or more fill them all.
     */
    public void setScoring(double val){

        FontAwesomeTextView star;
        int id;
        for (int i = 1 ;i <= 5 ; i++){

            // Star ids are found by name from the loop index, so the layout's ids must end in _1
            // to _5. These are the same views as star1 to star5.
            id = getResources().getIdentifier("fragment_attraction_detail_scoring_" + i, "id",getContext().getApplicationInfo().packageName);
            // If no view has that id, star is null and the setText below fails.
            star = (FontAwesomeTextView) findViewById(id);
            if (val >= 1){
                star.setText(getResources().getString(R.string.fa_star));
            }else if (val > 0){
                star.setText(getResources().getString(R.string.fa_star_half));
            }else{
                star.setText(getResources().getString(R.string.fa_star_o));
            }

            // One star's worth is taken off after each star, so the next star is judged on what
            // remains.
            val -= 1.0;
        }

    }

    public void setClickable(ScoringListener listener){
        // Calling this again replaces the listener for every star, since all handlers read this
        // field when tapped.
        this.listener = listener;

        star1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stars are redrawn before the listener is told, so the display already shows
                // the choice when onScoringChanged runs.
                setScoring(1);
                StarsScoring.this.listener.onScoringChanged(1);
            }
        });
        star2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setScoring(2);
                StarsScoring.this.listener.onScoringChanged(2);
            }
        });
        star3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setScoring(3);
                StarsScoring.this.listener.onScoringChanged(3);
            }
        });
        star4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setScoring(4);
                StarsScoring.this.listener.onScoringChanged(4);
            }
        });
        star5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setScoring(5);
                StarsScoring.this.listener.onScoringChanged(5);
            }
        });
    }
}
