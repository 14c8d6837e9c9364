// Stand-in for Play Billing 1.x (com.android.billingclient.api): not the real library.
// The product (sku + type) a purchase flow is launched for, and the subscription it replaces (old sku).
package com.android.billingclient.api;

public class BillingFlowParams {

    private String sku;
    private String skuType;
    private String oldSku;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getOldSku() {
        return oldSku;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        /** The subscription this purchase replaces (Play ends it when the new one is bought). */
        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams built = new BillingFlowParams();
            built.sku = params.sku;
            built.skuType = params.skuType;
            built.oldSku = params.oldSku;
            return built;
        }
    }
}
