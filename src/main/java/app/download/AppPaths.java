package app.download;

import android.os.Environment;

import java.io.File;

public class AppPaths {
    /**
     * The external storage root, ending in a separator.
     */
    public static String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    /**
     * The app's folder under basePath.
     */
    public static String appDir = "browserplus";
}
