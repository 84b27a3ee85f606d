package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two-child layout: the first child fills the layout and the second one, the panel, slides over
 * it. Expanded, the panel covers the whole layout; collapsed, only panelHeight of it stays visible
 * at the bottom. The panel is dragged down only when its scrollable view is at the top (or the
 * drag starts in the first scrollable offset pixels of it), so the list keeps its own scrolling.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Told about the panel's movement. slideOffset goes from 0 (expanded) to 1 (collapsed). This
     * layout has no anchor point, so onPanelAnchored is never called.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    /*---- Members ----*/

    private final ViewDragHelper dragHelper;
    private View slideableView;
    /**
     * Visible height of the collapsed panel, in pixels.
     */
    private int panelHeight;
    /**
     * How far the panel travels, e.g. 800 px of inner height minus a 100 px panelHeight gives 700.
     * Never negative.
     */
    private int slideRange;
    /**
     * 0 is expanded and 1 is collapsed. It is kept across layouts, so a relayout does not move the
     * panel.
     */
    private float slideOffset;
    private boolean slidingEnabled = true;
    private boolean dragViewTouchEvents;
    private LockableListView scrollableView;
    private int scrollableViewOffset;
    private PanelSlideListener panelSlideListener;
    private float initialMotionY;
    /**
     * Once the list claims a gesture this stays set for the rest of it; every down resets it.
     */
    private boolean scrollableOwnsGesture;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 1.0f leaves the drag helper's touch slop at its normal size.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    /*---- Settings ----*/

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        // onLayout recomputes slideRange from the new height.
        requestLayout();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /**
     * With true, touches on the panel reach its children (rows, buttons) and the panel moves only
     * on a vertical drag; with false the whole panel is a drag handle.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    /**
     * The offset is in pixels from the panel's top. A down-drag that starts there moves the panel
     * even when the list could still scroll.
     */
    public void setScrollableView(LockableListView view, int offset) {
        scrollableView = view;
        scrollableViewOffset = offset;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    /*---- Panel position ----*/

    public void expandPane() {
        slideTo(0f);
    }

    public void collapsePane() {
        slideTo(1f);
    }

    private void slideTo(float offset) {
        if (slideableView == null || getHeight() == 0) {
            // Not laid out yet: the next layout places the panel there.
            slideOffset = offset;
            requestLayout();
        } else if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), panelTop(offset))) {
            // smoothSlideViewTo returns true while the panel still has to move; computeScroll then
            // carries on frame by frame.
            postInvalidateOnAnimation();
        }
    }

    private int panelTop(float offset) {
        // e.g. with no padding and a range of 700, offset 0.5 gives a top of 350.
        return getPaddingTop() + (int) (offset * slideRange);
    }

    /**
     * Records where the panel's top now is and tells the listener; the scrollable view only
     * scrolls while the panel is fully expanded.
     */
    public void onPanelDragged(int newTop) {
        // A zero range, where the panel is as tall as the layout, counts as expanded.
        slideOffset = slideRange == 0 ? 0f : (float) (newTop - getPaddingTop()) / slideRange;
        if (scrollableView != null) {
            // Only exactly 0 unlocks the list; any partial drag locks it.
            scrollableView.setScrollingEnabled(slideOffset == 0f);
        }
        if (panelSlideListener != null && slideableView != null) {
            panelSlideListener.onPanelSlide(slideableView, slideOffset);
        }
    }

    /*---- Layout ----*/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the full size offered, so wrap_content is not measured smaller.
        setMeasuredDimension(width, height);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Both children get the full inner size. The visible part of the panel comes from
            // where it is placed, not from its size.
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the second child slides; a third or later child is laid out like the first.
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        // e.g. 900 px measured, no padding and a panelHeight of 100 give a range of 800.
        slideRange = Math.max(getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - panelHeight, 0);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Placing the panel from slideOffset instead of its old top keeps it at the same
            // fraction when the size changes.
            int top = child == slideableView ? panelTop(slideOffset) : getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        // Keeps drawing frames until the settle or the smooth slide ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    /*---- Touch ----*/

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is disabled or there are fewer than two children, touches go straight to
        // the children.
        if (!slidingEnabled || slideableView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                // Each new gesture starts unclaimed.
                scrollableOwnsGesture = false;
                if (!dragViewTouchEvents && isUnderPanel(ev.getY())) {
                    // The whole panel is the handle, so the gesture is taken at once and its
                    // children get nothing.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollableOwnsGesture) {
                    // Once the list has the gesture, the panel leaves it alone until the next
                    // down.
                    return false;
                }
                // While expanded, an upward drag or a list that can still scroll up keeps the
                // gesture in the list, unless it started on the handle offset.
                float dy = ev.getY() - initialMotionY;
                // True when the down landed within the first scrollableViewOffset pixels of the
                // panel.
                boolean onHandle = initialMotionY < slideableView.getTop() + scrollableViewOffset;
                if (slideOffset == 0f && !onHandle
                        && (dy < 0 || (scrollableView != null && scrollableView.canScrollVertically(-1)))) {
                    scrollableOwnsGesture = true;
                    return false;
                }
                break;
        }
        // Otherwise the drag helper decides, once the move passes its slop.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            // Falls back to the default view handling.
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Claims every event, so the drag helper sees the whole gesture.
        return true;
    }

    private boolean isUnderPanel(float y) {
        // The top edge counts as inside and the bottom edge does not.
        return y >= slideableView.getTop() && y < slideableView.getBottom();
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be dragged; the first child never moves.
            return slidingEnabled && child == slideableView;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Updates slideOffset and the list lock on every step, settling included.
            onPanelDragged(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A downward fling, or a stop past the middle, collapses the panel.
            boolean collapse = yvel > 0 || (yvel == 0 && slideOffset > 0.5f);
            // Always ends fully expanded or fully collapsed, never in between. An upward fling
            // expands even past the middle, and a stop at exactly 0.5 expands.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), panelTop(collapse ? 1f : 0f));
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE || panelSlideListener == null) {
                return;
            }
            // Only exact 0 or 1 fire; clamping and settling end on exactly these values.
            if (slideOffset == 0f) {
                panelSlideListener.onPanelExpanded(slideableView);
            } else if (slideOffset == 1f) {
                panelSlideListener.onPanelCollapsed(slideableView);
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // With a range of 0 the helper starts no vertical drag.
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Kept between the expanded top and the collapsed top.
            return Math.min(Math.max(top, panelTop(0f)), panelTop(1f));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Horizontal movement is ignored and left stays where it is.
            return child.getLeft();
        }
    }
}
