/*
 * Shows a list of Info entries for one named section. The section name comes in through the
 * arguments bundle, and the view is inflated once and kept in rootView. loadData sends a Volley
 * request whose listeners call onLoadDataSuccess or onLoadDataFailed; on failure, a response
 * cached under the request URL is replayed through the success path, otherwise an error is shown.
 * Tapping a row opens that entry's URI in a WebViewFragment, and when that fragment is destroyed
 * the action bar is rebuilt with this section's title.
 */
package com.daldetor.letitguide.views.fragments.info;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.Info;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.InfosAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.WebViewFragment;
import com.daldetor.letitguide.ws.Request;

import java.util.ArrayList;

import org.json.JSONObject;

public class InfosFragment extends BaseFragment {

	// TAG Fragment
	private final String TAG = "Infos";
	
	// Data members
	private ArrayList<Info> infos;
	/**
	 * Section title read from the arguments in onCreate and shown in the action bar by
	 * initActionBar.
	 */
	private String name;
	private InfosAdapter adapter;
	
	// Views
	private ListView listView;
	
	/**
	 * CONSTRUCTORS
	 */
	public static InfosFragment newInstance(String name) {
		InfosFragment f = new InfosFragment();
		Bundle b = new Bundle();
		// The key must match the one read back in onCreate.
		b.putString("sectionName", name);
		f.setArguments(b);
		return f;
	}
	
	/**
	 * LifeCycle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			name = getArguments().getString("sectionName");
		}
		// Empty-screen icon and label are fields from BaseFragment, assigned here in onCreate so
		// they are set before onCreateView runs.
		emptyScreenIcon = getString(R.string.fa_empty_info);
		emptyScreenLabel = Preferences.getInstance(getActivity()).getLiteralsEmptyData().getLinksTitle();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When rootView already exists, inflation, view setup and loadData are all skipped and the
		// same view is returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_simple_list, null, false);
			
			listView = (ListView) rootView.findViewById(R.id.fragment_simple_list_listview);
			
			// Init Views
			setUpScreen();
			initActionBar();
			initViews();
			
			// Load data
			loadData();
		}
		return rootView;
	}
	
    @Override
    public void initActionBar() {
    	actionBar.setOpenSlideMenuIconText(getActivity(), name);
    	super.initActionBar();
    }
	
	private void initViews() {
		listView.setBackgroundColor(Utils.getSecondaryColorID(getActivity()));
		listView.setDivider(new ColorDrawable(Utils.getPrimaryColorID(getActivity())));
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.list_view_divider_height));
		
		adapter = new InfosAdapter(getActivity());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into infos because this list adds no header views; infos
                // is the same list the adapter was filled from in onLoadDataSuccess.
                Fragment f = WebViewFragment.newInstance(infos.get(position).getUri());
                ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                    @Override
                    public void onDestroyFragment() {
                        // Restores this section's title and menu icon once the web view is closed.
                        initActionBar();
                    }
                });
                Utils.loadFragment(getActivity(), f, TAG);
			}
		}); 
	}
	private void loadData() {
		// Show progress bar
		showProgressBar();
		
		// Send request
		try {
			// The returned request is kept so both callbacks can use its URL as the cache key.
			request = Request.getRequestInfos(getActivity(), new Response.Listener<JSONObject>() {
	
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
	
	// Response Fail
	protected void onLoadDataFailed(VolleyError error) {
		// Check cache
		JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
		// A cached body for the same URL is shown as if it had just arrived from the server.
		if (cacheData != null) {
			// Read result from cache
			onLoadDataSuccess(cacheData);
		} else {
			Request.showError(getActivity(), error);
		}
		// Hide progress bar
		hideProgressBar();
	}
	
	// Response Success
	protected void onLoadDataSuccess(JSONObject response) {
		// Add to cache
		addUrlToCache(request.getUrl());

		// If parsing yields null, the adapter keeps whatever rows it had and the empty view is not
		// hidden.
		infos = Request.convertResponseToInfos(response.toString());
		if (infos != null && adapter != null) {
			adapter.setNewDataSet(infos);
			hideEmptyView();
		}
		// Checked after the update so that an empty parsed list ends with the empty view shown,
		// undoing hideEmptyView above.
		if (Utils.isArrayListEmpty(infos)) {
			showEmptyView();
		}
		// Hide progress bar
		hideProgressBar();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
