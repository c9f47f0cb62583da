/*
 * Holds an AdConfig and a LoadCallback together as an AdConfigManager.AdConfigCallback; the class
 * declares no methods of its own.
 */
package ads;

import ads.core.LoadCallback;
import app.ad.config.AdConfigManager;

public final class AdConfigCallbackAdapter implements AdConfigManager.AdConfigCallback {
    public final AdConfig config;
    public final LoadCallback callback;

    public AdConfigCallbackAdapter(final AdConfig c, final LoadCallback l) {
        config = c;
        callback = l;
    }
}
