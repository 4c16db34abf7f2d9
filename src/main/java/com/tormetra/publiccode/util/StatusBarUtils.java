/*
 * Adjusts an Activity's system bars: status-bar color and icon shade, navigation-bar color, and
 * reading the status-bar color and height. setStatusBarColor works only on API 23+ and hands the
 * icon shade to setStatusBarDarkMode, which dispatches on RomTypeDetector.getRomType(). Code 1
 * calls a reflected window method, code 2 flips a hidden flag in the window attributes, code 3
 * sets standard visibility flags, and other codes leave the icons as they are. The reflective
 * routines swallow failures and report them only through a boolean, and the readers fall back to
 * fixed values when the platform gives nothing.
 */
package com.tormetra.publiccode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormetra.publiccode.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Sets the dark-mode bit through setExtraFlags(value, mask), passing (flag, flag) for dark and
     * (0, flag) for light. Returns false when the window is null or any reflective step fails. The
     * visibility step runs only on API 23+ when RomTypeDetector.isSupported(), and its failures
     * still leave the result true.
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
                        // The light status-bar flag gives dark icons; leaving it out drops them.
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
     * Sets or clears a hidden flag bit in the window attributes by reflection, then reapplies
     * them. Example: flags 0b0100 with bit 0b0001 become 0b0101 for dark and stay 0b0100 for
     * light. Returns false for a null activity or any failure.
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

    public static void setNavigationBarDark(Activity activity, boolean dark) {
        // Only on API 21+: uses black for dark and white otherwise. Any exception is printed and
        // ignored.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Window window = activity.getWindow();
                // The bar color is drawn only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (dark) {
                    window.setNavigationBarColor(Color.BLACK);
                } else {
                    window.setNavigationBarColor(Color.WHITE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getStatusBarColor2(Activity activity) {
        // The resource color is read on every call but returned only below API 23; from 23 on, the
        // window's current status-bar color is returned instead.
        int color = activity.getResources().getColor(R.color.black);
        if (Build.VERSION.SDK_INT >= 23) {
            return activity.getWindow().getStatusBarColor();
        }
        return color;
    }

    public static void setStatusBarColor(Activity activity, int color, boolean dark) {
        // Does nothing below API 23. It clears translucent status, applies the icon mode, and adds
        // the background flag before setting the color.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setStatusBarDarkMode(activity, dark);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    private static void setAndroidMDarkStatusBar(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        if (dark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        // Reached only on API 19+; codes other than 1, 2 and 3 fall through with no change.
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

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            // Looks up the framework dimen by name. An identifier of 0 means not found and leaves
            // height at 0, and any exception is printed and also gives 0.
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                height = context.getResources().getDimensionPixelSize(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }
}
