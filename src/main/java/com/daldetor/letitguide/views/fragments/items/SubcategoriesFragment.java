/*
 * Shows a paginated list of a category's subcategories, fetched from the web service page by page
 * and appended to one list that feeds the adapter. onCreateView builds the view once: it adds the
 * footer, sets up the list and then requests page 1. Later pages load when scrolling nears the
 * end, while the `next` and `last` links from the latest response show that more pages remain. A
 * failed request falls back to a response cached under the same URL. A pull-to-refresh clears the
 * cache, the pagination and the list, and then starts again from page 1.
 */
package com.daldetor.letitguide.views.fragments.items;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.AppInfo;
import com.daldetor.letitguide.model.Pagination;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.GenericAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.ws.Request;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class to define functionalities for SUBCATEGORIES Fragment Screen:
 * <p/>
 * - Header with Title label and left slide menu.
 * - Paginated list of subcategories.
 */
public class SubcategoriesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = "Subcategories";
    private GenericAdapter adapter;
    private ArrayList<Category> subcategories;
    private LinearLayout loaderProgress;
    private ListView listView;
    private View footerView;
    /**
     * When true, the action bar shows a back icon and a blank title instead of the slide-menu icon
     * with nameTitle.
     */
    private boolean hasParentLoaded;
    private String nameTitle;
    private int categoryID;
    /**
     * Paginator links from the latest response; the scroll listener reads their page values to
     * decide whether another page exists.
     */
    private String next, last;
    private int primaryColorID;

    /**
     * Method to create a new instance of a SUBCATEGORIES Fragment.
     *
     * @param categoryID the id of the category item.
     * @return the new instance.
     */
    public static SubcategoriesFragment newInstance(
            int categoryID, boolean hasParentLoaded, String nameTitle) {
        SubcategoriesFragment f = new SubcategoriesFragment();
        Bundle b = new Bundle();
        b.putInt("categoryID", categoryID);
        b.putBoolean("has_parent", hasParentLoaded);
        b.putString("sectionName", nameTitle);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryID = getArguments().getInt("categoryID");
            hasParentLoaded = getArguments().getBoolean("has_parent");
            nameTitle = getArguments().getString("sectionName");
        }
        // Icon and label for the empty view, which is shown when a load leaves the list with no
        // items.
        emptyScreenIcon = getString(R.string.fa_empty_list);
        emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getItemsTitle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionBar();
        ptrLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 111, an OK result loads the next page and any other result leaves this
        // screen through the back action.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            loadData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
        } else if (requestCode == 111) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view and its data are built only once; later calls return the same rootView without
        // sending a new request, so the loaded items and scroll state survive a return from the
        // back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_categories, null, false);
            ptrLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_listview_container);
            listView = (ListView) rootView.findViewById(R.id.fragment_categories_listview);
            loaderProgress = (LinearLayout) rootView.findViewById(R.id.load_progress);
            // The footer is added before initViews sets the adapter, since older ListView versions
            // reject footers added after setAdapter.
            addFooterView();
            setUpScreen();
            initActionBar();
            initViews();
            // initViews has already run lazyInitPagination, so the first call to getNextPage gets
            // page 1 on a fresh pagination.
            loadData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
        }
        return rootView;
    }

    @Override
    public void initActionBar() {
        if (hasParentLoaded) {
            actionBar.setCenterText("");
            actionBar.setCenterTextColor(Utils.getSecondaryColorID(getActivity()));
            actionBar.setBackIconText(getActivity());
            actionBar.hideAllRightIcons();
        } else {
            actionBar.setOpenSlideMenuIconText(getActivity(), nameTitle);
        }
    }

    /**
     * The click handler passes the whole subcategories list, so it sees the items loaded by later
     * pages too.
     */
    private void initViews() {
        lazyInitPagination();
        subcategories = new ArrayList<>();
        adapter = new GenericAdapter(getActivity(), false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment f = PagerFragment.newInstance(subcategories.get(position).getId(),
                        subcategories, false, hasParentLoaded, "");
                ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                    @Override
                    public void onDestroyFragment() {
                        initActionBar();
                    }
                });
                Utils.loadFragment(getActivity(), f, TAG);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (view != null && view.getChildCount() == 0) {
                    enable = true;
                    ptrLayout.setEnabled(enable);
                } else if (view != null) {
                    if (view.getChildCount() > 0) {

                        boolean firstItemVisible = firstVisibleItem == 0;
                        // firstVisibleItem == 0 alone is not enough: the first row may be partly
                        // scrolled off, and then its top is below 0.
                        boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;
                        enable = firstItemVisible && topOfFirstItemVisible;

                        // One past the last visible position; canLoadNextPage compares it with
                        // totalItemCount, which counts the footer as well.
                        int lastVisibleElement = firstVisibleItem + visibleItemCount;
                        if (canLoadNextPage(lastVisibleElement, totalItemCount)) {
                            String page = Utils.findValueForSubstring(next, "page", "&", "=");
                            String lastPage = Utils.findValueForSubstring(last, "page", "&", "=");
                            // The "page" value is looked up in both links, and a load starts only
                            // while the current page is below the last one. For example, on
                            // current page 2 with a last link of page=5 the next page loads; on
                            // page 5 nothing is requested.
                            if (page != null && lastPage != null && pagination.getCurrentPage() < Integer.parseInt(lastPage)) {
                                loadData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
                            }
                        }
                    }
                    ptrLayout.setEnabled(enable);
                }
            }
        });
    }

    /**
     * Method to retrieve the subcategories list from WS.
     * NOTE: success and failed requests are processed in its own listeners.
     */
    private void loadData(Integer page, Integer size) {
        // The first page shows the full-screen loader, and later pages show only the smaller
        // progress bar so the loaded rows stay visible.
        if (page == 1) {
            if (loaderProgress != null) {
                loaderProgress.setVisibility(View.VISIBLE);
            }
        } else {
            showProgressBar();
        }

        try {
            // The request is kept in the shared field, so the callbacks can read its URL for
            // caching and onRefresh can cancel it.
            request = Request.getRequestSubCategories(getActivity(), categoryID, page, size,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            onLoadDataSuccess(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onLoadDataFailed(error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback if Load Data request returns successful response.
     * NOTE: this method adds the request url to the cache.
     *
     * @param response containing the actual response data.
     */
    protected void onLoadDataSuccess(JSONObject response) {
        // The response is cached under its URL so onLoadDataFailed can replay it when a later
        // request for the same URL fails.
        addUrlToCache(request.getUrl());
        // Pages are appended, not replaced, and the adapter always receives the full list
        // accumulated so far.
        subcategories.addAll(Request.convertResponseToCategories(response.toString()));
        Template template = Request.convertResponseToTemplate(response.toString());
        next = Request.convertResponseToPaginator(response.toString()).getNext();
        last = Request.convertResponseToPaginator(response.toString()).getLast();

        // Only with a template are rows shown and the footer revealed. The other two branches
        // differ only in the flag passed to hideLoader: false for an empty list, true otherwise.
        if (subcategories != null && adapter != null && template != null) {
            adapter.setNewDataSet(subcategories, template);
            hideLoader(false);
            hideEmptyView();
            footerView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(primaryColorID);
        } else if (Utils.isArrayListEmpty(subcategories)) {
            hideLoader(false);
        } else {
            hideLoader(true);
        }

        if (Utils.isArrayListEmpty(subcategories)) {
            showEmptyView();
        }

        if (pagination != null) {
            // Advances the pagination so the next loadData call asks for the following page.
            pagination.updateNextPage();
        }
        hideProgressBar();
        loaderProgress.setVisibility(View.GONE);
    }

    /**
     * Callback if Load Data request returns an errors.
     * NOTE: if a cache exist for this request, data saved is returned.
     *
     * @param error containing the actual error.
     */
    protected void onLoadDataFailed(VolleyError error) {
        // Uses the same request URL that onLoadDataSuccess cached under, so a page that loaded
        // before can be shown again when it fails now.
        JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
        if (cacheData != null) {
            onLoadDataSuccess(cacheData);
        } else {
            // The error dialog is skipped when checkPrivateContent handles the error or when the
            // fragment is not visible.
            if (!checkPrivateContent(error) && isVisible()) {
                Request.showError(getActivity(), error);
            }
            showEmptyView();
        }
        hideLoader(true);
        hideProgressBar();
        if (loaderProgress != null) {
            loaderProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // The cache is cleared first, so a failure during the refresh cannot replay the stale
        // data.
        invalidateCacheRequestData();
        pagination = new Pagination();
        subcategories = new ArrayList<>();
        // Cancelling the in-flight request stops a late response from the old pagination from
        // being appended to the new empty list.
        if (request != null) {
            request.cancel();
        }
        loadData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
    }

    private void addFooterView() {
        // The primary color is stored here because onLoadDataSuccess reuses it for the list
        // background.
        primaryColorID = Utils.getPrimaryColorID(getActivity());
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_attractions_list, listView, false);
        // The footer stays hidden until onLoadDataSuccess shows it along with the first rows.
        footerView.setVisibility(View.GONE);
        footerView.setBackgroundColor(primaryColorID);
        ImageView footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        listView.addFooterView(footerView);

        AppInfo appInfo = Preferences.getInstance(getActivity()).getAppInfo();
        if (appInfo != null) {
            String launcherIconAndroidHighUrl = appInfo.getLauncherIconAndroidHighUrl();
            if (launcherIconAndroidHighUrl != null) {
                // The footer image appears only when app info and its launcher icon URL are both
                // present.
                ImageLoader.getInstance().displayImage(launcherIconAndroidHighUrl, footerImageView);
            }
        }
    }
}
