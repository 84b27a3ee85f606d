// Stand-in for Google Play services common: Scope (not served by any registry reachable here).
package com.google.android.gms.common.api;

/**
 * An OAuth scope a GoogleApiClient asks for.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
