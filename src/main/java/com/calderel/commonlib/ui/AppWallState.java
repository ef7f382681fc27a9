/*
 * Holds process-wide flags recording which companion apps are installed, plus two setters that
 * persist "shown" markers. detectInstalledApps fills the static flags by asking AppInstallChecker
 * about each package name, and any code in the process can then read them. The setters write
 * booleans into one private shared-preferences file, so readers must use the same file name and
 * keys.
 */
package com.calderel.commonlib.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.calderel.commonlib.util.AppInstallChecker;

/**
 * All state is static, so it lives as long as the process and is shared by every caller.
 */
public class AppWallState {
    static public boolean callBlockerInstalled = false;
    static public boolean appLockProInstalled = false;
    static public boolean qrScannerProInstalled = false;
    static public boolean cropProInstalled = false;
    static public boolean screenshotAppInstalled = false;
    static public boolean eyeProtectionInstalled = false;
    static public boolean reservedFlagL = false;
    static public boolean reservedFlagK = false;
    static public boolean reservedFlagJ = false;
    static public boolean reservedFlagI = false;
    static public boolean reservedFlagH = false;
    static public boolean reservedFlagG = false;
    static public boolean reservedFlagE = false;
    static public boolean reservedFlagA3 = false;

    /**
     * Each flag is only ever set to true here, never cleared, so an app removed after a check
     * still reads as installed until the process restarts. The application context is passed so
     * the checker never holds an activity.
     */
    public static void detectInstalledApps(Context mContext) {
        if (AppInstallChecker.isAppInstalled(mContext.getApplicationContext(), "com.calderel.callblocker")) {
            callBlockerInstalled = true;
        }

        if (AppInstallChecker.isAppInstalled(mContext.getApplicationContext(), "com.calderel.applockpro")) {
            appLockProInstalled = true;
        }

        if (AppInstallChecker.isAppInstalled(mContext.getApplicationContext(), "com.calderel.qrbarcodescanner.pro")) {
            qrScannerProInstalled = true;
        }

        if (AppInstallChecker.isAppInstalled(mContext.getApplicationContext(), "com.calderel.crpro")) {
            cropProInstalled = true;
        }

        if (AppInstallChecker.isAppInstalled(mContext.getApplicationContext(), "com.calderel.screenshot")) {
            screenshotAppInstalled = true;
        }

        if (AppInstallChecker.isAppInstalled(mContext.getApplicationContext(), "com.calderel.eyeprotection")) {
            eyeProtectionInstalled = true;
        }
    }

    /**
     * commit() writes to disk synchronously on the calling thread, and its success result is
     * ignored.
     */
    public static void setFlickerUpdateShown(Context mContext, boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences("common_app_wall_preference", Context.MODE_PRIVATE);
        settings.edit().putBoolean("Is_Flicker_Update_2", value).commit();
    }

    /**
     * Uses the same preference file as setFlickerUpdateShown, with a different key.
     */
    public static void setCornerIconUpdateShown(Context mContext, boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences("common_app_wall_preference", Context.MODE_PRIVATE);
        settings.edit().putBoolean("Show_Corner_Icon_Update_2", value).commit();
    }
}
