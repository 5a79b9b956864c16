// Stand-in for Google Play Billing 4.x: Purchase and Purchase.PurchasesResult. The stand-in only
// makes one for a sku a test reported through BillingClient.StandIn.reportPurchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final ArrayList<String> skus = new ArrayList<>();
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        skus.add(sku);
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    /** A reported purchase is complete. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /** A reported purchase counts as already acknowledged. */
    public boolean isAcknowledged() {
        return true;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
