/*
 * Shows a splash screen while it loads app info, properties, literals, chat items and quick-guide
 * slides, then opens the home flow. Each load either sends a Volley request whose listener fills a
 * field and saves it to Preferences, or, when offline or after an error, rebuilds the field from
 * what Preferences saved on an earlier start. A failed load with nothing saved shows a blocking
 * error alert that finishes the activity. A Handler polls isEverythingLoaded after the minimum
 * splash time and then every 500 ms; startNextActivity then opens either a private-content login
 * (request code 111) or homeIntent. homeIntent is built before the requests start, so push extras
 * and quick-guide slides can be added to it.
 */
package com.daldetor.letitguide.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.amazonsns.PushManager;
import com.daldetor.letitguide.connection.ConnectionManager;
import com.daldetor.letitguide.model.AppInfo;
import com.daldetor.letitguide.model.Literals;
import com.daldetor.letitguide.model.Properties;
import com.daldetor.letitguide.model.chats.Chats;
import com.daldetor.letitguide.model.properties.app_properties.AppProperties;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.ws.Request;
import com.daldetor.quickguide.QuickGuide;
import com.daldetor.quickguide.QuickGuideActivity;
import com.daldetor.quickguide.model.Slides;
import com.daldetor.quickguide.model.SlidesConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * Each loaded piece lives in its own field. A field stays null until a response, the offline
 * branch or an error fallback sets it, and the polling check reads only these fields.
 */
public class SplashActivity extends FragmentActivity {

    /*-----------------------------------------------------------*
    *
    *							Members
    *
    *-----------------------------------------------------------*/
    private final int SECONDS = 3;
    /**
     * 1000 * 3 = 3000 ms. This is the delay before the first load check, so it is the shortest
     * time the splash can stay on screen.
     */
    private final int MIN_SPLASH_MILLIS = 1000*SECONDS;

    /**
     * The three views are read only by showCustomBackground, which skips any that findViewById did
     * not find.
     */
    private View rootView;
    private ImageView splashImage;
    private ImageView splashBackground;

    /**
     * These three fields are null until loaded. isAppInfoLoaded, isPropertiesLoaded and
     * isLiteralsLoaded test them, and isEverythingLoaded combines those tests.
     */
    private AppInfo appInfo;
    private Properties properties;
    private Literals literals;

    private Handler handler;
    private Runnable runnable;
    /**
     * Set to null in onBackPressed so that a late goToNextActivity call starts nothing.
     */
    private Intent homeIntent;

    /**
     * Kept so onBackPressed and showSplashErrorAlert can cancel any request still in flight. Each
     * stays null when the matching load skipped the network because there was no connection.
     */
    private JsonObjectRequest appInfoRequest;
    private JsonObjectRequest propertiesRequest;
    private JsonObjectRequest literalsRequest;
    private JsonObjectRequest chatsRequest;
    private JsonObjectRequest quickGuideRequest;
    private JsonObjectRequest request6;

    /**
     * Created lazily by the literals response, the quick-guide response or the offline branch,
     * whichever runs first. It holds both the button labels and the slides, so every path must
     * share this one instance.
     */
    private SlidesConfig slidesConfig;

