/*
 * Looks up a mapped id for a book through BookDao and, when one exists, sends a GET request that
 * reports an action with this device's id and that mapped id. A single shared instance holds the
 * application context and the DAO, and all work happens inside one try block whose exceptions go
 * to ExceptionReporter.
 */
package com.tormetra.publiccode.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tormetra.publiccode.net.http.request.HttpClient;
import com.tormetra.publiccode.noveltranscode.db.BookDao;
import com.tormetra.publiccode.noveltranscode.db.BookDbHelper;

public class BookActionReporter {

    private BookDao bookStore;
    private Context appContext;

    private static BookActionReporter instance;

    /**
     * When BookDbHelper yields no database, the DAO stays null, so every later reportBookAction
     * call throws inside its try block and the exception is passed to ExceptionReporter.
     */
    private BookActionReporter(Context context) {
        appContext = context;
        SQLiteDatabase database = BookDbHelper.getInstance(appContext).getDatabase();
        if (database == null) {
            return;
        }
        bookStore = new BookDao(database, appContext);
    }

    public static BookActionReporter getInstance(Context context) {
        if (instance == null) {
            // Only the context from the first call is kept; later callers get the same instance
            // whatever context they pass.
            instance = new BookActionReporter(context);
        }
        return instance;
    }

    public void reportBookAction(String bookId) {
        try {
            String vipBookId = bookStore.findBookId(bookId);
            // A null or empty lookup result means no request is sent.
            if (!TextUtils.isEmpty(vipBookId)) {
                String url = "https://book-api.example/addbookaction?actiontype=3&deviceid=" +
                        ConfigPrefs.getDeviceId(appContext) +
                        "&bookid=" + vipBookId;
                HttpClient.get(appContext, url);
            }
        } catch (Exception ex) {
            ExceptionReporter.report(appContext, ex);
        }
    }

}
