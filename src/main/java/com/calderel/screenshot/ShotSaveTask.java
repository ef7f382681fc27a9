/*
 * Saves the edited screenshot in the background behind a non-cancelable loading dialog, with touch
 * locked meanwhile. Afterwards it either shares the image, or reopens the browse list unless
 * opened from the service, finishes and shows the save confirmation screen.
 */
package com.calderel.screenshot;

import android.content.Intent;

class ShotSaveTask extends com.calderel.commonlib.task.BackgroundTask {
    final ShotShowActivity activity;

    ShotSaveTask(ShotShowActivity act) {
        this.activity = act;
    }

    @Override
    protected void onBeforeRun() {
        ShotShowActivity.touchLocked = true;
        this.activity.dialog = new com.calderel.commonlib.dialog.LoadingDialog(this.activity);
        activity.dialog.setLoadingText(" ");
        activity.dialog.setCanceledOnTouchOutside(false);
        activity.dialog.show();
        super.onBeforeRun();
    }

    @Override
    protected void runInBackground() {
        ShotShowActivity.saveResult = activity.saveImage();
    }

    @Override
    protected void onAfterRun() {
        if (!activity.destroyed) {
            if (activity.shareRequested) {
                this.activity.shareImage();
                // Clearing the flag after sharing means the next save takes the finish path unless
                // sharing is requested again.
                activity.shareRequested = false;
            } else {
                if (!activity.fromService) {
                    Intent browseIntent = new Intent(activity, BrowseActivity.class);
                    activity.startActivity(browseIntent);
                }
                this.activity.finish();

                activity.startActivity(new Intent(activity, SaveOkActivity.class));
            }
            activity.dialog.dismiss();
            ShotShowActivity.touchLocked = false;
            super.onAfterRun();
        }
    }
}
