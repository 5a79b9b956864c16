/*
 * Three answers an activity must implement to hear billing results; status true means a plan is
 * owned.
 */
package com.norratra.logocreator.Purchase;

/**
 * Answers of InAppController to the activity that called Initialise.
 */
public interface PurchaseCallBack {

    void OnPuchaseRestored(boolean status);

    void OnPurchased(boolean status);

    void OnPurchaseError();
}
