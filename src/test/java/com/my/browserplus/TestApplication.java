package com.my.browserplus;

import android.app.Application;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The app that uses the library, under every test (robolectric.properties). Robolectric gives
 * each test new external storage folders, and its public folders lie outside them; a device keeps
 * one external storage for the process, as FileProvider, AppPaths and AppConfig do, with the
 * public folders inside it. Every test here sees one such folder.
 */
public class TestApplication extends Application {
    private static final Path EXTERNAL_STORAGE = createFolder();

    private static Path createFolder() {
        try {
            return Files.createTempDirectory("external-storage");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL_STORAGE);
    }
}
