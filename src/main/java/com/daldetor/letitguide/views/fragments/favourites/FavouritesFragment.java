/*
 * Shows two lists of attractions in one drag-sort list view: the user's favourites and the
 * attractions that are not favourites, switched by two header buttons. When a non-empty session
 * token is stored, initViews resets the header, builds a fresh adapter and an empty list for each
 * tab, and wires the click, scroll, drag and favourite-change listeners. loadMoreFavourites and
 * loadMoreNoFavourites then each fetch a first page from the web service and append it to their
 * list. The scroll listener fetches further pages using the next and last links each response
 * stores, while requestFavs and requestNoFavs hold the request in flight per list so the shared
 * progress bar hides only when both are done. Dragging reorders favourites locally and posts the
 * new order.
 */
package com.daldetor.letitguide.views.fragments.favourites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.library.DragSortListView.DragSortListView;
import com.daldetor.letitguide.listeners.FavouritesListener;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.listeners.OnModifyFavouritesListener;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.GenericAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.ws.Request;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class FavouritesFragment, Displays favourites and unfavourites
 * @see {@link Fragment}
 * @see {@link FavouritesFragment}
 * @see {@link BaseFragment}
 * @see {@link Attraction}
 * @see {@link Template}
 * @see {@link Response.Listener}
 * @see {@link Response.ErrorListener}
 * @see {@link SwipeRefreshLayout.OnRefreshListener}
 * @see {@link FavouritesListener}
 */
public class FavouritesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FavouritesListener {

    /** FIELDS */
    private final String TAG = "Favourites";                                                        /** Log tag info */
    private final String LOG_IN = "LogIn";                                                          /** Log tag info */

    /**
     * Both adapters are rebuilt on every initViews call, and the list view shows one at a time,
     * favouritesAdapter first; before the first initViews they are null.
     */
    private GenericAdapter favouritesAdapter, noFavouritesAdapter;                                                        /** Adapter for listview */

    /**
     * Holds the favourites page request in flight; it is set back to null after a response or an
     * error, or when a drag cancels it, and shouldHideProgressBar reads it together with
     * requestNoFavs.
     */
    private JsonObjectRequest requestFavs;                                                         /** JsonRequest */
    private JsonObjectRequest requestNoFavs;                                                         /** JsonRequest */

    private LinearLayout header;                                                                    /** Holds info of sections */

    private CustomizedTextView have, dontHave;                                                    /** Options bar */

    /**
     * Read once in onCreateView; initViews uses it for the header background and deselectButton
     * for the unselected button fill, so neither may run before onCreateView.
     */
    private int backgroundColorId;                                                                  /** Color from setting */
    private int separatorColorId;                                                                  /** Color from setting */

    /**
     * Each list grows page by page as responses append to it, and is replaced by a new empty list
     * in initViews, onRefresh and a tab reload; item click positions index straight into the list
     * of the shown tab.
     */
    private ArrayList<Attraction> favourites, noFavourites;                                                     /** List of favourites/unfavourites attractions**/

    private String name;                                                                            /** Holds the name of the fragment.**/

    private DragSortListView listView;                                                                   /** Listview to show favourites/no favourites*/

    /**
     * Set by the favourite-change listener shared by both adapters and read by the two tab click
     * handlers.
     */
    private boolean FLAG_RELOAD;                                                                    /** FLAG to reload data from ws*/

    /**
     * Taken from whichever response arrived last, favourites or not, and passed to the adapter of
     * that response.
     */
    private Template template;                                                                      /** Template of the cards*/

    /** Pagination fields*/
    private String lastFav, lastNoFav, nextFav, nextNoFav;

    /** Disables the parent SwipeRefreshLayout while a Drag Sort ListView item is pressed*/
    private boolean itemPressed = false;

    /**
     * Tracks the tab chosen through the header buttons; response handlers and the favourite-change
     * listener use it to decide whether their list drives the empty view, while
     * isFavouritesSelected reads the button state instead.
     */
    private boolean isHaveFavSelected = true;

