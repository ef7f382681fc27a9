/*
 * Handles a browse dialog button: any button, whatever its which value, calls the adapter's
 * confirmPendingAction.
 */
package com.calderel.screenshot;

import android.content.DialogInterface;

class BrowseDialogClickListener implements DialogInterface.OnClickListener {
    final BrowseActivity activity;

    BrowseDialogClickListener(BrowseActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adapter.confirmPendingAction();
    }
}
