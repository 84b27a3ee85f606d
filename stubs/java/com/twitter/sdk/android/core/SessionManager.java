// Stand-in for Twitter Kit: SessionManager (not served by any registry reachable here).
package com.twitter.sdk.android.core;

/**
 * Holds the session of the signed-in account.
 */
public class SessionManager<T> {

    /**
     * Held only in memory, so a restart loses it; Twitter Kit's manager persists the session.
     */
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
