// Stand-in for Play Billing 1.x's purchase flow parameters (com.android.billingclient.api.BillingFlowParams).
package com.android.billingclient.api;

/**
 * Holds only the SKU and type, with no getSkuType as the library has.
 */
public class BillingFlowParams {
    private String sku;
    private String skuType;

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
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

        public BillingFlowParams build() {
            return params;
        }
    }
}
