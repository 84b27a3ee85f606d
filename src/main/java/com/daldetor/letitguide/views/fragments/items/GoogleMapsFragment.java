/*
 * Shows one attraction on an embedded map with a marker and a driving route from the device's last
 * known location to it. The attraction arrives as a fragment argument, and its coordinates decide
 * whether a child map fragment is added at all. When the map is ready, it is set up and the
 * direction client and the location client are built. The location client's connection then asks
 * for location permission, reads the last location and requests the route. The route response
 * draws the polyline and fits the camera. Marker and map taps slide an info footer in and out; the
 * footer's button opens Street View at the attraction.
 */
package com.daldetor.letitguide.views.fragments.items;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.akexorcist.gdaplibrary.GoogleDirection;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.connection.ConnectionManager;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.permission.PermissionsUtils;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.GoogleStreetViewActivity;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import org.w3c.dom.Document;

public class GoogleMapsFragment extends BaseFragment
        implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.InfoWindowAdapter, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Zoom used for the first camera position, centred on the attraction before any route is
     * known.
     */
    public final int GOOGLE_MAPS_INITIAL_ZOOM = 11;
    private GoogleApiClient mLocationClient;
    private Attraction attraction;
    /**
     * Route destination; stays null unless the attraction exists and uses the map, and then no map
     * fragment is ever added.
     */
    private LatLng end;
    private LinearLayout infoFooter;
    private GoogleMap gMapView;
    /**
     * Screen size in pixels, read once in onCreate and used later to size and pad the route
     * camera.
     */
    private DisplayMetrics metrics;
    private GoogleDirection gd;
    private boolean myLocationLoaded;
    /**
     * Route origin, set only from the fused provider's last location; the directions button and
     * the route request both wait for it.
     */
    private LatLng start;
    /**
     * Last drawn route, kept so the next response can remove it before drawing again.
     */
    private Polyline previousRoute;
    private SupportMapFragment mapFragment;
    /**
     * Cached root view; onCreateView returns it as-is, so the map fragment and click listeners are
     * set up only once per instance.
     */
    private RelativeLayout rootView;

    /**
     * The key used here must match the one onCreate reads, or the attraction is lost.
     */
    public static GoogleMapsFragment newInstance(Attraction attraction) {
        GoogleMapsFragment f = new GoogleMapsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("atractionID", attraction);
        f.setArguments(bundle);

        return f;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, or when the attraction does not use the map, end stays null and the
        // rest of the map flow never starts.
        if (getArguments() != null) {
            attraction = getArguments().getParcelable("atractionID");
            if (attraction != null && attraction.isUseMap()) {
                end = new LatLng(attraction.getLatitude(), attraction.getLongitude());
            }
        }

        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the child map fragment from being added a second time
        // when the view is recreated.
        if (rootView != null) {
            return rootView;
        }
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_google_maps, container, false);
        FontAwesomeTextView directionsButton = (FontAwesomeTextView) rootView.findViewById(R.id.google_maps_directions);
        directionsButton.setVisibility(View.VISIBLE);
        directionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start != null && end != null) {
                    String BASE_URL = "http://maps.google.com/maps?";
                    String FROM_ADDR = "saddr=" + start.latitude + "," + start.longitude;
                    String CONCATENATOR = "&";
                    String TO_ADDR = "daddr=" + end.latitude + "," + end.longitude;

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BASE_URL + FROM_ADDR + CONCATENATOR + TO_ADDR));
                    startActivity(intent);
                }
            }
        });
        infoFooter = (LinearLayout) rootView.findViewById(R.id.google_maps_footer);

        // A map is only embedded when there is a destination; with end null, mapFragment stays
        // null and setUpMapIfNeeded skips its work.
        if (end != null) {
            GoogleMapOptions gmo = new GoogleMapOptions();
            gmo.useViewLifecycleInFragment(false);
            // The camera starts at the destination at zoom 11 and is moved later, when a route
            // arrives or a marker is tapped.
            gmo.camera(CameraPosition.fromLatLngZoom(end, GOOGLE_MAPS_INITIAL_ZOOM));
            mapFragment = SupportMapFragment.newInstance(gmo);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.google_maps_fragment, mapFragment);
            // Commits even if the host's state has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map must be requested before connecting, because the location client is built only
        // once the map is ready; on the first resume it is still null.
        setUpMapIfNeeded();
        if (mLocationClient != null) {
            mLocationClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            // Disconnecting on pause means each resume reconnects, which runs onConnected again
            // and requests a fresh route.
            mLocationClient.disconnect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The location read happens only after the fine location permission is granted; a denial
        // leaves start null, so there is no route and the directions button stays inert.
        PermissionsUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION,
                new PermissionListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        onConnected();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        //Nothing for the moment
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Proceeds with the system request without showing any explanation first.
                        token.continuePermissionRequest();
                    }
                });

    }

    @SuppressLint("MissingPermission")
    private void onConnected() {
        // The last location may be null, for example when none has been recorded yet; then nothing
        // happens and the route waits for a later connection.
        Location l = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
        if (l != null) {
            start = new LatLng(l.getLatitude(), l.getLongitude());
            if (ConnectionManager.hasInternetConnection(getActivity())) {
                if (start != null && end != null) {
                    // gd is already set here, because initGoogleDirections assigns it before it
                    // builds the client whose connection leads to this call.
                    gd.setLogging(true);
                    gd.request(start, end, "driving");
                }
            } else {
                //Show error message
                Utils.showToast(getActivity(), Preferences.getInstance(getActivity()).getLiteralsCommon().getSomethingWrong());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        //No logic yet
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //No logic yet
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        //No logic yet
    }

    @Override
    public void onMapClick(final LatLng latLng) {
        // A tap on empty map space closes the footer opened by a marker tap.
        if (isInfoViewShowing()) {
            hideInfoFooter();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map's own centring and info window do not run;
        // this method does both itself and then shows the footer.
        updateCamera(marker.getPosition());
        marker.showInfoWindow();
        fillInfoData();
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initGoogleDirections() {
        gd = new GoogleDirection(getActivity());
        // Each response replaces the route drawn before it.
        gd.setOnDirectionResponseListener(new GoogleDirection.OnDirectionResponseListener() {
            @Override
            public void onResponse(String status, Document doc, GoogleDirection gd) {
                if (gMapView != null && getActivity() != null) {
                    if (previousRoute != null) {
                        // The old route is removed before the status is checked, so a failed
                        // request also clears the previous line.
                        previousRoute.remove();
                    }
                    if (status.equals("OK")) {

                        // Draws the route three units wide in the app's blue.
                        previousRoute = gMapView.addPolyline(gd.getPolyline(doc, 3, getResources().getColor(R.color.color_blue)));

                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        if (end != null) {
                            builder.include(end);
                        }
                        // start is non-null here, because a request is only sent after start has
                        // been set.
                        builder.include(start);

                        LatLngBounds bounds = builder.build();

                        // Padding is 7% of the screen height; for a 1920 px tall screen, 1920 *
                        // 0.07 = 134.4, cast to 134 px.
                        int padding = (int) (metrics.heightPixels * 0.07);

                        // The bounds are fitted into the full screen width and into a height
                        // reduced by the status bar, the pager size and two extra-small spacings,
                        // so the route stays inside the visible map area.
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, metrics.widthPixels,
                                metrics.heightPixels
                                        - Utils.getStatusBarHeight(getActivity())
                                        - ((int) getResources().getDimension(R.dimen.pager_size)
                                        + (int) getResources().getDimension(R.dimen.spacing_xs) * 2),
                                padding);

                        gMapView.animateCamera(cu);
                        // Hides the map toolbar after the route has been fitted.
                        gMapView.getUiSettings().setMapToolbarEnabled(false);

                    } else {
                        Utils.showToast(getActivity(), Preferences.getInstance(getActivity()).getLiteralsCommon().getSomethingWrong());
                    }
                }
            }
        });

        // The location client is built only here, inside the map ready callback. onResume checks
        // it for null, so a map that gets ready after onResume has run connects it here.
        mLocationClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connecting right away only when resumed matches onResume; otherwise the next onResume
        // connects.
        if (isResumed()) {
            mLocationClient.connect();
        }
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (gMapView == null && mapFragment != null) {
            // The map arrives asynchronously, so every field it sets (gMapView, gd,
            // mLocationClient) is null until this callback runs.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    if (googleMap != null) {
                        gMapView = googleMap;
                        gMapView.setOnInfoWindowClickListener(GoogleMapsFragment.this);
                        gMapView.setInfoWindowAdapter(GoogleMapsFragment.this);
                        gMapView.setOnMarkerClickListener(GoogleMapsFragment.this);
                        gMapView.setOnMapClickListener(GoogleMapsFragment.this);
                        gMapView.setTrafficEnabled(false);
                        gMapView.setBuildingsEnabled(true);
                        gMapView.getUiSettings().setZoomControlsEnabled(false);
                        gMapView.getUiSettings().setCompassEnabled(false);
                        gMapView.getUiSettings().setMyLocationButtonEnabled(true);
                        gMapView.getUiSettings().setAllGesturesEnabled(true);

                        // end is non-null here, because mapFragment exists only when end was set
                        // in onCreate.
                        gMapView.addMarker(new MarkerOptions().position(end).title(attraction.getName()).icon(Utils.getCustomMarkerFromFontAwesome(getActivity())));
                        PermissionsUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION,
                                new PermissionListener() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        // Turns on the my-location layer; if a location is already
                                        // known on the first grant, the loaded flag is set.
                                        gMapView.setMyLocationEnabled(true);
                                        if (!isMyLocationLoaded()
                                                && gMapView.getMyLocation() != null) {
                                            myLocationUpdateFlag();
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                        //Nothing for the moment
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        token.continuePermissionRequest();
                                    }
                                });

                        // Runs last, so that gMapView is already assigned when route responses and
                        // location connections arrive.
                        initGoogleDirections();
                    }
                }
            });
        }
    }

    /**
     * Reports whether the my-location layer has already supplied a position once.
     */
    private boolean isMyLocationLoaded() {
        return myLocationLoaded;
    }

    private void myLocationUpdateFlag() {
        this.myLocationLoaded = true;
    }

    /**
     * Recentres the map on the point while keeping the current zoom; it does nothing before the
     * map is ready.
     */
    private void updateCamera(LatLng latLng) {
        if (gMapView != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)                                              // Sets the center of the map
                    .zoom(gMapView.getCameraPosition().zoom)                                // Sets the zoom
                    .build();                                                    // Creates a CameraPosition from the builder
            gMapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Recentres the map on the point with an explicit zoom level, for example 11 as in the initial
     * camera.
     */
    private void updateCamera(LatLng latLng, int zoom) {
        if (gMapView != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)                                              // Sets the center of the map
                    .zoom(zoom)                                // Sets the zoom
                    .build();                                                    // Creates a CameraPosition from the builder
            gMapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private boolean isInfoViewShowing() {
        // isShown is true only when the footer and all its ancestors are visible and attached, so
        // a footer that is mid-animation or still GONE counts as hidden.
        return infoFooter != null && infoFooter.isShown();
    }

    private void fillInfoData() {
        // The listener is set again on every marker tap and replaces the one set before; it always
        // opens Street View at the destination, not at the tapped marker.
        ImageButton streetView = (ImageButton) infoFooter.findViewById(R.id.google_maps_footer_view_street_view);
        streetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("location", end);

                    Intent intent = new Intent(getActivity(), GoogleStreetViewActivity.class);
                    intent.putExtras(bundle);

                    // A failure to start the activity is logged rather than allowed to crash the
                    // map screen.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("ERROR STREET_VIEW", e.toString());
                    }
                }
            }
        });
        // The footer is only animated in when it is not already on screen, so repeated marker taps
        // do not restart the slide.
        if (!isInfoViewShowing()) {
            showInfoFooter();
        }
    }

    private void showInfoFooter() {
        // The fragment must still be attached, because the animation is loaded through the
        // activity.
        if (infoFooter != null && !infoFooter.isShown() && getActivity() != null) {
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_top);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    //Nothing for the moment
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (infoFooter != null) {
                        // The footer becomes visible only once the slide-down animation has
                        // finished.
                        infoFooter.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Nothing for the moment
                }
            });
            if (infoFooter != null) {
                infoFooter.startAnimation(slide);
            }
        }
    }

    private void hideInfoFooter() {
        if (infoFooter != null && infoFooter.isShown() && getActivity() != null) {
            // The reverse slide is used for hiding, and the footer is set to GONE only after it
            // ends, so it stays visible while sliding out.
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_down);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    //Nothing for the moment
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (infoFooter != null) {
                        // GONE, rather than INVISIBLE, makes isInfoViewShowing report false
                        // afterwards, so the next marker tap shows the footer again.
                        infoFooter.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Nothing for the moment
                }
            });
            if (infoFooter != null) {
                infoFooter.startAnimation(slide);
            }
        }
    }

}
