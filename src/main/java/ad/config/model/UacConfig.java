/*
 * Plain holder for one UAC rule with its list of AdConfig segments.
 */
package ad.config.model;

import java.util.List;

public class UacConfig {
    public String name;
    public String description;
    public int minDays;
    public int maxDays;
    public int weight;

    public List<AdConfig> segments;
}
