/*
 * Shows the premium screen and waits for billing to report back before opening the purchase
 * dialog. The Initialise call in onCreate starts that exchange, with this activity as the
 * callback. A successful purchase finishes the screen. A failed purchase or an error opens the
 * plans dialog, at most once per instance.
 */
package com.norratra.logocreator.logomodul;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norratra.logocreator.Purchase.InAppController;
import com.norratra.logocreator.Purchase.PurchaseCallBack;
import com.norratra.logocreator.Purchase.QuickHelp;
import com.norratra.logocreator.R;

/**
 * The premium screen: the purchase dialog with the plans, shown once billing has answered so the
 * prices are loaded. A purchase closes the screen.
 */
public class PremeumeActivity extends AppCompatActivity implements PurchaseCallBack {

    /**
     * Keeps showPlans to a single dialog even when both a failed purchase and an error arrive; it
     * starts false for every new instance.
     */
    private boolean plansShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        InAppController.getInstance().Initialise(this);
    }

    private void showPlans() {
        if (!plansShown && !isFinishing()) {
            plansShown = true;
            QuickHelp.showInAppDailog(this, true, InAppController.getInstance());
        }
    }

    @Override
    public void OnPuchaseRestored(boolean status) {
    }

    @Override
    public void OnPurchased(boolean status) {
        if (status) {
            finish();
        } else {
            showPlans();
        }
    }

    @Override
    public void OnPurchaseError() {
        showPlans();
    }
}
