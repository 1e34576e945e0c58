package ads;

/**
 * Tells whether an ad requested by AdsManager has loaded.
 */
public interface AdLoadCallback {
    void onResult(boolean loaded);
}
