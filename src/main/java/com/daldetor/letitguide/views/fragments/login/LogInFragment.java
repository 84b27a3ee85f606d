/*
 * Runs the app's login screen, where a user signs in with e-mail and password or through Facebook,
 * Google or Twitter. Each path collects its credentials and ends in doLoginUser, which posts them
 * to the backend and, on success, stores the profile and session token in Preferences and notifies
 * the target fragment or listener and the subscription. Each social attempt first sets the stored
 * token to an empty string, and a failure sets it to null. The Google path needs its own order of
 * calls: connect the client, wait for onConnected, then fetch an OAuth token on a background
 * thread with ProfileToken. Consent and resolution screens come back through onActivityResult,
 * which also forwards every result to the Facebook and Twitter SDK objects.
 */
package com.daldetor.letitguide.views.fragments.login;

import android.accounts.Account;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.AppUserSubscription;
import com.daldetor.letitguide.listeners.LogInListener;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.literals.LogInModule;
import com.daldetor.letitguide.model.social_networks.GoogleUser;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.ws.Request;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Fragmento para iniciar sesión en la aplicación con información aportada por redes sociales como Facebook, Google Plus y Twitter
 */
public class LogInFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tag used for the log entries written by the Google token task.
     */
    private final String TAG = "LogInFragment";

    /**
     * Request code for the Google connection resolution screen; onActivityResult matches it to
     * clear mIntentInProgress and reconnect.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Request code for the consent screen raised by UserRecoverableAuthException; when that result
     * arrives, the token fetch is run again.
     */
    private static final int REQ_SIGN_IN_REQUIRED = 55664;

    /**
     * Cached view hierarchy: onCreateView inflates and binds it only while this is null, so later
     * calls return the same views with their listeners already set.
     */
    private View rootView;
    private CustomizedTextView logInButton;

    private EditText user, password;

    private LinearLayout facebookLayout, gplusLayout, twitterLayout;
    private CustomizedTextView facebookLabel, gplusLabel, twitterLabel, signUp, forgotPassButton, instructions;
    private ImageView background;
    private FontAwesomeTextView close;
    /**
     * Latest backend login request, kept so onDestroy can cancel it; each doLoginUser call
     * overwrites it, so only the most recent one is cancelled.
     */
    private JsonObjectRequest request;

    /**
     * Notified of a successful login only when no target fragment is set.
     */
    private LogInListener listener;

    /**
     * Receives the stored profile after a successful login, and is handed on to RegisterFragment
     * when the user opens sign-up.
     */
    private AppUserSubscription appUserSubscription;

    /* Facebook manager */
    private CallbackManager callbackManager;

    /* Twitter button */
    private TwitterLoginButton twitterLoginButton;

    /* Google API client */
    private GoogleApiClient mGoogleApiClient;

    /* Is there a ConnectionResult resolution in progress? */
    private boolean mIntentInProgress;
    /**
     * Becomes true once a Google resolution screen has been launched; onConnectionFailed reads it,
     * and each Google button click resets it to false.
     */
    private boolean cancelled = false;

    public LogInFragment() {
    }

    /**
     * Must be set before the sign-up link is clicked for RegisterFragment to get the same
     * subscription.
     */
    public void setAppUserSubscription(AppUserSubscription appUserSubscription) {
        this.appUserSubscription = appUserSubscription;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Google client is built once per fragment instance, before any views exist. It only
        // connects when the Google button is clicked, and its connection callbacks come back to
        // this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // A new Facebook callback manager is made on every onCreateView; the Facebook button
        // registers with whichever one is current at click time, and onActivityResult forwards
        // results to it.
        callbackManager = CallbackManager.Factory.create();

        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_log_in, container, false);

            facebookLayout = (LinearLayout) rootView.findViewById(R.id.fragment_log_in_facebook);
            gplusLayout = (LinearLayout) rootView.findViewById(R.id.fragment_log_in_gplus);
            twitterLayout = (LinearLayout) rootView.findViewById(R.id.fragment_log_in_twitter);

            facebookLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_facebook_label);
            gplusLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_gplus_label);
            twitterLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_twitter_label);

            signUp = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_sign_up);
            instructions = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_instructions);
            background = (ImageView) rootView.findViewById(R.id.fragment_log_in_background);
            user = (EditText) rootView.findViewById(R.id.fragment_log_in_lig_user);
            password = (EditText) rootView.findViewById(R.id.fragment_log_in_lig_password);
            logInButton = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_lig_button_log_in);
            forgotPassButton = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_lig_button_forgot_password);
            close = (FontAwesomeTextView) rootView.findViewById(R.id.fragment_log_in_close);

            // Texts, colours and click listeners are bound only when the views are first inflated.
            initViews();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.cancel();
        }
    }

    private void initViews() {
        // The background image URL comes from the app properties stored in Preferences.
        ImageLoader.getInstance().displayImage(Preferences.getInstance(getActivity()).getAppProperties().getBackground(), background);

        facebookLabel.setText(Preferences.getInstance(getActivity()).getLiteralsLogIn().getInitFacebook());

        gplusLabel.setText(Preferences.getInstance(getActivity()).getLiteralsLogIn().getInitGooglePlus());
        twitterLabel.setText(Preferences.getInstance(getActivity()).getLiteralsLogIn().getInitTwitter());

        // The primary colour fills the login button and the sign-up border; the secondary colour
        // is used for all the texts.
        final int backgroundColor = Utils.getPrimaryColorID(getActivity());
        final int textColor = Utils.getSecondaryColorID(getActivity());

        close.setVisibility(View.VISIBLE);
        close.setTextColor(textColor);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        instructions.setTextColor(textColor);

        final LogInModule logInModule = Preferences.getInstance(getActivity()).getLiteralsLogIn();

        instructions.setText(logInModule.getRequireSession());

        user.setHint(logInModule.getUser());
        password.setHint(logInModule.getPassword());

        logInButton.setText(logInModule.getLogIn());
        forgotPassButton.setText(logInModule.getForgotPassword());
        signUp.setText(logInModule.getRegister());

        logInButton.setTextColor(textColor);
        forgotPassButton.setTextColor(textColor);
        signUp.setTextColor(textColor);

        forgotPassButton.setVisibility(View.VISIBLE);
        signUp.setVisibility(View.VISIBLE);

        logInButton.setBackgroundColor(backgroundColor);

        Utils.setBorderBackground(signUp, getResources().getColor(R.color.color_transparent), backgroundColor, 0, 1);

        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isValidEmail(user.getText().toString()) && Utils.isValidPass(password.getText().toString())) {
                    //Do login
                    doLoginUser(null, null, null, null, user.getText().toString(), Utils.getMD5(password.getText().toString()));
                } else if (!Utils.isValidEmail(user.getText().toString())) {
                    //Show error no mail
                    Utils.showToast(LogInFragment.this.getActivity(), logInModule.getNotValidEmail());
                } else if (!Utils.isValidPass(password.getText().toString())) {
                    //Show error no pass
                    Utils.showToast(LogInFragment.this.getActivity(), logInModule.getNotValidPassword());
                }
            }
        });

        forgotPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.loadFragment(LogInFragment.this.getActivity(), ForgotPasswordFragment.newInstance(), "");
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new RegisterFragment gets the same subscription so a sign-up can report the
                // logged-in user too.
                Fragment f = RegisterFragment.newInstance();
                ((RegisterFragment) f).setAppUserSubscription(appUserSubscription);
                Utils.loadFragment(LogInFragment.this.getActivity(), f, "");
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty string while this Facebook attempt runs; cancel or error sets it to null.
                Preferences.getInstance(getActivity()).setToken("");
                // A LoginButton is made on each click but never added to the layout. It is only
                // used to start the Facebook login through performClick, and setFragment has the
                // result delivered to this fragment.
                LoginButton facebookLoginButton = new LoginButton(getActivity());

                facebookLoginButton.setReadPermissions("user_friends", "email", "user_birthday");
                facebookLoginButton.setFragment(LogInFragment.this);

                // Callback registration
                facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // With an access token the e-mail is fetched first. Without one, login is
                        // sent with every credential null.
                        if (loginResult != null && loginResult.getAccessToken() != null) {
                            getFacebookUserEmail(loginResult.getAccessToken());
                        } else {
                            doLoginUser(null, null, null, null, null, null);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Preferences.getInstance(getActivity()).setToken(null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Preferences.getInstance(getActivity()).setToken(null);
                    }
                });

                facebookLoginButton.performClick();
            }
        });

        gplusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the client is not connected, the progress bar shows and connect is called,
                // and onConnected carries on. If it is already connected, the token task starts at
                // once.
                if (mGoogleApiClient != null) {
                    Preferences.getInstance(getActivity()).setToken("");
                    // Resetting this lets onConnectionFailed launch a resolution screen for this
                    // new attempt.
                    cancelled = false;
                    if (!mGoogleApiClient.isConnected()) {
                        showProgressBar();
                        mGoogleApiClient.connect();
                    } else
                        getGoogleAccessTokenLazyInit();
                }
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.getInstance(getActivity()).setToken("");
                // Stored in a field so onActivityResult can pass the Twitter login result back to
                // this button.
                twitterLoginButton = new TwitterLoginButton(getActivity());
                twitterLoginButton.setCallback(new Callback<TwitterSession>() {
                    @Override
                    public void success(final com.twitter.sdk.android.core.Result<TwitterSession> result) {
                        // Token and secret are captured as finals because the nested e-mail
                        // callback uses them later.
                        final String token = result.data.getAuthToken().token;
                        final String tokenSecret = result.data.getAuthToken().secret;

                        TwitterAuthClient authClient = new TwitterAuthClient();
                        TwitterSession session = Twitter.getSessionManager().getActiveSession();
                        // Login proceeds either way: with the e-mail when the request succeeds,
                        // without it when the request fails.
                        authClient.requestEmail(session, new com.twitter.sdk.android.core.Callback<String>() {
                            @Override
                            public void success(com.twitter.sdk.android.core.Result result) {
                                String email = null;
                                if (result != null && result.data != null) {
                                    email = result.data.toString();
                                }
                                doLoginUser(null, null, token, tokenSecret, null,
                                        null, email);
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                doLoginUser(null, null, token, tokenSecret, null,
                                        null);
                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException e) {
                        Preferences.getInstance(getActivity()).setToken(null);
                    }
                });

                twitterLoginButton.performClick();
            }
        });
    }

    /**
     * Runs a Graph "me" request asynchronously for the given token and, when it completes, logs in
     * with the Facebook token and the e-mail. optString gives an empty string when the field is
     * absent, so the e-mail may be empty rather than null.
     */
    private void getFacebookUserEmail(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A failed profile request gives no object: the login goes on without the e-mail.
                String userEmail = null;
                if (object != null) {
                    userEmail = object.optString("email");
                    object.optString("gender");
                    object.optString("birthday");
                }

                String token = accessToken.getToken();
                LogInFragment.this.doLoginUser(token, null, null, null, null, null, userEmail);
            }
        });

        Bundle parameters = new Bundle();
        // The fields parameter limits the Graph response to these three values.
        parameters.putString("fields", "email, gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Facebook manager and, once it exists, to the Twitter
        // button, before the Google request codes are checked.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (twitterLoginButton != null)
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);

        // The resolution screen has closed with any result code: the in-progress flag is cleared
        // and the client reconnects unless it is already connecting, and a success continues in
        // onConnected.
        if (requestCode == RC_SIGN_IN) {
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting())
                mGoogleApiClient.connect();
        }

        // After the consent screen, the token fetch runs again on the already connected client.
        if (requestCode == REQ_SIGN_IN_REQUIRED) {
            getGoogleAccessTokenLazyInit();
        }
    }

    /**
     * Overload for callers with no separate e-mail; it passes null for it.
     */
    private void doLoginUser(String fbToken, String glToken, String twToken, String twTokensecret, String user, String password) {
        doLoginUser(fbToken, glToken, twToken, twTokensecret, user, password, null);
    }

    /**
     * Shows the progress bar and posts the credentials through Request.postRequestUser. Callers
     * fill one group: Facebook token plus e-mail, Google token plus e-mail, Twitter token and
     * secret with an optional e-mail, or user plus MD5 password.
     */
    private void doLoginUser(String fbToken, String glToken, String twToken, String twTokensecret, String user, String password, String email) {

        showProgressBar();

        request = Request.postRequestUser(LogInFragment.this.getActivity(), fbToken, glToken, twToken, twTokensecret,
                user, password, email,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The profile is parsed from the response and stored before the token is
                        // read.
                        Profile profile = Request.convertResponseToProfile(response.toString());
                        Preferences.getInstance(getContext()).setProfileUser(profile);

                        // Any exception while reading the attraction flag, such as absent
                        // Quickblox data, stores false instead.
                        try {
                            Preferences.getInstance(getContext()).setProfileAttractionUser(profile.getQuickbloxData().isAttractionUser());
                        } catch (Exception e) {
                            Preferences.getInstance(getContext()).setProfileAttractionUser(false);
                            e.printStackTrace();
                        }


                        // A non-empty token is saved; an empty one is stored as null so no empty
                        // token stays behind.
                        String token = Request.convertResponseToToken(response, getActivity());
                        if (!Utils.isStringEmpty(token)) {
                            Preferences.getInstance(getActivity()).setToken(token);
                        } else {
                            Preferences.getInstance(getActivity()).setToken(null);
                        }

                        // A target fragment gets the 200/200 result; the listener is called only
                        // when there is no target, so never both.
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(200, 200, null);
                        } else if (listener != null) {
                            listener.onLogIn(200, 200, null);
                        }

                        // The subscription gets the profile read back from Preferences, the one
                        // stored just above.
                        if (appUserSubscription != null) {
                            appUserSubscription.onAppUserLogged(Preferences.getInstance(getActivity()).getProfileUser());
                        }

                        hideProgressBar();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any backend error the progress bar is hidden, the error is shown and
                        // the token is cleared.
                        hideProgressBar();
                        Request.showError(getActivity(), error);
                        Preferences.getInstance(getActivity()).setToken(null);
                    }
                });
    }

    public void setLogInListener(LogInListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the Google OAuth token off the UI thread. doInBackground reads the account name from
     * the connected client and asks GoogleAuthUtil for a token. Any failure returns null, and
     * onPostExecute, on the UI thread, either logs in or clears state.
     */
    private class ProfileToken extends AsyncTask<Void, Void, GoogleUser> {
        @Override
        protected GoogleUser doInBackground(Void... params) {
            if (mGoogleApiClient == null) {
                return null;
            } else {
                GoogleUser googleUser = new GoogleUser();
                String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
                googleUser.setEmail(accountName);
                Account account = new Account(accountName, "com.google");
                // join gives "profile email", so the scope string passed on is "oauth2:profile
                // email".
                String scopes = "oauth2:" + TextUtils.join(" ", new String[]{"profile", "email"});
                try {
                    String token = GoogleAuthUtil.getToken(getActivity(), account, scopes);
                    googleUser.setToken(token);
                    return googleUser;
                } catch (IOException e) {
                    Log.e(TAG, "1. Error retrieving ID token.", e);
                    return null;
                } catch (UserRecoverableAuthException e) {
                    // The consent intent is started with REQ_SIGN_IN_REQUIRED and null is
                    // returned, so the progress bar hides now; onActivityResult runs the task
                    // again after consent.
                    startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
                    return null;
                } catch (GoogleAuthException e) {
                    Log.e(TAG, "2. Error retrieving ID token.", e);
                    return null;
                }
            }
        }

        @Override
        protected void onPostExecute(GoogleUser result) {
            // No user means no token was obtained: the progress bar is hidden and the stored token
            // set to null.
            if (result == null) {
                hideProgressBar();
                Preferences.getInstance(getActivity()).setToken(null);
            } else {
                Log.i(TAG, "ID token received");
                doLoginUser(null, result.getToken(), null, null, null, null, result.getEmail());
            }
        }

    }

    /**
     * CALLBACKS GPLUS
     */

    private void getGoogleAccessTokenLazyInit() {
        // Used when the client is already connected or after the consent screen returns.
        new ProfileToken().execute();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Each successful connection starts a token fetch.
        new ProfileToken().execute();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // After a suspension the progress bar is hidden and the client reconnects; a later
        // onConnected starts the token task again.
        hideProgressBar();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolution screen is launched only when none is in progress, the result has a
        // resolution and none was launched for this attempt. When cancelled is true, it is cleared
        // and the same result is handled again, which launches a screen if mIntentInProgress is
        // false. With cancelled false and no resolution, nothing is done.
        if (!mIntentInProgress && connectionResult.hasResolution() && !cancelled) {
            try {
                mIntentInProgress = true;
                // The resolution screen is started from the host activity with RC_SIGN_IN;
                // cancelled is set only after the launch call returns.
                getActivity().startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
                cancelled = true;
            } catch (IntentSender.SendIntentException e) {
                // If the screen could not be sent, both flags are reset and the client tries to
                // connect again.
                mIntentInProgress = false;
                cancelled = false;
                mGoogleApiClient.connect();
            }
        } else if (cancelled) {
            cancelled = false;
            onConnectionFailed(connectionResult);
        }
    }
}
