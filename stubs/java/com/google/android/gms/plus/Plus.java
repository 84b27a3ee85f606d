// Stand-in for Google Play services plus: Plus (not served by any registry reachable here).
package com.google.android.gms.plus;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/**
 * Google+ sign-in of a local account, whose e-mail is the system property guide.google.email.
 */
public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope(Scopes.PLUS_LOGIN);

    private Plus() {
    }

    public static final class AccountApi {

        private AccountApi() {
        }

        public static String getAccountName(GoogleApiClient client) {
            // Ignores the client; the real call needs it connected.
            return System.getProperty("guide.google.email", "google.user@example.com");
        }
    }
}
