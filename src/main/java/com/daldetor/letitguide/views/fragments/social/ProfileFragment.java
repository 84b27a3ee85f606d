/*
 * Shows a user profile either as the signed-in user's own editable screen or as another user's
 * view, in a ListView whose header holds the photo and name and whose rows are key/value maps.
 * onCreateView builds the view once and calls loadData, whose Volley response (or cached JSON on
 * failure) fills the shared profile field and calls addElementsToList to rebuild the rows for
 * ProfileAdapter. The adapter reports edits back through OnProfileEditListener; each edit changes
 * profile in memory and rebuilds the rows, and for the own profile saveProfileData sends it all to
 * the server in onDestroy. Photo changes go from a camera or gallery chooser through
 * onActivityResult, resizing and a multipart upload. A card is entered in a CreditCardFragment,
 * turned into a Stripe token, saved with a profile PUT, and shown as a masked number kept in
 * Preferences.
 */
package com.daldetor.letitguide.views.fragments.social;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.eventbus.EventUpgradeProfileImage;
import com.daldetor.letitguide.listeners.OnProfileEditListener;
import com.daldetor.letitguide.listeners.OnUpgradeToPremiumListener;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.customized_errors.CustomizedError;
import com.daldetor.letitguide.model.literals.CommentsModule;
import com.daldetor.letitguide.model.literals.CreditCardModule;
import com.daldetor.letitguide.model.literals.ProfileModule;
import com.daldetor.letitguide.model.location.AddressComponent;
import com.daldetor.letitguide.model.location.MapGeocodeItem;
import com.daldetor.letitguide.model.location.MapsGeocode;
import com.daldetor.letitguide.permission.PermissionsUtils;
import com.daldetor.letitguide.photo.PhotoManager;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.MainActivity;
import com.daldetor.letitguide.views.adapters.ProfileAdapter;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.ws.Request;
import com.daldetor.letitguide.ws.VolleyErrorHelper;
import com.daldetor.libs.creditcard.CreditCardCallback;
import com.daldetor.libs.creditcard.CreditCardFragment;
import com.daldetor.libs.creditcard.CreditCardInfo;
import com.daldetor.libs.creditcard.listener.ErrorCallback;
import com.daldetor.libs.creditcard.payment.stripe.StripeCallback;
import com.daldetor.libs.creditcard.payment.stripe.StripePayment;
import com.daldetor.libs.creditcard.payment.stripe.StripeValidationErrorType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.stripe.android.model.Token;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment implements OnProfileEditListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnUpgradeToPremiumListener {
    /**
     * Row-map keys: each map built below pairs TITLE with one of these keys, which holds that
     * row's value; CAN_DELETE_CREDIT_CARD is an extra flag that only the card row carries.
     */
    public static final String CAN_DELETE_CREDIT_CARD = "canDeleteCreditCard";
    public static final String FOLLOWERS = "followers";
    public static final String FOLLOWING = "following";
    public static final String FOLLOW_BUTTON = "followButton";
    public static final String TWITTER_SHARE = "twitterShare";
    public static final String UNREAD_MENTIONS = "unreadMentions";
    public static final String LOCATION = "location";
    public static final String GENDER = "gender";
    public static final String BIRTH_DATE = "birthDate";
    public static final String LOGOUT = "logout";
    public static final String CREDIT_CARD = "creditCard";
    public static final String REMAINING_DAYS = "remainingDays";
    public static final String TITLE = "title";
    public static final String FACEBOOK_SHARE = "facebookShare";
    public static final String GOOGLE_PLUS_SHARE = "googlePlusShare";

    /**
     * Header view for the list, inflated once and added to the ListView only while it has no
     * header yet.
     */
    private LinearLayout header;

    /**
     * Profile being shown and edited; null until the first load succeeds, and replaced by the
     * server's copy after a photo upload or a save.
     */
    private Profile profile;
    private ProfileAdapter adapter;
    private ListView listView;
    private ImageView userImage;
    private CustomizedTextView userName;
    private ProfileModule profileLiterals;
    private CreditCardModule creditCardModule;
    private GoogleApiClient mLocationClient;
    /**
     * When true, the card form opens as soon as the profile has loaded.
     */
    private boolean creditCardRequired;
    private PhotoManager photoManager;
    /**
     * File path of the photo being chosen: set when the camera is dispatched or from a gallery
     * result, replaced by the resized copy, then uploaded.
     */
    private String currentPhotoCameraPath;
    /**
     * Kept so that onDestroy can cancel a geocode lookup that is still pending.
     */
    private StringRequest reqLocation;
    private boolean isUserProfile;
    /**
     * Profile id from the arguments, -1 when none was given; used to load another user's profile
     * and to follow or unfollow that user.
     */
    private Integer userId;
    /**
     * The single card row map, kept across rebuilds so that card updates can change its values in
     * place and only call notifyDataSetChanged.
     */
    private HashMap<String, Object> creditCardMap;

    private String name;

    /**
     * A null userProfileId is stored as -1, because a Bundle int cannot be null; for example
     * newInstance(false, 42, false) stores userProfile=false, userId=42, creditCardRequired=false.
     */
    public static Fragment newInstance(boolean isUserProfile, Integer userProfileId, boolean creditCardrequired) {
        Fragment f = new ProfileFragment();
        Bundle b = new Bundle();
        b.putBoolean("userProfile", isUserProfile);
        b.putInt("userId", userProfileId != null ? userProfileId : -1);
        b.putBoolean("creditCardRequired", creditCardrequired);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flags keep their false defaults and userId stays null.
        if (getArguments() != null) {
            // newInstance does not put sectionName, so name stays null for fragments built through
            // it.
            name = getArguments().getString("sectionName");
            isUserProfile = getArguments().getBoolean("userProfile");
            userId = getArguments().getInt("userId");
            creditCardRequired = getArguments().getBoolean("creditCardRequired");
        }
        // These literals supply every row title, dialog text and toast shown on this screen.
        profileLiterals = Preferences.getInstance(getActivity()).getLiteralsProfile();
        creditCardModule = Preferences.getInstance(getActivity()).getLiteralsCreditCard();
        photoManager = new PhotoManager(getActivity());
        if (savedInstanceState != null) {
            // The camera's photo path outlives the process being killed while the camera is open.
            currentPhotoCameraPath = savedInstanceState.getString("currentPhotoCameraPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a camera result delivered after the fragment is re-created can still find
        // the file it was written to.
        outState.putString("currentPhotoCameraPath", currentPhotoCameraPath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, because the action bar belongs to it.
        initActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the view when the fragment returns from the back stack, so the layout
        // is built and the profile fetched only the first time.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_profile, container, false);

            listView = (ListView) rootView.findViewById(R.id.fragment_profile_listview);
            // The list reference must be set before the header and adapter are made, and loadData
            // comes last because its success handler uses listView, header and adapter.
            setUpScreen();

            initProfileHeader(inflater);

            initViews();

            loadData();
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            // REQUEST_IMAGE_CAPTURE is the camera result: the photo was written to the path
            // prepared by dispatchTakePictureIntent, so the intent data is not used and
            // currentPhotoCameraPath must still hold that path.
            if (requestCode == PhotoManager.REQUEST_IMAGE_CAPTURE) {
                onPhotoSelected(Uri.parse(currentPhotoCameraPath));
            } else if (requestCode == PhotoManager.REQUEST_IMAGE_GALLERY) {
                if (data != null) {
                    // onPhotoSelected works from currentPhotoCameraPath, so the gallery URI is
                    // first turned into a file path and stored there.
                    currentPhotoCameraPath = photoManager.getRealPathFromURI(getActivity(), data.getData());
                    onPhotoSelected(data.getData());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The own profile is saved here rather than after each edit, so every change made on this
        // screen is lost if the fragment is kept but not destroyed, and saved even if nothing
        // changed. Another user's profile is only shown, never saved.
        if (isUserProfile) saveProfileData();
        // A cancelled Volley request does not deliver its response, so a late geocode result
        // cannot reach this fragment after it is gone.
        if (reqLocation != null) reqLocation.cancel();
        if (mLocationClient != null) mLocationClient.disconnect();
    }

    /**
     * Uploads the chosen photo from currentPhotoCameraPath: the resized file is used when resizing
     * returns a path, otherwise the original, and nothing is sent when the path is null.
     */
    private void onPhotoSelected(Uri imageUri) {
        String resizedImage = photoManager.resizeImage(currentPhotoCameraPath);
        if (resizedImage != null) {
            currentPhotoCameraPath = resizedImage;
        }
        if (currentPhotoCameraPath != null) {
            postProfileImage(currentPhotoCameraPath);
        }
    }

    /**
     * Inflated without a parent, because ListView.addHeaderView attaches it later in
     * onLoadDataSuccess.
     */
    private void initProfileHeader(LayoutInflater inflater) {
        header = (LinearLayout) inflater.inflate(R.layout.fragment_profile_header, null, false);
        userImage = (ImageView) header.findViewById(R.id.fragment_profile_header_image);
        userName = (CustomizedTextView) header.findViewById(R.id.fragment_profile_header_user);

        // Change user name color to custom color
        int colorHeader = Utils.getSecondaryColorID(getActivity());
        userName.setTextColor(colorHeader);

        // Only the own profile gets a tappable photo.
        if (isUserProfile) {
            userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping changes the picture only when the loaded profile reports isLigType;
                    // otherwise the tap does nothing.
                    if (profile.isLigType()) {
                        onChangePicturePressed();
                    }
                }
            });
        }
    }

    /**
     * Colours the list and creates the adapter; the adapter is attached only after the profile
     * loads, so the list stays empty until then.
     */
    private void initViews() {
        // Change list background to custom color
        int backgroundColor = Utils.getPrimaryColorID(getActivity());
        Utils.setBorderBackground(listView, backgroundColor, backgroundColor);

        // The adapter receives isUserProfile and reports edits back to this fragment through
        // setOnProfileEditListener.
        adapter = new ProfileAdapter(getActivity(), isUserProfile);
        adapter.setOnProfileEditListener(this);
    }

    /**
     * Fetches the profile: a null id asks for the signed-in user's own profile, and userId asks
     * for another user's.
     */
    private void loadData() {
        showProgressBar();
        try {
            // The request is kept in the inherited request field, because both handlers read its
            // URL to store or look up the cached response.
            request = Request.getRequestProfile(getActivity(), isUserProfile ? null : userId,
                    new Response.Listener<JSONObject>() {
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
            // If the request cannot be built, the spinner is hidden and no error is shown.
            e.printStackTrace();
            hideProgressBar();
        }
    }

    /**
     * When the network fails, the last cached response for the same URL is replayed through
     * onLoadDataSuccess; the error is shown only when there is no cache.
     */
    protected void onLoadDataFailed(VolleyError error) {
        JSONObject cacheData = getCacheDataFromRequestUrl(request.getUrl());
        if (cacheData != null) {
            onLoadDataSuccess(cacheData);
        } else {
            Request.showError(getActivity(), error);
        }
        hideProgressBar();
    }

    protected void onLoadDataSuccess(JSONObject response) {
        // The URL is marked as cached on every success, including a replay from the cache.
        addUrlToCache(request.getUrl());

        profile = Request.convertResponseToProfile(response.toString());
        if (profile != null) {
            // The count check keeps a single header if this runs again, and the header is added
            // before setAdapter because older ListView versions require that order.
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(header);
            }
            listView.setAdapter(adapter);

            if (header != null) {
                showUserImage(userImage, profile);
                // Display name falls back from the Facebook name to the Twitter name and then to
                // the mail address.
                if (!Utils.isStringEmpty(profile.getFacebookName())) {
                    userName.setText(profile.getFacebookName());
                } else if (!Utils.isStringEmpty(profile.getTwitterName())) {
                    userName.setText(profile.getTwitterName());
                } else {
                    userName.setText(profile.getMail());
                }
            }

            // Birth date arrives as "dd/MM/yyyy HH:mm:ss" and is held as "dd/MM/yyyy" while on
            // screen, e.g. "05/03/1990 00:00:00" becomes "05/03/1990"; saveProfileData converts it
            // back.
            if (!TextUtils.isEmpty(profile.getBirthDate())) {
                profile.setBirthDate(Utils.convertDateFormat(profile.getBirthDate(), "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"));
            }

            addElementsToList();
            // The required-card flow opens the card form on top of the profile that has just
            // loaded.
            if (creditCardRequired && adapter != null) {
                onCreditCardPressed();
            }
        } else {
            // Reached when the response cannot be converted to a Profile; the header and rows stay
            // unset.
            Utils.showEmptyContent(getActivity());
        }
        hideProgressBar();
    }

    /**
     * Shows the photo URL unless it is null or starts with the fixed avatar URL prefix; those
     * cases, and any failed load, show the bundled avatar drawable instead.
     */
    private void showUserImage(final ImageView userImage, Profile profile) {

        if (userImage != null && profile != null) {

            if (profile.getPhotoUrl() != null && !profile.getPhotoUrl().startsWith("http://ws.example/www/img/properties/avatars/")) {
                ImageLoader.getInstance().displayImage(profile.getPhotoUrl(), userImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (userImage != null) {
                            userImage.setImageResource(R.drawable.avatar);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                userImage.setImageResource(R.drawable.avatar);
            }
        }
    }

    /**
     * The view must be a RoundedImageView or the casts throw ClassCastException, and
     * Color.parseColor throws IllegalArgumentException for text it cannot parse, such as anything
     * other than a #RRGGBB or #AARRGGBB string or a known colour name.
     */
    private void setImageViewColor(ImageView imageView, String color) {
        int colorRes = Color.parseColor(color);
        imageView.setBackgroundColor(colorRes);
        ((RoundedImageView) imageView).setBorderColor(colorRes);
        ((RoundedImageView) imageView).setBorderWidth(R.dimen.spacing_xxs);
    }

    /**
     * Rebuilds the whole row list from profile after every edit, and the call order is the screen
     * order. The own profile gets: Twitter share (Twitter accounts only), card, unread mentions,
     * birth date, gender, location, followers, following, logout. Another user's profile gets:
     * follow (when signed in), birth date, gender, location, followers, following.
     */
    private void addElementsToList() {
        ArrayList<Map> items = new ArrayList<>();
        addTwitterShareElement(items);
        addCreditCard(items);
        addFollowButton(items);
        addUnreadMentionsElement(items);
        addBirthDateElement(items);
        addGenderElement(items);
        addLocationElement(items);
        addFollowersElement(items);
        addFollowingElement(items);
        addLogoutElement(items);

        adapter.setNewDataSet(items);
    }

    /**
     * The follow row appears only on another user's profile and only when someone is signed in;
     * its value is the current subscription state.
     */
    private void addFollowButton(ArrayList<Map> items) {
        if (!isUserProfile && Utils.isUserLoggedIn(getActivity())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(FOLLOW_BUTTON, profile.isSubscribed());
            map.put(TITLE, profileLiterals.getFollowTitle());
            items.add(map);
        }
    }

    private void addTwitterShareElement(ArrayList<Map> items) {
        if (isUserProfile && profile.isTwitterType()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(TWITTER_SHARE, profile.isTwitterShare());
            map.put(TITLE, profileLiterals.getTwitterShare());
            items.add(map);
        }
    }

    private void addLogoutElement(ArrayList<Map> items) {
        if (isUserProfile) {
            HashMap<String, Object> map = new HashMap<>();
            // The logout row carries no value; only its key tells the adapter what the row is.
            map.put(LOGOUT, null);
            map.put(TITLE, profileLiterals.getLogOut());
            items.add(map);
        }
    }

    private void addFollowersElement(ArrayList<Map> items) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(FOLLOWERS, profile.getFollowers());
        map.put(TITLE, profileLiterals.getFollowersTitle());
        items.add(map);
    }

    private void addFollowingElement(ArrayList<Map> items) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(FOLLOWING, profile.getFollowing());
        map.put(TITLE, profileLiterals.getFollowingTitle());
        items.add(map);
    }

    private void addLocationElement(ArrayList<Map> items) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(LOCATION, profile.getLocation());
        map.put(TITLE, profileLiterals.getLocation());
        items.add(map);
    }

    /**
     * The display text is derived from the stored gender code before the row is built.
     */
    private void addGenderElement(ArrayList<Map> items) {
        HashMap<String, Object> map = new HashMap<>();
        setGenderToShow();
        map.put(GENDER, profile.getGenderToShow());
        map.put(TITLE, profileLiterals.getGender());
        items.add(map);
    }

    /**
     * Maps the stored codes "male", "female" and "-" to the localized texts; an empty code or any
     * other code leaves genderToShow as it came from the server. showGenderDialog does the reverse
     * mapping.
     */
    private void setGenderToShow() {
        if (!TextUtils.isEmpty(profile.getGender())) {
            switch (profile.getGender()) {
                case "male":
                    profile.setGenderToShow(profileLiterals.getGenderMale());
                    break;
                case "female":
                    profile.setGenderToShow(profileLiterals.getGenderFemale());
                    break;
                case "-":
                    profile.setGenderToShow(profileLiterals.getGenderOther());
                    break;
            }
        }
    }

    private void addBirthDateElement(ArrayList<Map> items) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(BIRTH_DATE, profile.getBirthDate());
        map.put(TITLE, profileLiterals.getBirthDateShort());
        items.add(map);
    }

    private void addUnreadMentionsElement(ArrayList<Map> items) {
        if (isUserProfile) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(UNREAD_MENTIONS, profile.getUnreadMentions());
            map.put(TITLE, profileLiterals.getUnreadMentions());
            items.add(map);
        }
    }

    /**
     * Sends a subscription request for userId; when the server accepts it, the local flag is
     * flipped by inverting its current value, not read from isChecked, and the toast reports the
     * new state.
     */
    @Override
    public void onFollowStateChanged(boolean isChecked) {
        showProgressBar();
        try {
            request = Request.postRequestUserSubscription(getActivity(), userId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // On an error the flag keeps its old value.
                    profile.setSubscribed(!profile.isSubscribed());

                    hideProgressBar();

                    if (profile.isSubscribed()) {
                        Utils.showToast(getActivity(), Preferences.getInstance(getActivity()).getLiteralsProfile().getAddFollower());
                    } else {
                        Utils.showToast(getActivity(), Preferences.getInstance(getActivity()).getLiteralsProfile().getRemoveFollower());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    Request.showError(getActivity(), error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressBar();
        }
    }

    /**
     * Opens the card-entry form over the profile, or does nothing when the card literals are still
     * unavailable after reloading them from Preferences.
     */
    @Override
    public void onCreditCardPressed() {
        if (creditCardModule == null) {
            creditCardModule = Preferences.getInstance(getActivity()).getLiteralsCreditCard();

            if (creditCardModule == null) {
                return;
            }
        }
        CreditCardFragment.Builder creditCardFragmentBuilder = new CreditCardFragment.Builder(
                creditCardModule.getOwnerNameHeader(),
                creditCardModule.getCardNumberHeader(),
                creditCardModule.getCardExpirationDateHeader(),
                creditCardModule.getAddCardButtonTitle());

        // The form does not offer to remember the card data.
        creditCardFragmentBuilder.allowRememberData(false);
        creditCardFragmentBuilder.rememberText(creditCardModule.getRemmeberData());
        creditCardFragmentBuilder.creditCardSeparator(creditCardModule.getCreditCardNumbersSeparator());
        creditCardFragmentBuilder.colorTextView(Utils.getPrimaryColorID(getActivity()));
        creditCardFragmentBuilder.colorButtonBackground(Utils.getPrimaryColorID(getActivity()));
        creditCardFragmentBuilder.colorButtonText(Utils.getSecondaryColorID(getActivity()));

        CreditCardFragment creditCardFragment = creditCardFragmentBuilder.build();
        // The form uses the app font, read from the assets path held in the string resource.
        creditCardFragment.setFontTypeface(Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font)));
        creditCardFragment.setCallback(new CreditCardCallback() {
            @Override
            public void onFooterButtonPressed(CreditCardInfo creditCardInfo) {

            }
        });
        // Each validation failure in the form shows the matching localized message as a toast.
        creditCardFragment.setErrorCallback(new ErrorCallback() {
            @Override
            public void onNameNotValid() {
                Utils.showToast(getActivity(), creditCardModule.getErrorNameNotValid());
            }

            @Override
            public void onCreditCardNotValid() {
                Utils.showToast(getActivity(), creditCardModule.getErrorCreditCardNotValid());
            }

            @Override
            public void onExpirationNotValid() {
                Utils.showToast(getActivity(), creditCardModule.getErrorExpirationDateNotValid());
            }

            @Override
            public void onCVCNotValid() {
                Utils.showToast(getActivity(), creditCardModule.getErrorCvcNotValid());
            }
        });
        // Pressing the form's footer button sends the entered card to Stripe through
        // doPaymentWithStripe.
        creditCardFragment.setCallback(new CreditCardCallback() {
            @Override
            public void onFooterButtonPressed(CreditCardInfo creditCardInfo) {
                doPaymentWithStripe(creditCardInfo);
            }
        });
        // The form is stacked on the back stack; a successful save pops it with onBackPressed in
        // saveCreditCardData.
        loadFragment(creditCardFragment);
    }

    /**
     * Asks for confirmation before deleting the card; the dialog is passed on so it can be closed
     * once the server replies.
     */
    @Override
    public void onCreditCardDeleted() {

        if (creditCardModule == null) {
            creditCardModule = Preferences.getInstance(getActivity()).getLiteralsCreditCard();

            if (creditCardModule == null) {
                return;
            }
        }

        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMessage(creditCardModule.getDeleteCardAlertMessage())
                .setPositiveButton(creditCardModule.getDeleteCardAlertAcceptTitle(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCreditCardData(dialog);
                    }
                })
                .setNegativeButton(creditCardModule.getDeleteCardAlertCancelTitle(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Exchanges the card for a Stripe token with the app's public key from Preferences; the
     * spinner follows Stripe's loading callbacks, and a token goes on to saveCreditCardData.
     */
    private void doPaymentWithStripe(CreditCardInfo creditCardInfo) {
        String stripeId = Preferences.getInstance(getActivity()).getAppProperties().getStripePublicKey();

        StripePayment stripePayment = new StripePayment(stripeId, false);
        stripePayment.setOnStripePaymentListener(new StripeCallback() {
            @Override
            public void onStartLoading() {
                showProgressBar();
            }

            @Override
            public void onFinishLoading() {
                hideProgressBar();
            }

            @Override
            public void onStripeTokenReceived(Token token) {
                saveCreditCardData(token);
            }

            @Override
            public void onStripeTokenError(Exception exception) {
                // A token error is only logged, so the form stays open with no message to the
                // user.
                Log.v("AA", exception.getLocalizedMessage());
            }

            @Override
            public void onCardValidationError(StripeValidationErrorType errorType) {

            }
        });
        stripePayment.getStripeToken(creditCardInfo);
    }

    /**
     * Adds the form over content_frame rather than replacing it, so the profile stays beneath and
     * the back button returns to it.
     */
    private void loadFragment(CreditCardFragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, fragment, "");
        transaction.addToBackStack("");
        // commitAllowingStateLoss commits even after the activity state is saved, instead of
        // throwing; the transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The no-argument DatePickerFragment starts the picker on today's date, not on the stored
     * birth date.
     */
    @Override
    public void onBirthDateEditPressed() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onGenderEditPressed() {
        showGenderDialog();
    }

    /**
     * Switches the adapter's location edit mode and stores the text passed in; for example
     * isEditing=true leaves edit mode and keeps locationText as the new location.
     */
    @Override
    public void onLocationEditPressed(boolean isEditing, String locationText) {
        adapter.setEditingLocation(!isEditing);
        profile.setLocation(locationText);
        addElementsToList();
    }

    @Override
    public void onDetectLocationPressed() {
        showProgressBar();
        // A new client is built on each tap, and the one of the tap before is disconnected; the
        // location is read in onConnected once it connects and permission is granted.
        if (mLocationClient != null) mLocationClient.disconnect();
        mLocationClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // connect() is asynchronous; the result arrives in onConnected, onConnectionFailed or
        // onConnectionSuspended, and each of them ends the spinner.
        mLocationClient.connect();
    }

    @Override
    public void onLogoutPressed() {
        onLogOutClick();
    }

    @Override
    public void onTwitterShareChanged(boolean share) {
        profile.setTwitterShare(share);
    }

    /**
     * Non-static inner class so it can write profile and rebuild the rows; ValidFragment is
     * suppressed because the system re-creates fragments through a public no-argument constructor
     * on a static class, which this class is not.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Lets only the first onDateSet call for this dialog change the profile.
         */
        private boolean fired = false;
        private int day, month, year;

        /**
         * The default date is today, taken from the device calendar.
         */
        public DatePickerFragment() {
            setCancelable(true);
            final Calendar cal = Calendar.getInstance();
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);
        }

        /**
         * month is zero-based, as in Calendar: March is 2.
         */
        public DatePickerFragment(int year, int month, int day) {
            setCancelable(true);
            this.day = day;
            this.month = month;
            this.year = year;
        }


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
            // Caps the picker at the current time, so a birth date in the future cannot be chosen.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dpd;
        }

        /**
         * Stores the picked date as "dd/MM/yyyy" and rebuilds the rows; the date reaches the
         * server only in saveProfileData.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (!fired) {
                this.year = year;
                this.month = month;
                this.day = day;
                final Calendar c = Calendar.getInstance();
                // For year 1990, month 2 and day 5 the formatter gives "05/03/1990"; the time of
                // day taken from now is dropped by the pattern.
                c.set(this.year, this.month, this.day);
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                final String correctTime = sdf.format(c.getTime());
                profile.setBirthDate(correctTime);
                addElementsToList();
                fired = true;
            }
        }
    }

    /**
     * Confirms logout in a dialog that cannot be dismissed by tapping outside; on accept,
     * MainActivity is told whether the profile has a Facebook id. The host must be a MainActivity
     * or the cast fails.
     */
    private void onLogOutClick() {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(profileLiterals.getLogOutAlert())
                .setPositiveButton(profileLiterals.getLogOut(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).onUserLogOut(profile != null && profile.getFacebookId() != null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The three items are male, female and other, in that order.
     */
    private void showGenderDialog() {
        String[] genderTypes = new String[]{
                profileLiterals.getGenderMale(),
                profileLiterals.getGenderFemale(),
                profileLiterals.getGenderOther()
        };

        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(profileLiterals.getGender())
                .setItems(genderTypes, new DialogInterface.OnClickListener() {
                    // The index of the chosen item selects both the shown text and the stored
                    // code: 0 gives "male", 1 gives "female", 2 gives "-".
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                profile.setGenderToShow(profileLiterals.getGenderMale());
                                profile.setGender("male");
                                break;
                            case 1:
                                profile.setGenderToShow(profileLiterals.getGenderFemale());
                                profile.setGender("female");
                                break;
                            case 2:
                                profile.setGenderToShow(profileLiterals.getGenderOther());
                                profile.setGender("-");
                                break;
                        }
                        addElementsToList();
                    }
                })
                .show();
    }

    /**
     * Called once the location client connects; the last location is read only after fine-location
     * permission is granted, and a denial just ends the spinner.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // If a rationale is needed, the request simply continues, without extra text.
        PermissionsUtils.requestPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, new PermissionListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                onConnected();
                hideProgressBar();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                hideProgressBar();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        });
    }

    /**
     * The spinner is hidden here although the geocode lookup may still be in flight; its callbacks
     * hide it again.
     */
    private void onConnected() {
        // getLastLocation returns null when no fix is known, and then the location row is left
        // unchanged.
        Location l = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);

        if (l != null) {
            getMapsGeocode(l.getLatitude(), l.getLongitude());
        }
        hideProgressBar();
    }

    @Override
    public void onConnectionSuspended(int i) {
        hideProgressBar();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        hideProgressBar();
    }

    /**
     * Looks the coordinates up and uses only the first geocode result: the first address component
     * of locality type gives the short name stored as the location, together with the coordinates.
     * If no component is a locality, nothing changes.
     */
    private void getMapsGeocode(final double lat, final double lng) {
        reqLocation = Request.getMapsGeocodeRequest(lat, lng, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        MapsGeocode results = Request.convertResponseToMapsGeocodeObject(response);
                        if (results != null) {
                            if (results.getResults() != null && !results.getResults().isEmpty()) {
                                // Empty results and unparseable responses leave the profile
                                // untouched; parse exceptions are printed and the spinner is still
                                // hidden.
                                MapGeocodeItem mapGeocodeItem = results.getResults().get(0);
                                if (mapGeocodeItem != null) {
                                    // The loop stops at the first locality component.
                                    for (int i = 0; i < mapGeocodeItem.getAddressComponents().size(); i++) {
                                        if (mapGeocodeItem.getAddressComponents().get(i).isLocalityType()) {

                                            if (profile != null) {
                                                // Sets the location and the coordinates that
                                                // produced it, then leaves edit mode and rebuilds
                                                // the rows.
                                                profile.setLocation(mapGeocodeItem.getAddressComponents().get(i).getShortName());
                                                profile.setLatitude(lat);
                                                profile.setLongitude(lng);

                                                if (adapter != null) {
                                                    adapter.setEditingLocation(false);
                                                }
                                                addElementsToList();
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                hideProgressBar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        });
    }

    /**
     * Sends the profile held on screen to the server and keeps the returned copy as the stored
     * user profile; called from onDestroy for the own profile.
     */
    private void saveProfileData() {
        // The display date is turned back into the server format "dd/MM/yyyy HH:mm:ss" before
        // sending, the reverse of the conversion in onLoadDataSuccess.
        if (profile != null && profile.getBirthDate() != null && !TextUtils.isEmpty(profile.getBirthDate())) {
            profile.setBirthDate(Utils.convertDateFormat(profile.getBirthDate(), "dd/MM/yyyy", "dd/MM/yyyy HH:mm:ss"));
        }
        try {
            showProgressBar();
            Request.putRequestProfile(getActivity(), profile,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The response replaces profile, and a non-null result is also
                                // cached in Preferences for other screens.
                                profile = Request.convertResponseToProfile(response.toString());
                                if (profile != null) {
                                    Preferences.getInstance(getActivity()).setProfileUser(profile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgressBar();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressBar();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressBar();
        }
    }

    /**
     * Clears the slide-menu icon text before the base class sets up the action bar.
     */
    @Override
    public void initActionBar() {
        actionBar.setOpenSlideMenuIconText(getActivity(), "");
        super.initActionBar();
    }

    /**
     * Offers two ways to get a photo, by item index: 0 takes one with the camera, 1 picks one from
     * the gallery. The dialog closes right away, and the permission and activity results arrive
     * later.
     */
    private void onChangePicturePressed() {
        CommentsModule literalsComments = Preferences.getInstance(getActivity()).getLiteralsComments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The option texts come from the comments literals.
        CharSequence[] opsChars = {literalsComments.getAddPhotoMethodTakePhoto(), literalsComments.getAddPhotoMethodGalleryPhotos()};
        builder.setItems(opsChars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    List<String> permissions = new ArrayList<String>();
                    permissions.add(Manifest.permission.CAMERA);
                    // READ_EXTERNAL_STORAGE exists as a runtime permission from Jelly Bean (API
                    // 16), so it is only requested there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    PermissionsUtils.requestMultiplePermissions(getActivity(), permissions, new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            // The camera is opened only when its permission was granted.
                            for (PermissionGrantedResponse granted : multiplePermissionsReport.getGrantedPermissionResponses()) {
                                if (Manifest.permission.CAMERA.equals(granted.getPermissionName())) {
                                    // dispatchTakePictureIntent returns the path where the camera
                                    // will write the photo, which onActivityResult reads back.
                                    currentPhotoCameraPath = photoManager.dispatchTakePictureIntent(ProfileFragment.this);
                                }
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }
                    });
                } else if (which == 1) {


                    // Below Jelly Bean the gallery opens without a permission request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        PermissionsUtils.requestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionListener() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                photoManager.openGallery(ProfileFragment.this);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        });
                    } else {

                        photoManager.openGallery(ProfileFragment.this);
                    }

                }
                // The chooser dismisses itself as soon as an item is picked, before any permission
                // answer.
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    /**
     * Uploads the photo file as the new profile picture.
     */
    private void postProfileImage(String uri) {
        // A non-null multipartRequest means an upload is in flight, and a photo picked meanwhile
        // is not uploaded; every outcome clears the field so the next upload can start.
        if (multipartRequest == null) {
            showProgressBar();
            try {
                multipartRequest = Request.postRequestPhotoProfile(getActivity(), new File(uri),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (response != null) {
                                    profile = Request.convertResponseToProfile(response.toString());
                                    if (profile != null) {
                                        Preferences.getInstance(getActivity()).setProfileUser(profile);
                                        // The new photo URL is announced on the EventBus so other
                                        // screens can refresh, and the header is updated here.
                                        EventBus.getDefault().post(new EventUpgradeProfileImage(profile.getPhotoUrl()));
                                        updateImageProfile(profile.getPhotoUrl());
                                    }
                                }
                                hideProgressBar();
                                // Cleared after the response is handled, so a new upload cannot
                                // start while this one is still being processed.
                                multipartRequest = null;
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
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

    /**
     * Builds the card row, only for the own profile, and only when the card literals can be
     * loaded.
     */
    private void addCreditCard(ArrayList<Map> items) {
        if (creditCardModule == null) {
            creditCardModule = Preferences.getInstance(getActivity()).getLiteralsCreditCard();

            if (creditCardModule == null) {
                return;
            }
        }
        // creditCardMap is reused, so the row object updated by updateCreditCardResponse is the
        // one shown in the list.
        if (isUserProfile) {
            // Created once and then refilled on each rebuild.
            if (creditCardMap == null) {
                creditCardMap = new HashMap<>();
            }
            creditCardMap.put(CREDIT_CARD, true);
            // With no stored card the row shows the empty-card text and cannot be deleted;
            // otherwise it shows the stored mask and can be deleted.
            if (isCreditCardEmpty()) {
                creditCardMap.put(TITLE, creditCardModule.getEmptyCard());
                creditCardMap.put(CAN_DELETE_CREDIT_CARD, false);
            } else {
                creditCardMap.put(TITLE, getCreditCardMask());
                creditCardMap.put(CREDIT_CARD, true);
                creditCardMap.put(CAN_DELETE_CREDIT_CARD, true);
            }
            items.add(creditCardMap);
        }
    }

    /**
     * A card counts as present only when Preferences holds a masked number; the server is not
     * asked.
     */
    protected boolean isCreditCardEmpty() {
        return Preferences.getInstance(getActivity()).getMaskedCreditCard() == null;
    }

    protected String getCreditCardMask() {
        return Preferences.getInstance(getActivity()).getMaskedCreditCard();
    }

    /**
     * Masks the given digits with Utils.applyCreditCardMask, stores the mask, and updates the kept
     * row in place, so the list refreshes without a rebuild.
     */
    private void updateCreditCardResponse(String last4) {
        String maskedLast4 = Utils.applyCreditCardMask(last4);
        Preferences.getInstance(getActivity()).setMaskedCreditCard(maskedLast4);

        if (creditCardMap != null) {
            creditCardMap.put(CREDIT_CARD, true);
            creditCardMap.put(CAN_DELETE_CREDIT_CARD, true);
            creditCardMap.put(TITLE, maskedLast4);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Saves a Stripe token by attaching its id to the profile stored in Preferences (a local
     * shadowing the field) and PUT-ting it; nothing is sent unless a user is signed in, the stored
     * profile exists and the token carries last-4 digits.
     */
    private void saveCreditCardData(final Token token) {
        // This local profile is a separate object from the on-screen profile field, which is left
        // unchanged.
        Profile profile = Preferences.getInstance(getActivity()).getProfileUser();
        if (Utils.isUserLoggedIn(getActivity()) && profile != null) {

            // A null token skips the save, with no message shown.
            if (token != null && token.getCard().getLast4() != null) {

                profile.setStripeToken(token.getId());
                try {
                    showProgressBar();
                    Request.putRequestProfile(getActivity(), profile,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        Profile profile = Request.convertResponseToProfile(response.toString());
                                        if (profile != null) {
                                            Preferences.getInstance(getActivity()).setProfileUser(profile);
                                        }
                                        updateCreditCardResponse(token.getCard().getLast4());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    hideProgressBar();
                                    // Closes the card form that loadFragment put on the back
                                    // stack.
                                    getActivity().onBackPressed();
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgressBar();
                                    if (error != null) {
                                        // parse fault to CustomizedError object
                                        String stringError = VolleyErrorHelper.getMessage(error, getActivity());
                                        // A retry message is shown only when the error body parses
                                        // as a CustomizedError; any other failure only hides the
                                        // spinner.
                                        if(stringError != null) {
                                            CustomizedError customizedError = VolleyErrorHelper.convertStringToCustomizedErrorObj(stringError);
                                            if (customizedError != null) {
                                                customizedError.getError().getCode();
                                                // Allows the user to retry the call
                                                Utils.showToast(getActivity(), creditCardModule.getErrorRetryMessage());
                                            }
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressBar();
                }
            }
        }
    }

    /**
     * Deletes the card on the server; on success the stored mask is cleared and the row is reset,
     * and the confirmation dialog is dismissed on every outcome, including a request that cannot
     * be built.
     */
    private void deleteCreditCardData(final DialogInterface dialog) {
        try {
            showProgressBar();
            Request.deleteRequestCreditCard(getActivity(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                updateCreditCardResponse();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgressBar();
                            // The row is reset before the dialog is dismissed.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressBar();
                            if (error != null) {
                                // parse fault to CustomizedError object
                                String stringError = VolleyErrorHelper.getMessage(error, getActivity());
                                if(stringError != null) {
                                    CustomizedError customizedError = VolleyErrorHelper.convertStringToCustomizedErrorObj(stringError);
                                    if (customizedError != null) {
                                        customizedError.getError().getCode();
                                        // Allows the user to retry the call
                                        Utils.showToast(getActivity(), creditCardModule.getErrorRetryMessage());
                                    }
                                }
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressBar();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Resets the card row to the empty-card state and clears the stored mask; it does nothing, not
     * even the clearing, when the literals cannot be loaded.
     */
    private void updateCreditCardResponse() {
        if (creditCardModule == null) {
            creditCardModule = Preferences.getInstance(getActivity()).getLiteralsCreditCard();

            if (creditCardModule == null) {
                return;
            }
        }
        // Clearing the mask makes isCreditCardEmpty true on the next rebuild.
        Preferences.getInstance(getActivity()).setMaskedCreditCard(null);

        if (creditCardMap != null) {
            creditCardMap.put(CREDIT_CARD, true);
            creditCardMap.put(CAN_DELETE_CREDIT_CARD, false);
            creditCardMap.put(TITLE, creditCardModule.getEmptyCard());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Reopens the card form, but only once the adapter exists, i.e. after the views are set up.
     */
    @Override
    public void creditCardError() {
        if (adapter != null) {
            onCreditCardPressed();
        }
    }

    /**
     * Updates the card row with the given card, through updateCreditCardResponse.
     */
    @Override
    public void updateCreditCardView(String maskedCard) {
        updateCreditCardResponse(maskedCard);
    }

    /**
     * Opens the subscription screen only when the host is a MainActivity, passing this fragment as
     * its listener.
     */
    private void loadPremimumScreen() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openSubscriptionScreen(this);
        }
    }

    /**
     * Shows a newly uploaded photo with the same rules as showUserImage: a null URL or one with
     * the fixed avatar prefix, and any failed load, fall back to the bundled avatar.
     */
    private void updateImageProfile(String newImageUri) {
        if (userImage != null) {
            if (newImageUri != null && !newImageUri.startsWith("http://ws.example/www/img/properties/avatars/")) {
                ImageLoader.getInstance().displayImage(newImageUri, userImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (userImage != null) {
                            userImage.setImageResource(R.drawable.avatar);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                userImage.setImageResource(R.drawable.avatar);
            }
        }
    }
}
