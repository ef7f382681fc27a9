/*
 * Handles a button by dismissing the activity's rate dialog and clearing its rateDialog reference.
 */
package com.calderel.screenshot;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ShotShowActivity activity;

    DismissDialogListener(ShotShowActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
        activity.rateDialog = null;
    }
}
