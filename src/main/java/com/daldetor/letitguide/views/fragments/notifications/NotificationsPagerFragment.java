/*
 * Shows the user's push notifications as pages of a ViewPager, with previous, next and center
 * buttons. onCreateView builds the pager once and starts loadData, which requests the
 * notifications for the device's push endpoint. onLoadDataSuccess fills the adapter and sets up
 * the buttons. onLoadDataFailed falls back to a cached response for the same URL. Page changes
 * keep the buttons in step with the position, and the center button opens the attraction attached
 * to the current notification.
 */
package com.daldetor.letitguide.views.fragments.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.amazonsns.PushCounter;
import com.daldetor.letitguide.amazonsns.PushManager;
import com.daldetor.letitguide.customviews.prev_next_buttons.PrevNextButtons;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.Notification;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.PagerNotificationsAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.items.ItemDetailFragment;
import com.daldetor.letitguide.ws.Request;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationsPagerFragment extends BaseFragment {

	private PagerNotificationsAdapter adapter;
	private ViewPager viewPager;
	private PrevNextButtons prevNextButtons;
	private ArrayList<Notification> notifications;
	private int INDICATOR_HEIGHT = 5;
	private String name;

	public static NotificationsPagerFragment newInstance(String name) {
		NotificationsPagerFragment f = new NotificationsPagerFragment();
		Bundle args = new Bundle();
		args.putString("sectionName", name);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			name = getArguments().getString("sectionName");
		}
		// Icon and label used by the empty screen when no notifications come back.
		emptyScreenIcon = getString(R.string.fa_empty_notifications);
		emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getNotificationsTitle();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs each time the hosting activity is created, so opening this screen clears the
		// pending notification count.
		PushCounter.getInstance(getActivity()).resetNotificationsCounter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// All setup, including listeners and the network load, runs only while rootView is null,
		// so a recreated view reuses the pager and does not fetch again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_notifications_pager, container, false);
			viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
			prevNextButtons = (PrevNextButtons) rootView.findViewById(R.id.fragment_notifications_pager_prev_enxt_buttons);
			setUpScreen();
			initActionBar();
			viewPager.setOffscreenPageLimit(1);
			
			// The child fragment manager makes this pager the parent of each page, which
			// NotificationFragment's casts rely on. The adapter must exist before loadData,
			// because onLoadDataSuccess fills it only when it is non-null.
			adapter = new PagerNotificationsAdapter(getChildFragmentManager());
			viewPager.setAdapter(adapter);
			
			loadData();
			
			// The buttons start hidden and are shown once data arrives.
			prevNextButtons.hidePrevButton();
			prevNextButtons.hideNextButton();
			prevNextButtons.hideCenterButton();
			
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageSelected(int position) {
					// Example with three notifications: position 0 hides prev and shows next,
					// position 2 shows prev and hides next, and position 1 shows both.
					if (position == 0) {
						prevNextButtons.hidePrevButton();
					} else {
						prevNextButtons.showPrevButton();
					}
					
					if (position == notifications.size() - 1) {
						prevNextButtons.hideNextButton();
					} else {
						prevNextButtons.showNextButton();
					}
					
					// The center button appears only for a notification that carries an
					// attraction.
					if (notifications != null && notifications.get(position) != null && notifications.get(position).getAttraction() != null) {
						prevNextButtons.showCenterButton();
					} else {
						prevNextButtons.hideCenterButton();
					}
				}
			});
			
			prevNextButtons.setOnPrevClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves one page; the edge buttons are hidden at the ends, so the UI keeps the
					// index in range.
					viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
				}
			});
			
			prevNextButtons.setOnNextClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
				}
			});
			
			prevNextButtons.setOnCenterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the current notification's attraction and restores this screen's
					// action bar title when that detail fragment is destroyed.
					Fragment fragment = ItemDetailFragment.newInstance(notifications.get(viewPager.getCurrentItem()).getAttraction());
					((BaseFragment) fragment).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
						@Override
						public void onDestroyFragment() {
							initActionBar();
						}
					});
					Utils.loadFragment(getActivity(), fragment, "");
				}
			});
		}
		return rootView;
	}
	
	private void loadData() {
		showProgressBar();
		try {
			// The request is kept in the inherited field because both callbacks read its URL for
			// caching. Exceptions raised while building it are only printed.
			request = Request.getRequestNotifications(getActivity(), PushManager.getAmazonArnPoint(getActivity()), new Response.Listener<JSONObject> () {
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
	
	protected void onLoadDataFailed(VolleyError error) {
		// A cached body for the same URL is fed through onLoadDataSuccess as if it were fresh;
		// without one, the Volley error is shown.
		JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
		if (cacheData != null) {
			onLoadDataSuccess(cacheData);
		} else {
			Request.showError(getActivity(), error);
		}
		hideProgressBar();
	}

	protected void onLoadDataSuccess(JSONObject response) {
		// Records the URL on every success, including when cached data is replayed.
		addUrlToCache(request.getUrl());
		notifications = Request.convertResponseToNotifications(response.toString());
		if (!Utils.isArrayListEmpty(notifications)) {
			if (adapter != null) {
				adapter.setNewDataSet(notifications);
				// A single notification needs no paging, so the whole button bar is hidden; with
				// two or more, the bar is shown with next enabled.
				if (notifications.size() > 1) {
					prevNextButtons.setVisibility(View.VISIBLE);
					prevNextButtons.showNextButton();
				} else {
					prevNextButtons.setVisibility(View.GONE);
				}
				// ViewPager does not call onPageSelected for the initial page, so the center
				// button for page 0 is set here.
				if (!Utils.isArrayListEmpty(notifications) && notifications.get(0) != null && notifications.get(0).getAttraction() != null) {
					prevNextButtons.showCenterButton();
				}
			}
		} else {
			// An empty result shows the empty view, using the icon and label set in onCreate.
			showEmptyView();
		}
		hideProgressBar();
	}

	@Override
	public void initActionBar() {
		// Public so the destroy listeners of child screens can put the section name back on the
		// action bar.
		actionBar.setOpenSlideMenuIconText(getActivity(), name);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
