/*
 * Keeps a single billing connection for the subscription plans listed in SKUS. Initialise builds a
 * new client and chains three asynchronous steps: connect, load the plan details, then read the
 * current subscriptions. Each step reports to the calling activity through PurchaseCallBack.
 * initPurchaseFlow depends on the details loaded by that chain, and its result arrives later in
 * onPurchasesUpdated. The activity, client and plan list are shared state that each Initialise
 * replaces.
 */
package com.norratra.logocreator.Purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Play Billing for the plans of the purchase dialog. Each Initialise answers its activity through
 * PurchaseCallBack: OnPurchased(true/false) once the purchases are read (the result is stored in
 * InAppDataBase), or OnPurchaseError when billing is unavailable. Purchase flows run on, and
 * answer, the activity of the last Initialise.
 */
public class InAppController implements PurchasesUpdatedListener {

    /**
     * Used both to request plan details and, in hasPurchase, to decide whether an owned
     * subscription counts.
     */
    private static final List<String> SKUS = Arrays.asList("logo_monthly", "logo_threemonth", "logo_sixmonth", "logo_yearly",
            "logo_monthly_off", "logo_threemonth_off", "logo_sixmonth_off", "logo_yearly_off");
    private static InAppController instance;
    private BillingClient billingClient;
    private Activity activity;
    /**
     * Starts empty. It is replaced only by a successful detail query, so a failed query keeps the
     * previous list.
     */
    private List<SkuDetails> mPaymentProductModels = new ArrayList<>();

    /**
     * Created lazily; the synchronized keyword stops two threads from each building an instance.
     */
    public static synchronized InAppController getInstance() {
        if (instance == null) {
            instance = new InAppController();
        }
        return instance;
    }

    /**
     * activity must implement PurchaseCallBack.
     */
    public void Initialise(Activity activity) {
        // Stored for initPurchaseFlow and onPurchasesUpdated, which answer this activity even if
        // they run much later.
        this.activity = activity;
        // The cast happens before connecting, so an activity without PurchaseCallBack fails at
        // once.
        PurchaseCallBack callBack = (PurchaseCallBack) activity;
        BillingClient client = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).enablePendingPurchases().build();
        // Each call replaces the client; the earlier one is not closed here.
        billingClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callBack.OnPurchaseError();
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(SKUS).setType(BillingClient.SkuType.SUBS).build();
                // Plan details are requested only after setup reports OK.
                client.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                    // A failed or null detail result leaves mPaymentProductModels as it was.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        mPaymentProductModels = skuDetailsList;
                    }
                    // The purchases are read even when the detail query failed, so the stored flag
                    // is still refreshed.
                    client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (purchasesResult, purchases) -> {
                        if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            callBack.OnPurchaseError();
                            return;
                        }
                        // Stored either way, so a lapsed subscription locks again.
                        boolean purchased = hasPurchase(purchases);
                        InAppDataBase.getInstance(activity).setPurchased(purchased);
                        callBack.OnPurchased(purchased);
                    });
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No billing processor until the next Initialise connects again.
                if (billingClient == client) {
                    billingClient = null;
                }
            }
        });
    }

    /**
     * Null after a disconnect, and also before any Initialise.
     */
    public BillingClient getBillingProcessor() {
        return billingClient;
    }

    public List<SkuDetails> getmPaymentProductModels() {
        return mPaymentProductModels;
    }

    /**
     * Searches the loaded details in order; the first entry whose sku matches launches the flow.
     */
    public void initPurchaseFlow(String sku) {
        for (SkuDetails skuDetails : mPaymentProductModels) {
            if (skuDetails.getSku().equals(sku)) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                // An OK launch only opens the billing screen; the outcome arrives later in
                // onPurchasesUpdated.
                if (billingClient.launchBillingFlow(activity, params).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ((PurchaseCallBack) activity).OnPurchaseError();
                }
                return;
            }
        }
        ((PurchaseCallBack) activity).OnPurchaseError();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Answers the activity of the latest Initialise, whichever screen started the flow.
        PurchaseCallBack callBack = (PurchaseCallBack) activity;
        int code = billingResult.getResponseCode();
        // Needs both an OK code and a purchased plan from SKUS; OK with only pending purchases
        // falls to the next branch.
        if (code == BillingClient.BillingResponseCode.OK && hasPurchase(purchases)) {
            InAppDataBase.getInstance(activity).setPurchased(true);
            // The dialog is hidden before the callback, so the activity sees the purchase after it
            // has closed.
            QuickHelp.hideInAppDailog(activity);
            callBack.OnPurchased(true);
        } else if (code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancelled, or still pending: not bought.
            callBack.OnPurchased(false);
        } else {
            callBack.OnPurchaseError();
        }
    }

    /**
     * True once any purchase is in the PURCHASED state and shares at least one product with SKUS.
     * Null or empty input gives false, and so does a pending purchase of "logo_monthly".
     */
    private static boolean hasPurchase(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !Collections.disjoint(SKUS, purchase.getSkus())) {
                    return true;
                }
            }
        }
        return false;
    }
}
