/*
 * Forwards the bytes of a successful download to its ByteArrayCallback; the task result is cast to
 * byte[], so it fits only tasks that yield byte arrays.
 */
package ads;

import com.google.android.gms.tasks.OnSuccessListener;

class DownloadSuccessListener implements OnSuccessListener {
    final ByteArrayCallback callback;

    DownloadSuccessListener(ByteArrayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        deliverBytes((byte[]) object);
    }

    public void deliverBytes(byte[] bytes) {
        AppUtils.logDebug("getRemoteFirebase onSuccess+++++");
        callback.onBytesReceived(bytes);
    }
}
