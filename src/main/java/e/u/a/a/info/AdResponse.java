/*
 * Bid response model holding a primary and a secondary bid; the all, ordinary and fallback bid
 * lists; and partner, source, timeout, expiry and extra JSON fields. Builder takes a response's
 * field references, withExpiry rebuilds the bid lists and the primary bid through withSize, and
 * copy makes a new response pointing at the builder's values.
 */
package e.u.a.a.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import ad.bidder.AdDescriptor;
import app.common.utils.core.CommonUtils;

public class AdResponse<T extends AdDescriptor> {
    @Nullable
    public String source;
    @Nullable
    public T primaryBid;
    @Nullable
    public T secondaryBid;

    public boolean expired;
    public int timeout;

    @Nullable
    public String partner;
    @NonNull
    public List<T> allBids = new ArrayList<T>();
    @Nullable
    public JSONObject extras;
    @Nullable
    public List<T> bids;
    @Nullable
    public List<T> fallbackBids;

    public AdResponse() { }

    /**
     * Linear scan of allBids that returns the first bid whose getId equals id. A null or empty id,
     * an empty list or no match gives null.
     */
    @Nullable
    public AdDescriptor findBidById(@Nullable String id) {
        if (CommonUtils.isNullOrEmpty(id)) {
            return null;
        } else {
            Iterator<T> iterator = this.allBids.iterator();

            AdDescriptor bid;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                bid = iterator.next();
            } while (!id.equals(bid.getId()));

            return bid;
        }
    }

    public static class Builder<T extends AdDescriptor> {

        @Nullable
        public List<T> bids;

        @Nullable
        public List<T> fallbackBids;

        @Nullable
        public T primaryBid;

        @Nullable
        public T secondaryBid;

        public boolean expired;
        @Nullable
        public String partner;
        @Nullable
        public String source;
        public int timeout;
        @Nullable
        public JSONObject extras;

        @NonNull
        public List<T> allBids;

        /**
         * Copies references only, so the builder and the source response share the same list
         * objects.
         */
        public Builder(@NonNull AdResponse<T> response) {
            this.allBids = response.allBids;
            this.bids = response.bids;
            this.fallbackBids = response.fallbackBids;
            this.primaryBid = response.primaryBid;
            this.partner = response.partner;
            this.source = response.source;
            this.timeout = response.timeout;
            this.extras = response.extras;
            this.expired = response.expired;
            this.secondaryBid = response.secondaryBid;
        }

        /**
         * Each non-null bid is replaced by bid.withSize(timeout, expiry). Null bids and null
         * results are dropped, so the list can shrink.
         */
        @NonNull
        public final List<T> filterBids(List<T> bids, boolean expired) {
            List<T> resultBids = new ArrayList<T>();
            for (T bid : bids) {
                if (bid != null) {

                    // Expiry in milliseconds is 3600 * 1000 = 3600000 when the response is expired
                    // or the bid is video, else 300 * 1000 = 300000. For example, a non-video bid
                    // with expired false gets 300000.
                    int expiry = (expired || bid.isVideo()) ? 3600 * 1000 : 300 * 1000;
                    T resultBid = (T) bid.withSize(timeout, expiry);

                    if (resultBid != null) {
                        resultBids.add(resultBid);
                    }
                }
            }
            // The passed list is cleared, refilled in place and returned. Because Builder shares
            // its lists with the source response, that response's lists change too.
            bids.clear();
            bids.addAll(resultBids);

            return bids;
        }


        /**
         * Shallow: the new response gets the builder's list and bid references, not copies.
         */
        @NonNull
        public AdResponse<T> copy() {
            AdResponse<T> response = new AdResponse<T>();
            response.allBids = this.allBids;
            response.bids = this.bids;
            response.fallbackBids = this.fallbackBids;
            response.primaryBid = this.primaryBid;
            response.partner = this.partner;
            response.source = this.source;
            response.timeout = this.timeout;
            response.extras = this.extras;
            response.expired = this.expired;
            response.secondaryBid = this.secondaryBid;

            return response;
        }

        /**
         * Processes fallbackBids, bids, allBids and then primaryBid, all with the same expiry
         * rule. secondaryBid is left unchanged.
         */
        public Builder<T> withExpiry(boolean expired) {
            if (fallbackBids != null) {
                this.filterBids(fallbackBids, expired);
            }

            if (bids != null) {
                this.filterBids(bids, expired);
            }

            this.filterBids(allBids, expired);

            if (primaryBid != null) {
                int expiry = (expired || primaryBid.isVideo()) ? 3600 * 1000 : 300 * 1000;
                primaryBid = (T) primaryBid.withSize(timeout, expiry);
            }

            return this;
        }
    }
}
