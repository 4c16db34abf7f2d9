/*
 * Starts the intent that FileUtils.buildInstallIntent makes for the file at path;
 * startActivitySafely prints and drops any failure to start it.
 */
package com.my.browserplus.utils.installer;

import android.content.Context;

import com.tormetra.publiccode.util.DeviceInfo;

import java.io.File;

import app.download.FileUtils;

public class ApkInstaller {
    public static void install(Context context, String path) {
        DeviceInfo.startActivitySafely(context, FileUtils.buildInstallIntent(context, new File(path)));
    }
}
