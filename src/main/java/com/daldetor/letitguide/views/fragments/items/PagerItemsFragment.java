/*
 * Pages through attraction details one per screen, starting at the position passed in, and grows
 * the list as the user swipes to its end. Selecting the last page starts a fetch of the next page
 * from a subcategory, featured or nearby endpoint, chosen from the arguments. Each response is
 * appended to the same list and handed to the adapter, and the Pagination object is advanced. The
 * inherited request field marks a fetch in flight: each loader sets it, and onSuccess and
 * onFailure clear it. When the fragment is destroyed, a registered listener receives the grown
 * list, the last selected position and the pagination.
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
import com.daldetor.letitguide.listeners.OnItemsPagerUpdated;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Pagination;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.PagerItemsAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.nearby.FilterManager;
import com.daldetor.letitguide.ws.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PagerItemsFragment extends BaseFragment {

    /**
     * This list is shared with the adapter and appended to in place by onSuccess; onDestroy
     * returns it to the listener.
     */
    private ArrayList<Attraction> attractions;
    private PagerItemsAdapter adapter;
    private ViewPager viewPager;
    private int initialPosition;
    private ArrayList<Category> categories;
    private String latLon;
    private Double radius;
    private boolean featuredOnly;
    /**
     * -1 when no subcategory was given, which loadMoreItemsFromWS treats as not a subcategory
     * list.
     */
    private int subcategoryID;
    private Pagination pagination;
    private OnItemsPagerUpdated onItemsPagerUpdated;
    /**
     * Set when a further load starts or succeeds; onDestroy reports back only when it is true.
     */
    private boolean itemsListChanged = false;
    /**
     * Last page the user selected, reported in onDestroy; stays 0 until a page is selected.
     */
    private int currentPosition = 0;

    public void setAttractions(ArrayList<Attraction> attractions) {
        this.attractions = attractions;
    }

    public ArrayList<Attraction> getAttractions() {
        return attractions;
    }

    /**
     * This listener is not kept in the arguments, so it must be set on each instance. It is called
     * at most once, from onDestroy.
     */
    public void setOnItemsPagerUpdated(OnItemsPagerUpdated onItemsPagerUpdated) {
        this.onItemsPagerUpdated = onItemsPagerUpdated;
    }

    public static PagerItemsFragment newInstance(int position, ArrayList<Attraction> attractions, boolean featuredOnly, Integer subcategoryID,
                                                 Pagination pagination, String latLon, Double radius, ArrayList<Category> categories) {
        PagerItemsFragment f = new PagerItemsFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putParcelableArrayList("arrayAttractions", attractions);
        b.putBoolean("featuredOnly", featuredOnly);
        // A null subcategory id is stored as -1 because a bundle int cannot hold null.
        b.putInt("subcategoryID", subcategoryID != null ? subcategoryID : -1);
        b.putParcelable("parcelable", pagination);
        b.putString("latLon", latLon);
        // The radius is stored only when one is given.
        if (radius != null)
            b.putDouble("radius", radius);
        b.putParcelableArrayList("categories", categories);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialPosition = getArguments().getInt("position");
            attractions = getArguments().getParcelableArrayList("arrayAttractions");
            featuredOnly = getArguments().getBoolean("featuredOnly");
            subcategoryID = getArguments().getInt("subcategoryID");
            latLon = getArguments().getString("latLon");
            // With no radius stored, Bundle.getDouble returns 0.0, so radius becomes 0.0 rather
            // than null in that case.
            radius = getArguments().getDouble("radius");
            categories = getArguments().getParcelableArrayList("categories");
            // onSuccess advances this object after every appended page.
            pagination = getArguments().getParcelable("parcelable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once; later calls return the kept rootView with its pager and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pager_items, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            setUpScreen();
            initViewPager();
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to each non-null child fragment so the attraction pages inside the
        // pager receive it too.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports only if a listener is set and paging touched the list. The list, the last
        // selected position and the pagination go to the listener as they stand at that moment.
        if(onItemsPagerUpdated != null && itemsListChanged)
            onItemsPagerUpdated.onItemsPagerUpdated(attractions, currentPosition, pagination);
    }

    private void initViewPager(){
        // Keeps one neighbouring page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new PagerItemsAdapter(getChildFragmentManager(), attractions);
        viewPager.setAdapter(adapter);
        // Set after the adapter so the pager has pages to select; an index past the end is clamped
        // to the last page.
        viewPager.setCurrentItem(initialPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Recorded before the load check so onDestroy reports the latest page. For a list
                // of 20 items, selecting index 19 starts a load.
                currentPosition = position;
                // Reaching the last item triggers loading of the next page, unless that load has
                // not answered yet.
                if(position == attractions.size() - 1 && request == null) {
                    loadMoreItemsFromWS();
                    // Marked when the load starts, so onDestroy reports even when that load later
                    // fails.
                    itemsListChanged = true;
                }
            }
        });
    }

    private void loadMoreItemsFromWS(){
        // The request type is chosen by priority: subcategory first, then featured, then nearby.
        // All three assume pagination is not null; each asks for the page size its list uses, 20
        // items, or 100 for nearby.
        if(subcategoryID != -1){
            loadSubCategoryData(subcategoryID, pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
        } else if(featuredOnly){
            loadFeaturedData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
        } else{
            loadNearByData(pagination.getNextPage(), FilterManager.FILTER_INITIAL_ELEMENTS, latLon, radius, categories);
        }
    }

    /**
     * Each of the three loaders stores the new request in request, which makes onPageSelected skip
     * further loads, and routes both outcomes to onSuccess or onFailure. If building the request
     * throws, the exception is only printed and no callback runs.
     */
    public void loadSubCategoryData(int subcategoryID, Integer page, Integer size) {
        try {
            request = Request.getRequestSubCategoriesAttractions(getActivity(), subcategoryID, page, size,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            onSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onFailure(error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadSubCategoryData, for the featured list.
     */
    public void loadFeaturedData(Integer page, Integer size) {
        try {
            request = Request.getRequestAttractionsFeatured(getActivity(), page, size,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            onSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onFailure(error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow, for nearby results filtered by the position string, radius and categories passed
     * in.
     */
    public void loadNearByData(Integer page, Integer size, String position, Double radius, ArrayList<Category> categories) {
        try {
            request = Request.getRequestAttractionsNearBy(getActivity(), page, size, position, radius, categories,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            onSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onFailure(error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSuccess(JSONObject response){
        // Cleared first so the next selection of the last page can start another load.
        request = null;
        if (response == null)
            hideProgressBar();
        else {
            itemsListChanged = true;
            if(attractions == null)
                attractions = new ArrayList<>();
            if(pagination != null)
                pagination.setCurrentElementLoaded(attractions.size());
            attractions.addAll(Request.convertResponseToAttractions(response.toString()));
            // The template serves only as a gate: the adapter gets the new list only when the
            // response carried one.
            Template template = Request.convertResponseToTemplate(response.toString());
            // An empty list after appending means no page so far had items, so the empty-content
            // screen is shown.
            if (Utils.isArrayListEmpty(attractions)) {
                Utils.showEmptyContent(getActivity());
                hideLoader(false);
            } else if (attractions != null && adapter != null && template != null) {
                adapter.setNewDataSet(attractions);
            }
            hideProgressBar();
            // Advanced last, so the next loadMoreItemsFromWS asks for the page after the one just
            // appended.
            if(pagination != null)
                pagination.updateNextPage();
        }
    }

    private void onFailure(VolleyError error){
        // Clearing request lets a later selection of the last page retry; the list and pagination
        // stay as they were.
        request = null;
        Request.showError(getActivity(), error);
        hideLoader(false);
        hideProgressBar();
    }

    /**
     * Returns the item at the pager's current index, or null when the list is missing or the index
     * is out of range; the exception is printed, not rethrown.
     */
    public Attraction getCurrentAttraction(){
        Attraction attraction = null;
        try {
            attraction = attractions.get(viewPager.getCurrentItem());
        } catch (Exception e){
            e.printStackTrace();
        }
        return attraction;
    }

    /**
     * Updates only the url of the first stored attraction with the same id. Other fields stay as
     * they are, and the adapter is not told. An unknown id or any null changes nothing.
     */
    public void setCurrentAttraction(Attraction attraction){
        if(viewPager == null || attractions == null || attraction == null)
            return;
        for(int i = 0; i < attractions.size(); i++){
            if(attractions.get(i).getId() == attraction.getId()){
                attractions.get(i).setUrl(attraction.getUrl());
                return;
            }
        }
    }

}
