package com.daldetor.letitguide.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;

import java.util.ArrayList;

/**
 * One attraction detail page per attraction, for swiping through a list.
 */
public class PagerItemsAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Attraction> items;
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
        return items != null ? items.size() : 0;
    }

    /**
     * The pages share the activity's action bar and the neighbours are made after the shown page, so
     * the shown page takes the bar back (its heart and share act on its own attraction).
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != shown && ((Fragment) object).getView() != null) {
            shown = object;
            ((ItemDetailFragment) object).initActionBar();
        }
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
