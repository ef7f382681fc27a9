/*
 * Handles OK by sending the current width level times three to the pen listener, then dismissing
 * the dialog.
 */
package com.calderel.screenshot;

import android.view.View;

class PenWidthOkListener implements android.view.View.OnClickListener {
    final PenWidthDialog dialog;

    PenWidthOkListener(PenWidthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onPenWidthChanged(dialog.widthLevel * 3);
        dialog.dismiss();
    }
}
