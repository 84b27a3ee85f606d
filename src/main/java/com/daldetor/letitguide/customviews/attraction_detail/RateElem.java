/*
 * A row that shows one rate: its name, a price and a symbol placed on either side of the price.
 * The symbol text is written into two views at once, and setSymbolToLeft decides which one is
 * shown, so switching sides needs no rewrite of the text. Colour changes apply to all four text
 * views together.
 */
package com.daldetor.letitguide.customviews.attraction_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;

public class RateElem extends RelativeLayout {

    private CustomizedTextView name;
    private CustomizedTextView price;
    private CustomizedTextView rightSymbol;
    private CustomizedTextView leftSymbol;

    public RateElem(Context context) {
        this(context, null);
    }

    public RateElem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Each constructor ends here, so the child views exist before any setter can be called.
     */
    public RateElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /* ============================================================= */
    /*                          CUSTOM VIEWS METHODS                     */
    /* ============================================================= */

    private void initView(){

        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Inflating into this RelativeLayout attaches the layout's children, which the lookups
        // below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.customviews_attraction_rate, this);

        name = (CustomizedTextView) findViewById(R.id.customized_attraction_rate_name);
        price = (CustomizedTextView) findViewById(R.id.customized_attraction_rate_price);
        rightSymbol = (CustomizedTextView) findViewById(R.id.customized_attraction_rate_symbol_right);
        leftSymbol = (CustomizedTextView) findViewById(R.id.customized_attraction_rate_symbol_left);
    }

    /* ============================================================= */
    /*                            METHODS                            */
    /* ============================================================= */

    public void setName(String name){
        // There is no null check, so the layout must contain the name view.
        this.name.setText(name);
    }

    public void setPrice(float price){
        // String.valueOf gives plain float text with no rounding or grouping, for example 12.5f
        // gives "12.5" and 3f gives "3.0".
        this.price.setText(String.valueOf(price));
    }

    public void setSymbol(String symbol){
        // Both symbol views always hold the same text; visibility alone decides which one appears.
        this.leftSymbol.setText(symbol);
        this.rightSymbol.setText(symbol);
    }

    public void setSymbolToLeft(boolean isAtLeft){
        if (isAtLeft){
            this.leftSymbol.setVisibility(View.VISIBLE);
            // GONE removes the hidden symbol from layout, so it takes no space beside the price.
            this.rightSymbol.setVisibility(View.GONE);
        }else{
            this.leftSymbol.setVisibility(View.GONE);
            this.rightSymbol.setVisibility(View.VISIBLE);
        }
    }

    public void setColor(int color){
        // The colour is applied as given to the name, the price and both symbols, including the
        // hidden one.
        this.name.setTextColor(color);
        this.price.setTextColor(color);
        this.rightSymbol.setTextColor(color);
        this.leftSymbol.setTextColor(color);
    }

}
