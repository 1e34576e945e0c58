package ads;

/**
 * Mutable static settings that any code can change at runtime.
 */
public abstract class StorageConfig {
    public static boolean enabled;
    public static String storageProvider = "digitaloceanspaces";
    public static int maxRetries = 3;

}
