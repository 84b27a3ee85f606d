/*
 * Shows a filter screen where the user picks categories and subcategories from an expandable list
 * and a search radius on a seek bar, then hands the choice to a FilterListener. Views are built
 * once in onCreateView, then initViews wires the listeners and loadData fills the list from the
 * cached categories or a web request. Selection changes flow through clickOnGroup and clickOnItem,
 * which share FLAG_RESTORE_DATA: while it is set they copy the selection passed in the arguments
 * instead of toggling. A Google API location client, connected in onCreate, supplies the last
 * known position once the fine location permission is granted.
 */
package com.daldetor.letitguide.views.fragments.nearby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.AnimatedExpandableListView;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.FilterListener;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.permission.PermissionsUtils;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.AttractionFilterAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.ws.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class AttractionsFilterFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = "AttractionsFilter";

    private LinearLayout header;
    private ViewGroup headerContainer;
    private CustomizedTextView headerTitle;
    private CustomizedTextView headerSubtitle;
    private SeekBar headerSeekBar;
    private CustomizedTextView headerDesmarkLabel;
    private FontAwesomeTextView headerDesmarkIcon;
    private ImageView image;

    private CustomizedTextView button;
    private AnimatedExpandableListView listView;
    private AttractionFilterAdapter adapter;

    private FilterManager filterManager;
    private FilterListener filterListener;

    private GoogleApiClient mLocationClient;

    private ArrayList<Category> categories;
    /**
     * Categories selected on a previous visit, read from the arguments and consulted only while
     * FLAG_RESTORE_DATA is set.
     */
    private ArrayList<Category> categoriesFilter;

    /**
     * Search radius in km from FilterManager.getDistance; it is infinite when the seek bar is at
     * its maximum.
     */
    private Double radius;

    /**
     * Last known position as "latitude,longitude"; it stays null until a location is read and is
     * passed as is to the listener.
     */
    private String latLon;

    /**
     * Set when arguments exist, so the first header click, fired from loadData, rebuilds the
     * previous selection; the header click clears it again.
     */
    private boolean FLAG_RESTORE_DATA;
    /**
     * Seek bar position, 0 to MAX_KM, from the previous visit; it is restored only when a radius
     * was given.
     */
    private int lastSeekProgress;

    private int primaryColorId, secondaryColorId, backgroundColorId, textColorId;

    public AttractionsFilterFragment() {}

    public static AttractionsFilterFragment newInstance() {
        AttractionsFilterFragment f = new AttractionsFilterFragment();
        return f;
    }

    /**
     * Arguments are stored only when both categories and radius are non-null; otherwise the screen
     * opens with no restore, as with the plain newInstance.
     */
    public static AttractionsFilterFragment newInstance(ArrayList<Category> selectedCategories, Double radiusFilter, int lastSeekProgress) {
        AttractionsFilterFragment f = new AttractionsFilterFragment();
        if(selectedCategories != null && radiusFilter != null) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("arrayCategories", selectedCategories);
            b.putDouble("radius", radiusFilter);
            b.putInt("seek_progress", lastSeekProgress);
            f.setArguments(b);
        }
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            FLAG_RESTORE_DATA = true;
            categoriesFilter = getArguments().getParcelableArrayList("arrayCategories");
            // getDouble gives a primitive, so radius becomes non-null here, which makes initViews
            // restore the seek bar from lastSeekProgress.
            radius = getArguments().getDouble("radius");
            lastSeekProgress = getArguments().getInt("seek_progress");
        }

        filterManager = new FilterManager(getActivity());


        // create the Google API client with the location API
        mLocationClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // connect to the location client
        mLocationClient.connect();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client connected in onCreate is let go with the screen.
        mLocationClient.disconnect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept between view creations, so the views, listeners and header are set up
        // only the first time and later calls return the same tree.
        if(rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_attractions_filter, container, false);

            listView = (AnimatedExpandableListView)rootView.findViewById(R.id.fragment_attractions_filter_listview);
            headerContainer = (ViewGroup)rootView.findViewById(R.id.fragment_attractions_filter_distance_container);

            headerTitle = (CustomizedTextView)rootView.findViewById(R.id.fragment_attractions_filter_distance_title);
            headerSubtitle = (CustomizedTextView)rootView.findViewById(R.id.fragment_attractions_filter_distance_subtitle);
            headerSeekBar = (SeekBar)rootView.findViewById(R.id.fragment_attractions_filter_distance_seekbar);

            // Inflated with no parent because it becomes a list header view rather than part of
            // the fragment layout.
            header = (LinearLayout)inflater.inflate(R.layout.row_attractions_filter_header, null, false);
            image = (ImageView)header.findViewById(R.id.row_attractions_filter_image);
            headerDesmarkLabel = (CustomizedTextView)header.findViewById(R.id.row_attractions_filter_title);
            headerDesmarkIcon = (FontAwesomeTextView)header.findViewById(R.id.row_attractions_filter_icon);

            button = (CustomizedTextView)rootView.findViewById(R.id.fragment_attractions_filter_button);

            primaryColorId = Utils.getPrimaryColorID(getActivity());
            secondaryColorId = Utils.getSecondaryColorID(getActivity());
            backgroundColorId = Utils.getBackgroundColorID(getActivity());
            textColorId = Utils.getTextColorID(getActivity());

            setUpScreen();
            initActionBar();
            initViews();
            loadData();
        }

        return rootView;
    }

    @Override
    public void initActionBar() {
        actionBar.setCenterText(Preferences.getInstance(getActivity()).getLiteralsCommon().getFiltersTitle());
        actionBar.setCenterTextColor(secondaryColorId);
        actionBar.hideLeftIcon();
        actionBar.hideLeftText();
        actionBar.hideAllRightIcons();
        actionBar.setRightIcon1(getResources().getString(R.string.fa_times));
        actionBar.setOnRightButtonClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews() {
        /* Init SEEKBAR */
        headerSeekBar.setMax(FilterManager.MAX_KM);
        // Without a previous radius the bar starts at MAX_KM / MIDDLE = 500, which maps to about
        // 13.9 km.
        if(radius != null)
            headerSeekBar.setProgress(lastSeekProgress);
        else
            headerSeekBar.setProgress(FilterManager.MAX_KM / FilterManager.MIDDLE);

        // Set colors
        String color = Preferences.getInstance(getActivity()).getAppProperties().getTheme().getPrimaryColor();
        headerContainer.setBackgroundColor(Utils.getColorWithAlphaID(getActivity(), color, "50"));

        headerTitle.setText(Preferences.getInstance(getActivity()).getLiteralsAttraction().getFilterDistance());
        headerTitle.setBold();
        headerTitle.setTextColor(primaryColorId);

        // Progress is scaled to 0..1 and mapped by the exponential curve: 500 gives -20 * ln(0.5)
        // ≈ 13.86 km, shown as "13.9km"; 1000 gives ln(0), an infinite radius shown as the
        // no-limit text.
        radius = filterManager.getDistance(headerSeekBar.getProgress()/1000.0, filterManager.MEAN_VALUE_EXP);
        headerSubtitle.setText(filterManager.expValue(headerSeekBar.getProgress()/1000.0, filterManager.MEAN_VALUE_EXP));
        headerSubtitle.setTextColor(primaryColorId);

        /* Init HEADER List */
        // Icons
        headerDesmarkLabel.setText(Preferences.getInstance(getActivity()).getLiteralsAttraction().getFilterMarkAll());
        headerDesmarkLabel.setTextColor(textColorId);
        headerDesmarkIcon.setTextColor(textColorId);
        image.setVisibility(View.GONE);

        // Set listener
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isSelected = false;

                // Outside a restore the current icon decides: a checked square means everything is
                // selected, so this click clears all groups.
                if(!FLAG_RESTORE_DATA)
                    isSelected = headerDesmarkIcon.getText().toString().equals(getResources().getString(R.string.fa_check_square_o));
                else if(categoriesFilter != null && !categoriesFilter.isEmpty())
                    isSelected = (categories.size() == categoriesFilter.size()) ? false : true;

                // The icon is switched to the state the groups are about to take.
                if (isSelected)
                    headerDesmarkIcon.setText(getResources().getString(R.string.fa_square_o));
                else
                    headerDesmarkIcon.setText(getResources().getString(R.string.fa_check_square_o));

                if(categories != null) {

                    for(int i = 0; i < categories.size(); i++) {
                        // A non-null value sets every group and its subcategories without a
                        // per-row adapter refresh; the list is refreshed once below.
                        clickOnGroup(i, !isSelected);
                    }
                }

                if(adapter != null) {
                    adapter.setNewDataSet(categories);
                }

                // Cleared after the first click, so the restored selection is applied once and
                // later header clicks toggle normally.
                FLAG_RESTORE_DATA = false;
            }
        });

        headerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The label follows the thumb while dragging, but radius is only updated when the
                // touch ends.
                headerSubtitle.setText(filterManager.expValue(seekBar.getProgress()/1000.0, filterManager.MEAN_VALUE_EXP));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                radius = filterManager.getDistance(seekBar.getProgress()/1000.0, filterManager.MEAN_VALUE_EXP);
            }
        });

        /* Init List View */
        adapter = new AttractionFilterAdapter(getActivity());
        listView.addHeaderView(header);
        listView.setAdapter(adapter); // must come after addHeaderView

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Null means toggle this group and refresh the adapter; returning true stops the
                // list's own expand or collapse, so clickOnGroup decides it.
                clickOnGroup(groupPosition, null);
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
                                        final int childPosition, long id) {
                // Passing null toggles the tapped subcategory and refreshes the adapter.
                clickOnItem(categories.get(groupPosition).getSubcategories().get(childPosition), null);
                return true;
            }
        });

        listView.setBackgroundColor(backgroundColorId);
        button.setText(Preferences.getInstance(getActivity()).getLiteralsCommon().getSearch());
        button.setTextColor(secondaryColorId);
        button.setBackgroundColor(primaryColorId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the button does nothing.
                if (filterListener != null) {
                    ArrayList<Category> cats = new ArrayList<>();
                    // Selected subcategories and selected top-level categories go into one flat
                    // list, each group's subcategories before the group itself.
                    for (Category c : categories) {
                        if (!Utils.isArrayListEmpty(c.getSubcategories())) {
                            for (Category s : c.getSubcategories()) {
                                if(s.isSelected())
                                    cats.add(s);
                            }
                        }

                        if(c.isSelected())
                            cats.add(c);
                    }

                    if (!cats.isEmpty()) {
                        // Progress is passed along with the radius, matching the seek_progress
                        // argument newInstance accepts to restore the bar; latLon may still be
                        // null if no location was read.
                        filterListener.onSearchClicked(cats, latLon, radius, headerSeekBar.getProgress());
                        getActivity().onBackPressed();
                    } else {
                        // Falls back to the bundled string when the activity, preferences or
                        // server literal is unavailable.
                        if(getActivity() != null && Preferences.getInstance(getActivity()) != null && Preferences.getInstance(getActivity()).getLiteralsAttraction() != null && Preferences.getInstance(getActivity()).getLiteralsAttraction().getUnselectedFilter() != null) {
                            Utils.showToast(getActivity(), Preferences.getInstance(getActivity()).getLiteralsAttraction().getUnselectedFilter());
                        }
                        else
                            Utils.showToast(getActivity(), R.string.search_no_categories);
                    }
                }
            }
        });
    }

    /**
     * Sets a group's selection and pushes it down to its subcategories. A null isSelected means a
     * single user click, so the state flips and the adapter is refreshed; a value means a bulk set
     * from the header, whose caller refreshes once.
     */
    private void clickOnGroup(int position, Boolean isSelected) {

        Category category = categories.get(position);

        if(FLAG_RESTORE_DATA) {
            category.setSelected(false);
            if(categoriesFilter != null) {
                for(int i = 0; i < categoriesFilter.size(); i++) {

                    // Matching is by id, so the restored objects need not be the same instances as
                    // the cached categories.
                    if(category.getId() == categoriesFilter.get(i).getId()) {
                        category.setSelected(true);
                        break;
                    }
                }
            }
        } else {
            // With null the state flips, so a selected group becomes unselected and the reverse.
            category.setSelected(isSelected != null ? isSelected : category.isSelected() ? false : true);
        }

        if (category.getSubcategories() != null && !category.getSubcategories().isEmpty())
        {
            // Each subcategory receives the group's new state; during a restore clickOnItem
            // instead looks its own state up in categoriesFilter.
            for (Category subcategory : category.getSubcategories())
                clickOnItem(subcategory, category.isSelected());

            // Selected groups that have subcategories expand to show them; unselected ones
            // collapse.
            if (category.isSelected())
                listView.expandGroupWithAnimation(position);
            else
                listView.collapseGroupWithAnimation(position);
        }

        if(adapter != null && isSelected == null)
            adapter.setNewDataSet(categories);
    }

    /**
     * Same rules as clickOnGroup for one subcategory: restore by id match, otherwise set or
     * toggle, refreshing the adapter only for a null isSelected.
     */
    private void clickOnItem(Category category, Boolean isSelected) {

        if(FLAG_RESTORE_DATA) {
            category.setSelected(false);
            if (categoriesFilter != null) {
                for (int i = 0; i < categoriesFilter.size(); i++) {

                    if (category.getId() == categoriesFilter.get(i).getId()) {
                        category.setSelected(true);
                        break;
                    }
                }
            }
        } else {
            category.setSelected(isSelected != null ? isSelected : category.isSelected() ? false : true);
        }

        if(adapter != null && isSelected == null)
            adapter.setNewDataSet(categories);
    }

    public void setListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    private void loadData() {

        if(categories == null) {
            showProgressBar();
            // The category list cached in preferences is used first; the web request runs only
            // when it is null or empty.
            categories = Preferences.getInstance(getActivity()).getCategories();

            if(!Utils.isArrayListEmpty(categories) && adapter != null) {

                if(header != null) {
                    // The programmatic header click applies the initial or restored selection to
                    // every group and hands the list to the adapter.
                    header.performClick();
                }

                hideProgressBar();
            }
            else if(Utils.isArrayListEmpty(categories)) {
                // The response is cached in preferences, so later openings of this screen skip the
                // request.
                request = Request.getRequestCategories(getActivity(), null, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        categories = Request.convertResponseToCategories(response.toString());
                        Preferences.getInstance(getActivity()).setCategories(categories);

                        if(!Utils.isArrayListEmpty(categories) && adapter != null) {

                            if (header != null) {
                                header.performClick();
                            }
                        }
                        else if(Utils.isArrayListEmpty(categories)) {
                            Utils.showEmptyContent(getActivity());
                        }

                        hideProgressBar();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Request.showError(getActivity(), error);
                        hideProgressBar();
                    }
                });
            }
        }
    }


    // *************************************
    // *****     GPS / Maps Methods    *****
    // *************************************

    /** Implementation of GoogleApiClient.ConnectionCallbacks interface **/

    // Called when the client is connected
    @Override
    public void onConnected(Bundle connectionHint) {

        // Location is read only after the fine location permission is granted; on denial latLon
        // stays null and searches go on without a position.
        PermissionsUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionListener() {

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                onConnected();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continues straight to the system dialog without showing a rationale.
                token.continuePermissionRequest();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void onConnected() {

        // Only the last known fix is read and no updates are requested, so latLon stays null if
        // the device has none.
        Location l = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
        if(l != null)
            latLon = l.getLatitude()+ "," + l.getLongitude();
    }

    // Called when the connection has been suspended
    @Override
    public void onConnectionSuspended(int cause) {
    }

    /*
     * Implementation of GoogleApiClient.OnConnectionFailedListener interface
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
