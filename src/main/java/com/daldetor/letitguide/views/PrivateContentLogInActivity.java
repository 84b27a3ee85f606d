package com.daldetor.letitguide.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.daldetor.letitguide.R;
import com.daldetor.letitguide.listeners.LogInListener;
import com.daldetor.letitguide.views.fragments.private_content.PrivateContentLoginFragment;

/**
 * Hosts the private-content login. Started for request 111; finishes with RESULT_OK once access
 * is granted. The "showClose" extra shows a close button (which leaves RESULT_CANCELED).
 */
public class PrivateContentLogInActivity extends FragmentActivity implements LogInListener {

    private static final String PRIVATE_LOG_IN = "PrivateLogIn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.content_frame);
        setContentView(contentFrame);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PRIVATE_LOG_IN);
        if (fragment == null) {
            fragment = PrivateContentLoginFragment.newInstance(getIntent().getBooleanExtra("showClose", false));
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, PRIVATE_LOG_IN).commit();
        }
        ((PrivateContentLoginFragment) fragment).setLogInListener(this);
    }

    @Override
    public void onLogIn() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLogIn(int request, int result, Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
