package app.color;

/**
 * Work queued to run once the built-in stages have been imported from the assets
 * (FROM_ASSET_FINISHED). Unset, the check runs nothing.
 */
public class AssetTasks {
    public static Runnable afterAssetTask;
}
