/*
 * Shows a pull-to-refresh list of comments that grows page by page from a web service, while
 * subclasses build the actual request in getDataFromWS. onCreateView builds the views once and
 * asks for the first page. Scrolling near the end asks for the next page, and pulling down at the
 * top clears the list and paging and starts again. Each answer, or a cached copy after an error,
 * is parsed in onResponse and appended to commentList, which backs both the adapter and item
 * clicks.
 */
package com.daldetor.letitguide.views.fragments.social;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.Pagination;
import com.daldetor.letitguide.model.comments.CommentList;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.social.CommentsAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.social.comment.ReplyFragment;
import com.daldetor.letitguide.ws.Request;

import org.json.JSONObject;

public class GenericSocialFragment extends BaseFragment implements Response.Listener,
Response.ErrorListener, SwipeRefreshLayout.OnRefreshListener {


	private ListView listView;
	private CommentsAdapter adapter;
	protected boolean isUserProfile;
	protected int userId;
	protected LinearLayout loaderProgress;


	/**
	 * All comments loaded so far, in display order; each new page is appended, and click positions
	 * index into it.
	 */
	protected CommentList commentList;
	/**
	 * Gate for scroll loads: set to false before a scroll load and after a page with no comments,
	 * and back to true when a page brings comments or a load fails with no cache.
	 */
	private boolean canLoadMoreItems;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emptyScreenIcon = getString(R.string.fa_empty_comments);
		emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getContentSearchTitle();
		// Arguments come from the subclasses' newInstance, where userId is -1 when none was given.
		if (getArguments()!= null) {
			isUserProfile = getArguments().getBoolean("userProfile");
			userId = getArguments().getInt("userId");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ptrLayout is assigned in onCreateView, which runs before this callback.
		ptrLayout.setOnRefreshListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept, so the views are built and the first page is requested only once; a
		// later onCreateView returns the same view with its loaded list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_activity, container,
					false);
			ptrLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_listview_container);
			listView = (ListView) rootView.findViewById(R.id.fragment_listview);
			loaderProgress =  (LinearLayout) rootView.findViewById(R.id.load_progress);
			setUpScreen();
			initViews();
			initList();
			initActionBar();
			getDataFromWS(pagination.getNextPage());
		}
		// Reset on every view creation, so scroll loading resumes even after an earlier empty
		// page.
		canLoadMoreItems = true;
		return rootView;
	}

	private void initViews() {
		// Also called on refresh, where a new adapter and an empty list replace the old ones and
		// drop every loaded comment.
		adapter = new CommentsAdapter(getActivity(), null, null);
		listView.setAdapter(adapter);
		commentList = new CommentList();
		lazyInitPagination();
	}

	private void initList() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Pull-to-refresh is enabled only when the list has no rows or its first row sits
				// exactly at the top, so a downward swipe in mid-list scrolls instead of
				// refreshing.
				boolean enable = false;
				if (view != null
						&& view.getChildCount() == 0) {
					enable = true;
					ptrLayout.setEnabled(enable);

				} else if (view != null) {
					if (view.getChildCount() > 0) {
						boolean firstItemVisible = firstVisibleItem == 0;
						boolean topOfFirstItemVisible = view.getChildAt(0)
								.getTop() == 0;
						enable = firstItemVisible && topOfFirstItemVisible;
						// Index just past the last visible row: with firstVisibleItem 10 and 5
						// visible rows it is 15, which canLoadNextPage compares with
						// totalItemCount.
						int lastVisibleElement = firstVisibleItem + visibleItemCount;
						
						// canLoadMoreItems is false while a page loads and after a page with no
						// comments, which stops further requests while scrolling.
						if (canLoadNextPage(lastVisibleElement, totalItemCount)
								&& canLoadMoreItems) {				
							canLoadMoreItems = false;
							getDataFromWS(pagination.getNextPage());
						}
					}
					ptrLayout.setEnabled(enable);
				}

			}
		});

		listView.setOnItemClickListener(itemClickListener());
	}

	@NonNull
	protected AdapterView.OnItemClickListener itemClickListener() {
		return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes commentList directly, so the adapter must show the same list in
                // the same order. A comment without an attraction has no conversation to open.
                if (commentList.getComments().get(position).getAttraction() != null) {
                    doOpenReplyScreen(commentList.getComments().get(position).getAttraction().getId(), commentList.getComments().get(position).getId(), null);
                }

            }
        };
	}

	@Override
	public void initActionBar() {
		actionBar.setOpenSlideMenuIconText(getActivity(), "");
		super.initActionBar();
	}

	/**
	 * DATA SECTION
	 */
	protected void getDataFromWS(int paginationPage){
		// Subclasses request the given page here
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if(ptrLayout != null){
			ptrLayout.setRefreshing(false);
		}
		// The failed request's URL is looked up in the cache, and a hit is processed exactly like
		// a fresh answer.
		JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
		
		if (null != cacheData){
			onResponse(cacheData);
		} else {
			Request.showError(getActivity(), error);
			// The page was not loaded, so scrolling may ask for it again.
			canLoadMoreItems = true;
		}		
		hideBackgroundProgressBar();
		checkIfMustShowEmptyView();

	}

	protected void checkIfMustShowEmptyView() {
		if (commentList== null || Utils.isArrayListEmpty(commentList.getComments())){
			showEmptyView();
		}
	}

	@Override
	public void onResponse(Object response) {
		if(ptrLayout != null){
			ptrLayout.setRefreshing(false);
		}
		
		// Records this request's URL with the same cache helpers that onErrorResponse reads from.
		addUrlToCache(request.getUrl());
		CommentList commentListNew = Request.convertResponseToCommentList(response.toString());
		// A page with comments is appended and keeps scroll loading on; a null or empty page turns
		// it off until a later page has comments, a load fails with no cache, or the view is
		// created again.
		if (commentListNew != null && !Utils.isArrayListEmpty(commentListNew.getComments())) {
			for (int i=0; i<commentListNew.getComments().size(); i++){
				commentList.getComments().add(commentListNew.getComments().get(i));
			}
			canLoadMoreItems = true;
		} else {
			canLoadMoreItems = false;
		}

		if (commentList != null && adapter != null) {
			adapter.setNewDataSet(commentList);
			// The empty view is hidden here and shown again by the check below if the merged list
			// is still empty.
			hideEmptyView();
		}
		checkIfMustShowEmptyView();
		if (pagination!=null){
			// The page counter advances after every answer, including empty ones and cached
			// answers from the error path.
			pagination.updateNextPage();
		}
		hideBackgroundProgressBar();


	}
	/**
	 *  END / DATA SECTION
	 */

    private void doOpenReplyScreen(long attractionId,long commentId, String commentName){
        Fragment f = ReplyFragment.newInstance((int)attractionId, commentId,commentName);
        ((BaseFragment)f).setOnDestroyFragmentListener(new OnDestroyFragmentListener(){
            @Override
            public void onDestroyFragment() {
                initActionBar();
            }
        });

        Utils.loadFragment(getActivity(), f, null);
    }

    @Override
	public void onRefresh() {
		doRefreshData();
	}

	private void doRefreshData(){
		invalidateCacheRequestData();
		// A page still loading is cancelled, so its answer is not added to the refreshed list.
		if (request != null) {
			request.cancel();
		}
		initViews();
		// A new Pagination restarts page counting before the first request of the refreshed list.
		pagination = new Pagination();
		getDataFromWS(pagination.getNextPage());

	}
	protected void showBackgroundProgressBar(final int paginationPage) {
		// Page 1 uses the inline loader layout, and every later page uses the base class progress
		// bar.
		if (paginationPage == 1){
			if (loaderProgress!= null){
				loaderProgress.setVisibility(View.VISIBLE);		
			}
		} else {
			showProgressBar();
		}
	}
	
	protected void hideBackgroundProgressBar(){
		if (loaderProgress!= null){
			loaderProgress.setVisibility(View.GONE);		
		}
		// Both indicators are hidden, since the caller does not say which page finished.
		hideProgressBar();		
	}
	

}
