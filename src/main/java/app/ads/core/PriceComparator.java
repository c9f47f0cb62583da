/*
 * Sorts ad units by price, highest first.
 */
package app.ads.core;

import java.util.Comparator;

//广告单元排序
public final class PriceComparator implements Comparator<AdUnit> {
    public static final PriceComparator INSTANCE = new PriceComparator();

    /**
     * A dearer first unit gives -1, so 2.5 precedes 1.0; equal prices give 0.
     */
    public final int compare(AdUnit adUnit1, AdUnit adUnit2) {
        double net1 = adUnit1.price;
        double net2 = adUnit2.price;
        return net1 == net2 ? 0 : (net1 < net2 ? 1 : -1);
    }
}
