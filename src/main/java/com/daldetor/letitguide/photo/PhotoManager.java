/*
 * Starts picking an image from the gallery or taking one with the camera, both through a
 * Fragment's host activity. It can also make a downscaled copy of a chosen picture. The two
 * request codes tell the activity which flow a result belongs to. The camera flow returns the path
 * the camera will write to, and the caller must keep that path, because the result arrives at the
 * activity and not here. resizeImage then takes a file path and writes a copy whose longer side is
 * 640 px.
 */
package com.daldetor.letitguide.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.GalleryUtils;
import com.daldetor.letitguide.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoManager {
    /**
     * Passed to startActivityForResult; the activity's onActivityResult compares the result's
     * request code with these to tell gallery results from camera results.
     */
    public static final int REQUEST_IMAGE_GALLERY = 111;
    public static final int REQUEST_IMAGE_CAPTURE = 222;
    private Context context;

    public PhotoManager(Context context) {
        this.context = context;
    }

    public void openGallery(Fragment fragment) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        // The chooser title is a localized literal read from Preferences.
        Intent chooser = Intent.createChooser(photoPickerIntent, Preferences.getInstance(context)
                .getLiteralsComments().getAddPhotoMethodGalleryPhotos());
        // The activity is started through the fragment's activity, so the fragment must be
        // attached when this runs, and the result goes to the activity.
        fragment.getActivity().startActivityForResult(chooser, REQUEST_IMAGE_GALLERY);
    }

    public String dispatchTakePictureIntent(Fragment fragment) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle image capture; then nothing is
        // started and the method returns null.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If creating the file throws an IOException, photoFile stays null, so the camera
                // is not started and the method returns null.
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
                // returning only a thumbnail in the result.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                fragment.getActivity().startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                // The file already exists but stays empty until the camera activity writes to it.
                return photoFile.getAbsolutePath();
            }
        }
        return null;
    }

    private File createImageFile() throws IOException {
        // The name is JPEG_ followed by the formatted local time to the second and an underscore;
        // createTempFile then adds generated characters and .jpg, so two captures in the same
        // second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile creates the empty file on disk immediately, in the public Pictures
        // directory.
        File image = File.createTempFile(imageFileName,".jpg",storageDir);
        return image;
    }

    /**
     * Every call overwrites the same user_profile.jpg; returns null if decoding, scaling or writing
     * fails, including a write that compress reports as failed.
     */
    public String resizeImage(String pictureSelectedPath){
        String resizedPath;
        try{
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // decodeFile returns null for a file it cannot decode; getScaledBitmap then throws on
            // getWidth, and the catch below turns that into a null result.
            Bitmap bmp = BitmapFactory.decodeFile(pictureSelectedPath);
            Bitmap scaled = getScaledBitmap(bmp);
            File file = new File(path, "user_profile.jpg");
            resizedPath = saveScaledBitmap(bmp, scaled, file) ? file.getAbsolutePath() : null;
        }catch(Exception ex){
            ex.printStackTrace();
            resizedPath = null;
        }
        return resizedPath;
    }

    private boolean saveScaledBitmap(Bitmap bmp, Bitmap scaled, File file) {
        // try-with-resources closes the stream on every path, including the early false return.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!scaled.compress(Bitmap.CompressFormat.PNG, 100,
                    out)) {
                return false;
            }
            out.flush();
            // The bitmaps are recycled only after a successful write; when compress fails or
            // throws, they are left to the garbage collector.
            bmp.recycle();
            scaled.recycle();
            return true;
        } catch (Exception e) {
            Utils.showLog("unable to resize profile image");
            e.printStackTrace();
            return false;
        }
    }

    // Scales the bitmap so that its longer side is 640 px, keeping the aspect ratio
    private Bitmap getScaledBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int newWidth;
        int newHeight;
        // For example, 1920x1080 takes this branch and becomes 640x360 (1080*640/1920). A square
        // 1000x1000 takes the else branch and becomes 640x640. Integer division truncates, so
        // 1000x333 gives 333*640/1000 = 213.
        if (width > height) {
            newWidth = 640;
            newHeight = height * 640 / width;
        } else {
            newHeight = 640;
            newWidth = width * 640 / height;
        }
        // Passing false turns off bilinear filtering, so pixels are sampled without smoothing.
        return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
    }

    /**
     * Uses the context passed in rather than the stored one; GalleryUtils does the actual
     * conversion from URI to path.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        return GalleryUtils.getRealPathFromURI(context, uri);
    }
}
