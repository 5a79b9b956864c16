/*
 * Handles the confirm button of the delete prompt. It deletes the saved template from the
 * database, then turns the same dialog into a success notice. That notice's OK button hands off to
 * DialogDismissListener, which removes the row from the grid.
 */
package com.norratra.logocreator.logomaker.posterbg;

import app.database.LogoDatabase;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DeleteClickListener implements SweetAlertDialog.OnSweetClickListener {
    /**
     * posId is the database id passed to deleteTemplate; position is the adapter index that
     * DialogDismissListener removes later.
     */
    final  int posId;
    final  int position;
   final  SavedworkActivity owner;

    DeleteClickListener(SavedworkActivity owner, int posId, int position) {
        this.owner = owner;
        this.posId = posId;
        this.position = position;
    }

    public void onClick(SweetAlertDialog sweetAlertDialog) {
        owner.database = LogoDatabase.getInstance(owner.getApplicationContext());
        owner.database.deleteTemplate(this.posId);
        if (owner.database != null) {
            owner.database.close();
        }
        sweetAlertDialog.setTitleText("Deleted!").setContentText("Your saved work has been deleted!").setConfirmText("OK").setConfirmClickListener(new DialogDismissListener(this, sweetAlertDialog)).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }
}
