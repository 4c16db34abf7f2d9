/*
 * Groups Android permission names into arrays by purpose and keeps at most one shared
 * ProgressDialog at a time. getOrCreateDialog makes the dialog on first use and clears the shared
 * field when it is dismissed, so the next call builds a fresh one.
 */
package com.tormetra.publiccode.util;

import android.Manifest;
import android.content.Context;

import com.tormetra.publiccode.view.ProgressDialog;

public class PermissionUtil {
    public static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    /**
     * Holds the current dialog, and is null when none has been made or the last one was dismissed.
     */
    private static ProgressDialog progressDialog;

    /**
     * Returns null for a dialog that exists but is not showing.
     */
    public static ProgressDialog getShowingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return progressDialog;
        } else {
            return null;
        }
    }

    /**
     * If a dialog already exists, it is returned as is, and the given context and style are
     * ignored.
     */
    public static ProgressDialog getOrCreateDialog(Context context, int style) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, style);
            // Forget the shared instance once it is dismissed.
            progressDialog.setOnDismissListener(dialog -> progressDialog = null);
        }
        return progressDialog;
    }
}
