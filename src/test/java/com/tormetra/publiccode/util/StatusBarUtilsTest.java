/*
 * Drives StatusBarUtils and StatusBarCompat on a Robolectric activity and checks the results on
 * the window and its decor view. After each setter call, the test asserts the window colour and
 * the exact system UI visibility integer for light and dark icon modes. One test overrides a
 * system property to send both classes down their vendor branch. Another checks the navigation bar
 * colour and the status bar height lookup.
 */
package com.tormetra.publiccode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * StatusBarUtils and StatusBarCompat, which share their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets a freshly set-up
     * activity whose visibility flags start at 0.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Window window = activity.getWindow();
    private final View decor = window.getDecorView();

    @Test
    public void plainSystemSetsColourAndIconMode() {
        StatusBarUtils.setStatusBarColor(activity, 0xFF112233, true);
        assertEquals(0xFF112233, window.getStatusBarColor());
        assertEquals(0xFF112233, StatusBarUtils.getStatusBarColor2(activity));
        assertEquals(9216, decor.getSystemUiVisibility());
        // Switching to dark icons replaces the earlier flags rather than adding to them, giving
        // 1280 instead of 9216.
        StatusBarUtils.setStatusBarColor(activity, 0xFF445566, false);
        assertEquals(1280, decor.getSystemUiVisibility());

        StatusBarCompat.setStatusBarColor(activity, 0xFF778899, true);
        assertEquals(0xFF778899, window.getStatusBarColor());
        assertEquals(9216, decor.getSystemUiVisibility());
        // Only the boolean changes here, not the colour, so the flags follow the mode alone.
        StatusBarCompat.setStatusBarColor(activity, 0xFF778899, false);
        assertEquals(1280, decor.getSystemUiVisibility());
    }

    @Test
    public void miuiTakesTheVendorPath() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        StatusBarUtils.setStatusBarColor(activity, 0xFF112233, true);
        StatusBarCompat.setStatusBarColor(activity, 0xFF112233, true);
        assertEquals(0xFF112233, window.getStatusBarColor());
        // On the vendor branch the colour is still applied but no visibility flags are written, so
        // the value stays 0.
        assertEquals(0, decor.getSystemUiVisibility());
        assertFalse(StatusBarUtils.setMiuiDarkStatusBar(activity, true));
        assertFalse(StatusBarCompat.setMiuiDarkStatusBar(activity, false));
    }

    @Test
    public void navigationBarAndStatusBarHeight() {
        StatusBarUtils.setNavigationBarDark(activity, true);
        assertEquals(0xFF000000, window.getNavigationBarColor());
        StatusBarUtils.setNavigationBarDark(activity, false);
        assertEquals(0xFFFFFFFF, window.getNavigationBarColor());

        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertTrue(StatusBarUtils.getStatusBarHeight(activity) > 0);
        // The height must match the framework dimension exactly, not just be positive.
        assertEquals(activity.getResources().getDimensionPixelSize(id), StatusBarUtils.getStatusBarHeight(activity));
    }
}
