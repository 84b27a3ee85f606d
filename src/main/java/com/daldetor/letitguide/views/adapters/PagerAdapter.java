/*
 * Feeds a ViewPager with one fragment page per Category, each titled with the category's name. The
 * categories flag picks the page type: true makes each page a SubcategoriesFragment for that
 * category's id, passing on hasParentLoaded and nameTitle, while false makes an
 * AttractionsFragment for the id. Each fragment the pager instantiates is recorded by position so
 * callers can reach it through getRegisteredFragment. setNewDataSet refills the list in place and
 * makes every page rebuild.
 */
package com.daldetor.letitguide.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.SubcategoriesFragment;

import java.util.ArrayList;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Category> items;

    //Para poder guardar las referencias de los fragments y acceder a ellos cuando se necesite
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * Only the second constructor sets hasParentLoaded and nameTitle; after the first they stay
     * false and null.
     */
    private boolean categories, hasParentLoaded;
    private String nameTitle;

    public PagerAdapter(FragmentManager fm, ArrayList<Category> items, boolean categories) {
        super(fm);
        this.items = items;
        this.categories = categories;
    }

    public PagerAdapter(FragmentManager fm, boolean categories, boolean hasParentLoaded, String nameTitle) {
        super(fm);
        // Starts empty, so the pager shows no pages until setNewDataSet fills this list.
        this.items = new ArrayList<>();
        this.categories = categories;
        this.hasParentLoaded = hasParentLoaded;
        this.nameTitle = nameTitle;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;

        if (items != null) {
            // Comprobar si son categorias. En caso de que no sean, son subcategorias
            if (categories) {
                f = SubcategoriesFragment.newInstance(items.get(position).getId(), hasParentLoaded, nameTitle);
            } else {
                f = AttractionsFragment.newInstance(null, false, items.get(position).getId());
            }
        }

        return f;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container,position);
        // Overwrites any earlier entry for the same position, so a lookup returns the fragment
        // most recently instantiated there.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    /**
     * Returns null for a position that has never been instantiated.
     */
    public Fragment getRegisteredFragment(int position) { return registeredFragments.get(position); }

    @Override
    public int getItemPosition(Object object) {
        // A new data set rebuilds every page, so no page keeps an old category.
        return POSITION_NONE;
    }

    public void setNewDataSet(ArrayList<Category> items) {
        // The new categories are copied into the list held since construction. A null argument, or
        // a null list from the first constructor, leaves the pages unchanged and skips the redraw.
        if (this.items != null && items != null) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }
}
