// Stand-in for Google Play Billing's BillingFlowParams (see BillingClient).
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    SubscriptionUpdateParams subscriptionUpdateParams;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            params.subscriptionUpdateParams = subscriptionUpdateParams;
            return this;
        }

        /**
         * Returns the builder's own instance with no check; Play Billing rejects a flow built
         * without SkuDetails.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProrationMode {
        public static final int IMMEDIATE_WITHOUT_PRORATION = 3;
    }

    public static class SubscriptionUpdateParams {
        String oldSkuPurchaseToken;
        int replaceSkusProrationMode;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final SubscriptionUpdateParams params = new SubscriptionUpdateParams();

            public Builder setOldSkuPurchaseToken(String oldSkuPurchaseToken) {
                params.oldSkuPurchaseToken = oldSkuPurchaseToken;
                return this;
            }

            public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
                params.replaceSkusProrationMode = replaceSkusProrationMode;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return params;
            }
        }
    }
}
