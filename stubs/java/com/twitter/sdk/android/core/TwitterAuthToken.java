// Stand-in for Twitter Kit: TwitterAuthToken (not served by any registry reachable here).
package com.twitter.sdk.android.core;

/**
 * An OAuth 1.0a access token and its secret.
 */
public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
