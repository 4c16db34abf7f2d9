/*
 * Tests the browser's ConfigPrefs storage on Robolectric's per-test preferences. It covers
 * per-domain login maps, an ordered list, a search counter, the review flag and the news switch,
 * which also reads the publiccode ConfigPrefs.
 */
package com.my.browserplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigPrefsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void browserSettingsAreStoredAndRead() {
        ConfigPrefs.saveDomainLoginInfo(app, "a.example", Map.of("user", "ann", "token", "1"));
        ConfigPrefs.saveDomainLoginInfo(app, "b.example", Map.of("user", "bob"));
        assertEquals(Map.of("user", "ann", "token", "1"), ConfigPrefs.getDomainLogin(app, "a.example"));
        // Each domain is kept under its own key, so two domains give two entries, and reading one
        // domain returns only its own map.
        assertEquals(2, ConfigPrefs.getDomainLoginInfo(app).size());
        ConfigPrefs.clearDomainLoginInfo(app);
        assertTrue(ConfigPrefs.getDomainLoginInfo(app).isEmpty());

        ConfigPrefs.setStringList(app, List.of("c", "a", "b"));
        // The list comes back in insertion order, not sorted.
        assertEquals(List.of("c", "a", "b"), ConfigPrefs.getStringList(app));

        ConfigPrefs.updateSearchNum(app, 1);
        ConfigPrefs.updateSearchNum(app, 1);
        assertEquals(2, ConfigPrefs.getSearchNum(app));
        // A step of 0 resets the counter instead of adding nothing: 1 + 1 gave 2, and then 0 gives
        // 0.
        ConfigPrefs.updateSearchNum(app, 0);
        assertEquals(0, ConfigPrefs.getSearchNum(app));

        assertFalse(ConfigPrefs.isReviewed(app));
        ConfigPrefs.setReviewed(app, "1.0.0");
        assertTrue(ConfigPrefs.isReviewed(app));
    }

    @Test
    public void newsOpensUnlessTurnedOffOrHiddenByConfig() {
        assertTrue(ConfigPrefs.isNewsOpenEnabled(app));
        ConfigPrefs.setNewsOpenStatus(app, false);
        assertFalse(ConfigPrefs.isNewsOpenEnabled(app));

        ConfigPrefs.setNewsOpenStatus(app, true);
        com.tormetra.publiccode.util.ConfigPrefs.setNewsIsShowConfig(app, "0");
        // Both switches must allow news: the browser's own status is on here, but the publiccode
        // show config "0" still turns it off.
        assertFalse(ConfigPrefs.isNewsOpenEnabled(app));
        com.tormetra.publiccode.util.ConfigPrefs.setNewsIsShowConfig(app, "1");
        assertTrue(ConfigPrefs.isNewsOpenEnabled(app));
    }
}
