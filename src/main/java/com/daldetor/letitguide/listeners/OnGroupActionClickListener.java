/*
 * Pair of callbacks, each passing the position of a group to expand or to collapse.
 */
package com.daldetor.letitguide.listeners;

public interface OnGroupActionClickListener {
    void onExpandGroup(int groupPosition);
    void onCollapseGroup(int groupPosition);
}
