// Stand-in for Google Play services maps: BitmapDescriptor (not served by any registry reachable here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Not in the real class, whose image cannot be read back.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
