// Part of the in-process Firebase Storage stand-in (FirebaseStorage.java): a finished upload.
package com.google.firebase.storage;

import com.google.firebase.FirebaseTask;

public class UploadTask extends FirebaseTask<UploadTask.TaskSnapshot> {

    public class TaskSnapshot {
    }
}
