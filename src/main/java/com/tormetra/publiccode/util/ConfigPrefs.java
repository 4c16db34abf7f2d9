/*
 * Stores and reads app settings in the private SharedPreferences file "config" (mode 0 is
 * Context.MODE_PRIVATE), with static setters and getters keyed by fixed strings and a Context
 * passed to every call. Most setters persist with commit(), which writes synchronously, and some
 * use apply(), which writes in the background. Several setters skip the write on empty input, so
 * an earlier value survives. Some values are derived: a comma-joined blocked-domain list,
 * comma-split ad and scc settings, and a per-day counter that limits video shows. The device state
 * code and the black flag are cached in static strings on first read, and their setters clear
 * those caches, so writes to these keys must go through the setters.
 */
package com.tormetra.publiccode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ConfigPrefs {
    /**
     * Holds "true" or "false" once isBlack has read the preference; null means it has not been
     * loaded yet.
     */
    private static String cachedIsBlack;
    /**
     * Decimal text of the stored device state code, or "-1" when none was set; null until the
     * first read.
     */
    private static String cachedDeviceStateCode;

    public static void setM3u8VideoKey(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("them3u8videokey", str).commit();
    }

    public static String getM3u8VideoKey(Context context) {
        return context.getSharedPreferences("config", 0).getString("them3u8videokey", "");
    }

    public static void setVideoWhiteDomain(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theavideodwhitedomain", str).commit();
    }

    public static String getVideoWhiteDomain(Context context) {
        return context.getSharedPreferences("config", 0).getString("theavideodwhitedomain", "");
    }

    public static void setAdapterAndroid11UserType(Context context, int userType) {
        context.getSharedPreferences("config", 0).edit().putInt("ADAPTERANDROID11USERTYPE", userType).commit();
    }

    public static int getAdapterAndroid11UserType(Context context) {
        // Returns -1 until a user type has been stored.
        return context.getSharedPreferences("config", 0).getInt("ADAPTERANDROID11USERTYPE", -1);
    }

    public static void setShareAppTextConfig(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theShareAppTextConfig", str).commit();
    }

    public static void setInjectYlJs(Context context, String str) {
        // Empty input leaves the stored flag untouched. "0" stores false and any other non-empty
        // text stores true, so "1" and "yes" both give true.
        if (!TextUtils.isEmpty(str)) {
            context.getSharedPreferences("config", 0).edit().putBoolean("injectyljs", !str.equals("0")).commit();
        }
    }

    public static void setRewardAdConfig(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            context.getSharedPreferences("config", 0).edit().putString("theRewardAdConfig", str).apply();
        }
    }

    public static void setSplash2Interval(Context context, int interval) {
        context.getSharedPreferences("config", 0).edit().putInt("splash2Interval", interval).commit();
    }

    public static int getSplash2Interval(Context context) {
        // Defaults to 5 when no interval has been stored.
        return context.getSharedPreferences("config", 0).getInt("splash2Interval", 5);
    }

    public static void setRecordUserAction(Context context, String str) {
        // Empty input clears the key, but removes it only when a non-empty value is stored, so no
        // editor write happens when nothing would change.
        if (TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(getRecordUserAction(context))) {
                context.getSharedPreferences("config", 0).edit().remove("theRecordUserAction").apply();
            }
        } else {
            context.getSharedPreferences("config", 0).edit().putString("theRecordUserAction", str).apply();
        }
    }

    public static void setFeedbackUrl(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            context.getSharedPreferences("config", 0).edit().putString("theFeedbackUrl", str).apply();
        }
    }

    public static void setMiniProgramConfig(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            context.getSharedPreferences("config", 0).edit().putString("theMiniProgramConfig", str).apply();
        }
    }

    public static void setNovelAndVideoAdConfig(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theNovelAndVideoAdConfig", str).commit();
    }

    public static void setSpNovelTranscodeAdConfig(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("spNovelTranscodeAdConfig", str).commit();
    }

    public static void setSplashAdConfig(Context context, String str) {
        // Compares with the stored value (empty when absent) and commits only on a change; str
        // must be non-null because equals is called on it.
        if (!str.equals(context.getSharedPreferences("config", 0).getString("theSplashAdConfig", ""))) {
            context.getSharedPreferences("config", 0).edit().putString("theSplashAdConfig", str).commit();
        }
    }

    public static void setSplashAdConfig4(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theSplashAdConfig4", str).commit();
    }

    public static void setSplashAdConfig3(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theSplashAdConfig3", str).commit();
    }

    public static void setSplashAdConfig2(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theSplashAdConfig2", str).commit();
    }

    public static void setMessageAdConfig(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theMessageAdConfig", str).commit();
    }

    public static void setNewsMessageAdConfig(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theNewsMessageAdConfig", str).commit();
    }

    public static void setNewsIsShowConfig(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theNewsIsShowConfig", str).commit();
    }

    public static void setGxbVersion(Context context, String str) {
        // Same clear-or-store rule as setRecordUserAction: empty input removes an existing value,
        // and anything else is stored with apply().
        if (TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(getGxbVersion(context))) {
                context.getSharedPreferences("config", 0).edit().remove("theGxbVersion").apply();
            }
        } else {
            context.getSharedPreferences("config", 0).edit().putString("theGxbVersion", str).apply();
        }
    }

    public static void setStoragePermission(Context context, int permission) {
        context.getSharedPreferences("config", 0).edit().putInt("storage_permission", permission).commit();
    }

    public static void setPhonePermission(Context context, int permission) {
        context.getSharedPreferences("config", 0).edit().putInt("phone_permission", permission).commit();
    }

    public static void setUserId(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("name_userid_sp", str).commit();
    }

    /**
     * Reads the list, adds or removes one normalized domain, then writes it back joined by commas.
     * Adding a domain that is already present and removing an absent one leave the list as it was.
     * Example: with "a.com,b.com" stored, blocking c.com stores "a.com,b.com,c.com", and
     * unblocking a.com then stores "b.com,c.com".
     */
    public static void setTranscodeBlockDomain(Context context, String url, boolean blocked) {
        // isTranscodeBlockDomain normalizes the same way before its lookup, so both sides compare
        // equal strings.
        String domain = DeviceInfo.normalizeDomain(url);
        ArrayList<String> transcodeBlockDomains = getTranscodeBlockDomains(context);
        if (blocked) {
            if (!transcodeBlockDomains.contains(domain)) {
                transcodeBlockDomains.add(domain);
            }
        } else {
            transcodeBlockDomains.remove(domain);
        }
        String join;
        try {
            join = StringUtils.join(transcodeBlockDomains, ",");
        } catch (Throwable th) {
            // join by hand when the library call fails
            String joined = "";
            // Example: ["a.com","b.com"] builds "a.com,b.com,", and the trailing comma is cut
            // below; an empty list stays "".
            for (int i = 0; i < transcodeBlockDomains.size(); i++) {
                joined = joined + transcodeBlockDomains.get(i) + ",";
            }
            join = !TextUtils.isEmpty(joined) ? joined.substring(0, joined.length() - 1) : joined;
        }
        context.getSharedPreferences("config", 0).edit().putString("autotranscodeblockdomain", join).commit();
    }

    public static boolean isTranscodeBlockDomain(Context context, String url) {
        // url is normalized as the setter stores it.
        return getTranscodeBlockDomains(context).contains(DeviceInfo.normalizeDomain(url));
    }

    public static void recordInstallTime(Context context) {
        context.getSharedPreferences("config", 0).edit().putLong("installtime", System.currentTimeMillis()).commit();
    }

    public static long getInstallTime(Context context) {
        // Returns the current time when no install time is recorded, so elapsed time measured from
        // it is about zero.
        return context.getSharedPreferences("config", 0).getLong("installtime", System.currentTimeMillis());
    }

    public static long getSplashCount(Context context) {
        return context.getSharedPreferences("config", 0).getLong("splashcount", 0);
    }

    public static void incrementSplashCount(Context context) {
        // The stored count stops at 4. Reads of 0 to 3 are incremented, and later calls write
        // nothing.
        long splashCount = getSplashCount(context);
        if (splashCount <= 3) {
            context.getSharedPreferences("config", 0).edit().putLong("splashcount", splashCount + 1).commit();
            // Only the first call (0 to 1) stamps the install time, so this path records it once.
            if (splashCount == 0) {
                recordInstallTime(context);
            }
        }
    }

    public static void setDeviceId(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("THE_DEVICE_ID", str).commit();
    }

    public static void setScc(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("thescc", str).commit();
    }

    public static void setDeviceOaid(Context context, String str) {
        // Rejects empty ids and the placeholder values in invalidDeviceIds, which keeps any
        // earlier valid id.
        if (!TextUtils.isEmpty(str) && !invalidDeviceIds.contains(str)) {
            context.getSharedPreferences("config", 0).edit().putString("thedeviceoaid", str).commit();
        }
    }

    public static void setBaiduSearchKeywordFilter(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("baidusearchkeywordfilterconfig", str).commit();
    }

    public static String getDeviceId(Context context) {
        return context.getSharedPreferences("config", 0).getString("THE_DEVICE_ID", "");
    }

    /**
     * setDeviceOaid compares against these by exact string equality.
     */
    private static final ArrayList<String> invalidDeviceIds = new ArrayList<>(Arrays.asList("0000000000000000", "00000000-0000-0000-0000-000000000000"));

    public static String getDeviceOaid(Context context) {
        return context.getSharedPreferences("config", 0).getString("thedeviceoaid", "");
    }

    public static String getValidDomain(Context context) {
        // This default is returned when no domain is stored.
        return context.getSharedPreferences("config", 0).getString("validdomain", "https://as.api-host.example");
    }

    public static String getDeviceStateCode(Context context) {
        if (cachedDeviceStateCode == null) {
            // Concatenation turns the int into text, for example 7 becomes "7"; the result is kept
            // for later calls.
            cachedDeviceStateCode = context.getSharedPreferences("config", 0).getInt("devicestatecode", -1) + "";
        }
        return cachedDeviceStateCode;
    }

    public static void setDeviceStateCode(Context context, int code) {
        // Drops the cache so the next getDeviceStateCode reloads the newly committed value.
        cachedDeviceStateCode = null;
        context.getSharedPreferences("config", 0).edit().putInt("devicestatecode", code).commit();
    }

    /**
     * Decides whether a video may be shown and consumes one of today's slots when it returns true.
     * With the default "1,1,10", part 1 is not "0"; after 9 earlier shows it stores 10 and returns
     * true, and the next call sees 10 >= 10 and returns false. Any exception, such as a config
     * with fewer than three parts or a limit that is not a number, returns true without counting.
     */
    public static boolean canShowVideoToday(Context context) {
        try {
            String[] novelAndVideoAdConfigParts = getNovelAndVideoAdConfigParts(context);
            if (novelAndVideoAdConfigParts[1].equals("0")) {
                return false;
            }
            // Keeps one counter per day, "videoshow_" followed by the device date as yyyyMMdd, so
            // each new day starts at 0.
            String countKey = "videoshow_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
            int shownCount = context.getSharedPreferences("config", 0).getInt(countKey, 0);
            if (shownCount >= Integer.parseInt(novelAndVideoAdConfigParts[2])) {
                return false;
            }
            context.getSharedPreferences("config", 0).edit().putInt(countKey, shownCount + 1).commit();
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public static String[] getNovelAndVideoAdConfigParts(Context context) {
        try {
            String config = context.getSharedPreferences("config", 0).getString("theNovelAndVideoAdConfig", "");
            // An empty stored value falls back to "1,1,10", which gives three parts.
            if (TextUtils.isEmpty(config)) {
                config = "1,1,10";
            }
            // split drops trailing empty strings, so "1,1," yields only two parts.
            return config.split(",");
        } catch (Exception e) {
            return new String[]{"1", "1", "10"};
        }
    }

    public static boolean isNovelAndVideoAdEnabled(Context context) {
        // Only the exact text "1" in the first part enables it.
        return getNovelAndVideoAdConfigParts(context)[0].equals("1");
    }

    static String getRecordUserAction(Context context) {
        return context.getSharedPreferences("config", 0).getString("theRecordUserAction", "");
    }

    public static boolean isRecordUserActionSet(Context context) {
        // True only when the stored action text is exactly "1".
        return getRecordUserAction(context).equals("1");
    }

    public static int getPhonePermission(Context context) {
        return context.getSharedPreferences("config", 0).getInt("phone_permission", 0);
    }

    public static String getUserId(Context context) {
        // Returns "0" when no user id is stored.
        return context.getSharedPreferences("config", 0).getString("name_userid_sp", "0");
    }

    public static String getGxbVersion(Context context) {
        return context.getSharedPreferences("config", 0).getString("theGxbVersion", "");
    }

    public static String getFeedbackUrl(Context context) {
        return context.getSharedPreferences("config", 0).getString("theFeedbackUrl", "https://static.feedback-host.example/feedback/browser/customer_feedback.html");
    }

    /**
     * Returns true when the current city is empty or when anything throws. Otherwise it wraps the
     * no-location list in parentheses as a regex and searches for it anywhere in the city name.
     * Example: the list "A|B" becomes "(A|B)", so the city "XA" matches. Invalid regex syntax
     * throws, is caught, and gives true.
     */
    public static boolean matchesRegexConfig(Context context) {
        try {
            String currentCity = ConfigPreferences.getCurrentCity(context);
            if (!currentCity.equals("")) {
                return Pattern.compile("(" + ConfigPreferences.getNoLocationCities(context) + ")").matcher(currentCity).find();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static int getStoragePermission(Context context) {
        return context.getSharedPreferences("config", 0).getInt("storage_permission", 0);
    }

    public static void setVideoShowGuide(Context context, boolean showGuide) {
        context.getSharedPreferences("config", 0).edit().putBoolean("VIDEO_SHOWGUIDE", showGuide).apply();
    }

    public static boolean getVideoShowGuide(Context context) {
        return context.getSharedPreferences("config", 0).getBoolean("VIDEO_SHOWGUIDE", false);
    }

    public static void setVideoBrightness(Context context, float brightness) {
        context.getSharedPreferences("config", 0).edit().putFloat("VIDEO_BRIGHTRESS", brightness).apply();
    }

    public static float getVideoBrightness(Context context) {
        // Returns 0.0f when no brightness has been stored.
        return context.getSharedPreferences("config", 0).getFloat("VIDEO_BRIGHTRESS", 0.0f);
    }

    public static void setPrivateStartCounts(Context context, boolean privateStartCounts) {
        context.getSharedPreferences("config", 0).edit().putBoolean("PRIVATE_STARTCOUNTS", privateStartCounts).apply();
    }

    public static boolean getPrivateStartCounts(Context context) {
        return context.getSharedPreferences("config", 0).getBoolean("PRIVATE_STARTCOUNTS", false);
    }

    public static void setNovelTranscodeRegex(Context context, String str) {
        // Updates the static field before persisting the value.
        cachedTranscodeRegex = str;
        context.getSharedPreferences("config", 0).edit().putString("spNovelTranscodeRegexExt", str).commit();
    }

    private static String cachedTranscodeRegex;

    /**
     * Generic read for keys that have no dedicated getter.
     */
    public static String getConfigString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("config", 0).getString(key, defaultValue);
    }

    public static String getWyConfigJson(Context context) {
        return context.getSharedPreferences("config", 0).getString("wy_config_json", "");
    }

    public static void setWyConfigJson(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("wy_config_json", str).apply();
    }

    public static void setWyIsBlack(Context context, boolean isBlack) {
        // Clears the cache before the commit so the next isBlack reads the new value.
        cachedIsBlack = null;
        context.getSharedPreferences("config", 0).edit().putBoolean("wy_is_black", isBlack).commit();
    }

    public static boolean isBlack(Context context) {
        if (cachedIsBlack == null) {
            // The stored boolean becomes "true" or "false" and stays cached until setWyIsBlack
            // clears it.
            cachedIsBlack = context.getSharedPreferences("config", 0).getBoolean("wy_is_black", false) + "";
        }
        return cachedIsBlack.equals("true");
    }

    public static void setImageShowType(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("IMAGESHOWTYPE", str).apply();
    }

    public static String getImageShowType(Context context) {
        // Returns "-1" when no type has been stored.
        return context.getSharedPreferences("config", 0).getString("IMAGESHOWTYPE", "-1");
    }

    public static void setPlayGameInfo(Context context, String str) {
        context.getSharedPreferences("config", 0).edit().putString("theplaygameinfo", str).commit();
    }

    public static String getPlayGameInfo(Context context) {
        return context.getSharedPreferences("config", 0).getString("theplaygameinfo", "");
    }

    public static ArrayList<String> getTranscodeBlockDomains(Context context) {
        String stored = context.getSharedPreferences("config", 0).getString("autotranscodeblockdomain", "");
        if (!TextUtils.isEmpty(stored)) {
            // Wraps the result in a new ArrayList because Arrays.asList gives a fixed-size list,
            // and setTranscodeBlockDomain needs to add and remove.
            return new ArrayList<>(Arrays.asList(stored.split(",")));
        }
        return new ArrayList<>();
    }

    /**
     * Returns the comma-separated fields of the stored value after DeviceInfo.decodeScc. If
     * nothing is stored, decoding throws, or the segment is empty, it falls back to a default that
     * splits into eight fields.
     */
    public static String[] getSccParts(Context context) {
        String sccConfig = "";
        try {
            String stored = context.getSharedPreferences("config", 0).getString("thescc", "");
            // first '|'-separated segment of the decoded value
            sccConfig = !TextUtils.isEmpty(stored) ? DeviceInfo.decodeScc(stored).split("\\|")[0] : stored;
        } catch (Exception e) {
        }
        // Covers both an unset key and any exception above, since sccConfig stays "" in those
        // cases.
        if (TextUtils.isEmpty(sccConfig)) {
            sccConfig = "2,2,2,2,99,0,0,0";
        }
        return sccConfig.split(",");
    }

    public static void setHwCommentRule(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            context.getSharedPreferences("config", 0).edit().putString("theHwCommentRule", str).apply();
        }
    }

    public static String getHwCommentRule(Context context) {
        return context.getSharedPreferences("config", 0).getString("theHwCommentRule", "");
    }

    public static void markReviewState(Context context, String str) {
        // Uses one key per argument: "ReviewState" + "x" gives the key "ReviewStatex" with the
        // value "1". Repeated calls rewrite the same value.
        context.getSharedPreferences("config", 0).edit().putString("ReviewState" + str, "1").commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("config", 0);
    }
}
