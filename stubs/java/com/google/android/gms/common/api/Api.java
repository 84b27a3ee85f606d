// Stand-in for Google Play services common: Api (not served by any registry reachable here).
package com.google.android.gms.common.api;

/**
 * Names a service a GoogleApiClient is built with (LocationServices.API, Plus.API).
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
