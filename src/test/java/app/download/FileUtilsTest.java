/*
 * Runs FileUtils.openFile and copyDirectory against real files under external storage and a JUnit
 * temporary folder. openFile is checked for APKs, which start an install activity, for other
 * types, which go out as local broadcasts, and for a missing file. copyDirectory is checked for
 * nested folders, overwriting and a missing source.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates the parent folders first, so a nested path can be written in one call.
     */
    private static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void openFileInstallsApksAndBroadcastsOtherFilesByType() throws IOException {
        final List<Intent> received = new ArrayList<>();
        // Collects every local broadcast with the action that openFile is expected to send for
        // files that are not APKs.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("MY_NEW_LIFEFORM"));
        File storage = Environment.getExternalStorageDirectory();

        assertTrue(FileUtils.openFile(app, write(new File(storage, "x.apk"), new byte[1]), null, null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // x.apk sits at the external storage root, so its provider URI is just the name after the
        // prefix.
        assertEquals("content://com.my.browserplus.fileprovider/external/x.apk", install.getDataString());

        // The expected filetype for each name: letter case in the extension is ignored, zip and
        // rar share code 2, and txt and pdf share code 1.
        String[] names = {"notes.TXT", "a.zip", "a.rar", "a.pdf"};
        int[] types = {1, 2, 2, 1};
        for (int i = 0; i < names.length; i++) {
            File file = write(new File(storage, names[i]), new byte[1]);
            assertTrue(FileUtils.openFile(app, file, null, null));
            // LocalBroadcastManager delivers through the main looper, so the looper is idled
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent broadcast = received.get(i);
            assertEquals(names[i], broadcast.getStringExtra("filename"));
            assertEquals(file.getPath(), broadcast.getStringExtra("filepath"));
            // The name is the assertion message, so a failure shows which file failed.
            assertEquals(names[i], types[i], broadcast.getIntExtra("filetype", 0));
        }

        // A missing file returns false, sends no broadcast and starts no activity, so the count
        // stays at four.
        assertFalse(FileUtils.openFile(app, new File(storage, "missing.txt"), null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(names.length, received.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void copyDirectoryCopiesNestedFilesAndOverwrites() throws IOException {
        File source = folder.newFolder("source");
        File target = new File(folder.getRoot(), "target");
        byte[] top = {1, 2, 3};
        // 12000 bytes with a non-zero last byte, so a copy that drops the tail fails the
        // comparison.
        byte[] nested = new byte[12000];
        nested[11999] = 7;
        write(new File(source, "top.bin"), top);
        write(new File(source, "sub/deeper/nested.bin"), nested);
        // An existing, longer target file checks that the copy replaces it instead of leaving its
        // extra bytes.
        write(new File(target, "top.bin"), new byte[]{9, 9, 9, 9, 9});

        FileUtils.copyDirectory(source.getPath(), target.getPath());
        assertArrayEquals(top, Files.readAllBytes(new File(target, "top.bin").toPath()));
        assertArrayEquals(nested, Files.readAllBytes(new File(target, "sub/deeper/nested.bin").toPath()));

        File empty = new File(folder.getRoot(), "empty");
        // A missing source still leaves an empty target directory.
        FileUtils.copyDirectory(new File(folder.getRoot(), "missing").getPath(), empty.getPath());
        assertTrue(empty.isDirectory());
        assertEquals(0, empty.list().length);
    }
}
