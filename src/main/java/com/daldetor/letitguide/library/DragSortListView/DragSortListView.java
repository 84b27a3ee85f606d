package com.daldetor.letitguide.library.DragSortListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldetor.letitguide.listeners.FavouritesListener;

/**
 * ListView whose rows can be reordered: a long press on a row picks it up, a copy of it follows
 * the finger, and lifting the finger reports drop(from, to) in data positions (headers not
 * counted). The list does not move its rows itself: the listener reorders the data.
 */
public class DragSortListView extends ListView {

    /**
     * drag: the floating row is over a new position; drop: the row was let go; remove: the drag
     * was stopped with removal asked for (stopDrag(true) during a drag).
     */
    public interface DragSortListener {
        void drag(int from, int to);

        void drop(int from, int to);

        void remove(int which);
    }

    /*---- Members ----*/

    private boolean dragEnabled = true;
    private DragSortListener dragSortListener;
    private FavouritesListener itemPressedListener;

    /**
     * -1 means no drag is in progress; every touch, draw and stop path checks dragFrom < 0 (or
     * floatBitmap) before doing anything drag-related.
     */
    private int dragFrom = -1;
    private int dragTo;
    private View draggedRow;
    private Bitmap floatBitmap;
    private final Paint floatPaint = new Paint();
    private int touchY;
    /**
     * Distance from the row's top to the finger at pickup, so the floating copy keeps the same
     * grip instead of jumping its top to the finger.
     */
    private int touchOffsetY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        floatPaint.setAlpha(180);
        // Returning true from startDrag consumes the long press; false leaves it to the list as
        // usual.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDragSortListener(DragSortListener listener) {
        dragSortListener = listener;
    }

    public void setListViewItemPressedListener(FavouritesListener listener) {
        itemPressedListener = listener;
    }

    /*---- Drag ----*/

    private boolean startDrag(View row, int position) {
        int from = position - getHeaderViewsCount();
        // Headers, footers and a disabled list never start a drag; the long press is then not
        // consumed.
        if (!dragEnabled || from < 0 || from >= dataCount()) {
            return false;
        }
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        draggedRow = row;
        // Only the floating copy is seen while dragging; endDrag makes the row visible again.
        draggedRow.setVisibility(INVISIBLE);
        // touchY already holds the finger's last y, since both touch methods store it on every
        // event before the long press fires.
        touchOffsetY = touchY - row.getTop();
        dragFrom = from;
        dragTo = from;

        // Stops a scrolling parent from taking the move events away during the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (itemPressedListener != null) {
            itemPressedListener.onListViewItemPressed(true);
        }
        invalidate();
        return true;
    }

    /**
     * Ends a drag in progress without a drop; with remove true the listener is told to remove the
     * dragged row. Returns false when no drag was in progress.
     */
    public boolean stopDrag(boolean remove) {
        if (dragFrom < 0) {
            return false;
        }
        // Kept before endDrag, which resets dragFrom to -1.
        int from = dragFrom;
        endDrag();
        if (remove && dragSortListener != null) {
            dragSortListener.remove(from);
        }
        return true;
    }

    private void endDrag() {
        dragFrom = -1;
        draggedRow.setVisibility(VISIBLE);
        draggedRow = null;
        floatBitmap = null;
        if (itemPressedListener != null) {
            itemPressedListener.onListViewItemPressed(false);
        }
        invalidate();
    }

    private int dataCount() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    /**
     * Data position under the finger; above the first or below the last visible row it is the
     * first or last visible one, kept within the data rows.
     */
    private int positionUnderTouch() {
        int position = pointToPosition(getWidth() / 2, touchY);
        if (position == INVALID_POSITION) {
            position = touchY < 0 || (getChildCount() > 0 && touchY < getChildAt(0).getTop())
                    ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        // Clamped to the data rows, e.g. with 1 header and 5 data rows, position 0 (the header)
        // gives 0 and position 7 (a footer) gives 4.
        return Math.max(0, Math.min(position - getHeaderViewsCount(), dataCount() - 1));
    }

    /*---- Touch ----*/

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchY = (int) ev.getY();
        // While dragging, every event is taken from the children and handled in onTouchEvent.
        return dragFrom >= 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchY = (int) ev.getY();
        if (dragFrom < 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int to = positionUnderTouch();
                // drag is reported only when the target changes, not on every move.
                if (to != dragTo) {
                    dragTo = to;
                    if (dragSortListener != null) {
                        dragSortListener.drag(dragFrom, to);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int from = dragFrom;
                // Worked out before endDrag, while the dragged row is still hidden.
                int dropTo = positionUnderTouch();
                endDrag();
                if (dragSortListener != null) {
                    dragSortListener.drop(from, dropTo);
                }
                break;
            // A cancel ends the drag without drop or remove.
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // The copy is drawn over the children, at the left edge.
            canvas.drawBitmap(floatBitmap, 0, touchY - touchOffsetY, floatPaint);
        }
    }
}
