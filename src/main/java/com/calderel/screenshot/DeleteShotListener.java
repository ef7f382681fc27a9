/*
 * Confirms deletion of the shown screenshot. It leaves the edit tool mode and deletes the file at
 * browsePath if it exists. It then reopens the browse list unless the screen came from the
 * service, and finishes.
 */
package com.calderel.screenshot;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

class DeleteShotListener implements DialogInterface.OnClickListener {
    final ShotShowActivity activity;

    DeleteShotListener(ShotShowActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.setToolMode(0);

        if ((activity.browsePath != null) && (activity.browsePath.length() > 0)) {
            File file = new File(activity.browsePath);
            if ((file != null) && (file.exists()))
                file.delete();
        }

        if (!this.activity.fromService) {
            Intent browseIntent = new Intent(activity, BrowseActivity.class);
            activity.startActivity(browseIntent);
        }

        activity.finish();
    }
}
