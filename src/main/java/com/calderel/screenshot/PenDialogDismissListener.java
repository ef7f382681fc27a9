/*
 * When the pen dialog is dismissed, this recycles its color picker view if onCreate created one. A
 * dialog that was never created has none to recycle.
 */
package com.calderel.screenshot;

import android.content.DialogInterface;

class PenDialogDismissListener implements DialogInterface.OnDismissListener {
    final PenWidthDialog dialog;

    PenDialogDismissListener(PenWidthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.colorPickerView != null)
            this.dialog.colorPickerView.recycle();
    }
}
