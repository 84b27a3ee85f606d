/*
 * MIME type strings for any image and for raw binary streams.
 */
package com.daldetor.letitguide.views.fragments.quickblox.utils;

public interface MimeType {
    String IMAGE_MIME = "image/*";
    String STREAM_MIME = "application/octet-stream";
}
