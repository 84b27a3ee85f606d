/*
 * Shows an about screen: a list whose header holds the app name, launcher icon and optional
 * description from Preferences, and whose rows are the contact entries shown by AboutAppAdapter.
 * newInstance stores the section name, onCreate reads it back, and onCreateView inflates once,
 * then sets up the action bar and the views. Tapping a row acts on its type: phone and mail open a
 * chooser, while map, facebook, twitter and url open a WebViewFragment. Each web fragment gets a
 * listener that restores this fragment's action bar when it is destroyed.
 */
package com.daldetor.letitguide.views.fragments.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.listeners.OnDestroyFragmentListener;
import com.daldetor.letitguide.model.properties.app_properties.about_data.AboutDataElement;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.adapters.AboutAppAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.views.fragments.WebViewFragment;
import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AboutAppFragment extends BaseFragment {

    /**
     * Section name read from the arguments and used as the action bar text in initActionBar; it
     * stays null if no arguments were set.
     */
    private String name;
    private LinearLayout header;
    private ListView listView;
    private CustomizedTextView appTitle;
    private CustomizedTextView appDescription;
    private ImageView background;
    private ImageView appImage;
    private final String TAG = "AboutApp";
    /**
     * These type keys are matched against AboutDataElement.getType in the click switch; being
     * final with constant initializers lets them serve as case labels.
     */
    private final String PHONE = "phone";
    private final String MAIL = "mail";
    private final String MAP = "map";
    private final String FACEBOOK = "facebook";
    private final String TWITTER = "twitter";
    private final String URL = "url";
    private final String ADDRESS = "address";
    private final String BACKGROUND_COLOR = "backgroundColor";
    private final String LOGO_URL = "logoUrl";
    private final String TEXT = "text";
    /**
     * Prefix for map links; initViews appends latitude and longitude to it, separated by a comma.
     */
    private final String GOOGLE_MAPS = "http://maps.google.com/maps?saddr=";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";

    /**
     * The name goes into the arguments Bundle under "sectionName", so the framework restores it
     * when the fragment is recreated.
     */
    public static AboutAppFragment newInstance(String name) {
        AboutAppFragment f = new AboutAppFragment();
        Bundle b = new Bundle();
        b.putString("sectionName", name);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        if ( getArguments() != null ) {
            name = getArguments().getString( "sectionName" );
        }
    }

    @Override
    public void onActivityCreated ( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // rootView is kept across view recreation, so inflation and setup run only once; running
        // initViews again would add a second header to the list.
        if ( rootView == null ) {
            rootView = inflater.inflate( R.layout.fragment_about_app, container, false );
            listView = (ListView) rootView.findViewById( R.id.fragment_about_app_listview );
            background = (ImageView) rootView.findViewById( R.id.fragment_about_app_background );
            // The header is inflated without a parent because the ListView adopts it through
            // addHeaderView.
            header = (LinearLayout) inflater.inflate( R.layout.fragment_about_app_header, null, false );
            appImage = (ImageView) header.findViewById( R.id.fragment_about_app_image );
            appTitle = (CustomizedTextView) header.findViewById( R.id.fragment_about_app_title );
            appDescription = (CustomizedTextView) header.findViewById( R.id.fragment_about_app_description );
            // The views must be looked up before initViews, which uses all of them.
            setUpScreen();
            initActionBar();
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        appTitle.setText( Preferences.getInstance( getActivity() ).getAppInfo().getName() );
        listView.setBackgroundColor( Utils.getBackgroundColorID( getActivity() ));
        String description = Preferences.getInstance( getActivity() ).getAppProperties().getAboutData().getText();
        // A null description hides its view instead of leaving an empty text line in the header.
        if (description != null) {
            appDescription.setText( description );
        } else {
            appDescription.setVisibility( View.GONE );
        }
        int textColorID = Utils.getTextColorID( getActivity() );
        appTitle.setTextColor( textColorID );
        appDescription.setTextColor( textColorID );
        final ArrayList<AboutDataElement> aboutDataElements = Preferences.getInstance( getActivity() ).getAppProperties().getAboutData().getContact();

        ImageLoader.getInstance().displayImage( Preferences.getInstance( getActivity() ).getAppInfo().getLauncherIconAndroidHighUrl(), appImage );
        AboutAppAdapter adapter = new AboutAppAdapter( getActivity() );
        // On older Android versions a header view must be added before setAdapter, so this order
        // matters.
        listView.addHeaderView( header );
        listView.setAdapter( adapter );
        adapter.setNewDataSet( aboutDataElements );
        // The empty-content state is shown when the contact list has no rows, even though the
        // header is still set up.
        if (Utils.isArrayListEmpty( aboutDataElements )) {
            Utils.showEmptyContent( getActivity() );
        }
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
                // position 0 is the header view, so list items are offset by one
                if (position != 0 && aboutDataElements != null && !aboutDataElements.isEmpty()) {
                    // The header shifts every row by one, so tapping the first contact row gives
                    // position 1, which reads index 0.
                    AboutDataElement aboutDataElement = aboutDataElements.get( position - 1 );
                    Fragment f;
                    switch ( aboutDataElement.getType() ) {
                        case PHONE:
                            // The value is stored as a plain Object, and for phone and mail its
                            // string form is the number or address itself.
                            if (!Utils.isStringEmpty( aboutDataElement.getValue().toString() )) {
                                Intent intent = new Intent( Intent.ACTION_DIAL );
                                intent.setData( Uri.parse( "tel:" + aboutDataElement.getValue().toString() ) );
                                getActivity().startActivity( Intent.createChooser( intent, Preferences.getInstance( getActivity() ).getLiteralsCommon().getChoose() ) );
                            }
                            break;
                        case MAIL:
                            if (!Utils.isStringEmpty( aboutDataElement.getValue().toString() )) {
                                Utils.openMailIntentChooser( getActivity(), aboutDataElement.getValue().toString() );
                            }
                            break;
                        case MAP:
                            // Gson parses a JSON object into a LinkedTreeMap, so the map value is
                            // read by its latitude and longitude keys; for example, 40.4 and -3.7
                            // give the prefix followed by "40.4,-3.7".
                            String gMaps = GOOGLE_MAPS + ((LinkedTreeMap) aboutDataElement.getValue()).get( LATITUDE ) + "," + ((LinkedTreeMap) aboutDataElement.getValue()).get( LONGITUDE );
                            f = WebViewFragment.newInstance( gMaps );
                            ((BaseFragment) f).setOnDestroyFragmentListener( new OnDestroyFragmentListener() {
                                @Override
                                public void onDestroyFragment () {
                                    initActionBar();
                                }
                            } );
                            Utils.loadFragment( getActivity(), f, TAG );
                            break;
                        // Facebook, twitter and url entries share one branch: the value is opened
                        // directly as the web page address, and types matching no case do nothing.
                        case FACEBOOK:
                        case TWITTER:
                        case URL:
                            f = WebViewFragment.newInstance( aboutDataElement.getValue().toString() );
                            ((BaseFragment) f).setOnDestroyFragmentListener( new OnDestroyFragmentListener() {
                                @Override
                                public void onDestroyFragment () {
                                    initActionBar();
                                }
                            } );
                            Utils.loadFragment( getActivity(), f, TAG );
                            break;
                    }
                }
            }
        } );
    }

    @Override
    public void initActionBar () {
        // Puts the section name on the slide-menu icon before the base class finishes setting up
        // the action bar.
        actionBar.setOpenSlideMenuIconText( getActivity(), name );
        super.initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
