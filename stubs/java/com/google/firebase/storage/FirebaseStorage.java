// Stand-in for Firebase (stubs/, see README.md); not the real library.
package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage (stubs/): the bucket is the local folder named by the system
 * property "storage.dir" (default stubs/storage).
 */
public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
