/*
 * Shows one attraction across three fixed pager pages: a detail page that can open on its score
 * and reports log-in requests to the parent fragment, a map page, and a third page built from the
 * attraction's id alone. Tab titles are icon-font glyph strings taken from resources. Pages read
 * the attraction and the openScore flag only when getItem builds them, so both must be set before
 * the pager asks for pages. Fragments are recorded by position as the pager instantiates them, and
 * setNewDataSet swaps the attraction and rebuilds all three pages.
 */
package com.daldetor.letitguide.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionFragment;
import com.daldetor.letitguide.views.fragments.items.GoogleMapsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;

@Deprecated
public class PagerItemDetailAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private Attraction attraction;
    private ItemDetailFragment parent;
    /**
     * Read by getItem for page 0 only, so a change reaches the pager when that page is next built.
     */
    private boolean openScore = false;

    //Para poder guardar las referencias de los fragments y acceder a ellos cuando se necesite
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * Leaves attraction null; getItem reads its id, so setNewDataSet must supply one before pages
     * are built.
     */
    public PagerItemDetailAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public PagerItemDetailAdapter(FragmentManager fm, Context context, Attraction attraction, ItemDetailFragment parent){
        super(fm);
        this.context = context;
        this.attraction = attraction;
        this.parent = parent;
    }

    public void setOpenScore(boolean openScore) {
        this.openScore = openScore;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        if (position == 0) {
            AttractionFragment attractionFragment = AttractionFragment.newInstance(attraction.getId(), openScore);
            fragment = attractionFragment;
            attractionFragment.setLogInListener(parent);
        } else if (position == 1) {
            fragment = GoogleMapsFragment.newInstance(attraction);
        } else {
            // Every position from 2 up lands here, though getCount limits the pager to positions 0
            // to 2.
            fragment = AttractionFragment.newInstance(attraction.getId());
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position past 2 gets a null title.
        return position == 0? context.getResources().getString(R.string.fa_file_text) :
               position == 1? context.getResources().getString(R.string.fa_map_marker) :
               position == 2? context.getResources().getString(R.string.fa_comments) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container,position);
        // Replaces any fragment stored earlier for that position.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    public Fragment getRegisteredFragment(int position) { return registeredFragments.get(position); }

    @Override
    public int getItemPosition(Object object) {
        // A new attraction rebuilds every page, so no page keeps the old one.
        return POSITION_NONE;
    }

    public void setNewDataSet(Attraction attraction) {
        this.attraction = attraction;

        // Pages already made are rebuilt through getItemPosition, and getItem reads the new one.
        notifyDataSetChanged();
    }
}
