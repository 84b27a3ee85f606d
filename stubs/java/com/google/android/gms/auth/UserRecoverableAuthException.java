// Stand-in for Google Play services auth: UserRecoverableAuthException (not served by any registry reachable here).
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * An auth failure the user can fix in the screen the intent opens.
 */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
