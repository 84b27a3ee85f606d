/*
 * Shared base for comment screens: it switches between a swipeable comment list and a full-view
 * photo preview, posts text comments, photo comments and like, dislike or flag actions, and builds
 * the swipe menu buttons. For photos, onTakePicturePressed asks for permissions and starts the
 * camera or gallery, manageOnActivityResult passes the image to onPhotoSelected, and
 * postCommentImage resizes and uploads the file at currentPhotoCameraPath. That path is the state
 * these steps share, and it survives instance-state saving. Text and action posts check
 * isRequestInProgress and call finishRequest when done, while photo posts are gated separately on
 * multipartRequest being null.
 */
package com.daldetor.letitguide.views.fragments.social.comment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.comments.CommentWriteView;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.model.comments.CommentList;
import com.daldetor.letitguide.model.literals.CommentsModule;
import com.daldetor.letitguide.permission.PermissionsUtils;
import com.daldetor.letitguide.photo.PhotoManager;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.adapters.social.CommentsAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.ws.Request;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentsBaseFragment extends BaseFragment {
	protected SwipeMenuListView listView;
	protected CommentsAdapter adapter;
	protected boolean canLoadMoreItems;
	protected int attractionID;
	protected CommentWriteView writeCommentView;
	protected ImageView photoImageView;
	protected CommentList commentList;
	protected PhotoManager photoManager;
	/**
	 * File path or URI string of the captured or picked photo, null when no photo is attached. It
	 * is set by the camera dispatch or the gallery result, replaced by the resized copy before
	 * upload, and cleared after a successful photo post or when the user discards the photo.
	 */
	protected String currentPhotoCameraPath;
	/**
	 * Display width in pixels, filled only by getScreenSize.
	 */
	protected int widthScreen;
	/**
	 * Records whether a row's swipe menu is open, so a swipe that ends on an open menu does not
	 * switch pull-to-refresh back on.
	 */
	private boolean swipeMenuOpen;
	/**
	 * SwipeMenu indexes items in the order they are added, so these positions match only when the
	 * add methods below are called in the order like, dislike, flag, reply, user.
	 */
	protected static final int POSITION_LIKE = 0;
	protected static final int POSITION_DISLIKE = 1;
	protected static final int POSITION_FLAG = 2;
	protected static final int POSITION_REPLY = 3;
	protected static final int POSITION_PROFILE = 4;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera's photo path outlives the process being killed while the camera is open.
			currentPhotoCameraPath = savedInstanceState.getString("currentPhotoCameraPath");
		}
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in onCreate, or the camera path is lost after the
		// process is recreated.
		outState.putString("currentPhotoCameraPath", currentPhotoCameraPath);
	}

	/**
	 * Needs an attached activity, since getActivity() is dereferenced directly.
	 */
	protected void getScreenSize () {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		widthScreen = size.x;
	}

	protected void setupEmptyScreenViews () {
		// Fills the inherited empty-view fields: the icon comes from resources, and the title and
		// description come from the stored literals.
		emptyScreenIcon = getString(R.string.fa_empty_comments);
		emptyScreenLabel = Preferences.getInstance(getActivity())
				.getLiteralsEmptyData().getCommentTitle();
		emptyScreenDescription = Preferences.getInstance(getActivity())
				.getLiteralsEmptyData().getCommentDescription();
	}

	/**
	 * Meant to be called from a subclass's onActivityResult; it forwards to the superclass and
	 * does nothing when the view is gone or the result is not RESULT_OK.
	 */
	protected void manageOnActivityResult (int requestCode, int resultCode,
										   Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getView() != null) {
			if (resultCode == Activity.RESULT_OK) {
				// REQUEST_IMAGE_CAPTURE is the camera result: the photo path was stored in
				// currentPhotoCameraPath before the camera intent started, so the returned intent
				// data is not used here.
				if (requestCode == PhotoManager.REQUEST_IMAGE_CAPTURE) {
					// Uri.parse turns the stored path string into the Uri that the image view
					// loads.
					onPhotoSelected(Uri.parse(currentPhotoCameraPath));
				} else if (requestCode == PhotoManager.REQUEST_IMAGE_GALLERY && data != null) {
					onPhotoSelected(data.getData());
					// The gallery URI is converted to a file path so postCommentImage can upload
					// it as a File, just like a camera photo.
					currentPhotoCameraPath = photoManager.getRealPathFromURI(getActivity(),
							data.getData());
				}
			}
		}
	}

	/**
	 * Keeps horizontal row swipes from being taken by enclosing views, and keeps pull-to-refresh
	 * off while a row menu is open or a swipe is in progress.
	 */
	protected void manageSwipeComment () {
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch (View v, MotionEvent event) {
				// The list's grandparent is asked not to intercept this touch; returning false
				// still lets the list's own swipe handling receive the event.
				v.getParent().getParent()
						.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			@Override
			public void onMenuOpen (int position) {
				// With a menu open, a vertical drag must not start a refresh, and the parents must
				// keep leaving the gesture to the list.
				ptrLayout.setEnabled(false);
				swipeMenuOpen = true;
				listView.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onMenuClose (int position) {
				swipeMenuOpen = false;
				ptrLayout.setEnabled(true);
				// Closing the menu hands touch interception back to the enclosing views.
				listView.getParent().getParent().requestDisallowInterceptTouchEvent(false);
			}
		});
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart (int position) {
				// Refresh is disabled as soon as a swipe starts; it is enabled again when the swipe
				// ends with no menu open, or when a menu closes.
				ptrLayout.setEnabled(false);
			}

			@Override
			public void onSwipeEnd (int position) {
				if (!swipeMenuOpen) {
					ptrLayout.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Shows the chosen image in place of the list and turns the write view's icon into a discard
	 * button. Tapping it restores the list, clears the image, brings back the camera icon and
	 * forgets the path, so nothing is uploaded.
	 */
	protected void onPhotoSelected (Uri imageUri) {
		showViewAsPhoto();
		photoImageView.setImageURI(imageUri);
		writeCommentView.setIconListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				showViewAsCommentList();
				photoImageView.setImageBitmap(null);
				setWriteCommentViewCameraMode();
				currentPhotoCameraPath = null;
			}
		});
	}

	protected void showViewAsCommentList () {
		hideEmptyView();
		listView.setVisibility(View.VISIBLE);
		photoImageView.setVisibility(View.GONE);
		setWriteCommentViewCameraMode();
	}

	protected void showViewAsPhoto () {
		hideEmptyView();
		listView.setVisibility(View.GONE);
		photoImageView.setVisibility(View.VISIBLE);
		// The trash icon marks the discard action that onPhotoSelected wires to this icon.
		writeCommentView.setIcon(R.string.fa_trash);
	}

	/**
	 * An empty stored token counts as logged out. In that case the login screen is opened and
	 * false is returned, so callers should stop their action; it does not wait for the login to
	 * finish.
	 */
	protected boolean checkIfUserIsLoggedIn () {
		boolean isLoggedIn = true;
		String token = Preferences.getInstance(getActivity()).getToken();
		if (Utils.isStringEmpty(token)) {
			isLoggedIn = false;
			Intent intent = Utils.createIntent(getActivity(),
					LogInActivity.class);
			if (intent != null) {
				startActivity(intent);
			}
		}
		return isLoggedIn;
	}

	/**
	 * The five add methods below differ only in the alpha string passed to
	 * Utils.getColorWithAlphaID and in the icon; each appends one button of width itemSize.
	 */
	protected void addMenuItemLike (SwipeMenu menu, int itemSize, String hexadecimalColor, int iconColor) {
		SwipeMenuItem likeMenu = new SwipeMenuItem(getActivity());
		likeMenu.setBackground(new ColorDrawable(Utils.getColorWithAlphaID(getActivity(), hexadecimalColor, "33")));
		likeMenu.setWidth(itemSize);
		likeMenu.setIcon(Utils.getDrawableFromFontAwesome(getActivity(),
				R.xml.fa_like, iconColor));
		menu.addMenuItem(likeMenu);
	}

	protected void addMenuItemDisLike (SwipeMenu menu, int itemSize, String hexadecimalColor, int iconColor) {
		SwipeMenuItem dislikeMenu = new SwipeMenuItem(getActivity());
		dislikeMenu.setBackground(new ColorDrawable(Utils.getColorWithAlphaID(getActivity(), hexadecimalColor, "66")));
		dislikeMenu.setWidth(itemSize);
		dislikeMenu.setIcon(Utils.getDrawableFromFontAwesome(getActivity(),
				R.xml.fa_dislike, iconColor));
		menu.addMenuItem(dislikeMenu);
	}

	protected void addMenuItemFlag (SwipeMenu menu, int itemSize, String hexadecimalColor, int iconColor) {
		SwipeMenuItem flagMenu = new SwipeMenuItem(getActivity());
		flagMenu.setBackground(new ColorDrawable(Utils.getColorWithAlphaID(getActivity(), hexadecimalColor, "99")));
		flagMenu.setWidth(itemSize);
		flagMenu.setIcon(Utils.getDrawableFromFontAwesome(getActivity(),
				R.xml.fa_flag, iconColor));
		menu.addMenuItem(flagMenu);
	}

	protected void addMenuItemReply (SwipeMenu menu, int itemSize, String hexadecimalColor, int iconColor) {
		SwipeMenuItem reply = new SwipeMenuItem(getActivity());
		reply.setBackground(new ColorDrawable(
				Utils.getColorWithAlphaID(getActivity(), hexadecimalColor, "CC")));
		reply.setWidth(itemSize);
		reply.setIcon(Utils.getDrawableFromFontAwesome(getActivity(), R.xml.fa_reply, iconColor));
		menu.addMenuItem(reply);
	}

	protected void addMenuItemAddUser (SwipeMenu menu, int itemSize, String hexadecimalColor, int iconColor) {
		SwipeMenuItem userMenu = new SwipeMenuItem(getActivity());
		userMenu.setBackground(new ColorDrawable(
				Utils.getColorWithAlphaID(getActivity(), hexadecimalColor, "FF")));
		userMenu.setWidth(itemSize);
		userMenu.setIcon(Utils.getDrawableFromFontAwesome(getActivity(), R.xml.fa_user, iconColor));
		menu.addMenuItem(userMenu);
	}

	/**
	 * The check runs 500 ms after the call, against the page number and comments present at that
	 * time. Opening index 1 needs at least two comments, and refresh is disabled here as well, as
	 * in onMenuOpen. Any exception thrown then, such as from a list not yet loaded, is caught and
	 * logged.
	 */
	protected void swipeSecondPositionWhenLoaded () {
		listView.postDelayed(new Runnable() {
			@Override
			public void run () {
				try {
					// Open the second row's swipe menu when the first page
					// of comments is loaded
					if (pagination.getCurrentPage() == 1 && commentList.getComments().size() > 1) {
						listView.smoothOpenMenu(1);
						ptrLayout.setEnabled(false);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, 500);
	}

	/**
	 * Restores the default icon, whose tap starts the camera or gallery choice.
	 */
	protected void setWriteCommentViewCameraMode () {
		writeCommentView.setIcon(R.string.fa_camera);
		writeCommentView.setIconListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				onTakePicturePressed();
			}
		});
	}

	/**
	 * Skipped while another request is running. On success the server's comment is placed first,
	 * for example [A, B] becomes [new, A, B], and the input is cleared. A response that cannot be
	 * parsed leaves the list and text unchanged.
	 */
	protected void postComment (int attractionID, String comment) {
		if (!isRequestInProgress()) {
			showProgressBar();
			try {
				request = Request.postRequestAttractionComment(getActivity(), attractionID, comment,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse (JSONObject response) {
								Comment newComment = Request.convertResponseToCommentObj(response.toString());
								if (newComment != null) {
									// A null or empty list is replaced with a fresh CommentList,
									// and the empty view is hidden because a comment now exists.
									if (commentList == null || commentList.getComments().isEmpty()) {
										commentList = new CommentList();
										hideEmptyView();
									}
									commentList.getComments().add(0, newComment);
									adapter.setNewDataSet(commentList);
									writeCommentView.clearTextAfterPostComment();
								}
								// Every outcome, including an exception while building the
								// request, ends with hideProgressBar and finishRequest so the next
								// post is not blocked.
								hideProgressBar();
								finishRequest();
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse (VolleyError error) {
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

	/**
	 * A null reply ID makes the photo a top-level comment.
	 */
	protected void postCommentImage (int attractionID, String comment) {
		postCommentImage(attractionID, comment, null);
	}

	/**
	 * Runs only when no photo upload is in flight. If resizeImage returns null, the original path
	 * is uploaded unchanged; with no path at all, nothing is sent and no progress bar appears.
	 */
	protected void postCommentImage (int attractionID, String comment, final Long commentReplyID) {
		if (multipartRequest == null) {
			String path = photoManager.resizeImage(currentPhotoCameraPath);
			if (path != null) {
				currentPhotoCameraPath = path;
			}
			if (currentPhotoCameraPath != null) {
				showProgressBar();
				try {
					multipartRequest = Request.postRequestPhotoComment(getActivity(), attractionID,
							new File(currentPhotoCameraPath), comment,
							commentReplyID,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse (JSONObject response) {
									boolean isReply = commentReplyID != null;
									Comment newComment = Request.convertResponseToCommentObj(response.toString());
									if (newComment != null) {
										if (commentList == null || commentList.getComments().isEmpty()) {
											commentList = new CommentList();
											hideEmptyView();
										}
										// Replies are appended and the list is scrolled to its
										// end, while top-level comments go first. With [A, B], a
										// reply R gives [A, B, R] and a comment C gives [C, A, B].
										if (isReply) {
											commentList.getComments().add(newComment);
										} else {
											commentList.getComments().add(0, newComment);
										}
										adapter.setNewDataSet(commentList);
										if (isReply) {
											scrollListViewToBottom();
										}
										// A successful post closes the photo preview and forgets
										// the uploaded path.
										showViewAsCommentList();
										currentPhotoCameraPath = null;
										writeCommentView.clearTextAfterPostComment();
									}
									hideProgressBar();
									// Clearing multipartRequest on every outcome reopens the
									// upload gate checked at the top of the method.
									multipartRequest = null;
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse (VolleyError error) {
									Request.showError(getActivity(), error);
									hideProgressBar();
									multipartRequest = null;
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					hideProgressBar();
					multipartRequest = null;
				}
			}
		}
	}

	/**
	 * Sends a like, dislike or flag for one comment, then updates the caller's list entry at
	 * position in place, so the adapter only needs a refresh with its current data.
	 */
	protected void postCommentActionAppUser (int attractionID, long commentID, boolean flagRequest, int type,
											 final List<Comment> commentListToUpdate, final int position) {
		if (!isRequestInProgress()) {
			showProgressBar();
			try {
				request = Request.postRequestAttractionCommentsAppUsers(getActivity(), attractionID, commentID,
						flagRequest, type,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse (JSONObject response) {
								Comment newComment = Request.convertResponseToCommentActionObj(response.toString());
								// With a null list, only the progress bar and request state are
								// reset.
								if ((commentListToUpdate != null) && (commentListToUpdate.get(position) != null)) {
									// A comment that the server reports as flagged is removed from
									// the list. Otherwise its flag, like and dislike counts and
									// the user's vote are copied from the response.
									if (newComment.isFlag()) {
										commentListToUpdate.remove(position);
									} else {
										commentListToUpdate.get(position).setFlag(newComment.isFlag());
										commentListToUpdate.get(position).setLikes(newComment.getLikes());
										commentListToUpdate.get(position).setDislikes(newComment.getDislikes());
										commentListToUpdate.get(position).setVote(newComment.getVote());
									}
									if (adapter != null) {
										adapter.setNewDataSet();
									}
								}
								hideProgressBar();
								finishRequest();
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse (VolleyError error) {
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

	/**
	 * Offers camera or gallery in a dialog, where item 0 is take photo and item 1 is gallery,
	 * following the order of opsChars.
	 */
	protected void onTakePicturePressed () {
		CommentsModule labels = Preferences.getInstance(getActivity()).getLiteralsComments();
		AlertDialog.Builder opsDialog = new AlertDialog.Builder(getActivity());

		CharSequence[] opsChars = {labels.getAddPhotoMethodTakePhoto(), labels.getAddPhotoMethodGalleryPhotos()};
		opsDialog.setItems(opsChars, new DialogInterface.OnClickListener() {
			@Override
			public void onClick (DialogInterface dialog, int which) {
				if (which == 0) {
					List<String> permissions = new ArrayList<String>();
					permissions.add(Manifest.permission.CAMERA);
					// READ_EXTERNAL_STORAGE exists from API 16 (JELLY_BEAN), so it is requested
					// only there.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					}
					PermissionsUtils.requestMultiplePermissions(getActivity(), permissions, new MultiplePermissionsListener() {
						@Override
						public void onPermissionsChecked (MultiplePermissionsReport report) {
							// The camera is started only when its permission was granted; the
							// returned path is kept for the REQUEST_IMAGE_CAPTURE result.
							for (PermissionGrantedResponse granted : report.getGrantedPermissionResponses()) {
								if (Manifest.permission.CAMERA.equals(granted.getPermissionName())) {
									currentPhotoCameraPath = photoManager.dispatchTakePictureIntent(CommentsBaseFragment.this);
								}
							}
						}

						@Override
						public void onPermissionRationaleShouldBeShown (List<PermissionRequest> permissions, PermissionToken token) {
							// Continuing the request shows the system permission prompt directly,
							// without an extra rationale screen.
							token.continuePermissionRequest();
						}
					});
				} else if (which == 1) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						PermissionsUtils.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionListener() {
							@SuppressLint("MissingPermission")
							@Override
							public void onPermissionGranted (PermissionGrantedResponse response) {
								photoManager.openGallery(CommentsBaseFragment.this);
							}

							// A denial leaves the gallery closed and shows no message.
							@Override
							public void onPermissionDenied (PermissionDeniedResponse response) {
							}

							@Override
							public void onPermissionRationaleShouldBeShown (PermissionRequest permission, PermissionToken token) {
								token.continuePermissionRequest();
							}
						});
					} else {
						// Below API 16 no storage permission exists to request, so the gallery
						// opens directly.
						photoManager.openGallery(CommentsBaseFragment.this);
					}
				}
				// The dialog is dismissed right away; the permission callbacks run after it is
				// gone.
				dialog.dismiss();
			}
		});
		opsDialog.setCancelable(true);
		opsDialog.create();
		opsDialog.show();
	}

	/**
	 * The selection is posted so it runs after the list has taken the adapter's new data; it
	 * selects the last row, at index getCount() - 1.
	 */
	protected void scrollListViewToBottom () {
		listView.post(new Runnable() {
			@Override
			public void run () {
				listView.setSelection(adapter.getCount() - 1);
			}
		});
	}
}
