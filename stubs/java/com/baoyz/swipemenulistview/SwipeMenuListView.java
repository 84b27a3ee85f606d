// Stand-in for SwipeMenuListView (baoyz): SwipeMenuListView (not served by any registry reachable here).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows open a menu of items when swiped in the set direction (or by
 * smoothOpenMenu). One row is open at a time: its menu, made by the SwipeMenuCreator, is shown as
 * a strip of item views beside the row's content (getOpenMenuView). Tapping an item reports
 * onMenuItemClick(position, menu, index) and closes the menu unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private SwipeMenuCreator menuCreator;
    private int direction = DIRECTION_LEFT;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private OnSwipeListener onSwipeListener;

    private int openPosition = INVALID_POSITION;
    private LinearLayout openMenuView;

    private float downX;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;

    /*---- Listeners ----*/

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        onMenuStateChangeListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuRowAdapter(adapter));
    }

    /*---- Menu ----*/

    /**
     * Opens the menu of the row at position, closing any other open menu first.
     */
    public void smoothOpenMenu(final int position) {
        if (menuCreator == null) {
            return;
        }
        smoothCloseMenu();
        // The creator fills a new menu at each open, and the strip shows at once. In the library,
        // menus are made per row view by its adapter, and opening slides the row with an
        // animation.
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        openMenuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItem(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setBackground(item.getBackground());
            itemView.setImageDrawable(item.getIcon());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        smoothCloseMenu();
                    }
                }
            });
            openMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        openPosition = position;
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuOpen(position);
        }
        invalidateViews();
    }

    public void smoothCloseMenu() {
        if (openPosition == INVALID_POSITION) {
            return;
        }
        int position = openPosition;
        openPosition = INVALID_POSITION;
        openMenuView = null;
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuClose(position);
        }
        invalidateViews();
    }

    /**
     * The open row's strip of menu item views, one child per item in menu order; null when no menu
     * is open.
     */
    public LinearLayout getOpenMenuView() {
        return openMenuView;
    }

    /*---- Swipe ----*/

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && touchPosition != INVALID_POSITION
                        && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    swiping = true;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchPosition);
                    }
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    // A swipe against the direction opens the menu (left for DIRECTION_LEFT), the
                    // other way closes it.
                    if ((ev.getX() - downX) * direction < 0) {
                        smoothOpenMenu(touchPosition - getHeaderViewsCount());
                    } else {
                        smoothCloseMenu();
                    }
                    // The list saw the touch start: cancel it so the swipe is not also a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /*---- Rows ----*/

    /**
     * Wraps each row of the app's adapter in a horizontal strip: the row's content, then the menu
     * if the row is the open one.
     */
    private class MenuRowAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuRowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = null;
            if (row == null) {
                row = new LinearLayout(getContext());
            } else {
                content = row.getChildAt(0);
                row.removeAllViews();
            }
            content = adapter.getView(position, content, row);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition && openMenuView != null) {
                if (openMenuView.getParent() != null) {
                    ((ViewGroup) openMenuView.getParent()).removeView(openMenuView);
                }
                row.addView(openMenuView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
