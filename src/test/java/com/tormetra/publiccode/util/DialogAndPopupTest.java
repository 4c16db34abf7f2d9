/*
 * Runs the publiccode dialog helpers in a fresh Robolectric activity for each test. It checks
 * window attributes, reuse of the shared permission dialog, and that dismissing or showing in
 * awkward states does not throw.
 */
package com.tormetra.publiccode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetra.publiccode.R;
import com.tormetra.publiccode.view.AdLoadingDialog;
import com.tormetra.publiccode.view.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialogs and popups of publiccode: LoadingDialogUtil, PermissionUtil and SafePopupWindow.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogAndPopupTest {
    /**
     * setup() moves the activity through create, start and resume, so its window can host dialogs
     * and popups.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingDialogShowsItsTipFullScreenUndimmed() {
        AdLoadingDialog dialog = LoadingDialogUtil.showLoading(activity, "加载中");
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString());
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attributes.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, attributes.height);
        // The loading dialog fills the window and leaves the content behind it undimmed.
        assertEquals(0f, attributes.dimAmount, 0f);

        LoadingDialogUtil.dismissSafely(dialog);
        assertFalse(dialog.isShowing());
        // dismissSafely accepts a dialog that is already dismissed, and null, without throwing.
        LoadingDialogUtil.dismissSafely(dialog);
        LoadingDialogUtil.dismissSafely(null);
    }

    @Test
    public void permissionDialogIsSharedUntilDismissed() {
        ProgressDialog dialog = PermissionUtil.getOrCreateDialog(activity, R.style.MyDialogStyle);
        // While a dialog exists, the same instance comes back even for a different style, 0 here.
        // It is reported as showing only after show().
        assertSame(dialog, PermissionUtil.getOrCreateDialog(activity, 0));
        assertNull(PermissionUtil.getShowingDialog());
        dialog.show();
        assertSame(dialog, PermissionUtil.getShowingDialog());

        dialog.dismiss();
        // Dialog dismissal reaches its listener through a message on the main looper. The looper
        // must be idled before the shared dialog is cleared and a new one can be built.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PermissionUtil.getShowingDialog());
        ProgressDialog next = PermissionUtil.getOrCreateDialog(activity, R.style.MyDialogStyle);
        assertNotSame(dialog, next);
        next.show();
        next.dismiss();
    }

    @Test
    public void popupShowsAndDismissesQuietly() {
        LinearLayout root = new LinearLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, 100, 100);
        activity.setContentView(root);
        SafePopupWindow popup = new SafePopupWindow(new TextView(activity));

        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        assertTrue(popup.isShowing());
        popup.dismiss();
        assertFalse(popup.isShowing());
        popup.showAsDropDown(anchor);
        assertTrue(popup.isShowing());
        popup.dismiss();
        assertFalse(popup.isShowing());

        // This anchor was never attached to a window. The call must not throw, and the popup must
        // not be showing after dismiss.
        popup.showAsDropDown(new View(activity));
        popup.dismiss();
        assertFalse(popup.isShowing());
    }
}
