package com.daldetor.letitguide.listeners;

import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Pagination;

import java.util.ArrayList;

/**
 * This delivers the updated items, the position last shown and the Pagination state so the
 * receiver can decide whether to load more.
 */
public interface OnItemsPagerUpdated {
    void onItemsPagerUpdated(ArrayList<Attraction> items, int position, Pagination pagination);
}
