/*
 * Holds what an adapter needs for one load: the ad unit id, a session id that banner requests
 * leave null, and an extras map the loaders fill with retryType and APS unit ids.
 */
package ads.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 构造请求参数，依据{@code adUnit }
 */
public class AdRequest {
    /**
     * adUnitId是广告单元的唯一标识符。
     */
    public String adUnitId;
    public String sessionId;
    public Map<String, Object> extras = new HashMap<>();

    public AdRequest(String adUnitId, String sessionId, AdFormat adFormat) {
        this.adUnitId = adUnitId;
        this.sessionId = sessionId;
    }
}
