/*
 * Builds one comment cell in code: a vertical, horizontally centred column holding a square avatar
 * image above a centred text label. Every constructor ends in the three-argument one, which runs
 * initView, so both children exist before any setter runs. Callers fill the label through setName
 * and setColor, and load a picture into the view returned by getImage.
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
 * One comment in the detail's comments strip: the author's avatar above a short label (the
 * comment's age). Built in code, so every constructor works.
 */
public class CommentElem extends LinearLayout {

    private ImageView image;
    private CustomizedTextView name;

    public CommentElem(Context context) {
        this(context, null);
    }

    public CommentElem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The setters and getImage rely on the fields created by initView here, so any new constructor
     * must also reach this one.
     */
    public CommentElem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /* ============================================================= */
    /*                          CUSTOM VIEWS METHODS                     */
    /* ============================================================= */

    private void initView() {

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The same spacing_xs padding goes on all four sides, framing both children.
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_xs);
        setPadding(spacing, spacing, spacing, spacing);

        // The avatar keeps this image until a user photo is loaded into it.
        int imageSize = getResources().getDimensionPixelSize(R.dimen.image_m);
        image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.avatar);
        addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

        // The label wraps its text, and the centred gravity of both the label and the column keeps
        // short and long labels under the middle of the avatar.
        name = new CustomizedTextView(getContext(), getResources().getString(R.string.font));
        name.setGravity(Gravity.CENTER);
        addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /* ============================================================= */
    /*                            METHODS                            */
    /* ============================================================= */

    public void setName(String name) {
        this.name.setText(name);
    }

    /**
     * Only the label's text colour changes; the avatar is left as it is.
     */
    public void setColor(int color) {
        this.name.setTextColor(color);
    }

    /**
     * Returns the live ImageView, so callers load a user photo straight into it, replacing the
     * default avatar drawable.
     */
    public ImageView getImage() {
        return image;
    }
}
