/*
 * Checks that BookActionReporter looks up a book's vipbookid in the local book table and reports
 * it with a GET through the shared HttpClient. The test swaps that static client for one whose
 * interceptor sends the service host to a local MockWebServer. The finally block restores a plain
 * client and stops the server, so later tests do not inherit the routing.
 */
package com.tormetra.publiccode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tormetra.publiccode.net.http.request.HttpClient;
import com.tormetra.publiccode.noveltranscode.db.BookDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BookActionReporterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportsMappedBooksToTheBookService() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        // the book service's host is routed to the local server
        HttpClient.setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().host().equals("book-api.example")) {
                // Only the host, scheme and port change, to plain http on the local server. The
                // path and query are kept, so the request line can be checked exactly as it was
                // built.
                HttpUrl local = request.url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build();
                request = request.newBuilder().url(local).build();
            }
            return chain.proceed(request);
        }).build());
        try {
            SQLiteDatabase database = BookDbHelper.getInstance(app).getDatabase();
            ContentValues row = new ContentValues();
            row.put("bookid", "b1");
            row.put("vipbookid", "v9");
            // Maps book b1 to vipbookid v9. Book b2 has no row.
            database.insert("book", null, row);
            ConfigPrefs.setDeviceId(app, "device-3");
            BookActionReporter reporter = BookActionReporter.getInstance(app);

            reporter.reportBookAction("b2");
            reporter.reportBookAction("b1");
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("GET", request.getMethod());
            assertEquals("/addbookaction?actiontype=3&deviceid=device-3&bookid=v9", request.getPath());
            // Exactly one request arrives. b2 has no matching row and sends nothing, and b1 is
            // reported under v9 rather than its own id.
            assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

            database.close();
            reporter.reportBookAction("b1");
            // With the database closed the lookup fails, and the error is logged under
            // ExceptionReporter instead of escaping reportBookAction.
            assertFalse(ShadowLog.getLogsForTag("ExceptionReporter").isEmpty());
        } finally {
            HttpClient.setClient(new OkHttpClient());
            server.shutdown();
        }
    }
}
