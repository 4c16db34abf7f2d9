package com.tormetra.publiccode.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the vendor system from its system properties and build display name.
 */
public class RomTypeDetector {
    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * 1 on MIUI, 2 on Flyme, 3 on other systems at API 23 or higher, 0 below.
     */
    public static int getRomType() {
        if (!TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_NAME))) {
            return 1;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.contains("Flyme")) {
            return 2;
        }
        return Build.VERSION.SDK_INT >= 23 ? 3 : 0;
    }

    /**
     * MIUI 9 or higher, which also honours the standard light-status-bar flag. The version name
     * reads like "V9" or "V12".
     */
    public static boolean isSupported() {
        try {
            return Integer.parseInt(getSystemProperty(MIUI_VERSION_NAME).replaceAll("\\D", "")) >= 9;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
