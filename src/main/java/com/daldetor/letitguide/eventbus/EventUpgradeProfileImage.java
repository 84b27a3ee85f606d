/*
 * Immutable event wrapping an image URI string, returned as stored by its getter.
 */
package com.daldetor.letitguide.eventbus;

public class EventUpgradeProfileImage {

    private String imageUri;

    public EventUpgradeProfileImage(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUri() {
        return imageUri;
    }
}
