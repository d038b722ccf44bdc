package com.elrivia.service.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Utility {

    /**
     * A new empty JPEG file in the app's images folder, for a picture taken or picked.
     */
    public static File createTempImageFile(Context context) {
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        try {
            return File.createTempFile("IMG_", ".jpg", folder);
        } catch (IOException e) {
            throw new IllegalStateException("Can't create an image file", e);
        }
    }
}
