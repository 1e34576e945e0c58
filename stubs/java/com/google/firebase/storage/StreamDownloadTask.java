// Stand-in for Firebase (stubs/, see README.md); not the real library.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.InputStream;

/**
 * Stand-in for a Firebase Storage stream download (stubs/): its snapshot holds the stream of the
 * file that StorageReference.getStream opened.
 */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {

    StreamDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
