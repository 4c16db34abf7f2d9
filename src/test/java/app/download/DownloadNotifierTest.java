/*
 * Drives DownloadNotifier and reads the posted notifications back by id through Robolectric's
 * NotificationManager shadow. The first test follows one download from start to progress. The
 * second checks where a finished notification's tap leads, which depends on the file type and on
 * the DownloadHost set in DownloadHolder. The third checks cancelling by URL and cancelAll. init
 * is called with the application before each test.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.browserplus.R;
import com.tc.lib.entity.DownloadEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {
    /**
     * Any activity class name will do as the tap target.
     */
    private static final String MAIN_ACTIVITY = Activity.class.getName();
    /**
     * The FileProvider URI prefix these tests expect for files under the external storage root.
     */
    private static final String PROVIDER = "content://com.my.browserplus.fileprovider/external/";

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        DownloadNotifier.getInstance().init(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * Sets the public fields the notifier reads: the URL, the file name, and the downloaded and
     * total sizes.
     */
    private static DownloadEntity entity(String url, String name, int downloaded, int total) {
        DownloadEntity entity = new DownloadEntity();
        entity.Url = url;
        entity.FileName = name;
        entity.downloadSize = downloaded;
        entity.totalSize = total;
        return entity;
    }

    /**
     * Installs a DownloadHost that returns the given folders; tests pass nulls for the default
     * location, or a custom name together with its full path.
     */
    private void useHost(final String customDir, final String downloadDir) {
        DownloadHolder.getInstance().setHost(new DownloadHost() {
            public String getDownloadDir() {
                return downloadDir;
            }

            public String getCustomDir() {
                return customDir;
            }

            public String getPackageName() {
                return app.getPackageName();
            }
        });
    }

    /**
     * Unwraps the intent saved in the notification's content PendingIntent; this throws if no
     * notification was posted under that id.
     */
    private Intent tapIntent(int id) {
        return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void progressNotificationShowsFileRateAndBar() {
        DownloadEntity entity = entity("http://host/a.apk", "a.apk", 0, 1200);
        DownloadNotifier.showStartNotification(app, 7, entity, MAIN_ACTIVITY);
        Notification posted = notifications.getNotification(7);
        assertEquals(app.getPackageName() + "channeldownload", posted.getChannelId());
        // The channel lookup must find the channel, and its group is expected to be the package
        // name followed by "groupdownload".
        assertEquals(app.getPackageName() + "groupdownload", manager.getNotificationChannel(posted.getChannelId()).getGroup());

        entity.downloadSize = 300;
        DownloadNotifier.updateProgress(app, 7, entity);
        // Inflates the RemoteViews into real views so their text and progress can be read.
        View view = notifications.getNotification(7).contentView.apply(app, new FrameLayout(app));
        assertEquals("a.apk", ((TextView) view.findViewById(R.id.fileName)).getText().toString());
        // 300 of 1200 is a quarter, shown with one decimal as "25.0%"; the bar takes the raw sizes
        // as its progress and max.
        assertEquals("25.0%", ((TextView) view.findViewById(R.id.rate)).getText().toString());
        ProgressBar bar = view.findViewById(R.id.progress);
        assertEquals(300, bar.getProgress());
        assertEquals(1200, bar.getMax());

        // Updating an id that was never shown posts nothing.
        DownloadNotifier.updateProgress(app, 70, entity);
        assertNull(notifications.getNotification(70));
    }

    @Test
    public void finishedNotificationOpensTheApkOrTheMainActivity() {
        // With null folders, the APK is expected in a folder named after the package, under
        // AppPaths.appDir.
        useHost(null, null);
        DownloadNotifier.showFinishedNotification(app, 8, entity("http://host/a.apk", "a.apk", 5, 5), MAIN_ACTIVITY);
        assertEquals(app.getString(R.string.download_manager_downloaded),
                notifications.getNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent install = tapIntent(8);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(PROVIDER + AppPaths.appDir + "/com.my.browserplus/a.apk", install.getDataString());

        // A finished file that is not an APK opens the main activity instead.
        DownloadNotifier.showFinishedNotification(app, 9, entity("http://host/b.txt", "b.txt", 5, 5), MAIN_ACTIVITY);
        assertEquals(MAIN_ACTIVITY, tapIntent(9).getComponent().getClassName());

        // The custom name replaces appDir in the expected URI, and the full path lies under
        // external storage.
        useHost("custom", Environment.getExternalStorageDirectory() + "/custom/");
        DownloadNotifier.showFinishedNotification(app, 10, entity("http://host/a.apk", "a.apk", 5, 5), MAIN_ACTIVITY);
        assertEquals(PROVIDER + "custom/a.apk", tapIntent(10).getDataString());
    }

    @Test
    public void cancelRemovesTheIdAndTheIdShownForTheSameUrl() {
        DownloadNotifier.showStartNotification(app, 11, entity("http://host/c", "c.apk", 0, 10), MAIN_ACTIVITY);
        DownloadNotifier.showStartNotification(app, 12, entity("http://host/d", "d.apk", 0, 10), MAIN_ACTIVITY);
        // Id 21 was never posted, yet cancelling with c's URL removes 11, the id shown for that
        // URL, and leaves d's 12.
        DownloadNotifier.cancelNotification(app, 21, entity("http://host/c", "c.apk", 0, 10));
        assertNull(notifications.getNotification(11));
        assertNotNull(notifications.getNotification(12));

        DownloadNotifier.getInstance().cancelAll();
        assertEquals(0, notifications.size());
    }
}
