/*
 * Colors the status bar and switches its icons between dark and light shades. setStatusBarColor
 * routes through setStatusBarDarkMode, which asks RomTypeDetector.getRomType() for a code and
 * picks a routine. Code 1 calls a window method found by reflection, code 2 sets a hidden flag in
 * the window attributes by reflection, code 3 uses standard system UI visibility flags, and any
 * other code changes nothing. Reflection failures are caught and reported only through the boolean
 * results.
 */
package com.tormetra.publiccode.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color, boolean dark) {
        // No-op below API 23. It clears translucent status, applies icon mode, then
        // adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setStatusBarDarkMode(activity, dark);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Loads a layout-params class by name and passes (value, mask) to setExtraFlags: dark sets the
     * flag bit, and light passes 0 with the same mask to clear it. Returns false if the window is
     * null or any reflective step fails. Otherwise it applies visibility flags, but only on API
     * 23+ when RomTypeDetector.isSupported(); failures there are swallowed and the result stays
     * true.
     */
    public static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class<?> windowClass = window.getClass();
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                return false;
            }
            try {
                if (Build.VERSION.SDK_INT >= 23 && RomTypeDetector.isSupported()) {
                    if (dark) {
                        // The light status-bar flag gives dark icons; without it only the layout
                        // flags stay.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Reads a hidden static flag and the hidden meizuFlags field of WindowManager.LayoutParams,
     * sets or clears the bit, then reapplies the attributes so the window sees the change. Example
     * with meizuFlags 0b0110 and flag 0b0010: dark leaves 0b0110, and light gives 0b0100. Returns
     * false for a null activity or any reflection failure.
     */
    private static boolean setMeizuDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlagField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                int darkFlag = darkFlagField.getInt(null);
                int meizuFlags = meizuFlagsField.getInt(attributes);
                meizuFlagsField.setInt(attributes, dark ? meizuFlags | darkFlag : ~darkFlag & meizuFlags);
                activity.getWindow().setAttributes(attributes);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        // The routines run only on API 19+, and calls from setStatusBarColor already require 23.
        if (Build.VERSION.SDK_INT >= 19) {
            int romType = RomTypeDetector.getRomType();
            if (romType == 1) {
                setMiuiDarkStatusBar(activity, dark);
            } else if (romType == 2) {
                setMeizuDarkIcon(activity, dark);
            } else if (romType == 3) {
                setAndroidMDarkStatusBar(activity, dark);
            }
        }
    }

    private static void setAndroidMDarkStatusBar(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        if (dark) {
            // The light-status-bar flag asks for dark icons. The else branch sets visibility
            // without it, which returns the icons to light.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
