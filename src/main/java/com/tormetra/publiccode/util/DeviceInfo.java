package com.tormetra.publiccode.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public class DeviceInfo {

    /**
     * Starts the activity; an exception, such as no activity for the intent, is printed and
     * swallowed.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The application's meta-data CHANNEL, or "" when it is absent.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get("CHANNEL") : null;
            if (channel != null) {
                return String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Whether the developer options are on; def when the setting cannot be read.
     */
    public static boolean getDevOpen(Context context, boolean def) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED) != 0;
        } catch (Exception e) {
            return def;
        }
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * The MAC address cached in ConfigPreferences, else read from the Wi-Fi info and cached; ""
     * when unavailable. getAndroidId and getImei work the same way.
     */
    public static String getMac(final Context context) {
        return cachedOrRead(context, ConfigPreferences.getLocalMacAddress(context), ConfigPreferences::setLocalMacAddress,
                () -> ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
    }

    public static String getAndroidId(final Context context) {
        return cachedOrRead(context, ConfigPreferences.getLocalAndroidId(context), ConfigPreferences::setLocalAndroidId,
                () -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getImei(final Context context) {
        return cachedOrRead(context, ConfigPreferences.getLocalImei(context), ConfigPreferences::setLocalImei,
                () -> ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
    }

    private interface Store {
        void put(Context context, String value);
    }

    private static String cachedOrRead(Context context, String cached, Store store, Callable<String> read) {
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        String value;
        try {
            value = read.call();
        } catch (Exception e) {
            value = null;
        }
        value = value == null ? "" : value;
        store.put(context, value);
        return value;
    }

    public static void recordEvent(Context context, String event) {
        StatUtil.onEvent(context, event, "");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The host of a URL, or the text itself when it has none; trimmed and in lower case.
     */
    public static String normalizeDomain(String url) {
        String host = Uri.parse(url.trim()).getHost();
        return (host != null ? host : url).trim().toLowerCase();
    }

    /**
     * The stored scc value is Base64 of UTF-8 text. A bad value throws.
     */
    public static String decodeScc(String scc) {
        return new String(Base64.decode(scc, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
