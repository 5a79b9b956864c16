// Stand-in for Google Play Billing 4.x: Purchase. The stand-in only makes one for a sku a test
// reported through BillingClient.StandIn.reportPurchase.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    private final ArrayList<String> skus = new ArrayList<>();

    Purchase(String sku) {
        skus.add(sku);
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    /** A reported purchase is complete. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
