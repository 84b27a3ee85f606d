// Stand-in for SwipeMenuListView (baoyz): SwipeMenuCreator (not served by any registry reachable here).
package com.baoyz.swipemenulistview;

/**
 * Fills the menu a row shows when it is swiped open.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
