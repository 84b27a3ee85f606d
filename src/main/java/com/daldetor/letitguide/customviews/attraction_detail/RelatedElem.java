/*
 * Builds one related-attraction row in code: a horizontal, vertically centred line with a square
 * icon on the left and, beside it, a column with a bold title over a regular subtitle. All
 * constructors end in the three-argument one, which runs initView. The setters then fill the two
 * labels, and the caller loads the icon into the view from getImage.
 */
package com.daldetor.letitguide.customviews.attraction_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;

/**
 * One related attraction row: its icon, then its name over its categories. Built in code, so
 * every constructor works.
 */
public class RelatedElem extends LinearLayout {

    private ImageView image;
    private CustomizedTextView title;
    private CustomizedTextView subtitle;

    public RelatedElem(Context context) {
        this(context, null);
    }

    public RelatedElem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /* ============================================================= */
    /*                          CUSTOM VIEWS METHODS                     */
    /* ============================================================= */

    private void initView() {

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // spacing_s is used twice: as padding on every side of the row and as the right margin of
        // the icon, so the gap between icon and text equals the row's edge padding.
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_s);
        setPadding(spacing, spacing, spacing, spacing);

        // The icon is a fixed image_m square and gets no default drawable, so it stays empty until
        // the caller sets one through getImage.
        int imageSize = getResources().getDimensionPixelSize(R.dimen.image_m);
        image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imageParams.rightMargin = spacing;
        addView(image, imageParams);

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        // Title and subtitle differ only in font, font_bold against font; added without params to
        // a vertical LinearLayout, each fills the column's width and wraps its height.
        title = new CustomizedTextView(getContext(), getResources().getString(R.string.font_bold));
        subtitle = new CustomizedTextView(getContext(), getResources().getString(R.string.font));
        texts.addView(title);
        texts.addView(subtitle);
        // The text column takes the rest of the row.
        addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /* ============================================================= */
    /*                            METHODS                            */
    /* ============================================================= */

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle.setText(subtitle);
    }

    /**
     * One colour is applied to both labels; the icon is not tinted.
     */
    public void setColor(int color) {
        this.title.setTextColor(color);
        this.subtitle.setTextColor(color);
    }

    public ImageView getImage() {
        return image;
    }
}
