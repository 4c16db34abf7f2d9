package com.tormetra.publiccode.util;

import android.content.Context;
import android.util.Log;

/**
 * No analytics SDK is part of the library, so events go to the Android log.
 */
public class StatUtil {
    private static final String TAG = "StatUtil";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + ": " + label);
    }
}
