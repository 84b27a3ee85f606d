// Stand-in for Google Play services auth: GoogleAuthUtil (not served by any registry reachable here).
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

/**
 * Issues local tokens: there is no Google server here, so the token names the signed-in account
 * ("google-token:" + account name) for the replacement web service to recognise.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // Nothing is thrown and the scope is ignored here, unlike the real call.
        return "google-token:" + account.name;
    }
}
