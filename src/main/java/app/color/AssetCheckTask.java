/*
 * Runs the after-asset task on a new thread, but only once the asset-finished flag is stored.
 */
package app.color;

import app.common.Prefs;

public class AssetCheckTask implements Runnable {

    @Override
    public void run() {
        if (Prefs.getBoolean("FROM_ASSET_FINISHED", false)) {
            new Thread(AssetTasks.afterAssetTask).start();
        }
    }
}
