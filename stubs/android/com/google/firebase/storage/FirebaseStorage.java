// Replacement for Firebase Storage, which isn't served here (see README): files are kept under
// the app's files folder, in "storage", and their addresses are the files' plain paths.
package com.google.firebase.storage;

import android.app.Application;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final Application application;

    private FirebaseStorage(Application application) {
        this.application = application;
    }

    /** The storage of the running app. */
    public static synchronized FirebaseStorage getInstance() {
        Application running = currentApplication();
        if (instance == null || instance.application != running) {
            instance = new FirebaseStorage(running);
        }
        return instance;
    }

    /** The bucket named by the address; there is one bucket here, whatever the address. */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(application, new File(application.getFilesDir(), "storage"));
    }

    // The real library finds the app through its own start-up provider; this one asks the runtime.
    public static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