    /*-----------------------------------------------------------*
    *
    *						Activity methods
    *
    *-----------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Records this activity as the running one; onResume records it again after the activity
        // returns to the front.
        Preferences.getInstance(this).setAppRunningActivity(this);

        rootView = findViewById(R.id.activity_splash_root_content); // Get rootView
        splashImage = (ImageView) findViewById(R.id.splash_image);
        splashBackground = (ImageView) findViewById(R.id.splash_background);

        // The saved theme from an earlier start is applied only when all five values exist.
        // Color.parseColor throws IllegalArgumentException if the saved string is not a color it
        // recognises.
        AppProperties props = Preferences.getInstance(this).getAppProperties();
        if (props != null && props.getTheme() != null && props.getTheme().getBackgroundColor() != null &&
                props.getBackground() != null && props.getSplashLogo() != null) {
            showCustomBackground
                    (
                            Color.parseColor(props.getTheme().getBackgroundColor()),
                            props.getBackground(),
                            props.getSplashLogo()
                    );
        }

        // An empty stored token becomes null, so the token == null test in startNextActivity
        // treats it as logged out. For example, a saved "" is cleared here and the private-content
        // login is then shown.
        if (Utils.isStringEmpty(Preferences.getInstance(this).getToken())) {
            Preferences.getInstance(this).setToken(null);
        }


        // Init activity's intent.
        initActivityIntent();
        // Must follow initActivityIntent because it writes push extras into homeIntent; it builds
        // the intent itself if homeIntent is still null.
        forwardPushExtras(getIntent());

        // Get AppInfo.
        getAppInfo();

        // Get AppProperties.
        getAppPropertiesInfo();

        // Get Literals.
        getLiterals();

        // Get ChatItems
        getChatItems();

        // Get QuickGuide
        getQuickGuide();
        
        // Poll on the UI thread until everything is loaded.
        handler = new Handler();
        // Reads the load fields on each pass. The callbacks fill them in any order, so readiness
        // depends only on their state, not on which response arrived last.
        runnable = new Runnable() {

            @Override
            public void run() {

                // Once this passes, the runnable is not posted again, so startNextActivity runs at
                // most once per poll chain.
                if (isEverythingLoaded()) {
                    startNextActivity();
                } else {
                    // Re-posting the same Runnable keeps polling every 500 ms until every load
                    // check passes, or until onBackPressed or onDestroy removes it.
                    handler.postDelayed(this, 500); // Post the same runnable object again.
                }

            }
        };
        // The first check runs only after MIN_SPLASH_MILLIS (3 * 1000 = 3000 ms), so the splash stays
        // visible for at least three seconds even when every response arrives sooner.
        handler.postDelayed(runnable, MIN_SPLASH_MILLIS); // Start polling after the minimum splash time.
        // Runs right after polling is scheduled and does not affect isEverythingLoaded.
        registerUserDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending check from starting the next activity after this one is gone, including
        // after finish() from the error alert.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this activity as running again when it comes back, for example after the login
        // screen closes.
        Preferences.getInstance(this).setAppRunningActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111 is the request code used by startNextActivity for the login screen. Any other result
        // leaves the splash open, because polling ended when startNextActivity was called.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            goToNextActivity();
        }

    }

    @Override
    public void onBackPressed() {

        // Cancelling keeps responses from still writing fields or opening the error alert after
        // the user leaves.
        if (appInfoRequest != null)
            appInfoRequest.cancel();
        if (propertiesRequest != null)
            propertiesRequest.cancel();
        if (literalsRequest != null)
            literalsRequest.cancel();
        if (chatsRequest != null)
            chatsRequest.cancel();
        if (quickGuideRequest != null)
            quickGuideRequest.cancel();
        if (request6 != null)
            request6.cancel();

        // Removing the runnable and nulling homeIntent together make sure nothing starts the home
        // flow once back is pressed.
        handler.removeCallbacks(runnable);
        homeIntent = null;

        super.onBackPressed();
    }

    /*-----------------------------------------------------------*
    *
    *						Custom methods
    *
    *-----------------------------------------------------------*/
    private void initActivityIntent() {

        // QuickGuide combines the quick-guide and main-activity intents into the one intent the
        // splash will launch. Which screen opens first is decided inside QuickGuide.
        homeIntent = null;
        homeIntent = QuickGuide.getInstance().createIntent(
                Utils.createIntent(this, QuickGuideActivity.class),
                Utils.createIntent(this, MainActivity.class)
        );
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target at the top of its
        // task instead of stacking a new copy. NEW_TASK lets it start as a task root.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

    }

