/*
 * Covers publiccode ConfigPrefs rules that change values on write or read. These are domain
 * normalising, a capped counter, ID filtering, a daily video cap, Base64 config parsing, a city
 * check and a cached device state code. Some assertions read the raw "config" preferences to see
 * what was really stored.
 */
package com.tormetra.publiccode.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigPrefsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("config", 0);

    @Test
    public void transcodeBlockDomainIsNormalisedAndStoredOnce() {
        // Trimming, dropping the scheme and path, and lowercasing turn the first value into
        // "read.example.com". The second call therefore adds no duplicate, and the first insertion
        // order is kept.
        ConfigPrefs.setTranscodeBlockDomain(app, " https://Read.Example.COM/book/1 ", true);
        ConfigPrefs.setTranscodeBlockDomain(app, "read.example.com", true);
        ConfigPrefs.setTranscodeBlockDomain(app, "other.example", true);
        assertEquals(List.of("read.example.com", "other.example"), ConfigPrefs.getTranscodeBlockDomains(app));
        assertTrue(ConfigPrefs.isTranscodeBlockDomain(app, "read.example.com"));
        assertTrue(ConfigPrefs.isTranscodeBlockDomain(app, "https://READ.example.com/book/2"));
        ConfigPrefs.setTranscodeBlockDomain(app, "http://READ.example.com", false);
        // Removal normalises its input the same way, leaving only other.example stored.
        assertEquals("other.example", prefs.getString("autotranscodeblockdomain", null));
    }

    @Test
    public void splashCountStopsAtFourAndRecordsTheInstallTimeOnce() {
        ConfigPrefs.incrementSplashCount(app);
        long installed = prefs.getLong("installtime", 0);
        assertTrue(installed > 0);
        // The time is overwritten with 1, so any rewrite would show. It stays 1, and six calls in
        // all leave the count at 4.
        prefs.edit().putLong("installtime", 1).commit();
        for (int i = 0; i < 5; i++) {
            ConfigPrefs.incrementSplashCount(app);
        }
        assertEquals(4, ConfigPrefs.getSplashCount(app));
        assertEquals(1, ConfigPrefs.getInstallTime(app));
    }

    @Test
    public void deviceOaidDropsEmptyAndAllZeroIds() {
        ConfigPrefs.setDeviceOaid(app, "0000000000000000");
        ConfigPrefs.setDeviceOaid(app, "00000000-0000-0000-0000-000000000000");
        assertEquals("", ConfigPrefs.getDeviceOaid(app));
        ConfigPrefs.setDeviceOaid(app, "a1b2");
        ConfigPrefs.setDeviceOaid(app, "");
        // All-zero IDs are not stored, and an empty value does not replace a real one.
        assertEquals("a1b2", ConfigPrefs.getDeviceOaid(app));
    }

    @Test
    public void videosShowUpToTheDailyCap() {
        ConfigPrefs.setNovelAndVideoAdConfig(app, "1,1,2");
        assertTrue(ConfigPrefs.canShowVideoToday(app));
        assertTrue(ConfigPrefs.canShowVideoToday(app));
        // With "1,1,2", two calls return true and the third returns false, so each true answer
        // counts toward the day. With the middle field 0 the answer is false at once, even though
        // the last field is 10.
        assertFalse(ConfigPrefs.canShowVideoToday(app));
        ConfigPrefs.setNovelAndVideoAdConfig(app, "1,0,10");
        assertFalse(ConfigPrefs.canShowVideoToday(app));
    }

    @Test
    public void sccPartsComeFromTheDecodedValueOrTheDefault() {
        String[] fallback = {"2", "2", "2", "2", "99", "0", "0", "0"};
        assertArrayEquals(fallback, ConfigPrefs.getSccParts(app));
        ConfigPrefs.setScc(app, Base64.encodeToString("3,1,5|开屏".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        // The decoded text is split on commas, and the part after "|" is dropped. Text that is not
        // valid Base64 falls back to the eight default parts, as an unset value does.
        assertArrayEquals(new String[]{"3", "1", "5"}, ConfigPrefs.getSccParts(app));
        ConfigPrefs.setScc(app, "%not base64%");
        assertArrayEquals(fallback, ConfigPrefs.getSccParts(app));
    }

    @Test
    public void currentCityMatchesTheCityList() {
        assertTrue(ConfigPrefs.matchesRegexConfig(app));
        ConfigPreferences.setCurrentCity(app, "上海市");
        assertTrue(ConfigPrefs.matchesRegexConfig(app));
        ConfigPreferences.setCurrentCity(app, "成都市");
        assertFalse(ConfigPrefs.matchesRegexConfig(app));
    }

    @Test
    public void deviceStateCodeIsCachedUntilSet() {
        ConfigPrefs.setDeviceStateCode(app, 5);
        assertEquals("5", ConfigPrefs.getDeviceStateCode(app));
        prefs.edit().putInt("devicestatecode", 7).commit();
        // After a set, the code is held in memory, so a direct write to the preference is not seen
        // until the next set.
        assertEquals("5", ConfigPrefs.getDeviceStateCode(app));
        ConfigPrefs.setDeviceStateCode(app, 9);
        assertEquals("9", ConfigPrefs.getDeviceStateCode(app));
    }
}
