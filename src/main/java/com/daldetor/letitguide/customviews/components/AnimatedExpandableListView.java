package com.daldetor.letitguide.customviews.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can also be opened and closed with a short fade of the child
 * rows. Adapters extend AnimatedExpandableListAdapter and give their rows through
 * getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Fade length in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter still works, but without the fade, since both animated methods check
        // for null.
        this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    /**
     * Expands the group; its child rows fade in the next time they are drawn.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            // Set before expandGroup, because expanding asks for the child views that read this
            // mark.
            adapter.animatedGroup = groupPos;
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            // Cleared so that a collapse never fades; the rows are simply removed.
            adapter.animatedGroup = -1;
        }
        return collapseGroup(groupPos);
    }

    /* ============================================================= */
    /*                            ADAPTER                            */
    /* ============================================================= */

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        // Group whose children fade in once after expandGroupWithAnimation.
        private int animatedGroup = -1;

        /**
         * Subclasses implement these two instead of getChildView and getChildrenCount, which are
         * final here.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Each child of the marked group fades in as it is handed out.
            if (groupPosition == animatedGroup) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(ANIMATION_DURATION);
                view.startAnimation(fade);
                // The mark is cleared at the last child, so later redraws do not fade again. While
                // the last child has not been asked for, every redraw fades the group's rows once
                // more.
                if (isLastChild) {
                    animatedGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // A group expanded before its data arrives has no children yet, as the library's
            // animating group counts none of its own.
            return groupPosition < getGroupCount() ? getRealChildrenCount(groupPosition) : 0;
        }
    }
}
