/*
 * Tells whether a package is installed by asking the package manager for its info and reading a
 * not-found exception as absent.
 */
package com.calderel.commonlib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {

    /**
     * True when the package manager knows the package.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
