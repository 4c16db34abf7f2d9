package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
	public static String getVersionNumber(Context paramContext) {
		// Returns the string "-1", not null, when no version has been stored.
		return getPrefs(paramContext).getString("VERSIONNUMBER", "-1");
	}

	private static SharedPreferences getPrefs(Context paramContext) {
		return paramContext.getSharedPreferences("config_new", 0);
	}

	public static void setDownloadName(Context paramContext, String paramString) {
		getPrefs(paramContext).edit().putString("DOWNLOADNAME", paramString).commit();
	}

	public static int isDownloadEnd(Context paramContext) {
		// 0xFFFFFFFF is the int -1, returned when the flag was never written.
		return getPrefs(paramContext).getInt("ISDOWNLOADEND", 0xFFFFFFFF);
	}
}
