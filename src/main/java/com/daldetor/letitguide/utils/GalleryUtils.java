package com.daldetor.letitguide.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Gallery helpers for picked images.
 */
public class GalleryUtils {

    /**
     * The file path behind a content:// image picked from the gallery. A file:// uri, or one the
     * media store does not know, gives its own path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            // Any exception from the provider, such as a missing DATA column, is caught and leads
            // to the uri fallback.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released even when the query or the read
                // throws.
                cursor.close();
            }
        }
        // Null after a failed query or an empty cursor, so the path falls back to the uri's own
        // path.
        return path != null ? path : uri.getPath();
    }
}
