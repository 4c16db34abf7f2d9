package com.my.browserplus.utils;

import android.content.Context;
import android.os.Environment;

import com.tormetra.publiccode.util.ConfigPrefs;

import java.io.File;

public class AppConfig {
    /**
     * The public Downloads folder, ending in a separator.
     */
    public static String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
    public static String playUrl = "";
    public static String shareType = "";

    /**
     * False when the stored news-show config is "0", true otherwise.
     */
    public static boolean isFeatureEnabled(Context context) {
        return !"0".equals(ConfigPrefs.getConfigString(context, "theNewsIsShowConfig", ""));
    }
}
