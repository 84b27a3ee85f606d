// Stand-in for Twitter Kit: TwitterException (not served by any registry reachable here).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
