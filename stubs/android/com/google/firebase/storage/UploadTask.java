// Replacement for Firebase Storage's upload (see FirebaseStorage).
package com.google.firebase.storage;

public class UploadTask {

    public static class TaskSnapshot {
        private final StorageReference storage;

        TaskSnapshot(StorageReference storage) {
            this.storage = storage;
        }

        public StorageReference getStorage() {
            return storage;
        }
    }
}
