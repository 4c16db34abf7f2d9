/*
 * Checks that ShareHandler, a singleton that handles its messages on the main looper, passes each
 * message to whichever BrowserController the latest init call supplied. The recording controller
 * writes "name:event" strings into one shared list, so a single list shows both the order of the
 * callbacks and which controller got them. Robolectric's main looper is paused, so nothing runs
 * until it is idled, and delayed messages also wait for the clock to move.
 */
package com.my.browserplus.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.my.browserplus.core.controller.BrowserController;
import com.my.browserplus.entity.FileEntity;
import com.my.browserplus.utils.ConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The browser side that the app hands in; it keeps the calls it gets, named after name. */
    private static BrowserController controller(final String name, final List<String> calls) {
        return new BrowserController() {
            public void onFileExist() {
                calls.add(name + ":fileExist");
            }

            public Toolbar getToolbar() {
                return count -> calls.add(name + ":tip" + count);
            }

            public void onLoginSuccess() {
                calls.add(name + ":login");
            }

            public void onGetSpSuccess() {
                calls.add(name + ":spSuccess");
            }

            public void onGetSpFailure() {
                calls.add(name + ":spFailure");
            }
        };
    }

    @Test
    public void messagesReachTheCurrentController() {
        List<String> calls = new ArrayList<>();
        ShareHandler.init(controller("first", calls), app);
        ShareHandler handler = ShareHandler.getInstance();

        handler.sendEmpty(2131427337);
        FileEntity file = new FileEntity();
        file.setFileName("a.apk");
        handler.sendMessage(Message.obtain(null, 2131427338, file));
        // Runs each message that is due now. The file message must have saved the notice flag,
        // shown the toast, and started a package-installer intent whose content URI ends in the
        // file name a.apk.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigPrefs.getShowImgNotice(app));
        assertEquals(app.getString(2131755374), ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.my.browserplus.fileprovider/external/Download/a.apk", install.getDataString());

        handler.sendEmpty(2131427336);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(2131755368), ShadowToast.getTextOfLatestToast());

        handler.sendEmpty(2131427342);
        handler.sendEmpty(2131427344);
        handler.sendEmpty(2131427343);
        shadowOf(Looper.getMainLooper()).idle();
        // The handler fetched before this second init is reused, so init must swap the target
        // controller without needing a new handler.
        ShareHandler.init(controller("second", calls), app);
        handler.sendEmpty(2131427337);
        handler.sendEmptyDelayed(2131427342, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The delayed message is not in the list yet, because idle runs only the messages due at
        // the current clock time.
        assertEquals(List.of("first:fileExist", "first:tip1", "first:login", "first:spSuccess", "first:spFailure",
                "second:fileExist"), calls);
        // Moving the clock on by the full 1000 ms delivers the delayed message, and the second
        // controller receives it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("second:login", calls.get(calls.size() - 1));
    }
}
