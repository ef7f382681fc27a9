package com.calderel.commonlib.task;

import android.os.Handler;
import android.os.Looper;

/**
 * execute() runs onBeforeRun on the calling (main) thread, runInBackground on a worker thread,
 * then onAfterRun on the main thread.
 */
public abstract class BackgroundTask {

    protected void onBeforeRun() {
    }

    protected abstract void runInBackground();

    protected void onAfterRun() {
    }

    public void execute() {
        onBeforeRun();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runInBackground();
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAfterRun();
                        }
                    });
                }
            }
        }).start();
    }
}
