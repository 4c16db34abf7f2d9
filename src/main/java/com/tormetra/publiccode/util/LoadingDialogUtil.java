/*
 * Shows and dismisses dialogs: showLoading builds, shows and returns a full-screen loading dialog
 * carrying a message, and dismissSafely closes any dialog without letting an exception escape.
 */
package com.tormetra.publiccode.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetra.publiccode.R;
import com.tormetra.publiccode.view.AdLoadingDialog;

public class LoadingDialogUtil {

    /**
     * A null dialog or one that is not showing is left alone; any exception from dismiss is
     * printed and not rethrown.
     */
    public static void dismissSafely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog can be closed with the back key but not by touching outside it, and the caller
     * must keep the returned dialog to dismiss it.
     */
    public static AdLoadingDialog showLoading(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_back_ad_loading, null);
        // Only the inner dialog_loading_view becomes the dialog content, not the inflated root
        // view.
        LinearLayout layout = view.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        tipTextView.setText(message);
        AdLoadingDialog mLoadingDialog = new AdLoadingDialog(context, R.style.MyDialogStyle);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // The content and the window are both set to fill the screen, so the loading view covers
        // everything behind it.
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = mLoadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        window.setDimAmount(0f);
        mLoadingDialog.show();
        return mLoadingDialog;
    }
}
