package app.download;

import android.content.Context;
import android.content.Intent;

import com.my.browserplus.utils.FileUriUtil;

import java.io.File;

public class IntentHelper {
    /**
     * Points the intent at the file's shareable URI with the given type and grants the receiver
     * read access, and write access too when writable is true.
     */
    public static Intent buildFileIntent(Context context, Intent intent, String mimeType, File file, boolean writable) {
        intent.setDataAndType(FileUriUtil.getUriForFile(context, file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }
}
