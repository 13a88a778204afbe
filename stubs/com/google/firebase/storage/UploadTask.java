// Stand-in for Firebase Storage: the task of one upload.
package com.google.firebase.storage;

import tasks.AuthTask;

public class UploadTask extends AuthTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }
    }
}
