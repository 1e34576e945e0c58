/*
 * Holds three static configuration values with their defaults.
 */
package ads;

public abstract class StorageConfig {
    public static boolean inAppReviewEnabled;
    public static String storageProvider = "digitaloceanspaces";
    public static int maxContentRating = 3;

}
