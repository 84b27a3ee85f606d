/*
 * Callback for an image pick that reports a picked file, an error or a close, each tagged with its
 * request code.
 */
package com.daldetor.letitguide.views.fragments.quickblox.imagepick;

import java.io.File;

public interface OnImagePickedListener {
    void onImagePicked(int requestCode, File file);

    void onImagePickError(int requestCode, Exception e);

    void onImagePickClosed(int requestCode);
}
