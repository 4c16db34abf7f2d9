/*
 * Tests DomainRequest's network calls against local MockWebServer instances. The settings uploads
 * must return at once and post multipart forms, and fetchFromDomains must move on to another
 * configured domain when one fails. The static domainUrls array and the RemoteConfig base URL are
 * shared state. The tests point both at local servers, and tearDown restores the array and stops
 * every server created by start.
 */
package com.my.browserplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.my.browserplus.config.RemoteConfig;
import com.tormetra.publiccode.util.ConfigPreferences;
import com.tormetra.publiccode.util.ConfigPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DomainRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] configDomains = DomainRequest.domainUrls;
    private final List<MockWebServer> servers = new ArrayList<>();

    private String start(MockResponse... responses) throws Exception {
        MockWebServer server = new MockWebServer();
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        server.start();
        servers.add(server);
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    @After
    public void tearDown() throws Exception {
        DomainRequest.domainUrls = configDomains;
        for (MockWebServer server : servers) {
            server.shutdown();
        }
    }

    private static RecordedRequest take(MockWebServer server) throws InterruptedException {
        return server.takeRequest(10, TimeUnit.SECONDS);
    }

    @Test
    public void appSettingsArePostedAsFormPartsWithoutBlockingTheCaller() throws Exception {
        // The first reply holds its headers for 3 seconds. If sendInitialSettings waited for that
        // reply, the 2-second check below would fail.
        String base = start(new MockResponse().setHeadersDelay(3, TimeUnit.SECONDS), new MockResponse(), new MockResponse());
        MockWebServer server = servers.get(0);
        RemoteConfig.getInstance().setConfig("validdomain", base);
        ConfigPrefs.setDeviceOaid(app, "oaid-7");
        ConfigPrefs.setDeviceId(app, "device-7");
        ConfigPreferences.setLocalMacAddress(app, "02:00:00:00:00:07");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        ConfigPreferences.setStringByKey(app, "browseragree", base + "/agree?v=1");

        long started = System.nanoTime();
        DomainRequest.sendInitialSettings(app);
        assertTrue(System.nanoTime() - started < TimeUnit.SECONDS.toNanos(2));
        RecordedRequest post = take(server);
        assertEquals("POST", post.getMethod());
        assertEquals("/AppSettings.ashx?type=59", post.getPath());
        assertTrue(post.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = post.getBody().readUtf8();
        for (String part : new String[]{"useragent", "channel", "packagename", "devopen", "oaid", "mac", "androidid", "imei", "deviceid"}) {
            assertTrue(part, body.contains("form-data; name=\"" + part + "\""));
        }
        // Each part carries its own plain-text type and length: "com.my.browserplus" is 18
        // characters, which matches Content-Length 18.
        assertTrue(body.contains("name=\"packagename\"\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: 18\r\n\r\ncom.my.browserplus\r\n"));
        assertTrue(body.contains("\r\n\r\noaid-7\r\n"));
        assertTrue(body.contains("\r\n\r\ndevice-7\r\n"));
        assertTrue(body.contains("\r\n\r\n02:00:00:00:00:07\r\n"));
        assertTrue(body.contains("\r\n\r\nandroid-7\r\n"));
        // Sending also stores the Android ID from secure settings as the local ID.
        assertEquals("android-7", ConfigPreferences.getLocalAndroidId(app));

        DomainRequest.sendAppSettings(app, 5959);
        // The two requests arrive in no fixed order, so the paths are checked with contains. The
        // agree URL already has "?v=1", so the channel and the device query are appended with "&".
        List<String> paths = List.of(take(server).getPath(), take(server).getPath());
        assertTrue(paths.toString(), paths.contains("/AppSettings.ashx?type=5959"));
        assertTrue(paths.toString(), paths.contains("/agree?v=1&channel=official" + DomainRequest.buildDeviceQuery(app)));

        // The send to the stopped server has no assertion, so the test requires only that the
        // failed request does not throw into the caller.
        server.shutdown();
        DomainRequest.sendAppSettings(app, 5959);
    }

    @Test
    public void fetchFailsOverToTheNextDomain() throws Exception {
        // Server 0 fails twice, server 1 answers "hello" once and then 404, and server 2 fails
        // once. Each fetch below therefore meets a different mix of replies.
        DomainRequest.domainUrls = new String[]{
                start(new MockResponse().setResponseCode(500), new MockResponse().setResponseCode(500)),
                start(new MockResponse().setBody("hello"), new MockResponse().setResponseCode(404)),
                start(new MockResponse().setResponseCode(503))};
        RemoteConfig.getInstance().setConfig("validdomain", DomainRequest.domainUrls[0]);
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        final List<Thread> threads = new ArrayList<>();
        ResultCallback callback = content -> {
            threads.add(Thread.currentThread());
            results.add(content);
        };

        DomainRequest.fetchFromDomains("/cfg", callback);
        assertEquals("hello", results.poll(10, TimeUnit.SECONDS));
        // The callback runs on a worker thread, and the domain that answered becomes
        // RemoteConfig's base URL.
        assertNotSame(Thread.currentThread(), threads.get(0));
        assertEquals(DomainRequest.domainUrls[1], RemoteConfig.getInstance().getBaseUrl());
        assertEquals("/cfg", take(servers.get(1)).getPath());

        DomainRequest.fetchFromDomains("/cfg", callback);
        assertEquals("", results.poll(10, TimeUnit.SECONDS));
        // When every domain fails, the callback still runs, with an empty string. Server 0 took a
        // second request and server 2 its only one.
        assertEquals(2, servers.get(0).getRequestCount());
        assertEquals(1, servers.get(2).getRequestCount());

        ((QueueDispatcher) servers.get(1).getDispatcher()).setFailFast(new MockResponse());
        servers.get(0).enqueue(new MockResponse().setBody("cfg"));
        DomainRequest.fetchFromDomains("/cfg", callback);
        assertEquals("cfg", results.poll(10, TimeUnit.SECONDS));
        // The built-in domains were saved before any test replaced the array, and each of them
        // must use https.
        for (String domain : configDomains) {
            assertTrue(domain, domain.startsWith("https://"));
        }
    }
}
