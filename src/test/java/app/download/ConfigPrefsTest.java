/*
 * Checks that ConfigPrefs reads its download state from the "config_new" preferences. The getters
 * return the defaults "-1" and -1 before anything is written and the stored values afterwards, and
 * setDownloadName writes its key to the same file.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigPrefsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadStateReadsDefaultsUntilWrittenToConfigNew() {
        assertEquals("-1", ConfigPrefs.getVersionNumber(app));
        assertEquals(-1, ConfigPrefs.isDownloadEnd(app));

        // Writes straight to the preferences file that ConfigPrefs is expected to use, with the
        // same key names and without going through its setters.
        SharedPreferences prefs = app.getSharedPreferences("config_new", 0);
        prefs.edit().putString("VERSIONNUMBER", "12").putInt("ISDOWNLOADEND", 1).commit();
        assertEquals("12", ConfigPrefs.getVersionNumber(app));
        assertEquals(1, ConfigPrefs.isDownloadEnd(app));

        ConfigPrefs.setDownloadName(app, "a.apk");
        assertEquals("a.apk", prefs.getString("DOWNLOADNAME", null));
    }
}
