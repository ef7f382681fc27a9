/*
 * Returns the AllMyScreenshots folder under the external storage root, always ending in a slash,
 * and creates it if missing. The root is read once at class load, and an empty root gives an empty
 * string.
 */
package com.calderel.screenshot;

import android.os.Environment;

import java.io.File;

public class ScreenshotDirectory {

    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String getScreenshotDir() {
        String groupDir = "";
        if ((externalStorageRoot != null) && (externalStorageRoot.length() > 0)) {
            groupDir = externalStorageRoot;
            if (!groupDir.endsWith("/"))
                groupDir = groupDir + "/";
            groupDir = groupDir + "AllMyScreenshots" + "/";
            File groupDirFile = new File(groupDir);
            if (!groupDirFile.exists())
                groupDirFile.mkdirs();
        }
        return groupDir;
    }
}
