/*
 * Shows the reply thread under one attraction comment. It loads the thread page by page from the
 * web service, lets the signed-in user post text or photo replies, and offers a left-swipe menu
 * for acting on each reply. newInstance packs the attraction id, the parent comment id and the
 * parent author's name into arguments, which onCreate reads back. onCreateView then builds the
 * list, requests the first page and sets up the write box. Older pages are requested as the user
 * scrolls and put at the front of the shared commentList, while posted replies go at its end; both
 * paths hand the same list to the adapter.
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
import com.daldetor.letitguide.model.SocialType;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.model.comments.CommentList;
import com.daldetor.letitguide.photo.PhotoManager;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.adapters.social.CommentsAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.social.SocialPagerFragment;
import com.daldetor.letitguide.ws.Request;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.json.JSONObject;

public class ReplyFragment extends CommentsBaseFragment {

    protected long commentReplyId;
    protected String commentReplyName;

    /**
     * The bundle keys written here must match the ones onCreate reads, including the "atractionID"
     * spelling. A different key would leave the id at its default of 0.
     */
    public static Fragment newInstance(int attractionID, long commentReplyId, String commentReplyName){

        Fragment f = new ReplyFragment();

        Bundle bundle=new Bundle();
        bundle.putInt("atractionID", attractionID);
        bundle.putLong("commentReplyId", commentReplyId);
        bundle.putString("commentReplyName", commentReplyName);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the ids keep their defaults (0 for the numbers, null for the name),
        // and requests are then made with those values.
        if (getArguments() != null) {
            attractionID = getArguments().getInt("atractionID");
            commentReplyId = getArguments().getLong("commentReplyId");
            commentReplyName = getArguments().getString("commentReplyName");
        }

        setupEmptyScreenViews();
        getScreenSize();
        photoManager = new PhotoManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so setup and the first page request run only
        // once per fragment instance. Later calls just return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comments, container, false);
            listView = (SwipeMenuListView) rootView.findViewById(R.id.fragment_comments_listview);
            writeCommentView = (CommentWriteView) rootView.findViewById(R.id.fragment_comments_write_view);
            photoImageView = (ImageView) rootView.findViewById(R.id.fragment_comments_image_view);
            ptrLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_listview_container);
            setUpScreen();
            initActionBar();
            initViews();
            initList();
            getCommentsConversationsFromWS(pagination.getNextPage());
            initCommentWriteView();
        }
        // This runs on every call, including after the first request has been sent, so scrolling
        // may ask for the next page again.
        canLoadMoreItems = true;
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manageOnActivityResult(requestCode, resultCode, data);
    }

    /******************************************************************INITS*******************************************************************************/
    @Override
    public void initActionBar() {
        // Shows only the back control: the center text and all right-hand icons are hidden.
        actionBar.setBackIconText(getActivity());
        actionBar.hideCenterText();
        actionBar.hideAllRightIcons();
    }
    private void initViews() {
        // The adapter starts without data; it gets commentList later through setNewDataSet. The
        // list is created here, so the response handlers can add to it.
        adapter = new CommentsAdapter(getActivity(), null, null, SocialType.Reply);
        listView.setAdapter(adapter);
        commentList = new CommentList();
        lazyInitPagination();
    }

    private void initList() {
        //setup list menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each of the four swipe items is a fifth of the screen wide. For example, on a
                // 1080-pixel screen each item is 216 pixels, 864 in all.
                int width = widthScreen / 5;
                String colorBackground = Preferences.getInstance(getActivity()).getAppProperties().getTheme().getPrimaryColor();
                int colorIcon = Utils.getSecondaryColorID(getActivity());
                addMenuItemLike(menu, width, colorBackground, colorIcon);
                addMenuItemDisLike(menu, width, colorBackground, colorIcon);
                addMenuItemFlag(menu, width, colorBackground, colorIcon);
                addMenuItemAddUser(menu, width, colorBackground, colorIcon);
            }
        };

        listView.setMenuCreator(creator);
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        manageSwipeComment();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (totalItemCount > 1 && canLoadNextPageInverted(firstVisibleItem, totalItemCount)
                        && canLoadMoreItems) {
                    // Further scroll events ask for no page until this one answers.
                    canLoadMoreItems = false;
                    getCommentsConversationsFromWS(pagination.getNextPage());
                }
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // A user without a stored token is sent to the login screen instead, and no action
                // is posted.
                if (commentList != null && commentList.getComments() != null) {
                    String token = Preferences.getInstance(getActivity()).getToken();
                    if (Utils.isStringEmpty(token)) {
                        Intent intent = Utils.createIntent(getActivity(), LogInActivity.class);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        long commentId = commentList.getComments().get(position).getId();
                        Integer previousVote = commentList.getComments().get(position).getVote();;
                        switch (index) {
                            case 0:
                                // Tapping like sends 1 when there is no earlier vote or it is 0,
                                // and 0 otherwise. So a second like clears the vote, and a like on
                                // a disliked comment (-1) also sends 0 rather than 1.
                                postCommentActionAppUser(attractionID, commentId, false, (previousVote == null || previousVote == 0 ? 1 : 0), commentList.getComments(), position);
                                break;
                            case 1:
                                // Dislike mirrors like: -1 when there is no earlier vote or it is
                                // 0, and 0 in every other case.
                                postCommentActionAppUser(attractionID, commentId, false, (previousVote == null || previousVote == 0 ? -1 : 0), commentList.getComments(), position);
                                break;
                            case 2:
                                // The flag action reuses the same call with the flag argument true
                                // and a vote of 0.
                                postCommentActionAppUser(attractionID, commentId, true, 0, commentList.getComments(), position);
                                break;
                            // Menu indices follow the order items are added in the creator: the
                            // user item is the fourth, as there is no reply item here.
                            case 3:
                                doOpenUserScreen(commentList.getComments().get(position).getAppUser().getId());
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Returning false is passed back to the swipe list library as the click's result.
                return false;
            }
        });
    }

    protected void initCommentWriteView() {
        writeCommentView.setSendLabel(Preferences.getInstance(getActivity()).getLiteralsCommon().getSend());
        writeCommentView.setSendLabelColor(getResources().getColor(R.color.color_blue_comments));
        addPrefixToCommentText();
        writeCommentView.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless checkIfUserIsLoggedIn passes.
                if (checkIfUserIsLoggedIn()) {
                    String commentText = writeCommentView.getCommentText();
                    // When a camera photo path is set, the photo reply is posted even with empty
                    // text. Without a photo, empty text sends nothing.
                    if (TextUtils.isEmpty(currentPhotoCameraPath)) {
                        if (!TextUtils.isEmpty(commentText)) {
                            postCommentReply(attractionID, commentText);
                        }
                    } else {
                        postCommentImage(attractionID, commentText, commentReplyId);
                    }
                }
            }
        });
        setWriteCommentViewCameraMode();
    }

    protected void addPrefixToCommentText() {
        if (!TextUtils.isEmpty(commentReplyName)) {
            // Only the first space-separated word of the name is used. For example, "First Last"
            // becomes "@First ", and the trailing space lets the user type right after the
            // mention.
            writeCommentView.setText("@" + commentReplyName.split(" ")[0] + " ");
        }
    }

    /**********************************************************************WS Calls*************************************************************************/

    /**
     * Retrieve the next page of the comments conversation
     *
     * @param paginationPage
     */
    private void getCommentsConversationsFromWS(final int paginationPage) {
        showProgressBar();

        try {
            // The returned request is stored in the shared request field. The failure and success
            // handlers later read its URL for caching.
            request = Request.getRequestAttractionCommentsConversation(getActivity(), attractionID, commentReplyId, paginationPage, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    onGetCommentsConversationSuccess(response, paginationPage);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onGetCommentsConversationFailed(error, paginationPage);
                }

            });
        } catch (Exception e) {
            // If building the request throws, the progress bar shown above stays up, and no
            // handler runs to reset canLoadMoreItems.
            e.printStackTrace();
        }
    }

    /**
     * Manage error on loading comments conversations
     *
     * @param error
     * @param paginationPage
     */
    protected void onGetCommentsConversationFailed(VolleyError error, int paginationPage) {
        // If a cached response exists for the current request's URL, it goes through the success
        // path, so the list shows cached data instead of an error.
        JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
        if (cacheData != null) {
            onGetCommentsConversationSuccess(cacheData, paginationPage);
        } else {
            Request.showError(getActivity(), error);
            // The page was not loaded, so scrolling may ask for it again.
            canLoadMoreItems = true;
        }
        hideProgressBar();
        hideLoader(true);
        finishRequest();
    }

    /**
     * Manage success on loading comments conversations
     *
     * @param response
     */
    protected void onGetCommentsConversationSuccess(JSONObject response, int paginationPage) {
        // The URL is recorded even when the data came from the cache fallback.
        addUrlToCache(request.getUrl());
        CommentList commentListNew = Request.convertResponseToCommentList(response.toString());

        // An empty or unreadable page stops further scroll loads. A page with items allows them
        // again.
        if (commentListNew == null || Utils.isArrayListEmpty(commentListNew.getComments())) {
            canLoadMoreItems = false;
        } else {
            // Each new item is inserted at index 0 in turn, so the page lands in front of the
            // older items in reverse order. For example, a page [a, b, c] added to [x] gives [c,
            // b, a, x].
            for (int i = 0; i < commentListNew.getComments().size(); i++) {
                commentList.getComments().add(0, commentListNew.getComments().get(i));
            }
        canLoadMoreItems = true;
        }
        if (commentList != null && adapter != null) {
            adapter.setNewDataSet(commentList);
            // Only the first page scrolls the list to its bottom; later pages are added above
            // without this call.
            if (paginationPage == 1) {
                scrollListViewToBottom();
            }
            hideEmptyView();
        }
        if (commentList == null || Utils.isArrayListEmpty(commentList.getComments())) {
            showEmptyView();
        }
        // The page counter advances after every response handled here, whether it came from the
        // network or the cache, and even when the page was empty.
        if (pagination != null) {
            pagination.updateNextPage();
        }
        hideProgressBar();
        hideLoader(true);
        finishRequest();
    }

    /**
     * Post comment reply to WS
     */
    private void postCommentReply(final int attID, final String commentText) {
        // While another request is in progress the tap is ignored, so repeated taps cannot post
        // the same reply twice. Every exit below calls finishRequest to release this check.
        if (!isRequestInProgress()) {
            showProgressBar();

            try {
                request = Request.postRequestAttractionComment(getActivity(), attID, commentText, commentReplyId, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Comment postedComment = Request.convertResponseToCommentObj(response.toString());
                        if (postedComment != null) {
                            if (commentList == null) {
                                commentList = new CommentList();
                            }
                            // A posted reply is appended at the end, which is the bottom of the
                            // list. The list then scrolls there, and the text box is cleared and
                            // refilled with the "@name" prefix for the next reply.
                            commentList.getComments().add(commentList.getComments().size(), postedComment);
                            adapter.setNewDataSet(commentList);
                            scrollListViewToBottom();
                            writeCommentView.clearTextAfterPostComment();
                            addPrefixToCommentText();
                        }
                        hideProgressBar();
                        finishRequest();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Request.showError(getActivity(), error);
                        hideProgressBar();
                        finishRequest();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressBar();
                finishRequest();
            }
        }
    }

   private void doOpenUserScreen(int userId) {
        // Utils.isOwnUserProfile decides whether the profile opens as the user's own, based on the
        // tapped user id.
        Fragment f = SocialPagerFragment.newInstance(Utils.isOwnUserProfile(getActivity(), userId), userId);
        ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
            @Override
            public void onDestroyFragment() {
                // When the profile fragment is destroyed, this screen's action bar setup is
                // applied again.
                initActionBar();
            }
        });
        Utils.loadFragment(getActivity(), f, null);
    }

}
