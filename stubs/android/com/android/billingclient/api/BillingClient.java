// Stand-in for Google Play Billing 4.x: BillingClient (Play's billing service can't be had here).
// It knows the products in products.properties (sku = type,price; all subscriptions, SkuType.SUBS),
// reports no purchase, and answers every launchBillingFlow as not bought: USER_CANCELED through
// the PurchasesUpdatedListener, on the main looper. Connecting succeeds (OK, on the main looper).
// Test hook (tests only, no app code calls it): BillingClient.StandIn.reportPurchase(sku) makes
// later queryPurchasesAsync of the sku's type include that sku as a purchased Purchase;
// BillingClient.StandIn.clearPurchases() forgets them again.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class BillingClient {
    private static final Set<String> purchasedSkus = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, whereas Play Billing binds to its billing service through
        // it.
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        Properties products = loadProducts();
        for (String sku : params.getSkusList()) {
            String entry = products.getProperty(sku);
            if (entry == null) continue;
            String[] typeAndPrice = entry.split(",", 2);
            if (typeAndPrice[0].equals(params.getSkuType())) {
                found.add(new SkuDetails(sku, typeAndPrice[1]));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), null));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        Properties products = loadProducts();
        synchronized (purchasedSkus) {
            for (String sku : purchasedSkus) {
                String entry = products.getProperty(sku);
                if (entry != null && entry.startsWith(skuType + ",")) {
                    purchases.add(new Purchase(sku));
                }
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    /** Opens no purchase screen: the flow is answered as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static Properties loadProducts() {
        Properties products = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("products.properties")) {
            if (in != null) products.load(in);
        } catch (IOException ignored) {
            // No products: every look-up finds none.
        }
        return products;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build() below never checks for it; in Play Billing, build()
         * throws IllegalArgumentException if this was not called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /**
     * Only SUBS here; Play Billing's SkuType also defines INAPP.
     */
    public @interface SkuType {
        String SUBS = "subs";
    }

    /** Test hook of the stand-in (not part of Play Billing). */
    public static final class StandIn {
        private StandIn() {
        }

        public static void reportPurchase(String sku) {
            synchronized (purchasedSkus) {
                purchasedSkus.add(sku);
            }
        }

        public static void clearPurchases() {
            synchronized (purchasedSkus) {
                purchasedSkus.clear();
            }
        }
    }
}
