// Stand-in for SwipeMenuListView (baoyz): SwipeMenuItem (not served by any registry reachable here).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a row's swipe menu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {

    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
