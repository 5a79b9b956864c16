// Stand-in for Google Play Billing 4.x: SkuDetails, one product as BillingClient's stand-in
// reads it from products.properties.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
