// Stand-in for app-rating 2.x (com.stepstone.apprating): RatingDialogListener, implemented by the
// FragmentActivity the dialog is created for.
package com.stepstone.apprating.listener;

public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
