/*
 * Immutable event object carrying an attraction id, returned by its getter.
 */
package com.daldetor.letitguide.eventbus;

public class EventAttractionChatSelected {

    private int attractionId;

    public EventAttractionChatSelected(int attractionId) {
        this.attractionId = attractionId;
    }

    public int getAttractionId() {
        return attractionId;
    }

}
