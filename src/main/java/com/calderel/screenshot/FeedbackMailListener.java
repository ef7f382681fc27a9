/*
 * Opens an email composer for the feedback address with ACTION_SENDTO. Any exception, such as no
 * app able to handle mailto, is swallowed, so the click just does nothing.
 */
package com.calderel.screenshot;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FeedbackMailListener implements android.content.DialogInterface.OnClickListener {
    final SettingsActivity activity;

    FeedbackMailListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example")));
        }
        catch (Exception e)
        {
        }
    }
}
