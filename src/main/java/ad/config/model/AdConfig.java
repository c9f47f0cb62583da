/*
 * Plain data holder for one ad config segment; country and source start empty, other references
 * null.
 */
package ad.config.model;

import java.util.List;

public class AdConfig {
    public String country = "";
    public String source = "";
    public String configId;

    public int bannerCount;
    public int interstitialCount;
    public double rewardRate;

    public String uacVersionId;

    public String campaignId;

    public List<AdConfigItem> ltvItems;
}
