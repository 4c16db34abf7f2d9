/*
 * Writes a debug-level message to the Android log under the caller's tag.
 */
package app.download;

import android.util.Log;

public class LogUtils {
    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
