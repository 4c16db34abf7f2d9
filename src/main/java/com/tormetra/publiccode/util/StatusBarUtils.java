package com.tormetra.publiccode.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormetra.publiccode.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Sets or clears the vendor dark status-bar flag through reflection. Returns false when that
     * class, field or method is absent. A failure in the standard-flag step below is ignored and
     * still returns true.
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
                    // setExtraFlags(value, mask): a value equal to the mask sets the bit, and 0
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
                        // 9216 is LIGHT_STATUS_BAR (8192) plus LAYOUT_FULLSCREEN (1024), giving
                        // dark icons. 1280 is LAYOUT_FULLSCREEN plus LAYOUT_STABLE (256), which
                        // drops the light flag.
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
                // Only the dark-icon bit changes and other meizuFlags bits are kept. The
                // setAttributes call below applies the changed params.
                declaredField2.setInt(attributes, z ? i2 | i : ~i & i2);
                activity.getWindow().setAttributes(attributes);
                z2 = true;
            } catch (Exception unused) {
            }
        }
        return z2;
    }

    public static void setNavigationBarDark(Activity activity, boolean z) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Window window = activity.getWindow();
                // 67108864 is FLAG_TRANSLUCENT_STATUS and Integer.MIN_VALUE is
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The bar color is drawn only while the latter
                // is set.
                window.clearFlags(67108864);
                window.addFlags(Integer.MIN_VALUE);
                if (z) {
                    // -16777216 is opaque black (0xFF000000), and -1 is opaque white.
                    window.setNavigationBarColor(-16777216);
                } else {
                    window.setNavigationBarColor(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getStatusBarColor2(Activity activity) {
        // Below API 23 the black resource is returned instead of the window's color.
        int color = activity.getResources().getColor(R.color.black);
        if (Build.VERSION.SDK_INT >= 23) {
            return activity.getWindow().getStatusBarColor();
        }
        return color;
    }

    public static void setStatusBarColor(Activity activity, int i, boolean z) {
        // Does nothing below API 23. Icon mode is applied before the background flag and the
        // color.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            setStatusBarDarkMode(activity, z);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(i);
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

    public static void setStatusBarDarkMode(Activity activity, boolean z) {
        if (Build.VERSION.SDK_INT >= 19) {
            int romType = RomTypeDetector.getRomType();
            // ROM types other than 1, 2 and 3 leave the status bar unchanged.
            if (romType == 1) {
                setMiuiDarkStatusBar(activity, z);
            } else if (romType == 2) {
                setMeizuDarkIcon(activity, z);
            } else if (romType == 3) {
                setAndroidMDarkStatusBar(activity, z);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int dimensionPixelSize;
        int i = 0;
        try {
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // 0 when the platform has no such dimension or the lookup fails.
            if (identifier > 0) {
                dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
            } else {
                dimensionPixelSize = 0;
            }
            i = dimensionPixelSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