    /**
     * Create a new instance of FavouritesFragment.
     * It must be with params.
     * @param name
     * @return new fragment
     */
    public static FavouritesFragment newInstance(String name){

        /**
         * Create a new fragment instance
         */
        FavouritesFragment f = new FavouritesFragment();

        /**
         * Supply input as an argument
         */
        Bundle b = new Bundle();
        // The section name travels in the arguments bundle under "sectionName", so it is still
        // there when the fragment is recreated; onCreate reads it back and initActionBar shows it
        // as the title.
        b.putString("sectionName", name);
        f.setArguments(b);

        /**
         * Return fragment
         */
        return f;
    }

    /** LIFECYCLE METHODS */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, name stays null and is passed to the action bar as null.
        if (getArguments() != null) {
            this.name = getArguments().getString("sectionName");
        }

        // These fields are inherited from BaseFragment and are set here, before any view exists,
        // to the heart icon and the favourites literal held in Preferences.
        emptyScreenIcon = getString(R.string.fa_heart);
        emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getFavouritesTitle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is attached here rather than in onCreate because ptrLayout is only found in
        // onCreateView, which runs before onActivityCreated.
        ptrLayout.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /*
        Inflate the layout for this fragment
        */
        if(rootView == null) {
            // The view tree is inflated once and kept in rootView, so a later onCreateView reuses
            // the same views and listeners, and setUpScreen and initActionBar run only on the
            // first pass.
            rootView = inflater.inflate(com.daldetor.letitguide.R.layout.fragment_favourites, container, false);

            /**
             * Fragment components
             */
            header = (LinearLayout) rootView.findViewById(com.daldetor.letitguide.R.id.fragment_favourites_header);
            have = (CustomizedTextView) rootView.findViewById(com.daldetor.letitguide.R.id.fragment_favourites_header_have);
            dontHave = (CustomizedTextView) rootView.findViewById(com.daldetor.letitguide.R.id.fragment_favourites_header_dont_have);
            listView = (DragSortListView) rootView.findViewById(com.daldetor.letitguide.R.id.fragment_favourites_listview);
            ptrLayout = (SwipeRefreshLayout) rootView.findViewById(com.daldetor.letitguide.R.id.swipe_listview_container);

            backgroundColorId = Utils.getPrimaryColorID(getActivity());
            separatorColorId = Utils.getSeparatorColorID(getActivity());

            /**
             * Set up screen with header of blocks.
             */
            setUpScreen();

            /** ActionBar */
            initActionBar();
        }

        // Pull to refresh is turned off on every view creation, after initActionBar has turned it
        // on during the first pass; the scroll listener turns it back on once the list is at its
        // top.
        ptrLayout.setEnabled(false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * Connects to a web service
         */
        if (Preferences.getInstance(getActivity()).getToken() != null ) {
            // Here the request code, result code and intent are not read; any result reloads both
            // tabs from the first page whenever a token is stored.
            initViews();
            loadMoreFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
            loadMoreNoFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
        }
    }

    @Override
    public void initActionBar() {
        // On the first pass this is undone by onCreateView right after; when called again from a
        // destroyed detail fragment it leaves pull to refresh on.
        ptrLayout.setEnabled(true);
        // The token is checked for null and then for emptiness; without a usable token the lists,
        // adapters and listeners are not set up and only the action bar is updated.
        if (Preferences.getInstance(getActivity()).getToken() != null ) {
            if(!Utils.isStringEmpty(Preferences.getInstance(getActivity()).getToken())) {
                /**
                 * Connects to a web service
                 */
                initViews();
                loadMoreFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
                loadMoreNoFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
            }
        }

        actionBar.setOpenSlideMenuIconText(getActivity(), name);
        actionBar.hideAllRightIcons();
    }

    /** FUNCTIONS */

    /**
     * Shows favourites and no favourites with edit buttons
     */
    private void editFavs(){
        // Passes the current tab state so both adapters render with edit controls; it needs
        // initViews to have created the adapters, unlike noEditFavs.
        boolean isFavouritesSelected = isFavouritesSelected();

        favouritesAdapter.setNewDataSet(favourites, template, isFavouritesSelected);

        noFavouritesAdapter.setNewDataSet(noFavourites, template, isFavouritesSelected);
    }

