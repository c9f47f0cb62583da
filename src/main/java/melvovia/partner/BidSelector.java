/*
 * Picks one winning bid from a list of descriptors, each cast to AdSlot: the highest price wins,
 * and equal prices are settled by premium status and bid type.
 */
package melvovia.partner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ad.bidder.AdDescriptor;

public class BidSelector {
    @Nullable
    public AdDescriptor selectBest(@NonNull List adDescriptorList) {
        AdSlot best = null;
        if (!adDescriptorList.isEmpty()) {
            best = (AdSlot) adDescriptorList.get(0);
            for (int i = 1; i < adDescriptorList.size(); i++) {
                AdSlot adSlot = (AdSlot)adDescriptorList.get(i);
                if (adSlot != null) {
                    // A higher price always replaces the current best. On equal prices the
                    // candidate wins only when the best is premium with a positive price and the
                    // candidate is not, or when both prices are zero and the candidate has bidType
                    // 1 while the best has bidType 0.
                    if (best == null || (best.price == adSlot.price ? !((adSlot.isPremium() || !(best.price > 0.0) || !best.isPremium()) && (adSlot.bidType != 1 || best.bidType != 0 || !(best.price == 0.0))) : best.price < adSlot.price)) {
                        best = adSlot;
                    }
                }
            }
        }
        return best;
    }
}
