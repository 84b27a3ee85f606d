package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose scrolling can be locked while taps still reach its rows. SlidingUpPanelLayout
 * locks it while the panel holding it is not fully expanded.
 */
public class LockableListView extends ListView {

    /**
     * Starts unlocked; SlidingUpPanelLayout sets it from the panel's position.
     */
    private boolean scrollingEnabled = true;

    public LockableListView(Context context) {
        super(context);
    }

    public LockableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Moves are swallowed while locked, so the list stays put; down and up still make taps.
        if (!scrollingEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The move is consumed here instead of being passed on, so ListView never sees it and
            // no scroll starts.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