    /**
     * Shows data without edit button.
     */
    private void noEditFavs(){
        // Each adapter is checked for null because it exists only after initViews.
        if(favouritesAdapter != null)
            favouritesAdapter.setNewDataSet(favourites, template);
        if(noFavouritesAdapter != null)
            noFavouritesAdapter.setNewDataSet(noFavourites, template);
    }

    /**
     * Initial configuration of the Views.
     */
    private void initViews(){
        int textColorID = Utils.getSecondaryColorID(getActivity());

        header.setBackgroundColor(backgroundColorId);

        have.setTextColor(textColorID);
        dontHave.setTextColor(textColorID);

        // Every call returns to the favourites tab: the field, the button states and the list view
        // adapter all point at favourites, and isFavouritesSelected reads the selected state set
        // here.
        isHaveFavSelected = true;
        selectButton(have);
        deselectButton(dontHave);

        // Dragging starts off; only the favourites tab click turns it on, because drop always
        // writes into the favourites list.
        listView.setDragEnabled(false);


        have.setText(Preferences.getInstance(getActivity()).getLiteralsFavourites().getFavHave());
        dontHave.setText(Preferences.getInstance(getActivity()).getLiteralsFavourites().getFavNoHave());

        /**
         * Handler when I click in View Favourites
         */
        have.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The empty view follows the adapter count at the moment of the tap; if a reload
                // follows, loadMoreFavourites sets the empty view again when its first page
                // arrives.
                if(favouritesAdapter.getCount()>0){
                    hideEmptyView();
                }else {
                    showEmptyView();
                }

                listView.setAdapter(favouritesAdapter);

                // FLAG_RELOAD is set whenever an adapter reports a favourite change. The list is
                // then rebuilt from the first page the next time a tab is opened, and the adapter
                // shows the emptied list meanwhile, so a tap never indexes past it. The flag is
                // cleared after one reload, so only the first tab opened after a change is
                // refetched.
                if(FLAG_RELOAD){
                    favourites = new ArrayList<>();
                    favouritesAdapter.setNewDataSet(favourites);
                    loadMoreFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
                    FLAG_RELOAD = false;
                }

                // The field and the button state are set together so that response handlers, item
                // clicks and the scroll listener agree on which tab is shown.
                isHaveFavSelected = true;

                selectButton(have);
                deselectButton(dontHave);

                listView.setDragEnabled(true);
            }
        });

        /**
         * Handler when I click in View No Favourites
         */
        dontHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(noFavouritesAdapter.getCount()>0){
                    hideEmptyView();
                }else {
                    showEmptyView();
                }
                listView.setAdapter(noFavouritesAdapter);

                if(FLAG_RELOAD){
                    noFavourites = new ArrayList<>();
                    noFavouritesAdapter.setNewDataSet(noFavourites);
                    loadMoreNoFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
                    FLAG_RELOAD = false;
                }

                isHaveFavSelected = false;

                selectButton(dontHave);
                deselectButton(have);

                // Dragging is turned off on this tab because drop moves items only within
                // favourites.
                listView.setDragEnabled(false);
            }
        });

        // One listener is shared by both adapters; it only marks the data stale and refreshes the
        // empty view for the list of the tab in isHaveFavSelected, with no request made here.
        OnModifyFavouritesListener onModifyFavouritesListener = new OnModifyFavouritesListener() {
            @Override
            public void onFavouriteModified() {
                FLAG_RELOAD = true;

                if(isHaveFavSelected) {
                    if(Utils.isArrayListEmpty(favourites)){
                        showEmptyView();
                    }else{
                        hideEmptyView();
                    }
                }else{
                    if(Utils.isArrayListEmpty(noFavourites)){
                        showEmptyView();
                    }else{
                        hideEmptyView();
                    }
                }
            }
        };

        // New adapters on each initViews call drop whatever the previous adapters showed, matching
        // the new empty lists created below.
        favouritesAdapter = new GenericAdapter(getActivity(), false);
        noFavouritesAdapter = new GenericAdapter(getActivity(), false);

        favouritesAdapter.setOnModifyFavouritesListener(onModifyFavouritesListener);
        noFavouritesAdapter.setOnModifyFavouritesListener(onModifyFavouritesListener);
        listView.setAdapter(favouritesAdapter);

        // The new lists reach the adapters only when a response calls setNewDataSet; until then
        // each adapter keeps whatever data it was created with.
        favourites = new ArrayList<>();
        noFavourites = new ArrayList<>();

        // The fragment itself receives press events from the list and keeps them in itemPressed
        // for the scroll listener.
        listView.setListViewItemPressedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Attraction attr;
                // The position indexes the list of the selected tab, which must be the same list
                // object the adapter shows, or the clicked row and the opened attraction can
                // differ.
                if(isFavouritesSelected()){
                    attr = favourites.get(position);
                }else{
                    attr = noFavourites.get(position);
                }

                // When the detail fragment is destroyed, initActionBar runs again, which with a
                // token resets the tabs to favourites and reloads both lists from the first page.
                Fragment f = ItemDetailFragment.newInstance(attr);

                ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                    @Override
                    public void onDestroyFragment() {
                        initActionBar();
                    }
                });
                Utils.loadFragment(getActivity(), f, "Favourites");
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;

                // While an item is pressed, as during a drag, the refresh gesture is off so moving
                // a row down does not start a refresh.
                if(itemPressed) {
                    ptrLayout.setEnabled(false);
                }else {

                    ptrLayout.setEnabled(true);

                    // An empty list leaves refresh on; a list with rows enables it only when the
                    // first row is fully at the top.
                    if (absListView != null && absListView.getChildCount() == 0) {
                        ptrLayout.setEnabled(true);
                    } else if (absListView != null) {

                        if (absListView.getChildCount() > 0) {
                            // Example: firstVisibleItem 0 and a first child top of 0 give enable
                            // true; scrolled a few pixels down, the top is negative and enable is
                            // false.
                            boolean firstItemVisible = (firstVisibleItem == 0);
                            boolean topOfFirstItemVisible = (absListView.getChildAt(0).getTop() == 0);
                            enable = firstItemVisible && topOfFirstItemVisible;

                            // At the end of the list the page number is taken from the stored next
                            // and last links, using "page" as the key with "&" and "=" as
                            // separators. Example: next page 3 and last page 5 load page 3, while
                            // last page 2 loads nothing; if either lookup returns null, no request
                            // is made.
                            if (Utils.isLastElement(firstVisibleItem, visibleItemCount, totalItemCount)) {
                                if (isFavouritesSelected()) {
                                    String page = Utils.findValueForSubstring(nextFav, "page", "&", "=");
                                    String lastPage = Utils.findValueForSubstring(lastFav, "page", "&", "=");
                                    if (page != null && lastPage != null) {
                                        if (Integer.parseInt(page) <= Integer.parseInt(lastPage)) {
                                            // Each scroll event at the end can call this again,
                                            // but loadMoreFavourites cancels the earlier request,
                                            // so requests replace one another instead of stacking.
                                            loadMoreFavourites(Integer.parseInt(page), Request.MAX_ELEMS_PAGE);
                                        }
                                    }
                                } else {
                                    String page = Utils.findValueForSubstring(nextNoFav, "page", "&", "=");
                                    String lastPage = Utils.findValueForSubstring(lastNoFav, "page", "&", "=");
                                    if (page != null && lastPage != null) {
                                        if (Integer.parseInt(page) <= Integer.parseInt(lastPage)) {
                                            loadMoreNoFavourites(Integer.parseInt(page), Request.MAX_ELEMS_PAGE);
                                        }
                                    }
                                }
                            }
                        }

                        // Applies the top-of-list result computed above, overriding the enable
                        // made earlier in this branch.
                        ptrLayout.setEnabled(enable);
                    }
                }
            }
        });

        listView.setDragSortListener(new DragSortListView.DragSortListener() {
            @Override
            public void drag(int from, int to) {
                // Starting a drag cancels a favourites page load in flight, so no response can
                // append to the list while rows move; the progress bar hides if the other list is
                // idle.
                if(requestFavs != null) {
                    requestFavs.cancel();
                    requestFavs = null;
                    shouldHideProgressBar();
                }
            }

            @Override
            public void drop(final int from, final int to) {
                listView.stopDrag(true);
                // Remove then insert at the target. Example: [A,B,C] with from 0 and to 2 becomes
                // [B,C] and then [B,C,A].
                Attraction fav = favourites.get(from);
                favourites.remove(from);
                favourites.add(to, fav);
                favouritesAdapter.notifyDataSetChanged();
                // The press state turned refresh off during the drag, so it is turned back on once
                // the row is dropped.
                ptrLayout.setEnabled(true);

                // The reordered list is sent after the local change is made, so the screen does
                // not wait for the server. A failure only shows an error and leaves the local
                // order as it is. The save is not kept in requestFavs, so page loads and
                // refreshes, which cancel that request, leave it to finish.
                Request.postRequestFavouritesOrder(getActivity(), favourites, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Request.showError(getActivity(), error);
                    }
                });
            }

            @Override
            public void remove(int which) {

            }
        });
    }

    /**
     * Load more favourites.
     * @param page
     * @param size
     */
    private void loadMoreFavourites(Integer page, Integer size) {

        // Only one favourites request runs at a time; an earlier one is cancelled and replaced, so
        // its response never appends.
        if (requestFavs != null)
            requestFavs.cancel();

        // Shown on every call; only shouldHideProgressBar hides it, once both requests are
        // finished.
        showProgressBar();
        try {
            requestFavs = Request.getRequestFavourites(getActivity(), false, page, size, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    /**
                     * Get the favourites.
                     */
                    ArrayList<Attraction> attsAux = Request.convertResponseToAttractions(response.toString());
                    // Every attraction from this request is marked as a favourite before it is
                    // appended; the not-favourites handler does no such marking.
                    for(Attraction a : attsAux){
                        a.setFavourite(true);
                    }

                    // Pages are appended, never replacing the list, so callers wanting a fresh
                    // list first swap in an empty one, as initViews, onRefresh and the tab reload
                    // do.
                    favourites.addAll(attsAux);

                    /**
                     * Get the template.
                     */
                    template = Request.convertResponseToTemplate(response.toString());

                    // The last and next links feed the scroll listener's paging check; the
                    // paginator is parsed once for each link.
                    lastFav = Request.convertResponseToPaginator(response.toString()).getLast();
                    nextFav = Request.convertResponseToPaginator(response.toString()).getNext();

                    // With both a template and an adapter the page is shown and hideLoader gets
                    // false; otherwise hideLoader gets false for an empty list and true for a
                    // non-empty one.
                    if(template != null && favouritesAdapter != null) {
                        favouritesAdapter.setNewDataSet(favourites, template, true);
                        hideLoader(false);
                    }else{
                        if (Utils.isArrayListEmpty(favourites)) // no favourites
                            hideLoader(false);
                        else
                            hideLoader(true);
                    }

                    // Cleared before shouldHideProgressBar so the check treats this request as
                    // finished.
                    requestFavs = null;
                    shouldHideProgressBar();

                    // Only the tab currently shown updates the empty view; the other tab sets it
                    // on its own click.
                    if(isHaveFavSelected) {
                        if(Utils.isArrayListEmpty(favourites)){
                            showEmptyView();
                        }else{
                            hideEmptyView();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the list and paging links keep their earlier values, so a later
                    // scroll to the end asks for the same page again.
                    Request.showError(getActivity(), error);
                    hideLoader(true);
                    requestFavs = null;
                    shouldHideProgressBar();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading of no favourites: the attractions that are not favourites, with the add button.
     * @param page
     * @param size
     */
    private void loadMoreNoFavourites(Integer page, Integer size) {

        if (requestNoFavs != null)
            requestNoFavs.cancel();

        showProgressBar();
        try {
            // The same service call as favourites with the flag true selects the attractions that
            // are not favourites.
            requestNoFavs = Request.getRequestFavourites(getActivity(), true, page, size, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    noFavourites.addAll(Request.convertResponseToAttractions(response.toString()));
                    template = Request.convertResponseToTemplate(response.toString());

                    lastNoFav = Request.convertResponseToPaginator(response.toString()).getLast();
                    nextNoFav = Request.convertResponseToPaginator(response.toString()).getNext();

                    if(template != null && noFavouritesAdapter != null) {
                        noFavouritesAdapter.setNewDataSet(noFavourites, template, false);
                    }
                    // Unlike the favourites handler, hideLoader gets false here whether or not a
                    // template arrived.
                    hideLoader(false);

                    requestNoFavs = null;
                    shouldHideProgressBar();

                    if(!isHaveFavSelected) {
                        if(Utils.isArrayListEmpty(noFavourites)){
                            showEmptyView();
                        }else{
                            hideEmptyView();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Request.showError(getActivity(), error);
                    hideLoader(true);
                    requestNoFavs = null;
                    shouldHideProgressBar();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides progress bar if no requests on progress.
     */
    private void shouldHideProgressBar(){
        // Both loads share one progress bar, so it hides only when neither field holds a request.
        if(requestFavs == null && requestNoFavs == null)
            hideProgressBar();
    }

    /**
     * Marks the button passed by parameter as selected and sets its highlighted background.
     * @param button
     */
    private void selectButton(TextView button){
        button.setSelected(true);
        // The selected look uses half-transparent black both as fill and as border colour.
        Utils.setBorderBackground(button, getResources().getColor(R.color.color_black_transparent_half), getResources().getColor(R.color.color_black_transparent_half), 0, 1);
    }

    /**
     * Marks the button passed by parameter as not selected and resets its background.
     * @param button
     */
    private void deselectButton(TextView button){
        button.setSelected(false);
        // The unselected look fills with the primary colour read in onCreateView and keeps the
        // same border colour as the selected one.
        Utils.setBorderBackground(button, backgroundColorId, getResources().getColor(R.color.color_black_transparent_half), 0, 1);
    }

    /**
     * Gets if favourites tab is selected
     * @return true is it is selected
     */
    private boolean isFavouritesSelected(){
        // Reads the state set by selectButton and deselectButton; isHaveFavSelected is set
        // alongside it in initViews and the click handlers.
        return have.isSelected();
    }

    @Override
    public void onRefresh() {
        // Only the visible tab is refreshed; the other keeps its list and paging links.
        if(isFavouritesSelected()) {
            if (requestFavs != null)
                requestFavs.cancel();
            // The list is replaced, not appended to, so the refresh starts again from the first
            // page; the adapter shows the replaced list, as in the tab handlers.
            favourites = new ArrayList<>();
            favouritesAdapter.setNewDataSet(favourites);
            loadMoreFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
        }else{
            if (requestNoFavs != null)
                requestNoFavs.cancel();
            noFavourites = new ArrayList<>();
            noFavouritesAdapter.setNewDataSet(noFavourites);
            loadMoreNoFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume with a non-empty token resets both tabs to their first page, dropping pages
        // loaded before and returning to the favourites tab.
        if (Preferences.getInstance(getActivity()).getToken() != null) {
            if(!Utils.isStringEmpty(Preferences.getInstance(getActivity()).getToken())) {
                initViews();
                loadMoreFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
                loadMoreNoFavourites(getInitialPage(), Request.MAX_ELEMS_PAGE);
            }
        }
    }

    @Override
    public void onListViewItemPressed(boolean isPressed) {
        // The drag-sort list reports press state here; onScroll reads it to keep refresh off while
        // a row is held.
        itemPressed = isPressed;
    }
}
