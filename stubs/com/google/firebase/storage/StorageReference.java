// Part of the in-process Firebase Storage stand-in (FirebaseStorage.java): an object path in a bucket.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ServerFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(bucket, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Copies the file's bytes into the bucket's folder, then the upload's server function runs. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        // The copy and the server function run on the caller's thread, so the task is already
        // finished when it is returned; Firebase uploads in the background and the task finishes
        // later.
        UploadTask task = new UploadTask();
        Context context = FirebaseApp.getInstance().getApplicationContext();
        File stored = new File(new File(context.getFilesDir(), "firebase-storage/" + bucket), path);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            stored.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(stored)) {
                in.transferTo(out);
            }
        } catch (IOException | RuntimeException e) {
            task.fail(e);
            return task;
        }
        ServerFunctions.onUploadStored(metadata, Uri.fromFile(stored).toString());
        task.succeed(task.new TaskSnapshot());
        return task;
    }
}
