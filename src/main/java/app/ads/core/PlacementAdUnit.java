package app.ads.core;

import ad.config.model.UacConfig;
import ads.core.AdFormat;
import app.ads.helper.AdUtils;

import java.util.Collections;
import java.util.List;

/**
 * One placement of the ad config with its ad units, in waterfall order (highest price first).
 */
public class PlacementAdUnit {
    /** placementName, the id the game asks for */
    public final String adUnitName;
    /** placementType */
    public final AdFormat type;
    /**
     * Whether this user is in the placement's stats sample (sampleSize of 10000). Events of a
     * placement outside the sample are only logged.
     */
    public final boolean enabled;
    public final List<AdUnit> adUnits;

    /**
     * placementConfig carries placementName in description, placementType in name and sampleSize
     * in weight (see AdConfigRepository.parseConfig).
     */
    public PlacementAdUnit(UacConfig placementConfig, List<AdUnit> adUnits) {
        this.adUnitName = placementConfig.description;
        this.type = AdFormat.fromString(placementConfig.name);
        this.enabled = AdUtils.getSampleNumber() < placementConfig.weight;
        this.adUnits = adUnits;
        refreshOrder();
    }

    /**
     * Sorts the units again after a price changed, highest first.
     */
    public void refreshOrder() {
        Collections.sort(adUnits, PriceComparator.INSTANCE);
    }
}
