/*
 * Shows the paged comments of one attraction in a swipe-menu list and lets a logged-in user vote,
 * flag, reply, open a profile, or post a text or photo comment. The first page is requested when
 * the view is built, and later pages are requested from the scroll listener when the end of the
 * list is near, gated by canLoadMoreItems. A successful answer appends its comments to the shared
 * commentList, passes the whole list to the adapter and advances pagination. A failed answer falls
 * back to cached data for the same request URL. Pull-to-refresh drops the cache, cancels any
 * pending request and starts over from a new Pagination.
 */
package com.daldetor.letitguide.views.fragments.social.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.comments.CommentWriteView;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.Pagination;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.model.comments.CommentList;
import com.daldetor.letitguide.photo.PhotoManager;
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

public class CommentsFragment extends CommentsBaseFragment implements CommentsAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument key must match the one the caller put in the bundle; without arguments
            // attractionID keeps its previous value.
            this.attractionID = getArguments().getInt("atractionID");
        }
        this.setupEmptyScreenViews();
        this.getScreenSize();
        photoManager = new PhotoManager(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ptrLayout is assigned in onCreateView, which runs before onActivityCreated, so it is set
        // by the time the listener is attached here.
        this.ptrLayout.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so when the view is created again the list, the
        // adapter and the comments already loaded are reused, and no new first-page request is
        // sent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_comments, container, false);
            this.ptrLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_listview_container);
            this.listView = (SwipeMenuListView) rootView.findViewById(R.id.fragment_comments_listview);
            this.writeCommentView = (CommentWriteView) rootView.findViewById(R.id.fragment_comments_write_view);
            this.photoImageView = (ImageView) rootView.findViewById(R.id.fragment_comments_image_view);

            this.setUpScreen();
            this.initViews();
            this.initList();
            this.getCommentsFromWS(this.pagination.getNextPage());
            this.initCommentWriteView();

        }
        // Paging is re-enabled on every call, including right after the first page request has
        // been started above.
        this.canLoadMoreItems = true;
        return this.rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.manageOnActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        // The adapter starts without data; it gets commentList through setNewDataSet once a page
        // arrives.
        this.adapter = new CommentsAdapter(getActivity(), null, this);
        this.listView.setAdapter(this.adapter);
        this.commentList = new CommentList();
        lazyInitPagination();
    }

    private void initList() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each of the five menu items gets a sixth of the screen width, so a 1080 px wide
                // screen gives 180 px per item and 900 px for the whole menu.
                int itemSize = widthScreen / 6;
                String colorBackground = Preferences.getInstance(getActivity()).getAppProperties().getTheme().getPrimaryColor();
                int colorIcon = Utils.getSecondaryColorID(getActivity());

                // The order of these calls sets the index passed to onMenuItemClick, so it must
                // stay in line with the POSITION_ constants used in the switch below.
                addMenuItemLike(menu, itemSize, colorBackground, colorIcon);
                addMenuItemDisLike(menu, itemSize, colorBackground, colorIcon);
                addMenuItemFlag(menu, itemSize, colorBackground, colorIcon);
                addMenuItemReply(menu, itemSize, colorBackground, colorIcon);
                addMenuItemAddUser(menu, itemSize, colorBackground, colorIcon);
            }
        };

        // set creator
        this.listView.setMenuCreator(creator);
        this.listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        this.manageSwipeComment();
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh stays disabled unless the first row is shown with its top at the
                // list's top edge, so a pull only refreshes when the list is scrolled fully up; an
                // empty list enables it directly.
                boolean enable = false;
                if (view != null && view.getChildCount() == 0) {
                    ptrLayout.setEnabled(true);
                } else if (view != null) {
                    if (view.getChildCount() > 0) {
                        boolean firstItemVisible = firstVisibleItem == 0;
                        boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;
                        enable = firstItemVisible && topOfFirstItemVisible;

                        // For example, firstVisibleItem 12 with visibleItemCount 8 gives 20, which
                        // canLoadNextPage compares against totalItemCount.
                        int lastVisibleElement = firstVisibleItem + visibleItemCount;
                        if (canLoadNextPage(lastVisibleElement, totalItemCount)
                                && canLoadMoreItems) {
                            // Further scroll events ask for no page until this one answers.
                            canLoadMoreItems = false;
                            getCommentsFromWS(pagination.getNextPage());
                        }
                    }

                    ptrLayout.setEnabled(enable);
                }
            }
        });

        this.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (commentList != null && commentList.getComments() != null) {
                    if (checkIfUserIsLoggedIn()) {
                        // The row position indexes commentList directly, which works because the
                        // adapter is given this same list in onGetCommentsSuccess.
                        long commentId = commentList.getComments().get(position).getId();
                        Integer previousVote = commentList.getComments().get(position).getVote();
                        switch (index) {
                            case POSITION_LIKE:
                                // A like sends 1 only when there is no vote or the vote is 0; any
                                // existing vote sends 0 instead. For example, a previous vote of
                                // -1 followed by a like sends 0, not 1. Dislike works the same way
                                // with -1.
                                postCommentActionAppUser(attractionID, commentId, false,
                                        (previousVote == null || previousVote == 0) ? 1 : 0,
                                        commentList.getComments(), position
                                );
                                break;
                            case POSITION_DISLIKE:
                                postCommentActionAppUser(attractionID, commentId, false,
                                        (previousVote == null || previousVote == 0) ? -1 : 0,
                                        commentList.getComments(), position
                                );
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
                        }
                    }


                }
                // Returning false tells SwipeMenuListView to close the menu after the click.
                return false;
            }
        });
    }

    protected void initCommentWriteView() {
        this.writeCommentView.setSendLabel(Preferences.getInstance(getActivity()).getLiteralsCommon().getSend());
        this.writeCommentView.setSendLabelColor(getResources().getColor(R.color.color_blue_comments));
        writeCommentView.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIfUserIsLoggedIn()) {
                    String commentText = writeCommentView.getCommentText();
                    // When a camera photo path is set, the image comment is posted even with empty
                    // text. Without a photo, empty text posts nothing.
                    if (TextUtils.isEmpty(currentPhotoCameraPath)) {
                        if (!TextUtils.isEmpty(commentText)) {
                            postComment(attractionID, commentText);
                        }
                    } else {
                        postCommentImage(attractionID, commentText);
                    }
                }

            }
        });
        setWriteCommentViewCameraMode();

    }

    private void getCommentsFromWS(int paginationPage) {
        this.showProgressBar();
        try {
            // The request is kept in a field so that the callbacks can read its URL for the cache
            // and refreshData can cancel it.
            this.request =
                    Request.getRequestAttractionComments(
                            getActivity(),
                            this.attractionID,
                            paginationPage,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    onGetCommentsSuccess(response);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    onGetCommentsFailed(error);
                                }
                            }

                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onGetCommentsFailed(VolleyError error) {
        // The cache is looked up by the failed request's URL. Cached data goes through the normal
        // success path, which also sets canLoadMoreItems from its content.
        JSONObject cacheData = getCacheDataFromRequestUrl(this.request.getUrl());
        if (cacheData != null) {
            onGetCommentsSuccess(cacheData);
        } else {
            Request.showError(getActivity(), error);
            // The page was not loaded, so scrolling may ask for it again.
            this.canLoadMoreItems = true;
        }
        this.hideProgressBar();
        this.finishRequest();
    }

    protected void onGetCommentsSuccess(JSONObject response) {
        // The URL is recorded in the cache before the response is parsed.
        this.addUrlToCache(this.request.getUrl());
        CommentList commentListNew = Request.convertResponseToCommentList(
                response.toString()
        );
        // A page that is empty or does not parse sets canLoadMoreItems to false, which stops
        // further scroll-driven loading until the view is rebuilt or the list is refreshed.
        if (commentListNew != null && !Utils.isArrayListEmpty(commentListNew.getComments())) {
            for (int i = 0; i < commentListNew.getComments().size(); i++) {
                // Comments are appended rather than replaced, so commentList grows by one page per
                // successful answer.
                commentList.getComments().add(commentListNew.getComments().get(i));
            }
            this.canLoadMoreItems = true;
        } else {
            this.canLoadMoreItems = false;
        }
        if (commentList != null && adapter != null) {
            // The adapter always gets the full accumulated list, not only the new page.
            adapter.setNewDataSet(commentList);
            this.hideEmptyView();
        }
        // This runs after hideEmptyView, so a list that is still empty shows the empty view again.
        if (commentList == null || Utils.isArrayListEmpty(commentList.getComments())) {
            showEmptyView();
        }
        if (this.pagination != null) {
            // The page counter advances even when the page was empty or came from the cache.
            this.pagination.updateNextPage();
        }
        this.swipeSecondPositionWhenLoaded();
        this.hideProgressBar();
        this.finishRequest();
    }


    /**
     * Nothing happens for clicks on the top comment of a conversation.
     */
    @Override
    public void onViewConversationTopCommentClick(long commentId, String commentName, int attractionId) {

    }

    @Override
    public void onViewConversationClick(long commentId, String commentName) {
        doOpenReplyScreen(commentId, commentName);

    }

    private void doOpenReplyScreen(long commentId, String commentName) {
        // When the reply screen is destroyed, the parent's action bar is rebuilt. The casts assume
        // the new fragment is a BaseFragment and the parent is an ItemDetailFragment.
        Fragment f = ReplyFragment.newInstance(attractionID, commentId, commentName);
        ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
            @Override
            public void onDestroyFragment() {
                ((ItemDetailFragment) getParentFragment()).initActionBar();
            }
        });
        Utils.loadFragment(getActivity(), f, null);

    }

    private void doOpenUserScreen(int userId) {


        // isOwnUserProfile decides whether the profile opens as the current user's own profile.
        Fragment f = SocialPagerFragment.newInstance(Utils.isOwnUserProfile(getActivity(), userId), userId);
        ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
            @Override
            public void onDestroyFragment() {
                ((ItemDetailFragment) getParentFragment()).initActionBar();
            }
        });
        Utils.loadFragment(getActivity(), f, null);


    }

    @Override
    public void onRefresh() {
        this.refreshData();
    }

    private void refreshData() {
        this.invalidateCacheRequestData();
        // A page still loading is cancelled, so its answer is not added to the refreshed list.
        if (this.request != null) {
            this.request.cancel();
        }
        // initViews replaces the adapter and commentList, so comments loaded before the refresh
        // are dropped.
        this.initViews();
        // A fresh Pagination makes the following request start again from its first page.
        this.pagination = new Pagination();
        this.getCommentsFromWS(pagination.getNextPage());
    }


}
