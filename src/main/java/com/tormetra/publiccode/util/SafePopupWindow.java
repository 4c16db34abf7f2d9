/*
 * Overrides dismiss, setOnDismissListener, the one-argument showAsDropDown and showAtLocation so
 * that any exception from the PopupWindow base class is printed and not thrown to the caller.
 */
package com.tormetra.publiccode.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that swallows exceptions from showing and dismissing.
 */
public class SafePopupWindow extends PopupWindow {
    public SafePopupWindow(Context context) {
        super(context);
    }

    public SafePopupWindow(View contentView) {
        super(contentView);
    }

    /**
     * After a failed dismiss, the stack trace is printed and the method returns normally.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        try {
            super.setOnDismissListener(onDismissListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this one-argument overload is guarded; showAsDropDown calls with offsets go to
     * PopupWindow without a try block.
     */
    @Override
    public void showAsDropDown(View anchor) {
        try {
            super.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parent, gravity and offsets are passed through unchanged.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
