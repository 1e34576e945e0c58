/*
 * Callback contract that hands a received byte array to a listener.
 */
package ads;

public interface ByteArrayCallback {
    public void onBytesReceived(byte[] bytesArray);
}
