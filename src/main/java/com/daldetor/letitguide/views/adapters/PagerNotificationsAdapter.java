/*
 * Gives a fragment pager one NotificationFragment per notification in its list, which starts
 * empty; setNewDataSet swaps in a new list and tells the pager to rebuild its pages.
 */
package com.daldetor.letitguide.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.daldetor.letitguide.model.Notification;
import com.daldetor.letitguide.views.fragments.notifications.NotificationFragment;

import java.util.ArrayList;

/**
 * One NotificationFragment page per notification. Empty until setNewDataSet.
 */
public class PagerNotificationsAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Notification> items = new ArrayList<>();

    public PagerNotificationsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return NotificationFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setNewDataSet(ArrayList<Notification> items) {
        // A null list becomes an empty one, so items is never null and getCount returns 0 instead
        // of failing.
        this.items = items != null ? items : new ArrayList<Notification>();
        notifyDataSetChanged();
    }
}
