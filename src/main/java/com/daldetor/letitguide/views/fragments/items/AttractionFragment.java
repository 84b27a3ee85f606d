/*
 * Shows the detail of one attraction as a list of rows driven by templates. loadData requests the
 * attraction by ID, and onLoadDataSuccess parses both the attraction and its templates from the
 * response. It turns a header template of type gallery into a parallax header view, drops
 * templates whose data is missing and hands the rest to the adapter. Row taps are mapped back to
 * templates by subtracting the header count, then open a web view, the rating dialog or login, or
 * are passed to the parent ItemDetailFragment. Ratings come back through onRateSelection, which
 * redraws the rows with the new score.
 */
package com.daldetor.letitguide.views.fragments.items;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.connection.ConnectionManager;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.customviews.components.ParallaxScrollListView;
import com.daldetor.letitguide.listeners.LogInListener;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.listeners.OpenWebViewListener;
import com.daldetor.letitguide.listeners.RateDialogListener;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.AppConstants;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.GalleryActivity;
import com.daldetor.letitguide.views.LogInActivity;
import com.daldetor.letitguide.views.adapters.AttractionDetailAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.WebViewFragment;
import com.daldetor.letitguide.ws.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class AttractionFragment extends BaseFragment implements RateDialogListener {

	// TAG Fragment
	private final String TAG = "Attractions";

	// Constants
	private final String BASE_TEMPLATE = "row_attraction_";
	/**
	 * Resource type for getIdentifier; together with BASE_TEMPLATE it builds layout names of the
	 * form row_attraction_ plus type, underscore and cell type.
	 */
	private final String STRING_LAYOUT = "layout";
	
	// Item ID
	private Integer attractionID;
	
	// Object
	private Attraction attraction;
    /**
     * Row templates from the last response in display order, with the header and any templates
     * lacking data removed; the row click handler indexes into this list.
     */
    private ArrayList<Template> templates;
	private AttractionDetailAdapter adapter;
	
	// Listener
	private AttractionDetailAdapter.OnChatClickListener chatClickListener;
	
	// Views
	private ParallaxScrollListView listView;
	/**
	 * Hidden as soon as an attraction loads; its click handler opens the extra URL in a browser.
	 */
	private LinearLayout finalButton;
	private CustomizedTextView finalButtonText;

	// Default Template header
	private Template headerTemplate = null;
	
	// Open Rates Dialog
	private boolean openScore;

    /**
     * Shown and hidden as a pair in onLoadDataSuccess: the content becomes visible only when an
     * attraction was parsed, and the loader is hidden in both cases.
     */
    private LinearLayout mainContent;
    private LinearLayout loaderProgress;

    // Codes
    private static final int REQUEST_CODE_ADS = 6590;
	
	/**
	 * CONSTRUCTORS
	 */
	public static AttractionFragment newInstance(Integer attractionID) {
		AttractionFragment f = new AttractionFragment();
		Bundle b = new Bundle();
		// A null ID is stored as -1 because a Bundle int cannot hold null; onCreate reads it back
		// under the same key spelling.
		b.putInt("atractionID", attractionID != null ? attractionID.intValue() : -1);
		b.putBoolean("openScore", false);
		f.setArguments(b);
		return f;
	}
	
	public static AttractionFragment newInstance(Integer attractionID, boolean openScore) {
		AttractionFragment f = new AttractionFragment();
		Bundle b = new Bundle();
		b.putInt("atractionID", attractionID != null ? attractionID.intValue() : -1);
		b.putBoolean("openScore", openScore);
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
			// getInt returns 0 when the key is missing, so attractionID is never null after this
			// line.
			attractionID = getArguments().getInt("atractionID");
			openScore = getArguments().getBoolean("openScore");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When rootView already exists, setup and loadData are skipped and the same view is
		// returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_attraction_detail, null, false);
			
			listView = (ParallaxScrollListView) rootView.findViewById(R.id.fragment_attraction_detail_listview);
			finalButton = (LinearLayout) rootView.findViewById(R.id.fragment_attraction_detail_button);
			finalButtonText = (CustomizedTextView) rootView.findViewById(R.id.fragment_attraction_detail_button_text);
            mainContent = (LinearLayout) rootView.findViewById(R.id.main_content);
            loaderProgress = (LinearLayout) rootView.findViewById(R.id.load_progress);
            
			// Init Views
            setUpScreen();
			initViews();
			
			// Load data
			loadData();
		}
		return rootView;
	}

	private void loadData() {
		// Send request
		try {
			// The request is kept for its URL, which onLoadDataFailed uses as the cache key.
			request = Request.getRequestAttractions(getActivity(), attractionID, new Response.Listener<JSONObject>() {
	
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
		// A cached body for the same URL is replayed through the success path.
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
		// Check if is not null
		attraction = Request.convertResponseToAttraction(response.toString());
        // The attraction and its templates are both parsed from the same response string.
        templates = Request.convertResponseToTemplates(response.toString());

		// Init templates
		if (attraction != null) {
			attraction.setUrl(Utils.getRealURL(attraction.getUrl()));
			attraction.setExtraUrl(Utils.getRealURL(attraction.getExtraUrl()));
			
            finalButton.setVisibility(View.GONE);
			
			// Add header if is present and delete from templates data set
			int index = -1;
			// When a header is found, the loop breaks with index at that header's position.
			for (Template t : templates) {
				index++;
				if (t.isHeader()) {
					headerTemplate = t;
					break;
				}
			}
			
			// index > -1 rules out an empty templates list; removing the header keeps it from also
			// being drawn as an ordinary row.
			if (headerTemplate != null && index > -1) {
				// Delete from templates
				templates.remove(index);
				
				// Only a gallery header gets a header view; a header of any other type is removed
				// from the rows and not shown at all.
				if (headerTemplate.getType().equals("gallery")) {
					View header = null;
					if (getActivity() != null && getActivity().getResources() != null) {
						// For type gallery and cell type 1 the name is row_attraction_gallery_1;
						// getIdentifier returns 0 when no layout has that name.
						int layoutID = getActivity().getResources().getIdentifier(
								BASE_TEMPLATE + headerTemplate.getType() + "_" + headerTemplate.getCellType(), 
								STRING_LAYOUT, getActivity().getApplicationInfo().packageName);
						header = LayoutInflater.from(getActivity()).inflate(layoutID, null);
						
						ImageView imageView = (ImageView) header.findViewById(R.id.row_attraction_detail_gallery_image);
						CustomizedTextView titleText = (CustomizedTextView) header.findViewById(R.id.row_attraction_detail_gallery_content_title);
	                    titleText.setTextColor(AppConstants.getSecondaryColor());
						CustomizedTextView subtitleText = (CustomizedTextView) header.findViewById(R.id.row_attraction_detail_gallery_content_subtitle);

						LinearLayout layout = (LinearLayout) header.findViewById(R.id.row_attraction_detail_gallery_content);
						CustomizedTextView chatButton = (CustomizedTextView) header.findViewById(R.id.chat_button);

						// Fa icon
						FontAwesomeTextView iconCamera = (FontAwesomeTextView) header.findViewById(R.id.row_attraction_detail_gallery_camera_icon); 
							
						titleText.setText(attraction.getName());
						subtitleText.setText(attraction.getAddress());
						
						// Add header
						listView.setZoomRatio(2.0); 
						listView.setParallaxImageView(imageView);
						// The header is added before the adapter is set, since older platform
						// versions reject addHeaderView after setAdapter.
						listView.addHeaderView(header);
						listView.setAdapter(adapter);
						
						// Set up header image
	                    String imageUrl = "";
	                    // Prefers the first-image URL, then the first gallery image; with neither,
	                    // the image and camera icon are hidden and an empty URL goes to the
	                    // loader.
	                    if (attraction != null && !Utils.isStringEmpty(attraction.getFirstImageUrl())) {
	                        imageUrl = attraction.getFirstImageUrl();
	                    } else {
	                        if (!Utils.isArrayListEmpty(attraction.getImages())) {
	                            imageUrl = attraction.getImages().get(0);
	                        } else {
	                            imageView.setVisibility(View.GONE);
	                            if (iconCamera != null) {
	                                iconCamera.setVisibility(View.GONE);
	                            }
	                        }
	                    }
	                    ImageLoader.getInstance().displayImage(imageUrl, imageView, new ImageLoadingListener() {
	
	                        @Override
	                        public void onLoadingStarted(String imageUri, View view) {
	                            // Shows a white placeholder while the image downloads.
	                            if (view != null) {
	                                ((ImageView) view).setImageResource(R.color.color_white);
	                            }
	                        }
	
	                        @Override
	                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	                        }
	
	                        @Override
	                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	                        }
	
	                        @Override
	                        public void onLoadingCancelled(String imageUri, View view) {
	                        }
	                    });
						
						imageView.setOnClickListener(new View.OnClickListener() {
	
		                    @Override
		                    public void onClick(View v) {
		                        // The gallery opens only when there are images to show.
		                        if (attraction.getImages() != null && attraction.getImages().size() > 0) {
		                            Intent intent = new Intent(getActivity(), GalleryActivity.class);
		                            intent.putStringArrayListExtra("galleryImages", attraction.getImages());
		                            getActivity().startActivity(intent);
		                        }
		                    }
		                });
					}
				}
			}

			// Check every addres if the main object for each template is present
			index = -1;
            // Indices are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            ArrayList<Integer> toRemove = new ArrayList<Integer>();
			for (Template template : templates) {
				index++;
				// Each known type is kept only when the attraction has the data it shows; contact
				// is dropped only when phone, mail and URL are all empty, and unknown types are
				// always kept.
				switch (template.getType()) {
					case "description":
                        if (Utils.isStringEmpty(attraction.getDescription())) {
							toRemove.add(index);
                        }
						break;
	
					case "address":
                        if (Utils.isStringEmpty(attraction.getAddress())) {
							toRemove.add(index);
                        }
						break;
	
					case "rates":
                        if (Utils.isArrayListEmpty(attraction.getRates())) {
							toRemove.add(index);
                        }
						break;
	
					case "comments":
                        if (Utils.isArrayListEmpty(attraction.getComments())) {
							toRemove.add(index);
                        }
						break;
	
					case "related":
                        if (Utils.isArrayListEmpty(attraction.getRelated())) {
							toRemove.add(index);
                        }
						break;
	
					case "schedule":
                        if (Utils.isArrayListEmpty(attraction.getScheduleLines())) {
							toRemove.add(index);
                        }
						break;
	
					case "gallery":
                        if (Utils.isArrayListEmpty(attraction.getImages())) {
							toRemove.add(index);
                        }
						break;
	
					case "contact":
                        if (Utils.isStringEmpty(attraction.getPhone()) && Utils.isStringEmpty(attraction.getMail()) && Utils.isStringEmpty(attraction.getUrl())) {
							toRemove.add(index);
                        }
						break;
					default:

						break;
				}
			}
            // Removing from the highest index down keeps the remaining indices valid: for toRemove
            // [1, 3], index 3 goes first, then 1.
            for (int a = toRemove.size() - 1; a >= 0; a--) {
                // intValue() selects remove(int), by position, instead of remove(Object), which
                // would look for an equal Integer element.
                templates.remove(toRemove.get(a).intValue());
            }
            // Without a gallery header no adapter was set above, so the rows get it here.
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
			adapter.setNewDataSet(templates, attraction);
			// openScore comes from the arguments, so a fragment created for scoring opens the rate
			// dialog right after the data loads.
			if (openScore) {
				openRateDialog();
			}

            mainContent.setVisibility(View.VISIBLE);
            loaderProgress.setVisibility(View.GONE);
		} else {
            // With no attraction parsed, both the content and the loader are hidden.
            mainContent.setVisibility(View.GONE);
            loaderProgress.setVisibility(View.GONE);
		}
		// Hide progress bar
		hideProgressBar();
	}
	
	protected boolean isCreditCardEmpty() {
		// Counts as empty only when no masked card is stored.
		return Preferences.getInstance(getActivity()).getMaskedCreditCard() == null;
	}

	private void initViews() {
		finalButton.setBackgroundColor(Utils.getPrimaryColorID(getActivity()));
		finalButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extra URL was already passed through Utils.getRealURL when the attraction
				// loaded.
				if (attraction != null && !TextUtils.isEmpty(attraction.getExtraUrl())) {
	                Utils.openBrowserIntent(getActivity(), attraction.getExtraUrl());
				}
			}
		});
	
		adapter = new AttractionDetailAdapter(getActivity());
		adapter.setOpenWebViewListener(new OpenWebViewListener() {

            @Override
            public void onOpenWebViewItemPressed(String url, boolean loadLocal) {
                Fragment f = WebViewFragment.newInstance(url, loadLocal, false);
                ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
                    // Casts the parent without a check, so this path needs the fragment to sit
                    // inside an ItemDetailFragment.
                    @Override
                    public void onDestroyFragment() {
                        ((ItemDetailFragment) getParentFragment()).initActionBar();
                    }
                });
                Utils.loadFragment(getActivity(), f, TAG);
            }
        });
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // diff is the number of header views: with a gallery header, getCount 6 and 5
                    // templates give diff 1, so position 1 maps to templates[0].
                    int diff = listView.getCount() - templates.size();
                    switch (templates.get(position - diff).getType()) {
	                    case "description":
	                        Fragment f = WebViewFragment.newInstance(attraction.getDescription(), true, false);
	                        ((BaseFragment) f).setOnDestroyFragmentListener(new OnDestroyFragmentListener() {
	                            @Override
	                            public void onDestroyFragment() {
	                                ((ItemDetailFragment) getParentFragment()).initActionBar();
	                            }
	                        });
	                        Utils.loadFragment(getActivity(), f, TAG);
	                        break;
	                    case "scoring":
	                    	// Scoring needs a connection and a stored token; without a token, the
	                    	// login screen opens with request code 111, and the result comes back
	                    	// in onActivityResult.
	                    	if (ConnectionManager.hasInternetConnection(getActivity())) {
	                    		if (!Utils.isStringEmpty(Preferences.getInstance(getActivity()).getToken())) {
	                    			openRateDialog();
	                    		} else {
	                    			Intent intent = Utils.createIntent(getActivity(), LogInActivity.class);
			                        if (intent != null) {
			                            startActivityForResult(intent, 111);
			                        }
	                    		}
	                    	} else {
	                    		Utils.showToast(getActivity(), R.string.no_internet);
	                    	}
	                        break; 
	                    case "comments":
		                        // The comments row is passed to the parent only when the parent is
		                        // an ItemDetailFragment.
		                        if (getParentFragment() != null && getParentFragment() instanceof ItemDetailFragment) {
		                        	((ItemDetailFragment) getParentFragment()).onCommentsRowListener();
		                        }
		                    break;
	                	case "address":
	                		((ItemDetailFragment) getParentFragment()).gotTo(1);
	                		break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
	}
	
	/**
	 * Returns the header template or, when none was found, the first template of type gallery; the
	 * result is stored in headerTemplate for later calls.
	 */
	public Template getTemplate() {
		if (headerTemplate == null) {
			for (Template t : templates) {
				if (t.getType().equals("gallery")) {
					headerTemplate = t;
					break;
				}
			}
		}
		return headerTemplate;
	}
	
	private void openRateDialog() {
		// This fragment is the dialog's listener, so the chosen rate comes back through
		// onRateSelection.
		RateDialogFragment newFragment = RateDialogFragment.newInstance(attractionID);
		newFragment.setOnRateDialogListener(this);
		newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onRateSelection(double rate) {
		// Only the local score changes, and the adapter is refreshed with the same templates.
		attraction.setScore(rate);
		adapter.setNewDataSet(templates, attraction);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After login, notify the listener if a token is present
        if (!Utils.isStringEmpty(Preferences.getInstance(getActivity()).getToken()) && listener != null) {
            listener.onLogIn();
        }
	}
	
	 // Listeners
    private LogInListener listener;
    
    public void setLogInListener(LogInListener listener) {
        this.listener = listener;
    }
}
