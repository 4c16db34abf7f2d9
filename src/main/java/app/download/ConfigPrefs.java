/*
 * Reads and writes a few download settings in one private SharedPreferences file; every accessor
 * goes through getPrefs, so all keys share that file.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
	public static String getVersionNumber(Context context) {
		return getPrefs(context).getString("VERSIONNUMBER", "-1");
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("config_new", Context.MODE_PRIVATE);
	}

	public static void setDownloadName(Context context, String name) {
		// commit writes synchronously and blocks until the value is stored.
		getPrefs(context).edit().putString("DOWNLOADNAME", name).commit();
	}

	public static int isDownloadEnd(Context context) {
		// -1 when the flag was never written.
		return getPrefs(context).getInt("ISDOWNLOADEND", -1);
	}
}
