/*
 * Lets a header ImageView stretch while the user keeps pulling the list down at its top.
 * overScrollBy takes each downward touch delta and adds half of it to the image's layout height,
 * capped at zoomRatio times the height recorded on the first pull. onTouchEvent animates the
 * height back on release or cancel. Nothing happens until setParallaxImageView is called, and with
 * the default zoomRatio of 1.0 the cap equals the normal height, so the image does not grow.
 */
package com.daldetor.letitguide.customviews.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose header image grows when the list is pulled down past its top (up to zoomRatio
 * times its normal height) and shrinks back when the finger is lifted.
 */
public class ParallaxScrollListView extends ListView {

    private static final long RESET_DURATION = 300;

    private ImageView imageView;
    /**
     * -1 marks the normal height as not yet known; it is set only once, so later layout changes to
     * the header do not update it.
     */
    private int imageViewHeight = -1;
    private double zoomRatio = 1.0;

    public ParallaxScrollListView(Context context) {
        super(context);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoomRatio(double zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public void setParallaxImageView(ImageView imageView) {
        this.imageView = imageView;
        // CENTER_CROP keeps the picture filling the header while its height changes.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The normal height is taken the first time, once the header has been laid out.
        if (imageView != null && isTouchEvent && deltaY < 0 && imageView.getHeight() > 0) {
            if (imageViewHeight < 0) {
                imageViewHeight = imageView.getHeight();
            }
            // With a normal height of 400 and zoomRatio 1.5 the cap is 600; a delta of -30 adds 15
            // pixels, a delta of -1 adds 0 through integer division, and once the height reaches
            // 600 the event falls through to ListView.
            int maxHeight = (int) (imageViewHeight * zoomRatio);
            if (imageView.getHeight() < maxHeight) {
                setImageHeight(Math.min(imageView.getHeight() - deltaY / 2, maxHeight));
                // Returning true consumes this delta, so the list's own over-scroll handling is
                // skipped while the image grows.
                return true;
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The height is only animated back when the normal height is known and the image is taller
        // than it, so a plain tap starts no animation.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && imageView != null && imageViewHeight > 0 && imageView.getHeight() > imageViewHeight) {
            ValueAnimator reset = ValueAnimator.ofInt(imageView.getHeight(), imageViewHeight);
            reset.setDuration(RESET_DURATION);
            reset.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setImageHeight((Integer) animation.getAnimatedValue());
                }
            });
            reset.start();
        }
        // The event still goes to ListView, so its own release handling runs alongside the shrink.
        return super.onTouchEvent(ev);
    }

    /**
     * The new height takes effect through the layout params and requestLayout; getHeight only
     * reflects it after the next layout pass.
     */
    private void setImageHeight(int height) {
        imageView.getLayoutParams().height = height;
        imageView.requestLayout();
    }
}
