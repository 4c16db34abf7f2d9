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
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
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
     * when unavailable.
     */
    public static String getMac(Context context) {
        String mac = ConfigPreferences.getLocalMacAddress(context);
        if (TextUtils.isEmpty(mac)) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                mac = wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                mac = null;
            }
            mac = nullToEmpty(mac);
            ConfigPreferences.setLocalMacAddress(context, mac);
        }
        return mac;
    }

    public static String getAndroidId(Context context) {
        String androidId = ConfigPreferences.getLocalAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidId = null;
            }
            androidId = nullToEmpty(androidId);
            ConfigPreferences.setLocalAndroidId(context, androidId);
        }
        return androidId;
    }

    public static String getImei(Context context) {
        String imei = ConfigPreferences.getLocalImei(context);
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephony.getDeviceId();
            } catch (Exception e) {
                imei = null;
            }
            imei = nullToEmpty(imei);
            ConfigPreferences.setLocalImei(context, imei);
        }
        return imei;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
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
