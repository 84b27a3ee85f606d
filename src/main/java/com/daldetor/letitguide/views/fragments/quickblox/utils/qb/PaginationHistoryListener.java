/*
 * Single callback, downloadMore, that asks the implementer to load further items.
 */
package com.daldetor.letitguide.views.fragments.quickblox.utils.qb;

public interface PaginationHistoryListener {
    void downloadMore();
}
