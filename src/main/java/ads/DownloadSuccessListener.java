package ads;

class DownloadSuccessListener implements l5.h_2 {
    final ByteArrayCallback callback;

    DownloadSuccessListener(ByteArrayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void c(Object object) {
        // The task result is cast to byte[]; any other type throws ClassCastException.
        deliverBytes((byte[]) object);
    }

    public void deliverBytes(byte[] bytes) {
        AppUtils.logDebug("getRemoteFirebase onSuccess+++++");
        callback.onBytesReceived(bytes);
    }
}
