/*
 * Talks to the app's configuration servers in two ways: it posts device and install details as
 * form fields, and it fetches a path by trying domains in turn until one returns content.
 * fetchFromDomains starts with the base URL held by RemoteConfig. On each failure it moves to the
 * first entry of domainUrls not yet marked failed, and it stores a fallback that works in
 * RemoteConfig as validdomain. sendAppSettings builds its request on the calling thread, while
 * fetchFromDomains runs through the shared executor and reports only through its callback.
 */
package com.my.browserplus.utils;

import android.content.Context;

import com.my.browserplus.config.RemoteConfig;
import com.tormetra.publiccode.net.http.request.HttpClient;
import com.tormetra.publiccode.util.ConfigPreferences;
import com.tormetra.publiccode.util.DeviceInfo;
import com.tormetra.publiccode.util.ExceptionReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DomainRequest {

    /**
     * Fallback domains, tried in array order after the configured base URL fails.
     */
    public static String[] domainUrls = {
            "https://config-one.example",
            "https://config-two.example",
            "https://config-three.example"
    };

    /**
     * Returns the first listed domain not in failedDomains, or an empty string once all have
     * failed, which ends the retry loop in fetchFromDomains.
     */
    private static String pickAvailableDomain(ArrayList<String> failedDomains) {
        for (int i = 0; i < domainUrls.length; i++) {
            if (!failedDomains.contains(domainUrls[i])) {
                return domainUrls[i];
            }
        }
        return "";
    }

    /**
     * Each field is sent as its own text/plain part under its name. Any exception, including one
     * from a device lookup, is reported through ExceptionReporter and not rethrown.
     */
    public static void sendAppSettings(Context context, int type) {
        try {
            String channel = DeviceInfo.getChannel(context);
            String packagename = context.getPackageName();
            boolean testDevice = DeviceInfo.getDevOpen(context, false);
            Map<String, Object> map = new HashMap<>();
            MediaType mediaType = MediaType.parse("text/plain");
            RequestBody useragentBody = RequestBody.create(mediaType, DeviceInfo.getUserAgent(context));
            map.put("useragent", useragentBody);
            map.put("channel", RequestBody.create(mediaType, channel));
            map.put("packagename", RequestBody.create(mediaType, packagename));
            map.put("devopen", RequestBody.create(mediaType, testDevice ? "1" : "0"));
            String deviceOaid = com.tormetra.publiccode.util.ConfigPrefs.getDeviceOaid(context);
            String deviceMac = DeviceInfo.getMac(context);
            String deviceAndroidid = DeviceInfo.getAndroidId(context);
            String deviceImei = DeviceInfo.getImei(context);
            String deviceId = com.tormetra.publiccode.util.ConfigPrefs.getDeviceId(context);
            map.put("oaid", RequestBody.create(mediaType, deviceOaid));
            map.put("mac", RequestBody.create(mediaType, deviceMac));
            map.put("androidid", RequestBody.create(mediaType, deviceAndroidid));
            map.put("imei", RequestBody.create(mediaType, deviceImei));
            map.put("deviceid", RequestBody.create(mediaType, deviceId));

            String validDomain = RemoteConfig.getInstance().getBaseUrl();
            String url = validDomain + "/AppSettings.ashx?type=" + type;
            HttpClient.postForm(context, url, map, null, null);

            // Only type 5959 also sends a GET to the URL stored under browseragree, with the
            // channel and the device query appended.
            if (type == 5959) {
                String agreement = ConfigPreferences.getStringByKey(context, "browseragree");
                agreement += "&channel=" + channel;
                agreement += buildDeviceQuery(context);
                HttpClient.get(context, agreement);
            }
        } catch (Exception e) {
            ExceptionReporter.report(context, e);
            e.printStackTrace();
        }
    }

    /**
     * The result starts with "&" and holds four name=value pairs, so it is meant to follow an
     * existing query string; values are joined exactly as returned.
     */
    public static String buildDeviceQuery(Context context) {
        String url = "";
        boolean testDevice = DeviceInfo.getDevOpen(context, false);
        url += "&devopen=" + (testDevice ? "1" : "0");
        String deviceMac = DeviceInfo.getMac(context);
        url += "&mac=" + deviceMac;
        String deviceAndroidid = DeviceInfo.getAndroidId(context);
        url += "&androidid=" + deviceAndroidid;
        String deviceImei = DeviceInfo.getImei(context);
        url += "&imei=" + deviceImei;
        return url;
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1; the stream is not closed here.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int read = 0;
        while (-1 != (read = inputStream.read(buffer))) {
            baos.write(buffer, 0, read);
        }
        return baos.toByteArray();
    }

    /**
     * 依次尝试各域名，直到取到内容或没有可用域名
     */
    public static void fetchFromDomains(final String path, final ResultCallback callback) {
        // All work runs inside the executor task, so the callback is called from that task, not
        // from the caller.
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String validDomain = RemoteConfig.getInstance().getBaseUrl();
                int count = 0;
                String content = "";
                ArrayList<String> failedDomains = new ArrayList<>();
                // Stops when a domain returns a non-empty body or no untried domain is left. If
                // every domain fails, the callback gets an empty string. Example: the base URL
                // fails and domainUrls[0] answers, so count is 1.
                while (content.equals("") && !validDomain.equals("")) {
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(validDomain + path);
                        conn = (HttpURLConnection) url.openConnection();
                        // Each attempt waits at most 3 seconds to connect and 3 seconds for each
                        // read.
                        conn.setConnectTimeout(3000);
                        conn.setReadTimeout(3000);
                        int statusCode = conn.getResponseCode();
                        if (statusCode == 200) {
                            // A count above 0 means a fallback answered, so it is saved as
                            // validdomain; success on the first domain tried saves nothing.
                            if (count > 0) {
                                RemoteConfig.getInstance().setConfig("validdomain", validDomain);
                            }
                            InputStream inputStream = conn.getInputStream();
                            byte[] input = readAllBytes(inputStream);
                            content = new String(input, "UTF-8");
                        }
                        // A non-200 status or an empty body marks the domain failed.
                        if (content.equals("")) {
                            count++;
                            failedDomains.add(validDomain);
                            validDomain = pickAvailableDomain(failedDomains);
                        }
                    } catch (Exception e) {
                        count++;
                        failedDomains.add(validDomain);
                        validDomain = pickAvailableDomain(failedDomains);
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(content);
                }
            }
        });
    }

    public static void sendInitialSettings(Context context) {
        sendAppSettings(context, 59);
    }
}
