/*
 * The content is built in code with no layout resource: the bar alone fills the dialog, and the
 * window style comes from the theme passed to Dialog.
 */
package com.tormetra.publiccode.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog showing an indeterminate progress bar.
 */
public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
    }
}
