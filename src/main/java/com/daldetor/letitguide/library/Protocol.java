/*
 * Contract for custom URL schemes that CustomWebView dispatches as path segments.
 */
package com.daldetor.letitguide.library;

public interface Protocol {

    void setProtocolType(String type);

    String getProtocolType();

    boolean isThisProtocol(String url);

    void doProtocolAction(String[] url);

}
