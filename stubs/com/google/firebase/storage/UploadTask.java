// Stand-in for Firebase Storage: the task of one upload.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
