// Stand-in for Firebase Storage: one stored file, by path.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import standin.StandInServer;
import com.google.android.gms.tasks.Task;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    private File file() {
        return new File(StandInServer.storageDir(), path);
    }

    /** Stores the bytes on a background thread. */
    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        new Thread(() -> {
            try {
                File file = file();
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), bytes);
                task.setResult(task.new TaskSnapshot());
            } catch (Exception e) {
                task.setException(e);
            }
        }).start();
        return task;
    }

    /** The HTTP address the stand-in server serves the file under; fails for a file never stored. */
    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            return Task.forException(new FileNotFoundException("Object does not exist at location " + path));
        }
        return Task.forResult(Uri.parse(StandInServer.baseUrl() + "/storage/" + Uri.encode(path, "/")));
    }

    /** The file's metadata, here the stored size in bytes; fails for a file never stored. */
    public Task<Long> getMetadata() {
        File file = file();
        return file.isFile() ? Task.forResult(file.length())
                : Task.forException(new FileNotFoundException("Object does not exist at location " + path));
    }
}
