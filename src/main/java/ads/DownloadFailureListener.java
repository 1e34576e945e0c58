/*
 * Reports a failed remote download to its ByteArrayCallback as a null array, so callers tell a
 * failure from a success by checking for null.
 */
package ads;

import com.google.android.gms.tasks.OnFailureListener;

class DownloadFailureListener implements OnFailureListener {
    final ByteArrayCallback callback;

    DownloadFailureListener(ByteArrayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        AppUtils.logDebug("getRemoteFirebase onFailure+++++");
        callback.onBytesReceived(null);
    }
}
