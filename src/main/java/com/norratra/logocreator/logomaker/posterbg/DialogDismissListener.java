/*
 * Final step of a delete: when OK is pressed on the success dialog, the row at the stored position
 * leaves the activity's adapter, after the database row is already gone, and the dialog animates
 * away.
 */
package com.norratra.logocreator.logomaker.posterbg;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DialogDismissListener implements SweetAlertDialog.OnSweetClickListener {
    final SweetAlertDialog alert;
    final DeleteClickListener parent;

    DialogDismissListener(DeleteClickListener parent, SweetAlertDialog alert) {
        this.parent = parent;
        this.alert = alert;
    }

    public void onClick(SweetAlertDialog sweetAlertDialog) {
        parent.owner.adapter.removeItem(parent.position);
        this.alert.dismissWithAnimation();
    }
}
