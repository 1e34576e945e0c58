// Stand-in for Firebase (stubs/, see README.md); not the real library.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for a Firebase Storage task (stubs/): it wraps a task of the stand-in's own work, and
 * its listeners are called on the main thread, as Firebase calls them.
 */
public class StorageTask<ResultT> {
    private final Task<ResultT> task;

    StorageTask(Task<ResultT> task) {
        this.task = task;
    }

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public boolean isInProgress() {
        return !task.isComplete();
    }

    /** The stand-in's work is done when the task is made, so there is nothing left to cancel. */
    public boolean cancel() {
        return false;
    }
}
