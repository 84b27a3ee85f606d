/*
 * Shows a registration screen on the log-in layout, where the user signs up with e-mail and
 * password or through Facebook, Google+ or Twitter. The e-mail path validates the form and calls
 * registerUser with an MD5 of the password. Each social path gets a provider token, and an e-mail
 * where it can, and passes them to getProfile. Both server calls store the returned token in
 * Preferences, tell the AppUserSubscription if one is set and then go back. Google sign-in is a
 * chain of callbacks: connect, optional resolution intent, reconnect in onActivityResult, then
 * onConnected starts ProfileToken, which fetches the token off the main thread.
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
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.AppUserSubscription;
import com.daldetor.letitguide.model.literals.LogInModule;
import com.daldetor.letitguide.model.social_networks.GoogleUser;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The fragment is itself the connection and failure listener of the GoogleApiClient it builds, so
 * onConnected and onConnectionFailed below drive the Google path.
 */
public class RegisterFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = "RegisterFragment";
    private View rootView;
    private LinearLayout facebookLayout, gplusLayout, twitterLayout;
    private CustomizedTextView facebookLabel, gplusLabel, twitterLabel, registerButton;
    private ImageView background;
    private EditText user, password, passwordConfirm;
    private FontAwesomeTextView goBack;
    /**
     * Optional: while null, a finished login only updates Preferences and nobody is notified.
     */
    private AppUserSubscription appUserSubscription;
    /**
     * Receives Facebook login results, but only because onActivityResult forwards every result to
     * it.
     */
    private CallbackManager callbackManager;
    /**
     * Stays null until the first Twitter tap and is replaced on each tap, so onActivityResult
     * always forwards to the latest button.
     */
    private TwitterLoginButton twitterLoginButton;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Request code for the Google resolution intent; onActivityResult compares against it to know
     * when to clear mIntentInProgress and reconnect.
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * Keeps onConnectionFailed from launching a second resolution while one is on screen; set
     * before launching, cleared when the result comes back or the launch throws.
     */
    private boolean mIntentInProgress;


    public void setAppUserSubscription(AppUserSubscription appUserSubscription) {
        this.appUserSubscription = appUserSubscription;
    }

    public static RegisterFragment newInstance() {
        RegisterFragment f = new RegisterFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is only built here; nothing connects until the user taps the Google row.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created on every call, even when the cached view below is returned unchanged.
        callbackManager = CallbackManager.Factory.create();
        // The inflated view is kept in a field, so when the fragment's view is recreated the same
        // widgets come back and initViews, with all its listeners, runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_log_in, container, false);
            facebookLayout = (LinearLayout) rootView.findViewById(R.id.fragment_log_in_facebook);
            gplusLayout = (LinearLayout) rootView.findViewById(R.id.fragment_log_in_gplus);
            twitterLayout = (LinearLayout) rootView.findViewById(R.id.fragment_log_in_twitter);
            facebookLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_facebook_label);
            gplusLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_gplus_label);
            twitterLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_twitter_label);
            background = (ImageView) rootView.findViewById(R.id.fragment_log_in_background);
            user = (EditText) rootView.findViewById(R.id.fragment_log_in_lig_user);
            password = (EditText) rootView.findViewById(R.id.fragment_log_in_lig_password);
            passwordConfirm = (EditText) rootView.findViewById(R.id.fragment_log_in_lig_password_confirm);
            registerButton = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_lig_button_log_in);
            goBack = (FontAwesomeTextView) rootView.findViewById(R.id.fragment_log_in_back);

            initViews();
        }

        return rootView;
    }

    private void initViews() {
        // All visible texts come from the stored log-in literals rather than from resources.
        final LogInModule logInModule = Preferences.getInstance(getActivity()).getLiteralsLogIn();
        facebookLabel.setText(logInModule.getRegisterFacebook());
        gplusLabel.setText(logInModule.getRegisterGoogle());
        twitterLabel.setText(logInModule.getRegisterTwitter());


        goBack.setVisibility(View.VISIBLE);
        goBack.setTextColor(Utils.getSecondaryColorID(getActivity()));
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        int primaryColor = Utils.getPrimaryColorID(getActivity());
        int secondaryColor = Utils.getSecondaryColorID(getActivity());

        user.setHint(logInModule.getUser());
        password.setHint(logInModule.getPassword());

        passwordConfirm.setHint(logInModule.getRepeatPassword());
        passwordConfirm.setVisibility(View.VISIBLE);

        registerButton.setText(logInModule.getRegister());
        registerButton.setTextColor(secondaryColor);
        registerButton.setBackgroundColor(primaryColor);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration needs all three checks to pass; otherwise the first failing one in
                // the order e-mail, password, match picks the single toast, so an invalid e-mail
                // with mismatched passwords only shows the e-mail message.
                if (Utils.isValidEmail(user.getText().toString()) && Utils.isValidPass(password.getText().toString())
                        && password.getText().toString().equals(passwordConfirm.getText().toString())) {
                    // Only the MD5 hash from Utils.getMD5 is sent to the server, not the typed
                    // password.
                    registerUser(user.getText().toString(), Utils.getMD5(password.getText().toString()));
                } else if (!Utils.isValidEmail(user.getText().toString())) {
                    Utils.showToast(getActivity(), logInModule.getNotValidEmail());
                } else if (!Utils.isValidPass(password.getText().toString())) {
                    Utils.showToast(getActivity(), logInModule.getNotValidPassword());
                } else if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
                    Utils.showToast(getActivity(), logInModule.getNoMatchPasswords());
                }
            }
        });

        ImageLoader.getInstance().displayImage(Preferences.getInstance(getActivity()).getAppProperties().getBackground(), background);

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social attempt starts by resetting the stored token to an empty string.
                Preferences.getInstance(getActivity()).setToken("");
                // A LoginButton is made per tap and never added to the layout; performClick starts
                // the Facebook flow, whose result reaches callbackManager through
                // onActivityResult.
                LoginButton loginButton = new LoginButton(getActivity());
                loginButton.setReadPermissions("user_friends", "email", "user_birthday");
                loginButton.setFragment(RegisterFragment.this);
                loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Even with no result or no access token, getProfile is still called, with
                        // every argument null.
                        if (loginResult == null || loginResult.getAccessToken() == null) {
                            getProfile(null, null, null, null, null);
                        } else {
                            getFacebookUserEmail(loginResult.getAccessToken());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {

                    }
                });
                loginButton.performClick();
            }
        });

        gplusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.getInstance(getActivity()).setToken("");
                // An unconnected client is told to connect, which leads to onConnected or
                // onConnectionFailed; an already connected client goes straight to fetching the
                // token.
                if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                } else if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    new ProfileToken().execute();
                }
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.getInstance(getActivity()).setToken("");
                // The new button is kept in the field because its Twitter result arrives through
                // onActivityResult.
                twitterLoginButton = new TwitterLoginButton(getActivity());
                twitterLoginButton.setCallback(new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> twitterSessionResult) {
                        // Token and secret are copied into finals so the nested e-mail callback
                        // can pass them to getProfile.
                        final String token = twitterSessionResult.data.getAuthToken().token;
                        final String tokenSecret = twitterSessionResult.data.getAuthToken().secret;
                        TwitterAuthClient authClient = new TwitterAuthClient();
                        // The e-mail request uses the active session from Twitter's session
                        // manager, not the session object in the login result.
                        TwitterSession session = Twitter.getSessionManager().getActiveSession();

                        authClient.requestEmail(session, new Callback<String>() {
                            @Override
                            public void success(Result result) {
                                String email = null;
                                // When no e-mail comes back it stays null and getProfile is still
                                // called with the Twitter token and secret.
                                if (result != null && result.data != null) {
                                    email = result.data.toString();
                                }
                                getProfile(null, null, token, tokenSecret, email);
                            }

                            @Override
                            public void failure(TwitterException e) {

                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException e) {
                        // A failed Twitter login leaves the stored token null instead of the empty
                        // string set on tap.
                        Preferences.getInstance(getActivity()).setToken(null);
                    }
                });
                twitterLoginButton.performClick();
            }
        });
    }


    /**
     * Sends an asynchronous Graph "me" request for e-mail, gender and birthday; its callback
     * passes the Facebook token and e-mail to getProfile.
     */
    private void getFacebookUserEmail(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        // A failed profile request gives no object: the login goes on without the
                        // e-mail.
                        final String user_email = object != null ? object.optString("email") : null;
                        final String user_gender = object != null ? object.optString("gender") : null;
                        final String birthday = object != null ? object.optString("birthday") : null;
                        // The token sent to the server is the one from the login result, not one
                        // from the Graph response.
                        final String token = accessToken.getToken();

                        getProfile(token, null, null, null, user_email);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email, gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Callers fill one provider's token and leave the others null; the two fixed nulls go to
     * Request.postRequestUser unchanged.
     */
    private void getProfile(String facebookToken, String googleToken, String twitterToken, String twitterTokenSecret, String email) {
        Request.postRequestUser(getActivity(), facebookToken, googleToken, twitterToken, twitterTokenSecret, null, null, email, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String token = Request.convertResponseToToken(response, getActivity());
                // A missing or empty token from the response is stored as null, so Preferences
                // never keeps an empty string after a social login answer.
                if (!Utils.isStringEmpty(token)) {
                    Preferences.getInstance(getActivity()).setToken(token);
                } else {
                    Preferences.getInstance(getActivity()).setToken(null);
                }
                if (appUserSubscription != null) {
                    // The subscriber gets the profile read back from Preferences, not the raw
                    // response.
                    appUserSubscription.onAppUserLogged(Preferences.getInstance(getActivity()).getProfileUser());
                }
                // A user who left this screen before the answer has already gone back.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is shown and the token cleared to null, the same state as
                // an empty answer.
                Request.showError(getActivity(), error);
                Preferences.getInstance(getActivity()).setToken(null);
            }
        });

    }

    /**
     * Posts the e-mail and hashed password as a new user; the stored token is reset to an empty
     * string before the request.
     */
    private void registerUser(String email, String password) {
        Preferences.getInstance(getActivity()).setToken("");
        Request.postRequestNewUser(getActivity(), email, password, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String token = Request.convertResponseToToken(response, getActivity());
                // An empty answer leaves the token as the empty string set above, and the
                // subscriber is still notified and the screen still closes.
                if (!Utils.isStringEmpty(token)) {
                    Preferences.getInstance(getActivity()).setToken(token);
                }
                if (appUserSubscription != null) {
                    appUserSubscription.onAppUserLogged(Preferences.getInstance(getActivity()).getProfileUser());
                }
                // A user who left this screen before the answer has already gone back.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike getProfile, a failed registration only shows the error and leaves the
                // stored token as the empty string.
                Request.showError(getActivity(), error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook's manager and, once one exists, to the Twitter button,
        // whatever the request code; each SDK ignores results that are not its own.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (twitterLoginButton != null) {
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }
        // The user has come back from the Google resolution screen: the flag is cleared so a later
        // failure can launch another, and connect is retried unless a connection is already under
        // way.
        if (requestCode == RC_SIGN_IN) {
            mIntentInProgress = false;

            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Fires once the Google client connects, from either a tap or a reconnect after
        // resolution.
        new ProfileToken().execute();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is simply retried.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures with no resolution, or while a resolution is already showing, end here with no
        // message to the user.
        if (!mIntentInProgress) {
            if (connectionResult.hasResolution()) {
                try {
                    mIntentInProgress = true;
                    // Launched from the hosting activity with RC_SIGN_IN, so the result is
                    // delivered to the activity's onActivityResult.
                    getActivity().startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
                            RC_SIGN_IN, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // The resolution could not be started, so the flag is cleared and connect
                    // retried, which may bring another onConnectionFailed.
                    mIntentInProgress = false;
                    mGoogleApiClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * GoogleAuthUtil.getToken blocks on the network, so the account name and token are fetched in
     * doInBackground and only the server call runs in onPostExecute.
     */
    private class ProfileToken extends AsyncTask<Void, Void, GoogleUser> {


        protected GoogleUser doInBackground(Void... params) {
            if (mGoogleApiClient == null) {
                return null;
            } else {
                GoogleUser user = new GoogleUser();
                // The account name serves both as the e-mail sent to the server and as the name of
                // a "com.google" Account for the token request.
                String emailAddress = Plus.AccountApi.getAccountName(mGoogleApiClient);
                user.setEmail(emailAddress);
                Account account = new Account(emailAddress, "com.google");
                // Builds the scope string as "oauth2:" followed by the profile and e-mail scopes
                // joined by one space.
                String scopes = "oauth2:" + TextUtils.join(" ", new String[]{Scopes.PROFILE, Scopes.EMAIL});
                try {
                    String token = GoogleAuthUtil.getToken(getActivity(), account, scopes);
                    user.setToken(token);
                } catch (IOException transientEx) {
                    Log.e(TAG, "Error retrieving ID token.", transientEx);
                    return null;
                } catch (GoogleAuthException e) {
                    Log.e(TAG, "Error retrieving ID token.", e);
                    return null;
                }

                return user;
            }
        }

        @Override
        protected void onPostExecute(GoogleUser user) {

            // A null result ends the Google attempt with the stored token still the empty string
            // set on tap.
            if (user != null) {
                Log.i(TAG, "ID token retrieved");
                getProfile(null, user.getToken(), null, null, user.getEmail());
            }

        }
    }
}
