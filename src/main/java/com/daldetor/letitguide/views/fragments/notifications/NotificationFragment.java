package com.daldetor.letitguide.views.fragments.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.library.CustomWebView;
import com.daldetor.letitguide.library.Protocol;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Notification;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.items.AttractionsFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.views.fragments.items.SubcategoriesFragment;
import com.daldetor.letitguide.ws.Request;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class NotificationFragment extends BaseFragment implements Protocol {

	/**
	 * Tag passed to Utils.loadFragment for every screen opened from a notification link.
	 */
	private final String TAG = "Notifications";
	private LinearLayout rootView;
	private ImageView image;
	private CustomizedTextView title;
	/**
	 * Read from the arguments in onCreate; initViews dereferences it, so the fragment must be
	 * built through newInstance.
	 */
	private Notification notification;
	private CustomWebView webView;
	private String protocolType;
	private ProgressBar progressBar;

	/**
	 * Stores the notification as a parcelable under the "notification" key, the same key onCreate
	 * reads back.
	 */
	public static NotificationFragment newInstance(Notification notification) {
		NotificationFragment f = new NotificationFragment();
		Bundle args = new Bundle();
		args.putParcelable("notification", notification);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			notification = getArguments().getParcelable("notification");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept in a field and reused when the view is recreated, so the
		// view lookups happen once; initViews still runs on every call and rebinds the same
		// content.
		if (rootView == null) {
			rootView = (LinearLayout) inflater.inflate(R.layout.fragment_notification, container, false);
			image = (ImageView) rootView.findViewById(R.id.fragment_notifications_image);
			title = (CustomizedTextView) rootView.findViewById(R.id.fragment_notifications_title);
			webView = (CustomWebView) rootView.findViewById(R.id.fragment_notifications_webview);
			progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_notifications_progressbar);
		}
		initViews();
		return rootView;
	}

	private void initViews() {
		title.setText(notification.getAlert());
		// The prefix is set before the web view receives this handler and loads the HTML, because
		// isThisProtocol matches links against it.
		setProtocolType("lig://");
		webView.setProtocol(this);
		webView.addProgressBar(progressBar);
		webView.loadHTML(notification.getText());
		ImageLoader.getInstance().displayImage(Preferences.getInstance(getActivity()).getAppInfo().getLauncherIconAndroidHighUrl(), image);
	}

	@Override
	public String getProtocolType() {
		return protocolType;
	}

	@Override
	public void setProtocolType(String type) {
		protocolType = type;
	}

	@Override
	public boolean isThisProtocol(String type) {
		return type.contains(protocolType);
	}

	// protocol[0] names the target type, protocol[1] holds its id
	@Override
	public void doProtocolAction(String[] protocol) {
		// Arrays with fewer than two parts carry no id and are ignored. Example: {"attraction",
		// "42"} maps to option 2 and calls loadAttraction(42).
		if (protocol.length > 1) {
			String id = protocol[1];
			int option = -1;
			String protocolName = protocol[0];
			// The name is first mapped to an option number; an unknown name keeps -1 and does
			// nothing in the second switch.
			switch (protocolName) {
			case "attraction":
				option = 2;
				break;
			case "subcategory":
				option = 1;
				break;
			case "category":
				option = 0;
				break;

			default:
				break;
			}
			switch (option) {
			// Ids that Utils.isInteger rejects are dropped, so a malformed link does nothing.
			// Categories and subcategories both go through loadCategory, which picks the screen
			// from the response.
			case 0:
				if (Utils.isInteger(id)) {
					loadCategory(Integer.parseInt(id));
				}
				break;
			case 1:
				if (Utils.isInteger(id)) {
					loadCategory(Integer.parseInt(id));
				}
				break;
			case 2:
				if (Utils.isInteger(id)) {
					loadAttraction(Integer.parseInt(id));
				}
				break;
			default:
				break;
			}
		}
	}

	private void loadAttraction(Integer attractionID) {
		Request.getRequestAttractions(getActivity(), attractionID, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// A null result means the response could not be converted, and the empty-content
				// screen is shown instead.
				Attraction attraction = Request.convertResponseToAttraction(response.toString());
				if (attraction != null) {
					Fragment fragment = ItemDetailFragment.newInstance(attraction);
					((BaseFragment) fragment).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
						@Override
						public void onDestroyFragment() {
							// Casts the parent to NotificationsPagerFragment, so this fragment
							// must be hosted as its child page, and restores the pager's action
							// bar after the pushed screen closes.
							NotificationsPagerFragment parent = (NotificationsPagerFragment) getParentFragment();
							parent.initActionBar();
						}
					});
					Utils.loadFragment(getActivity(), fragment, TAG);
				} else {
					Utils.showEmptyContent(getActivity());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Request.showError(getActivity(), error);
			}
		});
	}

	private void loadCategory(final Integer categoryID) {
		Request.getRequestCategory(getActivity(), categoryID, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Category category = Request.convertResponseToCategory(response.toString());
				// A category whose subcategory list is not empty opens the subcategory list.
				// Otherwise the attraction list for the same category id opens. A null category
				// matches neither branch, so no screen is opened.
				if (category != null && !Utils.isArrayListEmpty(category.getSubcategories())) {
					Fragment fragment = SubcategoriesFragment.newInstance(categoryID, false, null);
					((BaseFragment) fragment).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
						@Override
						public void onDestroyFragment() {
							NotificationsPagerFragment parent = (NotificationsPagerFragment) getParentFragment();
							parent.initActionBar();
						}
					});
					Utils.loadFragment(getActivity(), fragment, TAG);
				} else if(category != null && Utils.isArrayListEmpty(category.getSubcategories())){
					Fragment fragment = AttractionsFragment.newInstance(null, false, categoryID);
					((BaseFragment) fragment).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
						@Override
						public void onDestroyFragment() {
							NotificationsPagerFragment parent = (NotificationsPagerFragment) getParentFragment();
							parent.initActionBar();
						}
					});
					Utils.loadFragment(getActivity(), fragment, TAG);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures are reported through Request.showError, and no screen is
				// pushed.
				Request.showError(getActivity(), error);
			}
		});
	}

}
