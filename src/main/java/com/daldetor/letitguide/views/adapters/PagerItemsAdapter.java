package com.daldetor.letitguide.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;

import java.util.ArrayList;

/**
 * One attraction detail page per attraction, for swiping through a list.
 */
public class PagerItemsAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Attraction> items;
    /**
     * The page the pager last made current; setPrimaryItem can report the same page many times.
     */
    private Object primary;
    /**
     * The page that last got the action bar. While it equals primary, finishUpdate does nothing
     * more.
     */
    private Object shown;

    public PagerItemsAdapter(FragmentManager fm, ArrayList<Attraction> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return ItemDetailFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        // A null list reads as an empty pager.
        return items != null ? items.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primary = object;
    }

    /**
     * The pages share the activity's action bar and the neighbours are made after the shown page,
     * inside the pager's layout pass; so once the update is done the shown page takes the bar back
     * (its heart and share act on its own attraction) and the bar is laid out again.
     */
    @Override
    public void finishUpdate(final ViewGroup container) {
        super.finishUpdate(container);
        if (primary == shown)
            return;
        shown = primary;
        // Posted, so the bar is taken after the running update and layout pass. shown is read when
        // the runnable runs, so only the latest current page gets the bar, and only once its view
        // exists.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (shown != null && ((Fragment) shown).getView() != null) {
                    ((ItemDetailFragment) shown).initActionBar();
                    container.getRootView().findViewById(R.id.navigation_drawer_action_bar).requestLayout();
                }
            }
        });
    }

    /**
     * The list is taken as it is (the pager usually passes back the same list after appending the
     * next page to it), so pages already shown keep their place.
     */
    public void setNewDataSet(ArrayList<Attraction> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
