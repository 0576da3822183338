// Stand-in for Firebase Storage (not served here): each bucket is a folder of the app's own files;
// an upload copies the file's bytes there and runs the server function that completes the
// upload's database record (com.google.firebase.ServerFunctions).
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** The bucket of a gs:// URL. */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(Uri.parse(url).getAuthority());
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
