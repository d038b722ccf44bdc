package com.elrivia.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picks a picture from the gallery or takes one with the camera.
 */
public class ImagePicker {

    private static final String AUTHORITY = "com.elrivia.service.fileprovider";

    private static File cameraFile;

    /**
     * A chooser of the gallery and the camera; the camera writes its picture to outputFile.
     */
    public static Intent getPickImageIntent(Context context, File outputFile) {
        cameraFile = outputFile;
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, AUTHORITY, outputFile));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, "Select a picture");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }

    /**
     * The picked or taken picture, or null when the pick was cancelled.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Uri picked = data != null ? data.getData() : null;
        return BitmapUtil.decodeUriAsBitmap(context, picked != null ? picked : Uri.fromFile(cameraFile));
    }
}
