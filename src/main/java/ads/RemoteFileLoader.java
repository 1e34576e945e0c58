/*
 * Downloads a file from Firebase Cloud Storage by its path on a background thread and passes the
 * bytes, or null on failure, to a ByteArrayCallback.
 */
package ads;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RemoteFileLoader {
    /**
     * Created when the class is first loaded and shared by every request.
     */
    private static FirebaseStorage storage = FirebaseStorage.getInstance();
    private static StorageReference storageReference = storage.getReference();

    public static void getRemoteFile(String path, ByteArrayCallback callback) {
        AppUtils.logDebug("getRemoteFirebase: " + path);
        // Each request starts its own single-thread executor, whose thread ends once the task
        // has run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> downloadBytes(path, callback));
        executor.shutdown();

    }

    private static void downloadBytes(String path, ByteArrayCallback callback) {
        try {
            // getBytes caps the download at 2 MiB (1024 * 1024 * 2 = 2,097,152 bytes). A larger
            // file makes the task fail, so the callback receives null.
            storageReference.child(path).getBytes(1024 * 1024 * 2).addOnSuccessListener(new DownloadSuccessListener(callback)).addOnFailureListener(new DownloadFailureListener(callback));
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }
}
