/*
 * Runs the forgot-password form: a request goes out only for a non-empty, valid email, and its
 * text is sent to the recovery endpoint. A successful reply loads
 * ForgotPasswordConfirmationFragment with that address, and an error is shown through
 * Request.showError. Labels and colors come from the stored literals and the app's primary and
 * secondary colors.
 */
package com.daldetor.letitguide.views.fragments.login;

import android.os.Bundle;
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
import com.daldetor.letitguide.model.literals.CommonModule;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.ws.Request;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * Class to define functionalities for FORGOT PASSWORD screen:
 * <p/>
 * - header and footer with functional buttons and labels.
 */
public class ForgotPasswordFragment extends Fragment {

    private final String TAG = "ForgotPassword";
    private EditText email;
    private CustomizedTextView text;
    private CustomizedTextView send;
    private CustomizedTextView back;
    private ImageView background;
    private View rootView;

    /**
     * Method to create a new instance of a FORGOT PASSWORD Fragment.
     *
     * @return the new instance.
     */
    public static ForgotPasswordFragment newInstance() {
        // The Bundle is empty because the screen needs no arguments.
        ForgotPasswordFragment f = new ForgotPasswordFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only once and then reused, so text typed into the email field is
        // still there when the user comes back from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
            text = (CustomizedTextView) rootView.findViewById(R.id.fragment_forgot_password_text);
            send = (CustomizedTextView) rootView.findViewById(R.id.fragment_forgot_password_button_send);
            back = (CustomizedTextView) rootView.findViewById(R.id.fragment_forgot_password_button_back);
            email = (EditText) rootView.findViewById(R.id.fragment_forgot_password_email);
            background = (ImageView) rootView.findViewById(R.id.fragment_forgot_password_background);
            initViews();
        }

        return rootView;
    }

    private void initViews() {

        text.setText(Preferences.getInstance(getActivity()).getLiteralsLogIn().getForgotLabel());

        CommonModule commonModule = Preferences.getInstance(getActivity()).getLiteralsCommon();
        email.setHint(commonModule.getEmail());
        send.setText(commonModule.getSend());
        back.setText(commonModule.getBack());

        int backgroundColor = Utils.getPrimaryColorID(getActivity());
        int textColor = Utils.getSecondaryColorID(getActivity());

        send.setTextColor(textColor);
        back.setTextColor(textColor);

        send.setBackgroundColor(backgroundColor);
        // The back button keeps a transparent fill with a border in the primary color, so it looks
        // secondary next to the filled send button.
        Utils.setBorderBackground(back, getResources().getColor(R.color.color_transparent), backgroundColor, 0, 1);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or invalid input does nothing at all: no request is sent and no message is
                // shown.
                if (!Utils.isEditTextEmpty(email) && Utils.isValidEmail(email.getText().toString())) {
                    sendData();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hands over to the activity's back handling, which pops this screen or
                // leaves the activity.
                getActivity().onBackPressed();
            }
        });

        ImageLoader.getInstance().displayImage(Preferences.getInstance(getActivity()).getAppProperties().getBackground(), background);
    }

    private void sendData() {
        // The address is captured once, before the request, for use by the success callback.
        final String sentEmail = email.getText().toString();
        Request.postRequestRecoverPass(getActivity(), sentEmail, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The confirmation shows the address the recovery was sent for, whatever the field
                // holds when the reply arrives.
                Fragment f = ForgotPasswordConfirmationFragment.newInstance(sentEmail);
                Utils.loadFragment(getActivity(), f, TAG);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the form stays as it is, so the user can correct the address and send
                // again.
                Request.showError(getActivity(), error);
            }
        });
    }
}
