// Stand-in for Twitter Kit: TwitterLoginButton (not served by any registry reachable here).
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs in a local account on click, without Twitter's servers: the user name is the system
 * property guide.twitter.user and the token and secret name it ("twitter-token:" / "twitter-secret:"
 * + user name) for the replacement web service to recognise.
 */
public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click signs in at once, never calling failure; the real button first opens
                // Twitter's sign-in screen.
                String userName = System.getProperty("guide.twitter.user", "twitter_user");
                TwitterSession session = new TwitterSession(
                        new TwitterAuthToken("twitter-token:" + userName, "twitter-secret:" + userName), userName);
                Twitter.getSessionManager().setActiveSession(session);
                callback.success(new Result<>(session, null));
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * The sign-in opens no screen, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
