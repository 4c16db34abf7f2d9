package com.tormetra.publiccode.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Same status-bar handling as StatusBarUtils, with ROM checks taken from RomTypeDetector.
 */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int i, boolean z) {
        // No-op below API 23. It clears translucent status (67108864), applies icon mode, then
        // adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            setStatusBarDarkMode(activity, z);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(i);
        }
    }

    /**
     * Returns false only when the vendor reflection fails. The later standard-flag step may fail
     * silently and still return true.
     */
    public static boolean setMiuiDarkStatusBar(Activity activity, boolean z) {
        Window window = activity.getWindow();
        if (window != null) {
            Class cls = window.getClass();
            try {
                Class cls2 = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int i = cls2.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls2);
                Method method = cls.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if (z) {
                    // setExtraFlags(value, mask): passing the flag as the value sets it, and 0
                    // clears it.
                    method.invoke(window, new Object[]{Integer.valueOf(i), Integer.valueOf(i)});
                } else {
                    method.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(i)});
                }
            } catch (Exception unused) {
                return false;
            }
            try {
                if (Build.VERSION.SDK_INT >= 23 && RomTypeDetector.isSupported()) {
                    if (z) {
                        // 9216 adds LIGHT_STATUS_BAR for dark icons; 1280 keeps only the layout
                        // flags.
                        activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(1280);
                    }
                }
            } catch (Exception unused2) {
            }
            return true;
        }
        return false;
    }

    private static boolean setMeizuDarkIcon(Activity activity, boolean z) {
        boolean z2 = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                declaredField.setAccessible(true);
                declaredField2.setAccessible(true);
                int i = declaredField.getInt(null);
                int i2 = declaredField2.getInt(attributes);
                // Sets or clears only the dark-icon bit and leaves other meizuFlags bits alone.
                // setAttributes applies the change.
                declaredField2.setInt(attributes, z ? i2 | i : ~i & i2);
                activity.getWindow().setAttributes(attributes);
                z2 = true;
            } catch (Exception unused) {
            }
        }
        return z2;
    }

    public static void setStatusBarDarkMode(Activity activity, boolean z) {
        if (Build.VERSION.SDK_INT >= 19) {
            int romType = RomTypeDetector.getRomType();
            // Other ROM types leave the icons as they are.
            if (romType == 1) {
                setMiuiDarkStatusBar(activity, z);
            } else if (romType == 2) {
                setMeizuDarkIcon(activity, z);
            } else if (romType == 3) {
                setAndroidMDarkStatusBar(activity, z);
            }
        }
    }

    private static void setAndroidMDarkStatusBar(Activity activity, boolean z) {
        View decorView = activity.getWindow().getDecorView();
        if (z) {
            decorView.setSystemUiVisibility(9216);
        } else {
            decorView.setSystemUiVisibility(1280);
        }
    }
}
