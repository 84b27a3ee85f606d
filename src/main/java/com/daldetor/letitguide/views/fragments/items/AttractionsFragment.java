/*
 * Lists attractions in one of three modes chosen from the fragment arguments: one subcategory
 * (subcategoryID other than -1), featured items, or items near the device's last location. Each
 * mode sends a paged request through Request. onSuccess appends the results to the shared
 * attractions list and gives it to the GenericAdapter with the response template. When the
 * template uses a map, onSuccess also clusters markers on a Google map that sits under the list in
 * a sliding panel. Failures replay cached data for the same URL, or else show an error or a
 * private-content view; that view waits until the page becomes visible. Scrolling near the end
 * asks for the next page, and the action bar offers refresh and, in nearby mode, a filter screen
 * whose result restarts paging from inherited pagination state.
 */
package com.daldetor.letitguide.views.fragments.items;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.actionbar.CustomizedActionBar;
import com.daldetor.letitguide.customviews.components.LockableListView;
import com.daldetor.letitguide.customviews.components.OwnIconRendered;
import com.daldetor.letitguide.customviews.components.SlidingUpPanelLayout;
import com.daldetor.letitguide.listeners.FilterListener;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.listeners.OnItemsPagerUpdated;
import com.daldetor.letitguide.model.AppInfo;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Pagination;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.permission.PermissionsUtils;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.GenericAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.nearby.AttractionsFilterFragment;
import com.daldetor.letitguide.views.fragments.nearby.FilterManager;
import com.daldetor.letitguide.ws.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class AttractionsFragment extends BaseFragment implements SlidingUpPanelLayout.PanelSlideListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tag passed to Utils.loadFragment for every child screen opened from this list.
     */
    private final String TAG = "Attractions";

    /**
     * DEFAULT_ZOOM_IN frames a single map item. DEFAULT_ZOOM_OUT is used when the camera is moved
     * to a device position.
     */
    private final float DEFAULT_ZOOM_IN = 14.0f;
    private final float DEFAULT_ZOOM_OUT = 11.0f;

    /**
     * Resource name parts joined in addFooterView. A cell type C gives the layout name
     * "template_row_C" and the id name "template_row_C_background".
     */
    private final String TEMPLATE_ROW = "template_row_";
    private final String BACKGROUND = "_background";
    private final String LAYOUT = "layout";
    private final String ID = "id";

    /**
     * Set together with errorPrivateContent when a 403 arrives while the page is hidden.
     * setUserVisibleHint consumes both and clears them.
     */
    private boolean mustShowPrivateContentView = false;

    private GenericAdapter adapter;
    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    private RelativeLayout mapContainer;
    private View mapLayout;
    private TextView closeButton;

    private String name;

    private boolean featuredOnly;
    /**
     * Every page loaded so far, in order, with each successful response appended.
     * PagerItemsFragment receives this list and can hand a replacement back through
     * updateListData.
     */
    public ArrayList<Attraction> attractions;
    /**
     * -1 means "not a subcategory list", and every mode check in this class compares against it.
     */
    private int subcategoryID;

    private LockableListView listView;

    private SupportMapFragment mMapFragment;
    private Marker mLocationMarker;
    /**
     * Passed straight to setTextColor and setBackgroundColor, so these hold color values, not
     * resource ids.
     */
    private int backgroundColorId, textColorId;
    private VolleyError errorPrivateContent;

    // Location services
    private LatLng mLocation;
    /**
     * Created only in nearby mode and disconnected in onDestroy.
     */
    private GoogleApiClient mLocationClient;

    private View mTransparentView;
    /**
     * Header row added to the list in initSlidingMap. It is removed whenever the map has nothing
     * to show, which lets the list start at the top.
     */
    private View mTransparentHeaderView;
    private View mSpaceView;

    // Rendered
    private ClusterManager<Attraction> mClusterManager;
    /**
     * Null until getMapAsync delivers the map, so every use checks it first.
     */
    private GoogleMap mMap;
    /**
     * The item whose cluster marker was clicked last. A click on the map's info window opens its
     * detail screen.
     */
    private Attraction markerAttraction;

    /**
     * True only after addMapMarkers placed at least one marker. A click on list position 0 then
     * collapses the pane instead of opening an item, and the my-location layer follows this flag.
     */
    private boolean isMapShown;
    /**
     * Camera update that frames the current markers. collapseMap and expandMap replay it, so the
     * view returns to the markers after panel moves.
     */
    private CameraUpdate cu;

    // Filter
    private String latLon;
    /**
     * The nearby query in use. The scroll listener sends these values again for every later page.
     */
    private Double radius;
    private ArrayList<Category> categories;

    /**
     * The filter screen's last choices, passed back to it on reopening so it shows the same
     * selection.
     */
    private ArrayList<Category> categoriesFilter;
    private Double radiusFilter;
    private int lastSeekProgress;

    /**
     * Mirrors setUserVisibleHint; onFailure uses it to decide whether to show errors now or store
     * them for later.
     */
    private boolean isViewVisible = false;

    /**
     * A null subcategoryID is stored as -1, which selects the featured or nearby mode.
     */
    public static AttractionsFragment newInstance(String sectionName, boolean featuredOnly, Integer subcategoryID) {
        AttractionsFragment fragment = new AttractionsFragment();
        Bundle args = new Bundle();
        args.putString("sectionName", sectionName);
        args.putBoolean("featuredOnly", featuredOnly);
        args.putInt("subcategoryID", (subcategoryID != null ? subcategoryID : -1));
        fragment.setArguments(args);
        return fragment;
    }

    public AttractionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults; subcategoryID stays 0, which is not
        // -1, so the subcategory branch is taken.
        if (getArguments() != null) {
            name = getArguments().getString("sectionName");
            featuredOnly = getArguments().getBoolean("featuredOnly");
            subcategoryID = getArguments().getInt("subcategoryID");
        }

        // Chooses the inherited empty-screen icon and label for the mode, so an empty result shows
        // wording that matches the list.
        if (subcategoryID != -1) {
            emptyScreenIcon = getString(R.string.fa_empty_list);
            emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getItemsTitle();
        } else {
            if (featuredOnly) {
                emptyScreenIcon = getString(R.string.fa_empty_featured);
                emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getFeaturedTitle();
            } else {
                emptyScreenIcon = getString(R.string.fa_empty_list);
                emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getNearbyTitle();
            }
        }
    }

    /**
     * The connection result arrives in onConnected(Bundle) or onConnectionFailed. This runs only
     * from onCreateView in nearby mode.
     */
    private void getUserLocation() {
        mLocationClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mLocationClient.connect();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreation. Views, listeners and data are built once,
        // and returning to this fragment reuses them without a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attractions, null, false);

            ptrLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_listview_container);
            listView = (LockableListView) rootView.findViewById(R.id.fragment_categories_listview);
            closeButton = (TextView) rootView.findViewById(R.id.fragment_attractions_close_button);
            mSlidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingLayout);
            mapContainer = (RelativeLayout) rootView.findViewById(R.id.mapContainer);
            mapLayout = rootView.findViewById(R.id.mapLayout);

            //Colors
            backgroundColorId = Utils.getPrimaryColorID(getActivity());
            textColorId = Utils.getSecondaryColorID(getActivity());

            // The order matters. initSlidingMap adds the list header before initViews sets the
            // adapter, since ListView before API 19 rejects headers added after an adapter.
            // initViews also prepares pagination before the requests below call getNextPage.
            setUpScreen();

            initActionBar();
            initSlidingMap();
            setUpMapIfNeeded();
            initViews();

            // Request data
            if (subcategoryID != -1) {
                loadAttractionsFromSubCategory(subcategoryID, pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
            } else {
                if (featuredOnly) {
                    loadFeaturedData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
                } else {
                    // Nearby mode has no position yet. The first request is sent from onConnected
                    // once the location permission is granted, and progress stays visible until
                    // then.
                    getUserLocation();
                    showProgressBar();
                }
            }

        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 111 returns RESULT_OK, the next subcategory page is requested.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            loadAttractionsFromSubCategory(subcategoryID, pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewVisible = isVisibleToUser;
        // A stored private-content error is shown when the page becomes visible, if
        // checkPrivateContent accepts it. Both fields are cleared either way, so one stored error
        // is handled at most once.
        if (isViewVisible && mustShowPrivateContentView && errorPrivateContent != null) {
            if (checkPrivateContent(errorPrivateContent))
                showPrivateContentView(mSlidingUpPanelLayout);
            mustShowPrivateContentView = false;
            errorPrivateContent = null;
        }
    }

    /**
     * Called from onResume to put the drawer menu icon back.
     */
    public void reloadMenuItemActionBar() {
        CustomizedActionBar actionBar = (CustomizedActionBar) getActivity().findViewById(R.id.navigation_drawer_action_bar);
        if (actionBar != null) {
            actionBar.hideLeftText();
            actionBar.setLeftIcon(getResources().getString(R.string.fa_bars));
        }
    }

    /**
     * Builds one of three button sets by mode. Every child screen opened from here calls this
     * again through its destroy listener, so the bar shows this screen's buttons after returning.
     */
    @Override
    public void initActionBar() {
        CustomizedActionBar actionBar = (CustomizedActionBar) getActivity().findViewById(R.id.navigation_drawer_action_bar);
        if (subcategoryID != -1) {
            actionBar.setCenterText("");
            actionBar.setCenterTextColor(textColorId);
            actionBar.setBackIconText(getActivity());
            actionBar.showOnlyRightIcon1();
            actionBar.setRightIcon1(getResources().getString(R.string.fa_refresh));
            actionBar.setOnRightButtonClickListener1(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh starts from a fresh Pagination and an empty list, so the request
                    // asks for the first page again.
                    clearDataToRefresh();
                    loadAttractionsFromSubCategory(subcategoryID, pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
                }
            });
        } else if (featuredOnly) {
            actionBar.setOpenSlideMenuIconText(getActivity(), name);
            actionBar.showOnlyRightIcon1();
            actionBar.setRightIcon1(getResources().getString(R.string.fa_refresh));
            actionBar.setOnRightButtonClickListener1(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDataToRefresh();
                    loadFeaturedData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
                }
            });
        } else {
            actionBar.setOpenSlideMenuIconText(getActivity(), name);
            actionBar.showOnlyRightIcon1And2();
            actionBar.setRightIcon2(getResources().getString(R.string.fa_refresh));
            actionBar.setOnRightButtonClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDataToRefresh();
                    // Nearby refresh resends the stored latLon but with the initial radius and no
                    // categories, ignoring the filter choices.
                    loadNearByData(pagination.getNextPage(), FilterManager.FILTER_INITIAL_ELEMENTS, latLon, FilterManager.FILTER_INITIAL_RADIUS, null);
                }
            });
            actionBar.setRightIcon1(getResources().getString(R.string.fa_filter));
            actionBar.setOnRightButtonClickListener1(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The filter screen opens with the categories, radius and slider position
                    // chosen last time.
                    AttractionsFilterFragment frag = AttractionsFilterFragment.newInstance(categoriesFilter, radiusFilter, lastSeekProgress);
                    frag.setListener(new FilterListener() {
                        @Override
                        public void onSearchClicked(ArrayList<Category> categories, String latLon, double distance, int seekProgress) {
                            // The choices are stored twice: as the query that later pages reuse
                            // (latLon, categories, radius) and as the filter screen's saved state.
                            // Pagination and the list are reset, so the result replaces the
                            // current rows.
                            AttractionsFragment.this.latLon = latLon;
                            AttractionsFragment.this.categories = categories;
                            radius = distance;

                            pagination = new Pagination();
                            if (attractions != null) {
                                attractions.clear();
                            }

                            categoriesFilter = categories;
                            radiusFilter = distance;
                            lastSeekProgress = seekProgress;

                            // Pages of 100, as the scroll listener asks for the pages after it.
                            loadNearByData(pagination.getNextPage(), FilterManager.FILTER_INITIAL_ELEMENTS, latLon, distance, categories);
                        }
                    });

                    frag.setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                        @Override
                        public void onDestroyFragment() {
                            initActionBar();
                        }
                    });

                    Utils.loadFragment(getActivity(), frag, TAG);
                }
            });
        }
    }

    /**
     * Drops cached request data, starts a new Pagination and empties the list in place. The same
     * list object then keeps receiving pages.
     */
    protected void clearDataToRefresh() {
        invalidateCacheRequestData();
        pagination = new Pagination();
        if (attractions != null) {
            attractions.clear();
        }
    }

    private void initViews() {
        // Replaces the list with a fresh one before the first request. Pagination must exist
        // before onCreateView calls getNextPage.
        attractions = new ArrayList<>();

        lazyInitPagination();

        // Close button
        closeButton.setText(Preferences.getInstance(getActivity()).getLiteralsCommon().getClose());
        closeButton.setTextColor(textColorId);
        Utils.setBorderBackground(closeButton, backgroundColorId, backgroundColorId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the pane makes the list cover the map. When the layout reports the
                // expansion, onPanelExpanded replays cu.
                mSlidingUpPanelLayout.expandPane();
            }
        });

        //Setting the adapter

        adapter = new GenericAdapter<Attraction>(getActivity(), featuredOnly);
        listView.setAdapter(adapter);


        // Setting list listeners
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the header while the map is shown collapses the pane; other clicks open the item
                if (position != 0 || !isMapShown) {
                    // List positions count header rows, so the header count is subtracted. With
                    // one header, row 3 opens attractions index 2. The pager gets the list,
                    // pagination and nearby query so it can keep paging, and it reports changes
                    // back through updateListData.
                    Fragment frag = PagerItemsFragment.newInstance(position - listView.getHeaderViewsCount(), attractions, featuredOnly, subcategoryID, pagination, latLon, radius, categories);

                    ((PagerItemsFragment) frag).setOnItemsPagerUpdated(new OnItemsPagerUpdated() {
                        @Override
                        public void onItemsPagerUpdated(ArrayList<Attraction> attractions, int position, Pagination pagination) {
                            updateListData(attractions, position, pagination);
                        }
                    });

                    ((BaseFragment) frag).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                        @Override
                        public void onDestroyFragment() {
                            initActionBar();
                        }
                    });
                    Utils.loadFragment(getActivity(), frag, TAG);
                } else {
                    mSlidingUpPanelLayout.collapsePane();
                }
            }
        });

        //  Pagination
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count includes header and footer rows, so a list holding only the header
                // never paginates. For example, first visible 10 with 6 visible gives 16, which
                // canLoadNextPage weighs against the total.
                if (totalItemCount > 1) {
                    int lastVisibleElement = firstVisibleItem + visibleItemCount;
                    if (canLoadNextPage(lastVisibleElement, totalItemCount)) {
                        //We only paginate when it is needed
                        if (subcategoryID != -1) {
                            loadAttractionsFromSubCategory(subcategoryID, pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
                        } else {
                            if (featuredOnly)
                                loadFeaturedData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
                            else
                                loadNearByData(pagination.getNextPage(), FilterManager.FILTER_INITIAL_ELEMENTS, latLon, radius, categories);
                        }
                    }
                }
            }

        });

        // Pull-to-refresh is turned off, so refreshing happens only through the action bar
        // buttons.
        ptrLayout.setEnabled(false);
    }

    public void showLoader() {

    }

    /**
     * Also receives cached responses replayed by onFailure, so live and cached pages take the same
     * path. A null response only hides the progress bar and leaves the list and pagination
     * unchanged.
     */
    private void onSuccess(JSONObject response) {
        if (response == null) {
            hideProgressBar();
        } else {
            addUrlToCache(request.getUrl());

            if (attractions == null) {
                attractions = new ArrayList<>();
            }
            if (pagination != null) {
                // Records the count loaded before this page is added. With 20 rows and a page of
                // 20 arriving, currentElementLoaded becomes 20 and the list becomes 40.
                pagination.setCurrentElementLoaded(attractions.size());
            }

            attractions.addAll(Request.convertResponseToAttractions(response.toString()));
            Template template = Request.convertResponseToTemplate(response.toString());


            // Checked after appending, so an empty later page keeps the rows already shown; only a
            // list that is empty overall shows the empty view.
            if (Utils.isArrayListEmpty(attractions)) {
                showEmptyView(mSlidingUpPanelLayout);
                hideLoader(false);
            } else {
                // Without a template or adapter, nothing is rebound and hideLoader is called with
                // true.
                if (attractions != null && adapter != null && template != null) {
                    hideEmptyView(mSlidingUpPanelLayout);
                    adapter.setNewDataSet(attractions, template);
                    mSlidingUpPanelLayout.expandPane();

                    if (template.isUseMap()) {
                        showMapElems();
                        addMapMarkers();
                    } else {
                        hideMapElems();
                    }

                    hideLoader(false);

                    // First page and no footer added yet
                    if (pagination.getCurrentPage() == 0 && listView.getFooterViewsCount() == 0) {
                        addFooterView(template);
                    }

                    if (template.isUseMap()) {
                        if (isMapShown) {
                            mapLayout.setVisibility(View.VISIBLE);
                        } else {
                            listView.setBackgroundColor(backgroundColorId);
                            mapLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A template without a map locks the panel and removes the transparent
                        // header. List position 0 is then the first attraction.
                        mSlidingUpPanelLayout.setSlidingEnabled(false);
                        listView.removeHeaderView(mTransparentHeaderView);
                        listView.setBackgroundColor(backgroundColorId);
                        mapLayout.setVisibility(View.GONE);
                    }


                    mSlidingUpPanelLayout.setVisibility(View.VISIBLE);
                } else {
                    hideLoader(true);
                }
            }

            hideProgressBar();

            // Advanced last, after the rows and map are updated, so the next scroll requests the
            // following page.
            if (pagination != null)
                pagination.updateNextPage();

        }
    }

    /**
     * Adds a footer showing the app's launcher icon, if AppInfo has one. The footer's minimum
     * height is derived from the row layout of the template's cell type.
     */
    private void addFooterView(Template template) {
        if (getActivity() != null) {
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_attractions_list, listView, false);
            footerView.setBackgroundColor(backgroundColorId);
            ImageView footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
            listView.addFooterView(footerView);

            AppInfo appInfo = Preferences.getInstance(getActivity()).getAppInfo();
            if (appInfo != null) {
                String footerUrl = appInfo.getLauncherIconAndroidHighUrl();
                if (footerUrl != null)
                    ImageLoader.getInstance().displayImage(footerUrl, footerImageView);
            }

            // Give the footer a minimum height based on the row template
            String nameLayoutID = TEMPLATE_ROW + template.getCellType();
            String nameBackgroundID = TEMPLATE_ROW + template.getCellType() + BACKGROUND;
            // getIdentifier returns 0 when no resource has that name, and Utils receives that 0 as
            // it is.
            int layoutID = getResources().getIdentifier(nameLayoutID, LAYOUT, getActivity().getApplicationInfo().packageName);
            int imageID = getResources().getIdentifier(nameBackgroundID, ID, getActivity().getApplicationInfo().packageName);
            // The final flag is true only in subcategory mode.
            Utils.setFooterMinimumHeight(getActivity(), footerView, layoutID, imageID, attractions, subcategoryID != -1 ? true : false);
        }
    }

    /**
     * Cached data for the request's URL is replayed as a success. Otherwise, when visible, the
     * page shows a generic error if checkPrivateContent rejects the error, or the private-content
     * view if it accepts it. When hidden, only a 403 is stored for later. Loader and progress are
     * hidden in every case, including after a replay.
     */
    private void onFailure(VolleyError error) {
        JSONObject cachedData = getCacheDataFromRequestUrl(request.getUrl());
        if (cachedData != null) {
            onSuccess(cachedData);
        } else {
            if (isViewVisible && !checkPrivateContent(error)) {
                Request.showError(getActivity(), error);
            } else if (!isViewVisible && error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {
                mustShowPrivateContentView = true;
                errorPrivateContent = error;
            } else if (isViewVisible) {
                showPrivateContentView(mSlidingUpPanelLayout);
            }
        }
        hideLoader(false);
        hideProgressBar();
    }

    /**
     * Each loader shows progress and stores the built request in the inherited request field.
     * onSuccess and onFailure read its URL, so they always use the latest request. An exception
     * while building is only printed.
     */
    public void loadAttractionsFromSubCategory(int subcategoryID, Integer page, Integer size) {
        showProgressBar();

        try {
            request = Request.getRequestSubCategoriesAttractions(getActivity(), subcategoryID, page, size, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    onSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onFailure(error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFeaturedData(Integer page, Integer size) {
        showProgressBar();

        try {
            request = Request.getRequestAttractionsFeatured(getActivity(), page, size, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    onSuccess(response);
                }
            }, new Response.ErrorListener() {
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
     * categories may be null; the nearby refresh and the first location-based load pass null.
     */
    public void loadNearByData(Integer page, Integer size, String latLon, Double radius, ArrayList<Category> categories) {
        showProgressBar();

        try {
            request = Request.getRequestAttractionsNearBy(getActivity(), page, size, latLon, radius, categories, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    onSuccess(response);
                }
            }, new Response.ErrorListener() {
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
     * Replaces the list with a new empty one, leaving the old list object unchanged.
     */
    public void initAttrsArray() {
        attractions = new ArrayList<>();
    }


    /**
     * Sets the panel height to 0 and lets the list drive scrolling, then adds the transparent
     * header. The collapseMap call here does nothing on first setup, because mMap is still null
     * then.
     */
    private void initSlidingMap() {

        mSlidingUpPanelLayout.setEnableDragViewTouchEvents(true);

        int mapHeight = 0;

        mSlidingUpPanelLayout.setPanelHeight(mapHeight);

        mSlidingUpPanelLayout.setScrollableView(listView, mapHeight);

        mSlidingUpPanelLayout.setPanelSlideListener(this);

        mTransparentHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.frame_transparent_header_view, listView, false);
        mSpaceView = mTransparentHeaderView.findViewById(R.id.space);

        collapseMap();

        mSlidingUpPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself first, so onPanelDragged(0) runs once, after
                        // the first layout, to settle the initial panel position.
                        mSlidingUpPanelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mSlidingUpPanelLayout.onPanelDragged(0);
                    }
                });


        listView.addHeaderView(mTransparentHeaderView);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    /**
     * A collapsed panel shows the map, and an expanded one covers it. Both handlers replay cu, so
     * the camera frames the markers again either way.
     */
    @Override
    public void onPanelCollapsed(View view) {
        expandMap();
    }

    @Override
    public void onPanelExpanded(View view) {
        collapseMap();
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onResume() {
        super.onResume();

        reloadMenuItemActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The nearby location client is let go with the screen.
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
    }


    /**
     * The map comes from the child fragment manager inside this layout. Built-in controls are
     * turned off, and gestures stay on. Responses that arrive before onMapReady skip the markers,
     * because addMapMarkers needs mMap.
     */
    private void setUpMapIfNeeded() {

        if (mMapFragment == null) {
            mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        }

        if (mMap == null && mMapFragment != null) {

            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    if (googleMap != null) {
                        mMap = googleMap;
                        mMap.getUiSettings().setCompassEnabled(false);
                        mMap.getUiSettings().setZoomControlsEnabled(false);
                        mMap.getUiSettings().setMyLocationButtonEnabled(false);
                        mMap.getUiSettings().setMapToolbarEnabled(false);
                        mMap.getUiSettings().setAllGesturesEnabled(true);

                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                if (markerAttraction != null) {
                                    // Opens the item remembered by the last cluster-item click,
                                    // not one looked up from the clicked marker.
                                    Fragment frag = ItemDetailFragment.newInstance(markerAttraction);
                                    ((BaseFragment) frag).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                                        @Override
                                        public void onDestroyFragment() {
                                            initActionBar();
                                        }
                                    });
                                    Utils.loadFragment(getActivity(), frag, TAG);
                                }
                            }
                        });

                    }

                }
            });
        }
    }

    /**
     * Each call builds a new ClusterManager, clears the map and wires the camera and marker
     * listeners to it. Only items with isUseMap are added. The camera fits all markers when there
     * are more than one, centers at zoom 14 for exactly one, and falls back to nothingToShowForMap
     * for none.
     */
    private void addMapMarkers() {

        if (getActivity() != null) {
            if (attractions != null && mMap != null) {

                mClusterManager = new ClusterManager<>(getActivity(), mMap);

                mMap.clear();
                mMap.setOnCameraChangeListener(mClusterManager);
                mMap.setOnMarkerClickListener(mClusterManager);

                mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<Attraction>() {
                    @Override
                    public boolean onClusterItemClick(Attraction item) {

                        // Finds the drawn marker at the item's position, titles it, recenters the
                        // camera at the current zoom and shows its info window. Returning false
                        // lets the map's default marker click handling run too.
                        MarkerManager.Collection collection = mClusterManager.getMarkerCollection();
                        Collection<Marker> markers = collection.getMarkers();

                        for (Marker m : markers) {
                            if (item.getPosition().equals(m.getPosition())) {
                                m.setTitle(item.getName());

                                updateCamera(item.getPosition());

                                m.showInfoWindow();
                                markerAttraction = item;
                                break;
                            }
                        }

                        return false;
                    }
                });

                mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<Attraction>() {
                    @Override
                    public void onClusterItemInfoWindowClick(Attraction attraction) {
                        if (attraction != null) {
                            Fragment frag = ItemDetailFragment.newInstance(attraction);
                            ((BaseFragment) frag).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                                @Override
                                public void onDestroyFragment() {
                                    initActionBar();
                                }
                            });
                            Utils.loadFragment(getActivity(), frag, TAG);
                        }
                    }
                });

                mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<Attraction>() {
                    @Override
                    public boolean onClusterClick(Cluster<Attraction> cluster) {
                        // Zooms one level in on the cluster's center. Returning true stops the
                        // default handling.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), mMap.getCameraPosition().zoom + 1));
                        return true;
                    }
                });

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                int i = 0;
                for (Attraction attraction : attractions) {

                    if (attraction.isUseMap()) {
                        i++;
                        // MarkerOptions only supplies a position for the bounds; the cluster
                        // renderer draws the markers from the items.
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(attraction.getLatitude(), attraction.getLongitude()));
                        markerOptions.title(attraction.getName());
                        mClusterManager.addItem(attraction);

                        builder.include(markerOptions.getPosition());
                    }

                }

                mClusterManager.setRenderer(new OwnIconRendered(getActivity(), mMap, mClusterManager));

                if (i > 0) {

                    closeButton.setVisibility(View.VISIBLE);

                    isMapShown = true;

                    LatLngBounds bounds = builder.build();

                    // If the display can't be read, cu keeps its previous value and that value is
                    // animated.
                    if (i > 1) {

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        if (getActivity() != null && getActivity().getWindowManager() != null && getActivity().getWindowManager().getDefaultDisplay() != null) {

                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int toolbarHeight = 0;
                            // The action bar height is looked up by name. When the resource is
                            // missing it stays 0, and the full screen height is used.
                            int actionBarHeightID = getActivity().getResources().getIdentifier("customized_action_bar_height", "dimen", getActivity().getApplicationInfo().packageName);
                            if (actionBarHeightID > 0)
                                toolbarHeight = getActivity().getResources().getDimensionPixelSize(actionBarHeightID);
                            int padding = (int) (displayMetrics.heightPixels * 0.07); // padding

                            // On a 1080x1920 display with a 168 px bar, the bounds are fitted into
                            // 1080x1752 with 134 px padding, which is 7% of 1920.
                            cu = CameraUpdateFactory.newLatLngBounds(bounds, displayMetrics.widthPixels, displayMetrics.heightPixels - toolbarHeight, padding);
                        }
                    } else {
                        cu = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(bounds.getCenter().latitude, bounds.getCenter().longitude), DEFAULT_ZOOM_IN));
                    }

                    mMap.animateCamera(cu);
                } else {
                    isMapShown = false;
                    nothingToShowForMap();
                }
            } else {
                if (mMap != null) {
                    nothingToShowForMap();
                }
            }

            if (mMap != null) {
                PermissionsUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // After permission is granted, the my-location layer is turned on only
                        // while markers are shown. Denial changes nothing.
                        mMap.setMyLocationEnabled(isMapShown);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                });

            }
        }

    }

    /**
     * Called back from PagerItemsFragment. Adopts its list and pagination, moves the selection to
     * the reported position and redraws the markers.
     */
    private void updateListData(ArrayList<Attraction> attractions, int position, Pagination pagination) {
        this.attractions = attractions;
        this.pagination = pagination;

        if (listView != null) {
            if (adapter != null)
                adapter.setNewDataSet(attractions);

            if (listView.getSelectedItemPosition() != position)
                listView.setSelection(position);

            //We have adjusted the marker position:
            if (mSlidingUpPanelLayout != null) {
                mSlidingUpPanelLayout.expandPane();
                showMapElems();
                addMapMarkers();
                hideLoader(false);
            }
        }
    }

    private void updateCamera(LatLng latLng) {
        if (mMap != null) {
            // Keeps the current zoom and changes only the target.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(mMap.getCameraPosition().zoom).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * With permission, moves the camera to the last known device position at zoom 11. Either way,
     * the list is expanded over the map, sliding is locked, the header is removed and the close
     * button hidden.
     */
    private void nothingToShowForMap() {

        PermissionsUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onPermissionGranted(PermissionGrantedResponse response) {
                LatLng latLngLastMarker = getLastKnownLocation();
                if (latLngLastMarker != null)
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLngLastMarker, DEFAULT_ZOOM_OUT)));
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        });

        mSlidingUpPanelLayout.expandPane();
        mSlidingUpPanelLayout.setSlidingEnabled(false);
        listView.removeHeaderView(mTransparentHeaderView);

        //Hide close button
        closeButton.setVisibility(View.GONE);

    }

    /**
     * Find last known location
     *
     */
    private LatLng getLastKnownLocation() {
        return getLastKnownLocation(true);
    }

    /**
     * Uses the best enabled provider for fine accuracy. Returns null when no provider is enabled
     * or it has no stored fix. With isMoveMarker true, a found position also goes through
     * moveMarker.
     */
    private LatLng getLastKnownLocation(boolean isMoveMarker) {

        LatLng latLng = null;
        LocationManager lm = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        String provider = lm.getBestProvider(criteria, true);

        if (provider != null) {
            Location loc = lm.getLastKnownLocation(provider);

            if (loc != null) {
                latLng = new LatLng(loc.getLatitude(), loc.getLongitude());

                if (isMoveMarker)
                    moveMarker(latLng);
            }
        }

        return latLng;

    }

    /**
     * Removes the current location marker when one is set.
     */
    private void moveMarker(LatLng latLng) {

        if (mLocationMarker != null) {
            mLocationMarker.remove();
        }
    }

    private void moveToLocation(Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            moveToLocation(latLng);
        }
    }

    private void moveToLocation(LatLng latLng) {
        moveToLocation(latLng, true);
    }

    /**
     * Stores the position in mLocation, then posts the camera move to the list's UI thread queue.
     * The move reads mLocation at that later time and runs only when the map exists.
     */
    private void moveToLocation(LatLng latLng, final boolean moveCamera) {
        if (latLng != null) {


            moveMarker(latLng);

            mLocation = latLng;

            listView.post(new Runnable() {
                @Override
                public void run() {
                    // Reset camera
                    if (mMap != null && moveCamera)
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(mLocation, DEFAULT_ZOOM_OUT)));
                }
            });
        }
    }

    private void collapseMap() {
        if (mMap != null && cu != null)
            mMap.animateCamera(cu);
    }

    private void expandMap() {
        if (cu != null && mMap != null)
            mMap.animateCamera(cu);
    }

    /**
     * Hides the map container and close button for templates that don't use a map; showMapElems
     * below reverses this.
     */
    private void hideMapElems() {
        closeButton.setVisibility(View.GONE);
        mapContainer.setVisibility(View.GONE);
    }

    private void showMapElems() {
        closeButton.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The nearby request waits for the location permission. Denial only hides progress, and no
     * request is sent.
     */
    @Override
    public void onConnected(Bundle bundle) {
        PermissionsUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                onConnected();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                hideProgressBar();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void onConnected() {
        // The fused last location can be null. latLon then keeps its earlier value, null on first
        // use, and the request goes out with it.
        Location l = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
        if (l != null) {
            latLon = l.getLatitude() + "," + l.getLongitude();
        }


        // Stores all categories and a 1000 radius for later pages. The first request itself uses
        // FILTER_INITIAL_RADIUS and no categories, while scroll-triggered pages send these stored
        // values.
        categories = Preferences.getInstance(getActivity()).getCategories();
        radius = 1000d;

        if (subcategoryID == -1) {
            if (!featuredOnly)
                loadNearByData(pagination.getNextPage(), FilterManager.FILTER_INITIAL_ELEMENTS, latLon, FilterManager.FILTER_INITIAL_RADIUS, null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Location failure shows a fixed toast and sends no request, so the list stays empty.
        Utils.showToast(getActivity(), "Unable to find your location");
        hideProgressBar();
    }
}
