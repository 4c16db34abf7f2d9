package com.tormetra.publiccode.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog whose callers set its content.
 */
public class AdLoadingDialog extends Dialog {
    public AdLoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
