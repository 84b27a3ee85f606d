// Stand-in for QuickBlox Android SDK: QBResponseException (not served by any registry reachable here).
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}
