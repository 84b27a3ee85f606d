/*
 * Shows a login form for private content, checks the e-mail and password locally, and posts them
 * through Request with the password replaced by its MD5 hash. newInstance stores the close-button
 * flag in the arguments, and onCreate reads it back. onCreateView inflates the layout once and
 * hands off to initViews for colors, literals and click handlers. On success the token is stored
 * in Preferences for the session, and also permanently when the remember switch is on; then the
 * target fragment or, failing that, the LogInListener is told with code 200.
 */
package com.daldetor.letitguide.views.fragments.private_content;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.customviews.components.FontAwesomeTextView;
import com.daldetor.letitguide.listeners.LogInListener;
import com.daldetor.letitguide.model.literals.LogInModule;
import com.daldetor.letitguide.model.private_content.PrivateContentAccess;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.fragments.BaseFragment;
import com.daldetor.letitguide.ws.Request;
import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class PrivateContentLoginFragment extends BaseFragment {
    /**
     * Read from the "showClose" argument in onCreate; it stays false when no arguments were set,
     * so the close control is hidden.
     */
    private boolean showCloseButton;
    private View rootView;
    private CustomizedTextView logInButton;
    private FontAwesomeTextView close;
    private EditText user, password;
    private ImageView background;
    private SwitchButton rememberSwitchButton;
    private CustomizedTextView rememberTextView;
    /**
     * Fallback receiver for a successful login, used only when no target fragment is set.
     */
    private LogInListener listener;

    public static Fragment newInstance(boolean showCloseButton) {
        Fragment f = new PrivateContentLoginFragment();
        Bundle bundle = new Bundle();
        // The key "showClose" must match the one read in onCreate.
        bundle.putBoolean("showClose", showCloseButton);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            showCloseButton = getArguments().getBoolean("showClose");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a recreated fragment view returns the same
        // view and listeners, and initViews runs only once per instance.
        if (rootView == null) { // Load views only once
            rootView = inflater.inflate(R.layout.fragment_private_content_login, container, false);
            // Recover views
            background = (ImageView) rootView.findViewById(R.id.fragment_log_in_background);
            user = (EditText) rootView.findViewById(R.id.fragment_log_in_lig_user);
            password = (EditText) rootView.findViewById(R.id.fragment_log_in_lig_password);
            logInButton = (CustomizedTextView) rootView.findViewById(R.id.fragment_log_in_lig_button_log_in);
            close = (FontAwesomeTextView) rootView.findViewById(R.id.fragment_log_in_close);
            rememberTextView = (CustomizedTextView) rootView.findViewById(R.id.private_login_remember_text);
            rememberSwitchButton = (SwitchButton) rootView.findViewById(R.id.private_login_remember_switch);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        // Recover background and set it
        ImageLoader.getInstance().displayImage(Preferences.getInstance(getActivity()).getAppProperties().getBackground(), background);
        // Apply colors
        int primaryColor = Utils.getPrimaryColorID(getActivity());
        int secondaryTextColor = Utils.getSecondaryColorID(getActivity());
        // The close control finishes the whole hosting activity, not only this fragment.
        close.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        close.setTextColor(secondaryTextColor);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Set Literals
        final LogInModule logInModule = Preferences.getInstance(getActivity()).getLiteralsLogIn();
        user.setHint(logInModule.getUser());
        password.setHint(logInModule.getPassword());
        logInButton.setText(logInModule.getAccess());
        logInButton.setTextColor(secondaryTextColor);
        logInButton.setBackgroundColor(primaryColor);
        // Remember configuration
        rememberTextView.setTextColor(secondaryTextColor);
        rememberTextView.setText(logInModule.getStoreAccount());
        // Switch button color
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled} // enabled
        };
        int[] colors = new int[]{
                primaryColor
        };
        ColorStateList thumb = new ColorStateList(states, colors);
        rememberSwitchButton.setThumbColor(thumb);
        // By default switch is unchecked
        rememberSwitchButton.setChecked(false);
        // Set user actions
        // Set onClickListener
        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before anything is sent; otherwise the e-mail is checked
                // first, so a bad e-mail and a bad password together only show the e-mail message.
                if (Utils.isValidEmail(user.getText().toString()) && Utils.isValidPass(password.getText().toString())) {
                    // The MD5 hash of the password is what reaches doLoginUser and the server; the
                    // plain text is not passed on.
                    doLoginUser(user.getText().toString(), Utils.getMD5(password.getText().toString()));
                } else if (!Utils.isValidEmail(user.getText().toString())) {
                    Utils.showToast(getActivity(), logInModule.getNotValidEmail());
                } else if (!Utils.isValidPass(password.getText().toString())) {
                    Utils.showToast(getActivity(), logInModule.getNotValidPassword());
                }
            }
        });
    }

    /**
     * The password arrives here already hashed. The progress bar shown below is hidden again in
     * both the response and the error listener.
     */
    private void doLoginUser(final String user, final String password) {
        showProgressBar();
        request = Request.postRequestUser(getActivity(), user, password, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The switch is read when the response arrives, not when the button was
                        // pressed, so toggling it during the request changes what is stored.
                        if (rememberSwitchButton.isChecked()) {
                            //If user wants to store the token can be saved in the preferences
                            String token = Request.convertResponseToToken(response, getActivity());
                            // An empty or missing token skips saving, yet the success notification
                            // below still fires.
                            if (!Utils.isStringEmpty(token)) {
                                saveTemporalToken(token);
                                savePermanentToken(token);
                            }
                        } else {
                            //Otherwise  the token will be saved only for this session
                            String token = Request.convertResponseToToken(response, getActivity());
                            if (!Utils.isStringEmpty(token)) {
                                saveTemporalToken(token);
                            }
                        }
                        //After valid user information, accept and continue
                        if (getTargetFragment() != null) {
                            getTargetFragment().onActivityResult(200,
                                    200,
                                    null);
                        } else if (listener != null) {
                            listener.onLogIn(200,
                                    200,
                                    null);
                        }
                        hideProgressBar();
                    }

                    private void saveTemporalToken(String token) {
                        // The password hash is sent only; nothing reads it back, so it is not stored.
                        PrivateContentAccess privateContentAccess = new
                                PrivateContentAccess(user, null, token);
                        Utils.showLog("Saving private content access", toString());
                        Preferences.getInstance(getActivity()).setPrivateContentAccess(privateContentAccess);
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressBar();
                        Request.showError(getActivity(), error);
                        // A failed login passes null to setToken, dropping any remembered token,
                        // while the session access saved by saveTemporalToken is left as it was.
                        savePermanentToken(null);
                    }
                });
    }

    /**
     * Shared by the success path, which stores a remembered token, and the error path, which
     * passes null.
     */
    private void savePermanentToken(String token) {
        Preferences.getInstance(getActivity()).setToken(token);
    }

    /**
     * Must be set before a login completes to be notified, and only matters when no target
     * fragment is set.
     */
    public void setLogInListener(LogInListener listener) {
        this.listener = listener;
    }
}
