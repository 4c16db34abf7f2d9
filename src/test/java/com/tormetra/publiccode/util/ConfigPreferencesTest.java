/*
 * Checks ConfigPreferences values that are worked out when read and not stored: picture-in-picture
 * sizes taken from the screen, a fallback city list, and a review state tied to a version.
 */
package com.tormetra.publiccode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConfigPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("config", 0);

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void pictureInPictureDefaultsFollowTheScreen() {
        // xxhdpi is three times mdpi, so a width of 360dp gives 1080 pixels. The PiP defaults
        // follow the screen, with Y at a fifth of the height, until a value is stored.
        assertEquals(1080, DeviceInfo.getScreenWidth(app));
        assertEquals(840, ConfigPreferences.getVideoPipWidth(app));
        assertEquals(472, ConfigPreferences.getVideoPipHeight(app));
        assertEquals(DeviceInfo.getScreenHeight(app) / 5, ConfigPreferences.getVideoPipY(app));
        ConfigPreferences.setVideoPipWidth(app, 300);
        assertEquals(300, ConfigPreferences.getVideoPipWidth(app));
    }

    @Test
    public void noLocationCitiesFallBackToTheBuiltInList() {
        // An empty stored string counts as unset and yields the built-in list. Any other value is
        // returned as stored.
        prefs.edit().putString("spNoLocation", "").commit();
        assertEquals("北京|上海|广州|深圳|杭州|南京", ConfigPreferences.getNoLocationCities(app));
        prefs.edit().putString("spNoLocation", "成都").commit();
        assertEquals("成都", ConfigPreferences.getNoLocationCities(app));
    }

    @Test
    public void reviewStateOfTheInstalledVersion() {
        assertEquals("0", ConfigPreferences.getReviewState(app, ""));
        ConfigPrefs.markReviewState(app, "1.0.0");
        assertEquals("1", ConfigPreferences.getReviewState(app, ""));
        assertTrue(ConfigPreferences.isReviewed(app));
        // The mark belongs to one version. After marking 1.0.0, an empty argument reads "1", but
        // asking about 2.0.0 reads "0".
        assertEquals("0", ConfigPreferences.getReviewState(app, "2.0.0"));
    }
}
