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
            String uriStr = "mailto:feedback@support.example";
            Uri data = Uri.parse(uriStr);
            // SENDTO with a mailto URI lets only mail apps handle it; any failure, such as no
            // matching app, is silently swallowed.
            Intent intent = new Intent(Intent.ACTION_SENDTO, data);
            this.activity.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }
}
