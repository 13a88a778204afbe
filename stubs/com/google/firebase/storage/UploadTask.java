// Stand-in for Firebase Storage: the task of one upload.
package com.google.firebase.storage;

import tasks.AuthTask;

public class UploadTask extends AuthTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
