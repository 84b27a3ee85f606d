/*
 * A fragment that shows a list of top comments fetched page by page from a web service. Each page
 * is appended to a shared CommentList that a CommentsAdapter displays. The first page is requested
 * when the view is built, and the next page is requested when scrolling nears the end, gated by
 * canLoadMoreItems. Pull-to-refresh discards the list and pagination and starts over. A failed
 * request falls back to the cached response for the same URL. A left swipe menu acts on a comment,
 * a tap opens its attraction, and every screen opened from here restores this fragment's action
 * bar when it is destroyed.
 */
package com.daldetor.letitguide.views.fragments.social.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Pagination;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.model.comments.CommentList;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.social.CommentsAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;
import com.daldetor.letitguide.ws.Request;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.json.JSONObject;

/**
 * Acts as the adapter's callback for conversation clicks and as the refresh listener that
 * onActivityCreated registers on ptrLayout.
 */
public class TopCommentsFragment extends CommentsBaseFragment implements CommentsAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the arguments in initActionBar; it is null when the two-argument factory was used,
     * because the key is then absent.
     */
    private String actionBarName;

    /**
     * A null id is stored as -1 because putInt needs a primitive, so newInstance(true, null)
     * stores userId -1.
     */
    public static Fragment newInstance(boolean userProfile, Integer id) {
        Fragment f = new TopCommentsFragment();
        Bundle b = new Bundle();
        b.putBoolean("userProfile", userProfile);
        b.putInt("userId", id != null ? id : -1);
        f.setArguments(b);
        return f;
    }

    public static Fragment newInstance(boolean userProfile, Integer id, String actionBarName) {
        Fragment f = new TopCommentsFragment();
        Bundle b = new Bundle();
        b.putBoolean("userProfile", userProfile);
        b.putInt("userId", id != null ? id : -1);
        b.putString("actionBarName", actionBarName);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run before onCreateView, so their setup exists before the list and its menu are
        // built.
        setupEmptyScreenViews();
        getScreenSize();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ptrLayout is assigned in onCreateView, which runs before onActivityCreated, so it is
        // non-null here.
        ptrLayout.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, such as returning from a pushed fragment, so
        // inflation and the first page request happen once and later calls reuse the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_top_comments, container, false);
            ptrLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_listview_container);
            listView = (SwipeMenuListView) rootView.findViewById(R.id.fragment_comments_listview);
            setUpScreen();
            initViews();
            initList();
            initActionBar();
            getTopCommentsFromWS(pagination.getNextPage());
        }
        // Reset on every call, so showing the fragment again re-enables paging even after an empty
        // page had stopped it.
        canLoadMoreItems = true;
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manageOnActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        // initViews is also called by refreshData, so each call replaces the adapter and the list
        // and drops the comments already loaded.
        adapter = new CommentsAdapter(getActivity(),  null, this);
        adapter.mustShowTopComment();
        listView.setAdapter(adapter);
        commentList = new CommentList();
        lazyInitPagination();
    }

    @Override
    public void initActionBar() {
        if(getArguments() != null){
            actionBarName = getArguments().getString("actionBarName");
        }
        actionBar.setOpenSlideMenuIconText(getActivity(), actionBarName);
    }

    private void initList() {
        // set creator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The five buttons each take a sixth of the screen width; with 1080 px each is 180
                // px, 900 px in total.
                int itemSize = widthScreen/6;
                String colorBackground = Preferences.getInstance(getActivity()).getAppProperties().getTheme().getPrimaryColor();
                int colorIcon = Utils.getSecondaryColorID(getActivity());

                // The order in which buttons are added sets the index that onMenuItemClick
                // receives and matches against the POSITION_ constants.
                addMenuItemLike(menu, itemSize, colorBackground, colorIcon);
                addMenuItemDisLike(menu, itemSize, colorBackground, colorIcon);
                addMenuItemFlag(menu, itemSize, colorBackground, colorIcon);
                addMenuItemReply(menu, itemSize, colorBackground, colorIcon);
                addMenuItemAddUser(menu, itemSize, colorBackground, colorIcon);
            }
        };

        // set MenuCreator
        listView.setMenuCreator(creator);
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        manageSwipeComment();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With children present, refresh is enabled only when the first row sits exactly
                // at the top, so pulling down mid-list scrolls instead of refreshing.
                boolean enable = false;
                // A list with no child views enables pull-to-refresh directly, so an empty screen
                // can still be reloaded.
                if (view != null && view.getChildCount() == 0) {
                    ptrLayout.setEnabled(true);
                } else if (view != null) {
                    if (view.getChildCount() > 0) {
                        // check if the first item of the list is visible
                        boolean firstItemVisible = firstVisibleItem == 0;

                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;

                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;

                        // One past the last visible row, e.g. firstVisibleItem 15 and
                        // visibleItemCount 5 give 20, which canLoadNextPage compares with
                        // totalItemCount.
                        int lastVisibleElement = firstVisibleItem + visibleItemCount;
                        // canLoadMoreItems is false while a page loads, and once a page returns no
                        // comments. That stops further requests until a refresh or the view is
                        // shown again.
                        if (canLoadNextPage(lastVisibleElement, totalItemCount) && canLoadMoreItems) {
                            // Cleared before the request starts, so further scroll events during
                            // the load do not start duplicate page requests.
                            canLoadMoreItems = false;
                            getTopCommentsFromWS(pagination.getNextPage());
                        }
                    }

                    ptrLayout.setEnabled(enable);
                }
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // A comment with no attraction, or a user who is not logged in, gets no action at
                // all, including reply and profile.
                if(commentList != null && commentList.getComments() != null &&
                        commentList.getComments().get(position) != null &&
                        commentList.getComments().get(position).getAttraction() != null &&
                        checkIfUserIsLoggedIn()) {
                    long commentId =  commentList.getComments().get(position).getId();
                    Integer previousVote = commentList.getComments().get(position).getVote();
                    // Stored in the field because doOpenReplyScreen reads attractionID rather than
                    // taking it as a parameter.
                    attractionID = (int) commentList.getComments().get(position).getAttraction().getId();

                    switch (index) {
                        case POSITION_LIKE:
                            // Toggles the vote: with no previous vote, null or 0, it sends 1;
                            // otherwise it sends 0, so a comment previously voted -1 is reset to 0
                            // rather than liked.
                            postCommentActionAppUser(attractionID, commentId, false, (previousVote == null || previousVote == 0) ? 1 : 0, commentList.getComments(), position);
                            break;
                        case POSITION_DISLIKE:
                            // Same toggle for dislike: -1 with no previous vote, otherwise 0.
                            postCommentActionAppUser(attractionID, commentId, false, (previousVote == null || previousVote == 0) ? -1 : 0, commentList.getComments(), position);
                            break;
                        case POSITION_FLAG:
                            // Flagging passes true with a vote of 0.
                            postCommentActionAppUser(attractionID, commentId, true, 0, commentList.getComments(), position);
                            break;
                        case POSITION_REPLY:
                            doOpenReplyScreen(commentId, commentList.getComments().get(position).getAppUser().getFacebookName());
                            break;
                        case POSITION_PROFILE:
                            doOpenUserScreen(commentList.getComments().get(position).getAppUser().getId());
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As in the menu handler, a comment without an attraction has no detail to open.
                if (commentList.getComments().get(position).getAttraction() != null) {
                    openItemDetail(commentList.getComments().get(position).getAttraction().getId());
                }
            }
        });
    }

    private void openItemDetail(long id){
        // The detail fragment receives a new Attraction carrying only the id, cast from long to
        // int.
        Attraction selectedItem = new Attraction();
        selectedItem.setId((int) id);

        Fragment f = ItemDetailFragment.newInstance(selectedItem);
        ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
            @Override
            public void onDestroyFragment() {
                initActionBar();
            }
        });
        Utils.loadFragment(getActivity(), f, null);
    }

    private void getTopCommentsFromWS(int paginationPage) {
        showProgressBar();
        try {
            // The request is kept in a field because both handlers read its URL for the cache.
            request = Request.getRequestTopComments(getActivity(), paginationPage, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    onGetCommentsSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onGetCommentsFailed(error);
                }
            });
        } catch (Exception e) {
            // If building the request throws, the exception is only printed and neither handler
            // runs.
            e.printStackTrace();
        }
    }

    protected void onGetCommentsFailed(VolleyError error) {
        // When a cached response exists for the same URL, it is passed through the success path as
        // if it had just arrived.
        JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
        if (cacheData != null) {
            onGetCommentsSuccess(cacheData);
        } else {
            Request.showError(getActivity(), error);
            // The page was not loaded, so scrolling may ask for it again.
            canLoadMoreItems = true;
        }
        hideProgressBar();
        finishRequest();
    }

    protected void onGetCommentsSuccess(JSONObject response) {

        // The URL is recorded on every success, including when the data came from the cache
        // fallback.
        addUrlToCache(request.getUrl());

        CommentList commentListNew = Request.convertResponseToCommentList(response.toString());

        // A page that fails to parse or has no comments stops scrolling from requesting more.
        if (commentListNew != null && !Utils.isArrayListEmpty(commentListNew.getComments())) {
            for (int i = 0; i < commentListNew.getComments().size(); i++) {
                commentList.getComments().add(commentListNew.getComments().get(i));
            }
            canLoadMoreItems = true;
        } else{
            canLoadMoreItems = false;
        }

        if (commentList != null && adapter != null) {
            // The adapter always receives the whole accumulated list, not just the new page.
            adapter.setNewDataSet(commentList);
            hideEmptyView();
        }

        // This check runs after hideEmptyView above, so the empty view ends up shown only when no
        // comments have been loaded at all.
        if (commentList == null || Utils.isArrayListEmpty(commentList.getComments())) {
            showEmptyView();
        }

        if(pagination != null){
            // The page number advances after every success, including an empty page or cached
            // data.
            pagination.updateNextPage();
        }

        hideProgressBar();
        finishRequest();
    }

    @Override
    public void onViewConversationClick(long commentID, String commentName) {
        doOpenReplyScreen(commentID, commentName);
    }

    @Override
    public void onViewConversationTopCommentClick(long commentID, String commentName, int attractionID) {
        // The adapter supplies the attraction, which overrides the field before the reply screen
        // reads it.
        this.attractionID = attractionID;
        doOpenReplyScreen(commentID, commentName);
    }

    private void doOpenReplyScreen(long commentID, String commentName){
        // attractionID comes from the field, so the reply opened by onViewConversationClick uses
        // whichever value was set last.
        Fragment f = ReplyFragment.newInstance(attractionID, commentID, commentName);
        ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
            @Override
            public void onDestroyFragment() {
                initActionBar();
            }
        });

        Utils.loadFragment(getActivity(), f, null);
    }

    private void doOpenUserScreen(int appUserId){
        // The flag tells the pager whether appUserId is the logged-in user's own profile.
        Fragment f = SocialPagerFragment.newInstance(Utils.isOwnUserProfile(getActivity(), appUserId), appUserId);

        ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
            @Override
            public void onDestroyFragment() {
                initActionBar();
            }
        });

        Utils.loadFragment(getActivity(), f, null);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {

        // The cache is invalidated before the new request, so a failure during refresh cannot fall
        // back to stale data.
        invalidateCacheRequestData();
        // A page still loading is cancelled, so its answer is not added to the refreshed list.
        if (request != null) {
            request.cancel();
        }

        // initViews is followed by a new Pagination, so the next request starts the page sequence
        // over with an empty list.
        initViews();
        pagination = new Pagination();
        getTopCommentsFromWS(pagination.getNextPage());
    }

}
