// Stand-in for Twitter Kit: Result (not served by any registry reachable here).
package com.twitter.sdk.android.core;

/**
 * What a successful call answers: the data and the HTTP response (none for local answers).
 */
public class Result<T> {

    public final T data;
    public final Object response;

    public Result(T data, Object response) {
        this.data = data;
        this.response = response;
    }
}
