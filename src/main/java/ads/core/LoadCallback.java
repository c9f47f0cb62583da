/*
 * Reports the outcome of one ad load: onSuccess, or onFailed with the error.
 */
package ads.core;

import ads.model.error.AdError2;

/**
 * 加载广告的回调
 */
public interface LoadCallback {
    void onFailed(AdError2 error);
    void onSuccess();
}
