/*
 * Reads and writes the app's saved settings, flags, counters and cached values, all in one private
 * SharedPreferences file named "config" that getPreferences opens on each call. Each setter writes
 * one key and the matching getter reads it back with a fixed default, so a getter returns that
 * default until its setter has run. Setters that use commit write to disk before returning; those
 * that use apply queue the disk write, and both make the new value visible in memory at once. A
 * few methods add logic on top: JSON login records keyed by domain, a string list stored as a
 * count plus numbered keys, counters that reset or increment, and a review flag keyed by app
 * version name.
 */
package com.my.browserplus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigPrefs {
    /**
     * Key for how many items setStringList last stored; getStringList reads exactly that many
     * numbered entries, whatever other numbered keys exist.
     */
    private static String listCountKey = "hashcodelistfragmentno";
    /**
     * Prefix for the numbered item keys, so item 2 is stored under this prefix with 2 appended and
     * item 0 with 0 appended.
     */
    private static String listItemKeyPrefix = "hashcodelistfragmentstring";

    public static void setSugMd5(Context context, String str) {
        // commit blocks until the value is on disk, so a process kill right after this call does
        // not lose it.
        getPreferences(context).edit().putString("name_sug_md5", str).commit();
    }

    public static String getSugMd5(Context context) {
        // Returns an empty string until setSugMd5 has stored a value.
        return getPreferences(context).getString("name_sug_md5", "");
    }

    public static void setNightColorMd5(Context context, int code) {
        // Stored as a plain int despite the key name; getNightColorMd5 falls back to 92 when
        // nothing is stored.
        getPreferences(context).edit().putInt("name_nightcolor_md5", code).commit();
    }

    public static int getNightColorMd5(Context context) {
        return getPreferences(context).getInt("name_nightcolor_md5", 92);
    }

    public static void setOpenTranslateType(Context context, boolean bo) {
        // Defaults to false on read, so the translate type stays off until this stores true.
        getPreferences(context).edit().putBoolean("OPEN_TRANSLATE_TYPE", bo).commit();
    }

    public static boolean getOpenTranslateType(Context context) {
        return getPreferences(context).getBoolean("OPEN_TRANSLATE_TYPE", false);
    }

    public static void setWhetherHwComment(Context ctx, boolean bo) {
        // apply writes to disk in the background, but a later getWhetherHwComment in this process
        // sees the new value at once.
        getPreferences(ctx).edit().putBoolean("whether_hw_comment", bo).apply();
    }

    public static boolean getWhetherHwComment(Context ctx) {
        return getPreferences(ctx).getBoolean("whether_hw_comment", false);
    }

    public static void setNewsOpenStatus(Context context, boolean status) {
        getPreferences(context).edit().putBoolean("news_opn_status", status).commit();
    }

    public static boolean isNewsOpenEnabled(Context context) {
        // A false result from AppConfig.isFeatureEnabled overrides the stored flag. Only when that
        // check passes does the stored value count, and it defaults to true, so news stays on
        // until setNewsOpenStatus(false) is called.
        if (!AppConfig.isFeatureEnabled(context)) {
            return false;
        }

        return getPreferences(context).getBoolean("news_opn_status", true);
    }

    public static void setClearCacheType(Context context, String status) {
        getPreferences(context).edit().putString("name_clear_cache_type", status).commit();
    }

    public static String getClearCacheType(Context context) {
        // Returns an empty string when no clear-cache type has been stored.
        return getPreferences(context).getString("name_clear_cache_type", "");
    }

    public static String getInsertNewsListUrl(Context context) {
        // No setter in this class writes this key, so the built-in address is returned unless the
        // key is stored some other way, for example through saveString.
        return getPreferences(context).getString("bd_insertnews_listurl", "https://cpu.baidu.com/1022/d515bd1e/i?scid=16026&sc=1");
    }

    /**
     * 保存登录信息
     */
    public static void saveDomainLoginInfo(Context ctx, String domain, Map<String, String> loginMap) {
        // Read-modify-write: loads the whole domain map, adds or replaces the entry for this
        // domain, then writes the full map back as one JSON string. Saving twice for the same
        // domain keeps only the second map.
        Map<String, Map<String, String>> domainInfo = getDomainLoginInfo(ctx);
        domainInfo.put(domain, loginMap);
        String info = new Gson().toJson(domainInfo);
        getPreferences(ctx).edit().putString("domain_logininfo", info).apply();
    }

    public static Map<String, String> getDomainLogin(Context ctx, String domain) {
        // Returns null when there is no record for the domain, including after
        // clearDomainLoginInfo.
        return getDomainLoginInfo(ctx).get(domain);
    }

    public static Map<String, Map<String, String>> getDomainLoginInfo(Context ctx) {
        Map<String, Map<String, String>> mInfo = new HashMap<>();
        Gson gson = new Gson();
        String info = getPreferences(ctx).getString("domain_logininfo", "");
        // An empty string, whether the key was never set or was emptied by clearDomainLoginInfo,
        // skips parsing and yields an empty map, so callers never get null here.
        if (!info.equals("")) {
            mInfo = gson.fromJson(info, mInfo.getClass());
        }
        return mInfo;
    }

    /**
     * 清空
     */
    public static void clearDomainLoginInfo(Context ctx) {
        // Stores an empty string instead of removing the key; getDomainLoginInfo treats that as no
        // records at all.
        getPreferences(ctx).edit().putString("domain_logininfo", "").apply();
    }

    public static void setIsNewUser(Context ctx, boolean bo) {
        // There is no getter for this key in this class; the value is written with apply.
        getPreferences(ctx).edit().putBoolean("ISNEWUSER", bo).apply();
    }

    public static void setEnabledAbp(Context ctx, boolean bo) {
        getPreferences(ctx).edit().putBoolean("enabledAbp", bo).apply();
    }

    public static boolean getEnabledAbp(Context ctx) {
        // Defaults to true, so the feature counts as enabled until setEnabledAbp(false) is stored.
        return getPreferences(ctx).getBoolean("enabledAbp", true);
    }

    public static void recordPauseTime(Context ctx) {
        // Stores wall-clock milliseconds. getPauseTime returns 0 both before any call and after
        // clearPauseTime, so 0 means no pause is recorded.
        getPreferences(ctx).edit().putLong("name_pausetime", System.currentTimeMillis()).apply();
    }

    public static void clearPauseTime(Context ctx) {
        getPreferences(ctx).edit().putLong("name_pausetime", 0).apply();
    }

    public static long getPauseTime(Context ctx) {
        return getPreferences(ctx).getLong("name_pausetime", 0);
    }

    public static void setWebUrls(Context ctx, String webUrls) {
        getPreferences(ctx).edit().putString("getWebUrls", webUrls).commit();
    }

    public static String getWebUrls(Context ctx) {
        // When nothing is stored, returns the built-in pattern that points at the bundled custom
        // home page asset.
        return getPreferences(ctx).getString("getWebUrls", "^file:///android_asset/home/custompage.html");
    }

    public static void setCurrentPosition(Context ctx, int currentPosition) {
        getPreferences(ctx).edit().putInt("getCurrentPosition", currentPosition).commit();
    }

    public static int getCurrentPosition(Context ctx) {
        // Returns 0 until a position has been stored.
        return getPreferences(ctx).getInt("getCurrentPosition", 0);
    }

    public static void setRestoreWebView(Context ctx, boolean bo) {
        getPreferences(ctx).edit().putBoolean("restorewebview", bo).commit();
    }

    public static boolean getRestoreWebView(Context ctx) {
        // Defaults to true, so restoring stays on until setRestoreWebView(false) is stored.
        return getPreferences(ctx).getBoolean("restorewebview", true);
    }


    public static void setVideoPlayerNoDestory(Context context, Boolean noDestroy) {
        getPreferences(context).edit().putBoolean("MYVIDEOPLAYERNODESTORY", noDestroy).commit();
    }

    public static Boolean getVideoPlayerNoDestory(Context context) {
        // The primitive from getBoolean is auto-boxed, so the returned Boolean is never null.
        return getPreferences(context).getBoolean("MYVIDEOPLAYERNODESTORY", false);
    }

    public static void setActivityFinishState(Context context, Boolean finished) {
        // A null finished value throws on unboxing when passed to putBoolean, before anything is
        // written.
        getPreferences(context).edit().putBoolean("ACTIVITYFINISHSTATE", finished).commit();
    }

    public static Boolean getActivityFinishState(Context context) {
        return getPreferences(context).getBoolean("ACTIVITYFINISHSTATE", false);
    }

    public static void setCanRestore(Context context, boolean canRestore) {
        getPreferences(context).edit().putBoolean("getCanRestore", canRestore).commit();
    }

    public static boolean getCanRestore(Context context) {
        return getPreferences(context).getBoolean("getCanRestore", false);
    }

    public static void setTheRestoreTag(Context ctx, int theRestoreTag) {
        getPreferences(ctx).edit().putInt("theRestoreTag", theRestoreTag).commit();
    }

    public static int getTheRestoreTag(Context ctx) {
        // Returns -1 until a tag has been stored, so -1 reads as no tag unless a caller stores -1
        // itself.
        return getPreferences(ctx).getInt("theRestoreTag", -1);
    }

    public static void setTabCount(Context context, int tabCount) {
        getPreferences(context).edit().putInt("getTabCount", tabCount).commit();
    }

    public static int getTabCount(Context context) {
        // Returns 0 when no tab count has been stored.
        return getPreferences(context).getInt("getTabCount", 0);
    }

    public static void setHavePermission(Context context, boolean have) {
        getPreferences(context).edit().putBoolean("is_have_permission", have).apply();
    }

    public static boolean getHavePermission(Context context) {
        return getPreferences(context).getBoolean("is_have_permission", false);
    }

    public static void setShowDownloadNotice(Context context, boolean showNotice) {
        getPreferences(context).edit().putBoolean("show_download_notice", showNotice).commit();
    }

    public static boolean getShowDownloadNotice(Context context) {
        return getPreferences(context).getBoolean("show_download_notice", false);
    }

    public static void setUserName(Context context, String username) {
        getPreferences(context).edit().putString("name_username_sp", username).commit();
    }

    public static String getUserName(Context context) {
        // Returns null, not an empty string, when no user name has been stored; getUserIcon does
        // the same.
        return getPreferences(context).getString("name_username_sp", null);
    }

    public static void setUserIcon(Context context, String icon) {
        getPreferences(context).edit().putString("name_usericon_sp", icon).commit();
    }

    public static String getUserIcon(Context context) {
        return getPreferences(context).getString("name_usericon_sp", null);
    }

    public static void setUserIsPost(Context context, boolean post) {
        getPreferences(context).edit().putBoolean("name_userispost_sp", post).commit();
    }

    public static void setUserLoginType(Context context, int type) {
        getPreferences(context).edit().putInt("name_userlogintype_sp", type).commit();
    }

    public static int getUserLoginType(Context context) {
        // Returns 0 when no login type has been stored.
        return getPreferences(context).getInt("name_userlogintype_sp", 0);
    }

    public static int getFontSize(Context context) {
        // Returns 100 when no font size has been stored.
        return getPreferences(context).getInt("fontsize", 100);
    }

    public static void setFontSize(Context context, int fontSize) {
        getPreferences(context).edit().putInt("fontsize", fontSize).commit();
    }

    public static void setStringList(Context context, List<String> list) {
        // Writes the count and every item in one editor with a single commit, so all the keys land
        // together. A null list throws at list.size() before anything is written.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // If the new list is shorter than an earlier one, the extra item keys stay stored but are
        // never read, because getStringList stops at this count. Example: storing [a, b, c] then
        // [x] leaves count 1 with item keys 0 to 2, and getStringList returns [x].
        editor.putInt(listCountKey, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(listItemKeyPrefix + i, list.get(i));
        }
        editor.commit();
    }

    public static List<String> getStringList(Context context) {
        List<String> list = new ArrayList<>();
        SharedPreferences prefs = getPreferences(context);
        int count = prefs.getInt(listCountKey, 0);
        for (int i = 0; i < count; i++) {
            // A missing item key adds a null element instead of being skipped, so the list size
            // always equals the stored count.
            list.add(prefs.getString(listItemKeyPrefix + i, null));
        }
        return list;

    }

    public static void setVersionE(Context context, boolean versionE) {
        getPreferences(context).edit().putBoolean("name_version_e", versionE).commit();
    }

    public static boolean getVersionE(Context context) {
        // Defaults to true, while getUaStatusE below defaults to 1.
        return getPreferences(context).getBoolean("name_version_e", true);
    }

    public static void setUaStatusE(Context context, int uaStatusE) {
        getPreferences(context).edit().putInt("name_ua_status_e", uaStatusE).commit();
    }

    public static int getUaStatusE(Context context) {
        return getPreferences(context).getInt("name_ua_status_e", 1);
    }

    public static void updateSearchNum(Context context, int num) {
        // The value of num only chooses between reset and increment: 0 stores 0, and any other
        // value adds exactly one. Example: stored 3, updateSearchNum(ctx, 5) stores 4.
        if (num == 0) {
            getPreferences(context).edit().putInt("save_search_num", 0).apply();
        } else {
            int searchNum = getSearchNum(context);
            getPreferences(context).edit().putInt("save_search_num", ++searchNum).apply();
        }
    }

    public static int getSearchNum(Context context) {
        return getPreferences(context).getInt("save_search_num", 0);
    }

    public static void updateWatchTvNum(Context context, int num) {
        // Follows the same reset-or-increment rule as updateSearchNum, on its own key.
        if (num == 0) {
            getPreferences(context).edit().putInt("save_watchtv_num", 0).apply();
        } else {
            int watchTvNum = getWatchTvNum(context);
            getPreferences(context).edit().putInt("save_watchtv_num", ++watchTvNum).apply();
        }
    }

    public static int getWatchTvNum(Context context) {
        return getPreferences(context).getInt("save_watchtv_num", 0);
    }

    public static void updateFictionNum(Context context, int num) {
        // Follows the same reset-or-increment rule as updateSearchNum; num is not added as an
        // amount.
        if (num == 0) {
            getPreferences(context).edit().putInt("save_fiction_num", 0).apply();
        } else {
            int fictionNum = getFictionNum(context);
            getPreferences(context).edit().putInt("save_fiction_num", ++fictionNum).apply();
        }
    }

    public static int getFictionNum(Context context) {
        return getPreferences(context).getInt("save_fiction_num", 0);
    }

    public static void setWeatherTime(Context context, long num) {
        // Stores whatever long the caller passes; getWeatherTime returns 0 until then.
        getPreferences(context).edit().putLong("weather_time", num).commit();
    }

    public static long getWeatherTime(Context context) {
        return getPreferences(context).getLong("weather_time", 0);
    }

    public static void setCameraPermissionState(Context context, boolean open) {
        getPreferences(context).edit().putBoolean("camera_permission_state", open).apply();
    }

    public static boolean getCameraPermissionState(Context context) {
        // All three permission-state flags default to false and are written with apply.
        return getPreferences(context).getBoolean("camera_permission_state", false);
    }

    public static void setStoragePermissionState(Context context, boolean open) {
        getPreferences(context).edit().putBoolean("storage_permission_state", open).apply();
    }

    public static boolean getStoragePermissionState(Context context) {
        return getPreferences(context).getBoolean("storage_permission_state", false);
    }

    public static void setLocationPermissionState(Context context, boolean open) {
        getPreferences(context).edit().putBoolean("location_permission_state", open).apply();
    }

    public static boolean getLocationPermissionState(Context context) {
        return getPreferences(context).getBoolean("location_permission_state", false);
    }

    public static void setVersionCode(Context context, int versionCode) {
        // Returns 0 from getVersionCode until a code has been stored.
        getPreferences(context).edit().putInt("VersionCode_app", versionCode).commit();
    }

    public static int getVersionCode(Context context) {
        return getPreferences(context).getInt("VersionCode_app", 0);
    }

    public static void setScreenWidth(Context ctx, int width) {
        getPreferences(ctx).edit().putInt("ScreenWidth_int", width).commit();
    }

    public static int getScreenWidth(Context ctx) {
        // Falls back to 360 when no width has been stored.
        return getPreferences(ctx).getInt("ScreenWidth_int", 360);
    }

    public static void setFullX(Context ctx, int width) {
        getPreferences(ctx).edit().putInt("full_x", width).apply();
    }

    public static int getFullX(Context ctx) {
        // Returns -1 until setFullX has stored a value; getFullY does the same for its own key.
        return getPreferences(ctx).getInt("full_x", -1);
    }

    public static void setFullY(Context ctx, int height) {
        getPreferences(ctx).edit().putInt("full_y", height).apply();
    }

    public static int getFullY(Context ctx) {
        return getPreferences(ctx).getInt("full_y", -1);
    }

    public static void setIsFullScreen(Context ctx, boolean isFullScreen) {
        getPreferences(ctx).edit().putBoolean("name_isfullscreen_sp", isFullScreen).commit();
    }

    public static boolean getIsFullScreen(Context ctx) {
        // Defaults to false, so the screen counts as not full screen until set.
        return getPreferences(ctx).getBoolean("name_isfullscreen_sp", false);
    }

    public static void setFullFirstOpen(Context context, boolean firstOpen) {
        getPreferences(context).edit().putBoolean("full_firstOpen", firstOpen).commit();
    }

    public static boolean getFullFirstOpen(Context context) {
        return getPreferences(context).getBoolean("full_firstOpen", false);
    }

    public static void setShowImgNotice(Context ctx, boolean showImgNotice) {
        getPreferences(ctx).edit().putBoolean("show_img_notice", showImgNotice).commit();
    }

    public static boolean getShowImgNotice(Context ctx) {
        return getPreferences(ctx).getBoolean("show_img_notice", false);
    }

    public static boolean getHasComment(Context ctx) {
        return getPreferences(ctx).getBoolean("hasComment", false);
    }

    public static void setHasComment(Context ctx, boolean hasComment) {
        getPreferences(ctx).edit().putBoolean("hasComment", hasComment).commit();
    }

    public static void setSysWidth(Context ctx, int width) {
        getPreferences(ctx).edit().putInt("sys_width", width).commit();
    }

    public static int getSysWidth(Context ctx) {
        // Returns 0 when no width has been stored.
        return getPreferences(ctx).getInt("sys_width", 0);
    }

    public static void setSysHeight(Context ctx, int height) {
        getPreferences(ctx).edit().putInt("sys_height", height).commit();
    }

    public static int getForwardBackSpeed(Context ctx) {
        // Returns 1 when no speed has been stored.
        return getPreferences(ctx).getInt("FORWARDBACKSPEED", 1);
    }

    public static void setForwardBackSpeed(Context ctx, int speed) {
        getPreferences(ctx).edit().putInt("FORWARDBACKSPEED", speed).apply();
    }

    public static void setVideoGuide(Context ctx, boolean isShow) {
        getPreferences(ctx).edit().putBoolean("video_guide", isShow).commit();
    }

    public static boolean getVideoGuide(Context ctx) {
        return getPreferences(ctx).getBoolean("video_guide", false);
    }

    public static void setCanZoom(Context context, boolean canZoom) {
        getPreferences(context).edit().putBoolean("canzoom", canZoom).commit();
    }

    public static boolean getCanZoom(Context ctx) {
        return getPreferences(ctx).getBoolean("canzoom", false);
    }

    public static void setManualStoragePermission(Context ctx, boolean isManual) {
        getPreferences(ctx).edit().putBoolean("manual_storage_permission", isManual).commit();
    }

    public static boolean getManualStoragePermission(Context ctx) {
        // Defaults to true, unlike the other permission flags in this class, which default to
        // false.
        return getPreferences(ctx).getBoolean("manual_storage_permission", true);
    }

    public static void setNoLocation(Context ctx, String cities) {
        // Cities are stored as one string; this class has no getter for this key or for
        // sp_currentcity.
        getPreferences(ctx).edit().putString("spNoLocation", cities).commit();
    }

    public static void setCurrentCity(Context ctx, String city) {
        getPreferences(ctx).edit().putString("sp_currentcity", city).commit();
    }

    public static void setCurrentChoiceCity(Context ctx, String city) {
        getPreferences(ctx).edit().putString("name_current_choice_city", city).commit();
    }

    public static String getCurrentChoiceCity(Context ctx) {
        // Returns an empty string when no city has been chosen.
        return getPreferences(ctx).getString("name_current_choice_city", "");
    }

    public static void setSettingNoNotice(Context ctx, boolean noNotice) {
        getPreferences(ctx).edit().putBoolean("name_setting_no_notice", noNotice).commit();
    }

    public static boolean getSettingNoNotice(Context ctx) {
        // Defaults to true, so no notice is shown until false is stored.
        return getPreferences(ctx).getBoolean("name_setting_no_notice", true);
    }

    public static boolean getSettingShowBook(Context ctx) {
        // These three show flags default to true and have no setters in this class, so they read
        // true unless the keys are written some other way.
        return getPreferences(ctx).getBoolean("name_setting_show_book_bo", true);
    }

    public static boolean getSettingShowGame(Context ctx) {
        return getPreferences(ctx).getBoolean("name_setting_show_game_bo", true);
    }

    public static boolean getSettingShowNewsBo(Context ctx) {
        return getPreferences(ctx).getBoolean("name_setting_show_news_bo", true);
    }

    public static void setRunDate(Context ctx, String date) {
        getPreferences(ctx).edit().putString("run_date", date).commit();
    }

    public static String getRunDate(Context context) {
        // Returns the string "0" rather than an empty string when no date is stored; the two
        // comment-date getters below do the same.
        return getPreferences(context).getString("run_date", "0");
    }

    public static void setDownloadPosition(Context ctx, int downloadPosition) {
        getPreferences(ctx).edit().putInt("download_position", downloadPosition).commit();
    }

    public static int getDownloadPosition(Context ctx) {
        // Returns 2 when no position has been stored.
        return getPreferences(ctx).getInt("download_position", 2);
    }

    public static void setOriStatus(Context ctx, int oriStatus) {
        getPreferences(ctx).edit().putInt("ori_status", oriStatus).commit();
    }

    public static int getOriStatus(Context ctx) {
        // Returns 1 when no status has been stored.
        return getPreferences(ctx).getInt("ori_status", 1);
    }

    public static void setCopyContent(Context context, String copyContent) {
        getPreferences(context).edit().putString("name_copy_content", copyContent).commit();
    }

    public static String getCopyContent(Context context) {
        // Returns an empty string when nothing has been copied.
        return getPreferences(context).getString("name_copy_content", "");
    }

    public static void setBookmarkRecyclerViewPosition(Context context, int position) {
        getPreferences(context).edit().putInt("BOOKMARK_RECYCLERVIEW_POSTION", position).commit();
    }

    public static int getBookmarkRecyclerViewPosition(Context context) {
        return getPreferences(context).getInt("BOOKMARK_RECYCLERVIEW_POSTION", 0);
    }

    public static boolean getFeedback(Context ctx) {
        return getPreferences(ctx).getBoolean("name_feedback", false);
    }

    public static void setFeedback(Context ctx, boolean feedback) {
        getPreferences(ctx).edit().putBoolean("name_feedback", feedback).commit();
    }

    public static Boolean getCancelSearchDialog(Context context) {
        return getPreferences(context).getBoolean("cancelsearchDialog", false);
    }

    public static void setCancelSearchDialog(Context context, boolean showDialog) {
        // The parameter is stored as the cancel flag as passed; the getter defaults to false, and
        // the novel and player dialog flags work the same way.
        getPreferences(context).edit().putBoolean("cancelsearchDialog", showDialog).apply();
    }

    public static Boolean getCancelNovelDialog(Context context) {
        return getPreferences(context).getBoolean("cancelnoveldialog", false);
    }

    public static void setCancelNovelDialog(Context context, boolean showDialog) {
        getPreferences(context).edit().putBoolean("cancelnoveldialog", showDialog).apply();
    }

    public static Boolean getCancelPlayerDialog(Context context) {
        return getPreferences(context).getBoolean("cancelplayerDialog", false);
    }

    public static void setCancelPlayerDialog(Context context, boolean showDialog) {
        getPreferences(context).edit().putBoolean("cancelplayerDialog", showDialog).apply();
    }

    public static int getDialogTimesNight(Context context) {
        return getPreferences(context).getInt("dialog_times_night", 0);
    }

    public static void addDialogTimesNight(Context context) {
        // Reads the current count and commits it plus one, so the first call on a fresh file
        // stores 1.
        int times = getDialogTimesNight(context) + 1;
        getPreferences(context).edit().putInt("dialog_times_night", times).commit();
    }

    public static void setCommentDate(Context context, String date) {
        getPreferences(context).edit().putString("comment_date", date).commit();
    }

    public static String getCommentDate(Context context) {
        return getPreferences(context).getString("comment_date", "0");
    }

    public static void setCommentDateNight(Context context, String date) {
        getPreferences(context).edit().putString("comment_date_night", date).commit();
    }

    public static String getCommentDateNight(Context context) {
        return getPreferences(context).getString("comment_date_night", "0");
    }

    public static void setRunNumNight(Context context, int num) {
        getPreferences(context).edit().putInt("runNum_night", num).commit();
    }

    public static int getRunNumNight(Context context) {
        // Returns 0 until a run count has been stored.
        return getPreferences(context).getInt("runNum_night", 0);
    }

    public static boolean isReviewed(Context ctx) {
        // True only when the state stored for the installed app version is exactly "1", the value
        // setReviewed writes.
        return getReviewState(ctx, "").equals("1");
    }

    /**
     * 版本名为空时使用当前应用的版本名
     */
    public static String getReviewState(Context ctx, String versionName) {
        // An empty versionName is replaced with the installed app's versionName. If the package
        // lookup throws, the name stays empty and the bare "ReviewState" prefix is used as the
        // key.
        if ("".equals(versionName)) {
            try {
                PackageManager manager = ctx.getPackageManager();
                PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Each version has its own key, so for version 2.1 this reads ReviewState2.1, and a new
        // version reads "0" until it is marked reviewed.
        return getPreferences(ctx).getString("ReviewState" + versionName, "0");
    }

    public static void setReviewed(Context ctx, String versionName) {
        // For isReviewed to see this, versionName must equal the installed app's versionName,
        // because that is the key getReviewState builds for an empty name.
        getPreferences(ctx).edit().putString("ReviewState" + versionName, "1").commit();
    }

    public static boolean getIsShowAd(Context context) {
        // Defaults to true, so ads count as on until setIsShowAd(false) is stored.
        return getPreferences(context).getBoolean("name_isshowad_sp", true);
    }

    public static void setIsShowAd(Context context, boolean isShowAd) {
        getPreferences(context).edit().putBoolean("name_isshowad_sp", isShowAd).commit();
    }

    /** 保存字符串 */
    public static void saveString(Context context, String key, String value) {
        // Writes any key into the shared config file, so a key used by one of the typed accessors
        // here replaces that value.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /** 读取字符串，没有返回空串 */
    public static String getString2(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    /** 读取字符串，没有返回默认值 */
    public static String getStringOrDefault(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every accessor in this class goes through here, so all keys share the one private
        // "config" file for this app.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
