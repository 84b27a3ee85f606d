/*
 * Shows a set of categories as swipeable pages under a tab strip, opening on the page whose
 * category id matches the one passed in, or on the first page when none matches. The category list
 * comes from the fragment arguments; when none was passed, onCreateView fetches it over the
 * network, stores it in Preferences and binds it in the response callback. The inherited request
 * field marks a pending fetch, and onActivityCreated reads it to decide whether the progress bar
 * stays visible. The action bar offers either back navigation with a reload button, which
 * refreshes the visible page's attractions, or the slide-menu icon.
 */
package com.daldetor.letitguide.views.fragments.items;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.PagerAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.ws.Request;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PagerFragment extends BaseFragment {

    private ArrayList<Category> categories;
    private PagerAdapter adapter;
    private ViewPager viewPager;
    private int primaryColorId;
    private int textColorId;
    /**
     * Id of the category whose tab is selected first; getCurrentCategoryPosition looks it up in
     * categories.
     */
    private int categoryID;
    private boolean isCategory;
    /**
     * When true, the action bar shows a back icon and a reload button instead of the slide-menu
     * icon; the value is also handed to the page adapter.
     */
    private boolean hasParentLoaded;
    private String nameTitle;

    /**
     * Packs the values into the arguments bundle, and onCreate reads them back under the same
     * keys, so the keys must stay in step between the two methods.
     */
    public static PagerFragment newInstance(int categoryID, ArrayList<Category> categories, boolean isCategory, boolean hasParentLoaded, String nameTitle) {
        PagerFragment f = new PagerFragment();
        Bundle b = new Bundle();
        b.putInt("categoryID", categoryID);
        b.putParcelableArrayList("arrayCategories", categories);
        b.putBoolean("isCategory", isCategory);
        b.putBoolean("has_parent", hasParentLoaded);
        b.putString("sectionName", nameTitle);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is shown before any view exists; onActivityCreated or the category callbacks
        // hide it again.
        showProgressBar();
        if (getArguments() != null) {
            categoryID = getArguments().getInt("categoryID");
            categories = getArguments().getParcelableArrayList("arrayCategories");
            isCategory = getArguments().getBoolean("isCategory");
            hasParentLoaded = getArguments().getBoolean("has_parent");
            nameTitle = getArguments().getString("sectionName");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionBar();
        // onCreateView runs before this method, so request is non-null only when loadCategories
        // started a fetch; in that case the bar stays until the response or error callback hides
        // it.
        if (request == null) {
            hideProgressBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to each non-null child fragment so the pages hosted in this pager
        // receive it as well.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view kept from an earlier call is returned as is, so the pager, adapter and tabs are
        // built only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pager_subcats, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            primaryColorId = Utils.getPrimaryColorID(getActivity());
            textColorId = Utils.getSecondaryColorID(getActivity());
            rootView.findViewById(R.id.tabs_container).setBackgroundColor(Utils.getSecondaryColorAlphaID(getActivity()));
            setUpScreen();
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            adapter = new PagerAdapter(getChildFragmentManager(), isCategory, hasParentLoaded, nameTitle);
            if (categories != null) {
                // The adapter is set on the pager before tabs.setViewPager, which reads the
                // pager's adapter to build its tabs.
                viewPager.setAdapter(adapter);
                adapter.setNewDataSet(categories);
                PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
                tabs.setViewPager(viewPager);
                int currentPosition = getCurrentCategoryPosition();
                // No matching category id gives -1, which falls back to the first tab.
                viewPager.setCurrentItem(currentPosition > -1 ? currentPosition : 0);
                tabs.setIndicatorHeight(6);
                tabs.setIndicatorColor(primaryColorId);
                tabs.setTextColor(primaryColorId);
            } else {
                loadCategories();
            }
        }
        return rootView;
    }


    /**
     * Linear search returning the index of the first category whose id equals categoryID, or -1
     * when none does. For ids [4, 7, 9], categoryID 7 gives 1 and categoryID 5 gives -1. Requires
     * categories to be non-null.
     */
    private int getCurrentCategoryPosition(){
        int pos = -1;
        for (int i = 0; i < categories.size(); i++)
            if(categories.get(i).getId() == categoryID) {
                pos = i;
                break;
            }
        return pos;
    }

    /**
     * Reloads the visible page. The pager's current index is used both to fetch the registered
     * page fragment and to pick the category id, so the adapter's pages must line up with
     * categories. The page is expected to be an AttractionsFragment and is asked again for the
     * page returned by getInitialPage().
     */
    public void reloadData() {
        int current = viewPager.getCurrentItem();
        AttractionsFragment f = (AttractionsFragment) adapter.getRegisteredFragment(current);
        f.showLoader();
        f.initAttrsArray();
        f.loadAttractionsFromSubCategory(categories.get(current).getId(), getInitialPage(), Request.MAX_ELEMS_PAGE);
    }

    @Override
    public void initActionBar() {
        // initActionBar runs from onActivityCreated, after onCreateView has set textColorId.
        if (hasParentLoaded) {
            actionBar.setCenterText("");
            actionBar.setCenterTextColor(textColorId);
            actionBar.setBackIconText(getActivity());
            actionBar.setOnRightButtonClickListener1(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });
            actionBar.showOnlyRightIcon1();
        } else {
            actionBar.setOpenSlideMenuIconText(getActivity(), nameTitle);
        }
    }

    private void loadCategories(){
        // Cancelling any earlier request keeps only one category fetch alive.
        if (request != null)
            request.cancel();
        showProgressBar();
        try {
            request = Request.getRequestCategories(getActivity(), null, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            categories = Request.convertResponseToCategories(response.toString());
                            // The list is saved to Preferences before the null check, so whatever
                            // the conversion returned is stored.
                            Preferences.getInstance(getActivity()).setCategories(categories);
                            // The views may not be ready or the conversion may have produced
                            // nothing; the pager is bound only when all three are present, and in
                            // this path the tabs also get a light grey background.
                            if (categories != null && viewPager != null && adapter != null) {
                                viewPager.setAdapter(adapter);
                                adapter.setNewDataSet(categories);
                                PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
                                tabs.setViewPager(viewPager);
                                int currentPosition = getCurrentCategoryPosition();
                                viewPager.setCurrentItem(currentPosition > -1 ? currentPosition : 0);
                                tabs.setTabBackground(getResources().getColor(R.color.color_very_light_grey));
                                tabs.setIndicatorHeight(6);
                                tabs.setIndicatorColor(primaryColorId);
                            } else if (Utils.isArrayListEmpty(categories))
                                Utils.showEmptyContent(getActivity());
                            hideProgressBar();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Request.showError(getActivity(), error);
                            hideLoader(true);
                            hideProgressBar();
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building the request are only printed.
            e.printStackTrace();
        }
    }

}
