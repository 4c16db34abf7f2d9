package com.tormetra.publiccode.util;

import android.content.Context;
import android.util.Log;

/**
 * No crash-report SDK is part of the library, so errors go to the Android log with their stack
 * trace.
 */
public class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";

    public static void report(Context context, Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
