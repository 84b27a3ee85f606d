/*
 * Shows the confirmation after a password-recovery request: literal texts from Preferences, the
 * submitted email, a back button in the app colors and the app background image. The email arrives
 * through newInstance arguments and is read in onCreate. onCreateView then binds the views and
 * fills them in initViews.
 */
package com.daldetor.letitguide.views.fragments.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.customviews.components.CustomizedTextView;
import com.daldetor.letitguide.model.literals.LogInModule;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Class to define functionalities for FORGOT PASSWORD CONFIRMATION screen:
 *  - background image
 *  - confirmation label.
 *  - user email.
 */
public class ForgotPasswordConfirmationFragment extends Fragment {

    private String email;
    private CustomizedTextView sentLabel;
    private CustomizedTextView emailLabel;
    private CustomizedTextView checkLabel;
    private CustomizedTextView back;
    private ImageView background;
    private View rootView;

    /**
     * The email travels in the arguments Bundle, so it is kept when the fragment is recreated.
     */
    public static ForgotPasswordConfirmationFragment newInstance(String email) {
        ForgotPasswordConfirmationFragment f = new ForgotPasswordConfirmationFragment();
        Bundle b = new Bundle();
        b.putString("email", email);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString("email");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the forgot-password form, this screen inflates a new view on every onCreateView
        // call, so initViews rebinds everything each time.
        rootView = inflater.inflate(R.layout.fragment_forgot_password_confirmation, container, false);
        sentLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_forgot_password_confirmation_text_1);
        emailLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_forgot_password_confirmation_text_2);
        checkLabel = (CustomizedTextView) rootView.findViewById(R.id.fragment_forgot_password_confirmation_text_3);
        back = (CustomizedTextView) rootView.findViewById(R.id.fragment_forgot_password_confirmation_back);
        background = (ImageView) rootView.findViewById(R.id.fragment_forgot_password_confirmation_background);
        initViews();
        return rootView;
    }

    private void initViews() {
        // The labels come from the stored login literals, and the email line shows the exact
        // address passed to newInstance.
        LogInModule logInModule = Preferences.getInstance(getActivity()).getLiteralsLogIn();
        sentLabel.setText(logInModule.getForgotConfirmationSent());
        emailLabel.setText(email);
        checkLabel.setText(logInModule.getForgotConfirmationCheck());
        back.setText(logInModule.getForgotConfirmBack());

        int backgroundColor = Utils.getPrimaryColorID(getActivity());
        int textColor = Utils.getSecondaryColorID(getActivity());
        back.setTextColor(textColor);
        back.setBackgroundColor(backgroundColor);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the hosting activity instead of popping the back stack,
                // so it does not return to the forgot-password form.
                getActivity().finish();
            }
        });

        ImageLoader.getInstance().displayImage(Preferences.getInstance(getActivity()).getAppProperties().getBackground(), background);
    }
}
