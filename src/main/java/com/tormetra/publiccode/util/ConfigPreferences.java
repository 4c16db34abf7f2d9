/*
 * Reads and writes flags, counters, sizes, ids and strings in one private SharedPreferences file
 * named "config", through static getter and setter pairs that share each key string. Getters
 * supply a default when a key is absent, and some defaults are computed from the screen size. Most
 * setters write with commit, which blocks until the write is done; setFullX and setFullY use apply
 * instead. A few setters also record an analytics event before storing.
 */
package com.tormetra.publiccode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ConfigPreferences {

    /**
     * Each accessor reopens the same file by name, so no SharedPreferences object is kept in this
     * class.
     */
    private static SharedPreferences getPrefs(Context cxt) {
        return cxt.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean isShowAdEnabled(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        // Ads count as enabled until false is stored.
        return sp.getBoolean("name_isshowad_sp", true);
    }

    /**
     * True only when the stored state for the installed version is exactly "1"; an absent key
     * gives "0" and so false.
     */
    public static boolean isReviewed(Context cxt) {
        return getReviewState(cxt, "").equals("1");
    }

    public static void setOurVideoPlayerEnabled(Context cxt, boolean en) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putBoolean("opne_our_videoplayer", en).commit();
    }

    public static Boolean getOurVideoPlayerEnabled(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getBoolean("opne_our_videoplayer", true);
    }

    /**
     * The event is recorded before the value is stored, so it is sent even if the stored value
     * does not change.
     */
    public static void setKeepSuspendsOnVideo(Context cxt, boolean en) {
        if (en) {
            DeviceInfo.recordEvent(cxt, "video_suspendplay_open");
        } else {
            DeviceInfo.recordEvent(cxt, "video_suspendplay_close");
        }

        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putBoolean("open_video_keep_suspends", en).commit();
    }

    public static boolean isKeepVideoSuspends(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getBoolean("open_video_keep_suspends", false);
    }

    public static void setVideoPipWidth(Context cxt, int width) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("video_pip_width", width).commit();
    }

    public static int getVideoPipWidth(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        // Integer division runs before the multiply: a 1080-pixel-wide screen gives 1080 / 9 =
        // 120, then 120 * 7 = 840.
        return sp.getInt("video_pip_width", DeviceInfo.getScreenWidth(cxt) / 9 * 7);
    }

    public static void setVideoPipHeight(Context cxt, int height) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("video_pip_height", height).commit();
    }

    public static int getVideoPipHeight(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        // The default height is also based on screen width, giving a 16:9 frame for a 7/16 share
        // of it: 1080 * 7 / 16 = 7560 / 16 = 472, with the fraction dropped.
        return sp.getInt("video_pip_height", DeviceInfo.getScreenWidth(cxt) * 7 / 16);
    }

    public static void setVideoPipX(Context cxt, int x) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("video_pip_x", x).commit();
    }

    public static int getVideoPipX(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getInt("video_pip_x", 0);
    }

    public static void setVideoPipY(Context cxt, int y) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("video_pip_y", y).commit();
    }

    public static int getVideoPipY(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        // With no stored position, the window starts a fifth of the way down: a 1920-pixel-tall
        // screen gives 384.
        return sp.getInt("video_pip_y", DeviceInfo.getScreenHeight(cxt) / 5);
    }

    public static void setVideoClose(Context cxt, int videoClose) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("video_close", videoClose).commit();
    }

    public static int getVideoClose(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getInt("video_close", 1);
    }

    public static void setVideoAutoPlaying(Context cxt, boolean en) {
        if (en) {
            DeviceInfo.recordEvent(cxt, "video_autoplay_open");
        } else {
            DeviceInfo.recordEvent(cxt, "video_autoplay_close");
        }

        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putBoolean("open_video_autoplaying", en).commit();
    }

    /**
     * Reads the stored count and writes it back plus one; the absent-key default of 0 makes the
     * first call store 1.
     */
    public static void incrementOpenVideoTimes(Context cxt) {
        int t = getOpenVideoTimes(cxt);
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("open_video_times", t + 1).commit();
    }

    public static int getOpenVideoTimes(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getInt("open_video_times", 0);
    }

    public static Boolean isVideoAutoPlaying(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getBoolean("open_video_autoplaying", true);
    }

    public static void setNovelAutoTranscode(Context cxt, boolean autoTranscode) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putBoolean("novel_autotranscode", autoTranscode).commit();
    }

    public static int getNovelShowAutoTranscodeDialog(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getInt("novel_showautotranscodedialog", 0);
    }

    /**
     * Same read-then-write pattern as incrementOpenVideoTimes, under a separate key.
     */
    public static void incrementNovelShowAutoTranscodeDialog(Context cxt) {
        int t = getNovelShowAutoTranscodeDialog(cxt);
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("novel_showautotranscodedialog", t + 1).commit();
    }

    public static Boolean isNovelAutoTranscode(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getBoolean("novel_autotranscode", false);
    }

    public static void setGuideNovel(Context cxt, boolean guideNovel) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putBoolean("GUIDE_NOVEL", guideNovel).commit();
    }

    public static Boolean isGuideNovel(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getBoolean("GUIDE_NOVEL", true);
    }

    public static void setLocalImei(Context cxt, String imei) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putString("LOCALIMEI", imei).commit();
    }

    public static String getLocalImei(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        // Returns null, not an empty string, until a value has been stored.
        return sp.getString("LOCALIMEI", null);
    }

    public static void setLocalMacAddress(Context cxt, String macAddress) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putString("LOCALMACADRESS", macAddress).commit();
    }

    public static String getLocalMacAddress(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getString("LOCALMACADRESS", null);
    }

    public static void setLocalAndroidId(Context cxt, String androidId) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putString("LOCALANDROID", androidId).commit();
    }

    public static String getLocalAndroidId(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getString("LOCALANDROID", null);
    }

    public static void setCreateScript(Context cxt, int createScript) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("create_script", createScript).commit();
    }

    public static int getCreateScript(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        // Both this and getQuitFiction default to 1 when nothing has been stored.
        return sp.getInt("create_script", 1);
    }

    public static void setQuitFiction(Context cxt, int quitFiction) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("quit_fiction", quitFiction).commit();
    }

    public static int getQuitFiction(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getInt("quit_fiction", 1);
    }

    public static void setFictionFirstTime(Context cxt, long firstTime) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putLong("fiction_first_time", firstTime).commit();
    }

    public static long getFictionFirstTime(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getLong("fiction_first_time", 0);
    }

    public static void setFictionPage(Context cxt, int page) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putInt("fiction_page", page).commit();
    }

    public static int getFictionPage(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getInt("fiction_page", 1);
    }

    public static void setAdBlockTime(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        // Stores the current wall-clock time in milliseconds; getAdBlockTime returns 0 if this has
        // never run.
        sp.edit().putLong("ADBLOCK", System.currentTimeMillis()).commit();
    }

    public static long getAdBlockTime(Context cxt) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getLong("ADBLOCK", 0);
    }

    /**
     * Missing keys come back as an empty string rather than null.
     */
    public static String getStringByKey(Context cxt, String key) {
        return getStringWithDefault(cxt, key, "");
    }

    public static String getStringWithDefault(Context cxt, String key, String d) {
        SharedPreferences sp = getPrefs(cxt);
        return sp.getString(key, d);
    }

    public static void setStringByKey(Context cxt, String key, String value) {
        SharedPreferences sp = getPrefs(cxt);
        sp.edit().putString(key, value).commit();
    }

    public static void setFullX(Context context, int x) {
        SharedPreferences sp = getPrefs(context);
        // Unlike most setters here, apply returns before the write reaches disk.
        sp.edit().putInt("full_x", x).apply();
    }

    public static void setFullY(Context context, int y) {
        SharedPreferences sp = getPrefs(context);
        sp.edit().putInt("full_y", y).apply();
    }

    public static String getNoLocationCities(Context context) {
        SharedPreferences sp = getPrefs(context);
        String nolocationcities = sp.getString("spNoLocation", "");
        // An empty stored value, including an absent key, falls back to a built-in pipe-separated
        // list of city names.
        if (nolocationcities.isEmpty()) {
            nolocationcities = "北京|上海|广州|深圳|杭州|南京";
        }
        return nolocationcities;
    }

    public static String getCurrentCity(Context context) {
        SharedPreferences sp = getPrefs(context);
        String currentcity = sp.getString("sp_currentcity", "");
        return currentcity;
    }

    public static void setCurrentCity(Context context, String city) {
        SharedPreferences sp = getPrefs(context);
        sp.edit().putString("sp_currentcity", city).commit();
    }

    // An empty version name stands for the installed app's version.
    public static String getReviewState(Context context, String versionName) {
        // The key is "ReviewState" followed by the version, so version "2.1" reads
        // "ReviewState2.1"; if the package lookup fails, versionName stays empty and the key is
        // just "ReviewState".
        SharedPreferences sp = getPrefs(context);
        String key = "";
        if (versionName == "") {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            key = "ReviewState" + versionName;
        } else {
            key = "ReviewState" + versionName;
        }
        // An unknown version reads as "0".
        String state = sp.getString(key, "0");
        return state;
    }


    public static void setPushCity(Context context, String name) {
        SharedPreferences sp = getPrefs(context);
        sp.edit().putString("name_push_city", name).commit();
    }

    public static String getPushCity(Context context) {
        SharedPreferences sp = getPrefs(context);
        String name_city = sp.getString("name_push_city", "");
        return name_city;
    }

    public static void setPushArea(Context context, String name) {
        SharedPreferences sp = getPrefs(context);
        sp.edit().putString("name_push_area", name).commit();
    }

    public static String getPushArea(Context context) {
        SharedPreferences sp = getPrefs(context);
        String name_area = sp.getString("name_push_area", "");
        return name_area;
    }
}
