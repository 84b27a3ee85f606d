// Stand-in for Twitter Kit: TwitterAuthClient (not served by any registry reachable here).
package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Answers the e-mail of the local account: the system property guide.twitter.email.
 */
public class TwitterAuthClient {

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        // Answers at once, with no network call; Twitter Kit's client answers later and can call
        // failure.
        callback.success(new Result<>(System.getProperty("guide.twitter.email", "twitter.user@example.com"), null));
    }
}