    /**
     * Copies the "push" and "open_app" extras from the launching intent onto homeIntent.
     */
    private void forwardPushExtras(Intent intent) {

        // Only when the activity was not launched from the recent apps history.
        if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0){

            Bundle extras = intent.getExtras();

            if (homeIntent == null)
                initActivityIntent();

            // Forward the push data from the extras to the home intent.
            if (extras != null) {

                // "push" is copied whenever there are extras. If it is absent, getParcelable
                // returns null and the key is stored with a null value.
                homeIntent.putExtra("push", (Parcelable) extras.getParcelable("push"));

                // "open_app" is copied only when present, so the receiving screen sees it missing
                // rather than a false default.
                if (extras.containsKey("open_app")) {
                    homeIntent.putExtra("open_app", extras.getBoolean("open_app"));
                }
            }

        }

    }

    private void startNextActivity() {

        // Login is required only when the saved properties mark the content private and there is
        // no token. This reads what Preferences holds now, so a properties response that arrived
        // before the poll counts.
        if (Preferences.getInstance(this).getAppProperties() != null &&
            Preferences.getInstance(this).getAppProperties().isPrivateContent() &&
            Preferences.getInstance(this).getToken() == null) {

            Intent logIn = new Intent(this, PrivateContentLogInActivity.class);
            startActivityForResult(logIn, 111);

        } else {
            goToNextActivity();
        }

    }

    private void goToNextActivity() {

        // Null only after onBackPressed; in that case the call does nothing and the splash stays
        // as it is.
        if (homeIntent != null) {
            startActivity(homeIntent);
            finish();
        }

    }

    /**
     * Online, a response that cannot be parsed shows the alert. A network error falls back to the
     * saved AppInfo and shows the alert only when none was saved. Offline, only the saved copy is
     * read.
     */
    private void getAppInfo() {

        // If device is connected to the internet.
        if (ConnectionManager.hasInternetConnection(this)) {

            appInfoRequest = Request.getRequestAppInfo(this, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse (JSONObject response) {

                    // Convert object to string and then parse it to an object.
                    String responseString = response.toString();
                    // Parsing goes through the JSON text, so the same convert helper can work from
                    // a string.
                    appInfo = Request.convertResponseToAppInfo(responseString);

                    if (appInfo != null) {
                        Preferences.getInstance(SplashActivity.this).setAppInfo(appInfo);
                    } else {
                        showSplashErrorAlert();
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse (VolleyError error) {
                    Request.showError(SplashActivity.this, error);

                    // Get AppInfo from preferences and validate if it is null.
                    appInfo = Preferences.getInstance(SplashActivity.this).getAppInfo();
                    if (!isAppInfoLoaded()) { // If AppInfo is null show error alert.
                        showSplashErrorAlert();
                    }

                }

            });

        } else { // Get AppInfo from preferences if user has no internet connection.
            appInfo = Preferences.getInstance(this).getAppInfo();
        }

    }

    /**
     * Any exception while building the request or rebuilding from Preferences is only printed.
     * properties then keeps its current value, and isPropertiesLoaded decides whether the poll can
     * pass.
     */
    private void getAppPropertiesInfo() {

        try {

            // If user has internet connection.
            if (ConnectionManager.hasInternetConnection(this)) {

                propertiesRequest = Request.getRequestProperties(this, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Convert object to string and then parse it to an object.
                        String responseString = response.toString();
                        // A response counts as usable only when it parses and contains app
                        // properties; otherwise the alert is shown.
                        properties = Request.convertResponseToProperties(responseString);

                        // Save properties object into Preferences to be able to access it from any activity.
                        if (properties != null && properties.getAppProperties() != null) {

                            // Handle splash (background color, image, etc.)
                            if (properties != null
                                    && properties.getAppProperties() != null
                                    && properties.getAppProperties().getTheme() != null
                                    && properties.getAppProperties().getSplash() == null) {

                                // When splash background color is not present, set it to white ( #FFFFFF )
                                properties.getAppProperties().setSplash("#FFFFFF");

                            }

                            // An empty logo stored here passes the non-null test in onCreate on
                            // the next start. showCustomBackground's TextUtils.isEmpty check then
                            // skips loading it.
                            if (properties != null
                                    && properties.getAppProperties() != null
                                    && properties.getAppProperties().getSplashLogo() == null) {

                                // If splash logo is null, set it to an empty one.
                                properties.getAppProperties().setSplashLogo("");
                            }

                            // Save these properties.
                            Preferences.getInstance(SplashActivity.this).setProperties(properties);

                        } else { // If App Properties are null show error alert.
                            showSplashErrorAlert();
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Request.showError(SplashActivity.this, error);

                        // Retrieve data from Preferences.
                        properties = new Properties();
                        // Rebuilds only the four parts saved separately in Preferences.
                        // isPropertiesLoaded needs just the menu items and app properties, so
                        // filters and languages may stay null.
                        properties.setAppProperties(Preferences.getInstance(SplashActivity.this).getAppProperties());
                        properties.setFilters(Preferences.getInstance(SplashActivity.this).getFilters());
                        properties.setLanguages(Preferences.getInstance(SplashActivity.this).getLanguages());
                        properties.setMenuItems(Preferences.getInstance(SplashActivity.this).getMenuItems());

                        // If properties are not loaded, show error alert.
                        if (!isPropertiesLoaded()) {
                            showSplashErrorAlert();
                        }

                    }

                });

            } else { // If user has no internet connection.

                // Retrieve data from Preferences.
                properties = new Properties();
                // Same rebuild as the error path, but with no alert, since no request was made.
                properties.setAppProperties(Preferences.getInstance(this).getAppProperties());
                properties.setFilters(Preferences.getInstance(this).getFilters());
                properties.setLanguages(Preferences.getInstance(this).getLanguages());
                properties.setMenuItems(Preferences.getInstance(this).getMenuItems());

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Online, every section present in the response is saved and the quick-guide labels are copied
     * into slidesConfig. On error or offline, literals is rebuilt from the saved sections.
     */
    private void getLiterals() {

        if (ConnectionManager.hasInternetConnection(this)) {

            literalsRequest = Request.getRequestLiterals(this, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    String responseString = response.toString();
                    // A literals object is accepted even with sections missing. isLiteralsLoaded
                    // then decides whether it is complete enough for the poll.
                    literals = Request.convertResponseToLiterals(responseString);

                    // Each section is passed to Preferences only when the response carries it, so
                    // an absent section never reaches its setter.
                    if (literals != null) {

                        // Save the received literals.
                        if (literals.getFavourites() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsFavourites(
                                    literals.getFavourites()
                            );
                        }
                        if (literals.getShare() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsShare(
                                    literals.getShare()
                            );
                        }
                        if (literals.getAboutUs() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsAboutUs(
                                    literals.getAboutUs()
                            );
                        }
                        if (literals.getCommon() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsCommon(
                                    literals.getCommon()
                            );
                        }
                        if (literals.getMenu() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsMenu(
                                    literals.getMenu()
                            );
                        }
                        if (literals.getLogIn() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsLogIn(
                                    literals.getLogIn()
                            );
                        }
                        if (literals.getAttraction() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsAttraction(
                                    literals.getAttraction()
                            );
                        }
                        if (literals.getEmptyData() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsEmptyData(
                                    literals.getEmptyData()
                            );
                        }
                        if (literals.getConfirmRecoverPassword() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsConfirmRecoverPass(
                                    literals.getConfirmRecoverPassword()
                            );
                        }
                        if (literals.getRateService() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsRateService(
                                    literals.getRateService()
                            );
                        }
                        if (literals.getComments() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsComments(
                                    literals.getComments()
                            );
                        }
                        if (literals.getInfoIcon() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsInfoIcon(
                                    literals.getInfoIcon()
                            );
                        }
                        if (literals.getProfile() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsProfile(
                                    literals.getProfile()
                            );
                        }
                        if (literals.getTags() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsTags(
                                    literals.getTags()
                            );
                        }
                        if (literals.getCreditCardModule() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsCreditCard(
                                    literals.getCreditCardModule()
                            );
                        }
                        if (literals.getQuickGuideModule() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsQuickGuide(
                                    literals.getQuickGuideModule()
                            );
                        }
                        if (literals.getEnterCodeModule() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsEnterCode(
                                    literals.getEnterCodeModule()
                            );
                        }
                        if (literals.getShareCodeModule() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsShareCode(
                                    literals.getShareCodeModule()
                            );
                        }
                        if (literals.getUpgradeToPremiumModule() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsUpgradePremium(
                                    literals.getUpgradeToPremiumModule()
                            );
                        }
                        if (literals.getDonateModule() != null) {
                            Preferences.getInstance(SplashActivity.this).setLiteralsDonation(
                                    literals.getDonateModule()
                            );
                        }
                        // slidesConfig is shared with getQuickGuide, which may have created it
                        // already. The labels are set here and the slides there.
                        slidesConfigLazyInit();
                        if (literals.getQuickGuideModule() != null) {
                            slidesConfig.setSkipButtonLabel(literals.getQuickGuideModule().getSkipButton());
                            slidesConfig.setDoneButtonLabel(literals.getQuickGuideModule().getDoneButton());
                        }

                    } else { // If Literals are null show error alert.
                        showSplashErrorAlert();
                    }

                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Request.showError(SplashActivity.this, error);

                    // Rebuilds the literals from the copies saved by an earlier start.
                    literals = new Literals();
                    // Rebuilds exactly the thirteen sections isLiteralsLoaded checks. Sections
                    // outside that check, such as tags or profile, are not restored here. The
                    // quick-guide button labels are not copied into slidesConfig on this path.
                    literals.setAboutUs(Preferences.getInstance(SplashActivity.this).getLiteralsAboutUs());
                    literals.setAttraction(Preferences.getInstance(SplashActivity.this).getLiteralsAttraction());
                    literals.setCommon(Preferences.getInstance(SplashActivity.this).getLiteralsCommon());
                    literals.setFavourites(Preferences.getInstance(SplashActivity.this).getLiteralsFavourites());
                    literals.setLogIn(Preferences.getInstance(SplashActivity.this).getLiteralsLogIn());
                    literals.setMenu(Preferences.getInstance(SplashActivity.this).getLiteralsMenu());
                    literals.setCreditCardModule(Preferences.getInstance(SplashActivity.this).getLiteralsCreditCard());
                    literals.setShare(Preferences.getInstance(SplashActivity.this).getLiteralsShare());
                    literals.setQuickGuideModule(Preferences.getInstance(SplashActivity.this).getLiteralsQuickGuide());
                    literals.setEnterCodeModule(Preferences.getInstance(SplashActivity.this).getLiteralsEnterCode());
                    literals.setShareCodeModule(Preferences.getInstance(SplashActivity.this).getLiteralsShareCode());
                    literals.setUpgradeToPremiumModule(Preferences.getInstance(SplashActivity.this).getLiteralsUpgradePremium());
                    literals.setDonateModule(Preferences.getInstance(SplashActivity.this).getLiteralsDonation());

                    // If Literals are not loaded show error alert.
                    if (!isLiteralsLoaded()) {
                        showSplashErrorAlert();
                    }

                }

            });

        }
        else { // If user has no internet connection.

            // Mirrors the error fallback for the offline case, without an alert; the poll waits
            // until isLiteralsLoaded passes.
            literals = new Literals();
            literals.setAboutUs(Preferences.getInstance(this).getLiteralsAboutUs());
            literals.setAttraction(Preferences.getInstance(this).getLiteralsAttraction());
            literals.setCommon(Preferences.getInstance(this).getLiteralsCommon());
            literals.setFavourites(Preferences.getInstance(this).getLiteralsFavourites());
            literals.setLogIn(Preferences.getInstance(this).getLiteralsLogIn());
            literals.setMenu(Preferences.getInstance(this).getLiteralsMenu());
            literals.setCreditCardModule(Preferences.getInstance(this).getLiteralsCreditCard());
            literals.setShare(Preferences.getInstance(this).getLiteralsShare());
            literals.setQuickGuideModule(Preferences.getInstance(this).getLiteralsQuickGuide());
            literals.setEnterCodeModule(Preferences.getInstance(this).getLiteralsEnterCode());
            literals.setShareCodeModule(Preferences.getInstance(this).getLiteralsShareCode());
            literals.setUpgradeToPremiumModule(Preferences.getInstance(this).getLiteralsUpgradePremium());
            literals.setDonateModule(Preferences.getInstance(this).getLiteralsDonation());

        }

    }

    /**
     * Chats are saved to Preferences when they arrive, but isEverythingLoaded does not check them,
     * so the splash never waits for this request. Without a connection, nothing is fetched.
     */
    private void getChatItems() {

        if (ConnectionManager.hasInternetConnection(this)) {

            chatsRequest = Request.getRequestChats(this, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    String responseString = response.toString();
                    Chats chats = Request.convertResponseToChats(responseString);
                    // The parsed result is stored as returned, with no null check.
                    Preferences.getInstance(SplashActivity.this).setChatItems(chats);
                }

            }, null);

        }

    }

    /**
     * Cancelling every outstanding request stops later callbacks from writing fields or opening
     * another alert.
     */
    private void showSplashErrorAlert() {

        if (appInfoRequest != null) {
            appInfoRequest.cancel();
        }
        if (propertiesRequest != null) {
            propertiesRequest.cancel();
        }
        if (literalsRequest != null) {
            literalsRequest.cancel();
        }
        if (chatsRequest != null) {
            chatsRequest.cancel();
        }
        if (quickGuideRequest != null) {
            quickGuideRequest.cancel();
        }
        if (request6 != null) {
            request6.cancel();
        }

        // Not cancelable, so the only way out is OK, which finishes the activity; onDestroy then
        // removes the polling runnable.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.unexpected_error))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .show();

    }

    /**
     * Called only from onCreate with values saved on an earlier start. The color is applied at
     * once, and each image is loaded into its view through ImageLoader only when its address is
     * non-empty.
     */
    private void showCustomBackground(int backColor, String backImage, String splashLogo) {

        // Apply background color.
        if (rootView != null) {
            rootView.setBackgroundColor(backColor);
        }

        if (splashBackground != null && !TextUtils.isEmpty(backImage)) {
            ImageLoader.getInstance().displayImage(backImage, splashBackground);
        }

        if (splashImage != null && !TextUtils.isEmpty(splashLogo)) {
            ImageLoader.getInstance().displayImage(splashLogo, splashImage);
        }

    }

    /**
     * Chats are not part of this check. The quick guide is checked only when QuickGuide reports
     * that it must be shown; otherwise that term is true.
     */
    private boolean isEverythingLoaded() {
        return
                isAppInfoLoaded() &&
                isPropertiesLoaded() &&
                isLiteralsLoaded() &&
                (QuickGuide.getInstance().mustBeShown() ? isQuickGuideLoaded() : true);
    }

    /*-----------------------------------------------------------*
    *
    *							Getters & Setters
    *
    *-----------------------------------------------------------*/
    private boolean isAppInfoLoaded() {
        // Any AppInfo counts, whether it came from a response or from Preferences.
        return (appInfo != null);
    }

    /**
     * Filters and languages are not required, so a fallback with only menu items and app
     * properties saved still passes.
     */
    private boolean isPropertiesLoaded() {
        return
                (properties != null && properties.getMenuItems() != null &&
                        properties.getAppProperties() != null);
    }

    /**
     * The offline and error fallbacks rebuild these sections from the copies an earlier start
     * saved; with nothing saved the check fails, and the error path then shows the error alert.
     */
    private boolean isLiteralsLoaded() {
        return
                (
                        literals != null && literals.getAboutUs() != null &&
                                literals.getAttraction() != null &&
                                literals.getFavourites() != null &&
                                literals.getLogIn() != null &&
                                literals.getCommon() != null &&
                                literals.getMenu() != null &&
                                literals.getShare() != null &&
                                isCustomizedLiteralsLoaded()
                );
    }

    /**
     * Covers the six module sections. isLiteralsLoaded needs these as well as the seven general
     * sections, thirteen in all.
     */
    private boolean isCustomizedLiteralsLoaded() {
        return
                (
                    literals != null &&
                    literals.getEnterCodeModule() != null &&
                    literals.getShareCodeModule() != null &&
                    literals.getQuickGuideModule() != null &&
                    literals.getUpgradeToPremiumModule() != null &&
                    literals.getDonateModule() != null &&
                    literals.getCreditCardModule() != null
                );
    }

    /**
     * Because && binds tighter than ||, this is true in two cases. The first is when app
     * properties report no quick guide. The second is when they report one and slidesConfig holds
     * a Slides object, even an empty one set by the error or offline path.
     */
    private boolean isQuickGuideLoaded() {
        return ( properties != null && properties.getAppProperties() != null &&
                    !properties.getAppProperties().isHasQuickGuide() ||

                properties.getAppProperties().isHasQuickGuide() &&
                    slidesConfig != null &&
                    slidesConfig.getSlides() != null );
    }

    /**
     * takeOff runs on every start. enablePush runs only when online and when the first_launch flag
     * in the "Amazon_SNS_Properties" preferences is true or has never been written, since the read
     * defaults to true.
     */
    private void registerUserDevice() {
        PushManager.shared().takeOff(getApplicationContext());
        SharedPreferences sharedPref = getSharedPreferences("Amazon_SNS_Properties", Context.MODE_PRIVATE);
        boolean configurePush = sharedPref.getBoolean(getString(R.string.first_launch), true);

        if(ConnectionManager.hasInternetConnection(this) && configurePush){
            PushManager.enablePush();
        }
    }

    /**
     * Each path leaves slidesConfig with a Slides object, a real or empty one, so
     * isQuickGuideLoaded can pass. The exception handler is the exception: it only prints.
     */
    private void getQuickGuide() {
        try {
            if (ConnectionManager.hasInternetConnection(this)) {
                quickGuideRequest = Request.getRequestQuickGuide(
                        this,

                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject object) {
                                // The parsed slides are stored even when null or empty. They are
                                // added to homeIntent only when there is at least one slide.
                                Slides slides = Slides.convertResponseToSlides(object.toString());
                                slidesConfigLazyInit();
                                slidesConfig.setSlides(slides);

                                if (slides != null && slides.hasElements()) {
                                    // homeIntent is replaced by the intent QuickGuide returns.
                                    // This runs after forwardPushExtras, so that intent already
                                    // carries the forwarded extras when it is passed in.
                                    homeIntent = QuickGuide.getInstance().addSlidesToIntent(homeIntent, slidesConfig);
                                }
                            }

                        },

                        new Response.ErrorListener() {

                            // Without slides the quick guide opens the main screen straight away,
                            // and it must still be shown on a later start.
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Request.showError(SplashActivity.this, volleyError);
                                slidesConfigLazyInit();
                                slidesConfig.setSlides(new Slides());
                            }

                        }
                );
            } else {
                // Offline, an empty Slides is enough for isQuickGuideLoaded, so the splash does
                // not wait for slides it cannot fetch.
                slidesConfigLazyInit();
                slidesConfig.setSlides(new Slides());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so two calls cannot each create an instance and drop labels or slides set on
     * the other. The font is read from resources only once, when the object is created.
     */
    private synchronized void slidesConfigLazyInit() {
        if (slidesConfig == null) {
            slidesConfig = new SlidesConfig();
            slidesConfig.setCustomAssetFont( getResources().getString(R.string.font) );
        }
    }
}
