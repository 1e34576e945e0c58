package ads;

/**
 * Failure is reported as a null array, so callers must treat null as an error.
 */
class DownloadFailureListener implements l5.g_2 {
    final ByteArrayCallback callback;

    DownloadFailureListener(ByteArrayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void e(Exception exception) {
        AppUtils.logDebug("getRemoteFirebase onFailure+++++");
        callback.onBytesReceived(null);
    }
}
