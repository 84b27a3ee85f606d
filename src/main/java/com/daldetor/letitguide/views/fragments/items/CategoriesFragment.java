/*
 * Shows a paged list of categories fetched over the network, with pull-to-refresh and loading more
 * on scroll. onCreateView builds the views once and requests the page that pagination points to.
 * Success appends the results to the static categories list, hands it to the adapter and moves
 * pagination on; failure replays a cached response for the same URL if there is one. Scrolling
 * near the end asks for the next page while the current page is below the one named in the last
 * link. Tapping a row opens either an attractions list or a pager for that category.
 */
package com.daldetor.letitguide.views.fragments.items;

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
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.actionbar.CustomizedActionBar;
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

public class CategoriesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = "Categories";
    /**
     * Static, so it is shared by every instance. initViews and onRefresh replace it with a new
     * list, and getCategories exposes it to other classes.
     */
    private static ArrayList<Category> categories;
    private ListView listView;
    private GenericAdapter adapter;
    private View footerView;
    private String name;
    /**
     * next and last hold the paginator links from the most recent response; onScroll reads their
     * page values to decide whether more pages exist.
     */
    private String next;
    private String last;
    private int primaryColorID;

    public CategoriesFragment() {
    }

    /**
     * The title is stored under "sectionName" and read back into name in onCreate, so it is kept
     * when the fragment is recreated from its arguments.
     */
    public static CategoriesFragment newInstance(String categoryTitle) {
        CategoriesFragment f = new CategoriesFragment();
        Bundle b = new Bundle();
        b.putString("sectionName", categoryTitle);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString("sectionName");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ptrLayout is assigned in onCreateView, which runs before onActivityCreated, so it is set
        // by this point.
        ptrLayout.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept after the first inflation, so setup and the first request happen only
        // once. Later calls, such as returning from the back stack, reuse the same view and list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_categories, null, false);
            ptrLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_listview_container);
            listView = (ListView) rootView.findViewById(R.id.fragment_categories_listview);
            // Must follow the listView lookup because the footer is inflated for and added to that
            // list. It also comes before initViews, which sets the adapter.
            addFooterView();
            setUpScreen();
            initActionBar();
            initViews();
            // initViews has already run lazyInitPagination, so pagination is ready when its next
            // page is read here.
            loadData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initActionBar() {
        if (getActivity() != null) {
            CustomizedActionBar actionBar = (CustomizedActionBar) getActivity().findViewById(R.id.navigation_drawer_action_bar);
            actionBar.setOpenSlideMenuIconText(getActivity(), name);
        }
    }

    private void initViews() {
        lazyInitPagination();
        categories = new ArrayList<Category>();
        adapter = new GenericAdapter(getActivity(), false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The footer view also reports clicks; only real category rows are handled
                if (categories != null && categories.size() != 0 && position < categories.size()) {
                    Fragment f;
                    // A non-null but empty subcategory list opens the attractions for that
                    // category id. A null or non-empty list opens a pager built from the whole
                    // categories list.
                    if (categories.get(position).getSubcategories() != null && categories.get(position).getSubcategories().isEmpty()) {
                        f = AttractionsFragment.newInstance(null, false, categories.get(position).getId());
                    } else {
                        f = PagerFragment.newInstance(categories.get(position).getId(), categories, true, true, "");
                    }
                    ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                        @Override
                        public void onDestroyFragment() {
                            initActionBar();
                        }
                    });
                    Utils.loadFragment(getActivity(), f, TAG);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no rows drawn there is nothing to scroll, so pull-to-refresh stays enabled.
                if (absListView != null && absListView.getChildCount() == 0) {
                    ptrLayout.setEnabled(true);
                } else if (absListView != null) {
                    if (absListView.getChildCount() > 0) {
                        // Pull-to-refresh is only allowed when the list is scrolled to the very top
                        boolean firstItemVisible = firstVisibleItem == 0;
                        // Example: if firstVisibleItem is 0 but the row is scrolled up by 10
                        // pixels, getTop is -10 and refresh is disabled.
                        boolean topOfFirstItemVisible = absListView.getChildAt(0).getTop() == 0;
                        enable = firstItemVisible && topOfFirstItemVisible;
                        // Example: 5 rows above the screen and 6 visible gives 11; totalItemCount
                        // also counts the footer row.
                        int lastVisibleElement = firstVisibleItem + visibleItemCount;
                        if (canLoadNextPage(lastVisibleElement, totalItemCount)) {
                            // The page value is taken from each link, with & and = as separators.
                            // A missing value in either link stops paging, and Integer.parseInt
                            // throws if the last value is not a number.
                            String nextPage = Utils.findValueForSubstring(next, "page", "&", "=");
                            String lastPage = Utils.findValueForSubstring(last, "page", "&", "=");
                            if (nextPage != null && lastPage != null && pagination.getCurrentPage() < Integer.parseInt(lastPage)) {
                                loadData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
                            }
                        }
                    }
                    // enable stays false unless the first row sits exactly at the top.
                    ptrLayout.setEnabled(enable);
                }
            }
        });
    }

    private void loadData(Integer page, Integer pageSize) {
        // Cancelling the pending request keeps an older response from being appended after a newer
        // one is started.
        if (request != null) {
            request.cancel();
        }
        if (ptrLayout != null) {
            ptrLayout.setRefreshing(true);
        }
        try {
            // The request is kept in the field because the success and failure handlers use its
            // URL as the cache key.
            request = Request.getRequestCategories(getActivity(), page, pageSize, new Response.Listener<JSONObject>() {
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

    protected void onLoadDataSuccess(JSONObject response) {
        // The URL is recorded so onLoadDataFailed can later find this response in the cache.
        addUrlToCache(request.getUrl());
        // addAll appends, so pages accumulate in order; onRefresh starts a new list to begin again
        // from the first page.
        categories.addAll(Request.convertResponseToCategories(response.toString()));
        Template template = Request.convertResponseToTemplate(response.toString());
        next = Request.convertResponseToPaginator(response.toString()).getNext();
        last = Request.convertResponseToPaginator(response.toString()).getLast();

        if (categories != null && adapter != null) {
            // The adapter always gets the full accumulated list, not just the new page, together
            // with the template parsed from this response.
            adapter.setNewDataSet(categories, template);
            hideLoader(false);
            footerView.setVisibility(View.VISIBLE);
            listView.setBackgroundColor(primaryColorID);
        } else if (Utils.isArrayListEmpty(categories)) {
            Utils.showEmptyContent(getActivity());
            hideLoader(false);
        } else {
            hideLoader(true);
        }
        if (pagination != null) {
            // The page moves forward only after a success or a cache replay, so a failed request
            // without cache asks for the same page next time.
            pagination.updateNextPage();
        }
        hideProgressBar();
    }

    protected void onLoadDataFailed(VolleyError error) {
        // On a cache hit the stored JSON goes through onLoadDataSuccess exactly as a live response
        // would, including appending to the list.
        JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
        if (cacheData != null) {
            onLoadDataSuccess(cacheData);
        } else {
            Request.showError(getActivity(), error);
            hideLoader(true);
        }
        hideProgressBar();
    }

    private void addFooterView() {
        primaryColorID = Utils.getPrimaryColorID(getActivity());
        // Inflating with listView as the parent but without attaching gives the footer the list's
        // layout params; listView.addFooterView attaches it below.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_attractions_list, listView, false);
        // The footer stays hidden until the first page has loaded.
        footerView.setVisibility(View.GONE);
        footerView.setBackgroundColor(primaryColorID);
        ImageView footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        listView.addFooterView(footerView);
        Preferences prefs = Preferences.getInstance(getActivity());
        AppInfo appInfo = prefs.getAppInfo();
        if (appInfo != null) {
            String launcherIconAndroidHighUrl = appInfo.getLauncherIconAndroidHighUrl();
            if (launcherIconAndroidHighUrl != null) {
                // The launcher icon appears in the footer only when stored app info has a
                // high-resolution icon URL.
                ImageLoader.getInstance().displayImage(launcherIconAndroidHighUrl, footerImageView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        invalidateCacheRequestData();
        // Steps run in order: the cached data is cleared, paging restarts, the list is replaced,
        // any pending request is cancelled, then the first page is requested. The adapter keeps
        // showing the old rows until the new response arrives.
        pagination = new Pagination();
        categories = new ArrayList<Category>();
        if (request != null) {
            request.cancel();
        }
        loadData(pagination.getNextPage(), Request.MAX_ELEMS_PAGE);
    }

    /**
     * Returns the list of whichever instance last ran initViews or onRefresh; it is null until one
     * of them has run.
     */
    public static ArrayList<Category> getCategories() {
        return categories;
    }

}
