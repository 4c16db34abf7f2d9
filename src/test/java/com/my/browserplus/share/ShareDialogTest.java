/*
 * Exercises ShareDialog's static entry points in a Robolectric activity, with a proxy IWXAPI that
 * records each sendReq call. The tests read ShareDialog's static dialog and showing fields to
 * click buttons and to reset state between tests. They cover link shares (URL rewriting per
 * target, defaults for an empty URL, reuse of a dialog that is showing, a null API, a recreated
 * activity), the night-mode mask, play shares whose thumb is loaded from a URL, and image shares.
 */
package com.my.browserplus.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.my.browserplus.R;
import com.my.browserplus.utils.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * Every request passed to the proxy's sendReq, oldest first; lastReq reads the end of the
     * list.
     */
    private final List<BaseReq> sent = new ArrayList<>();
    /** The WeChat API that the app hands in; it keeps the requests sent. */
    private final IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
            (proxy, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent.add((BaseReq) args[0]);
                }
                // Other API calls return true, 0 or null by return type, because a proxy that
                // returns null for a primitive result throws.
                return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
            });
    private final Bitmap thumb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // showing is static and outlives each test, so it is reset along with the new activity.
        ShareDialog.showing = false;
    }

    /** Clicks a button of the dialog that is up and returns that dialog. */
    private static Dialog click(int button) {
        Dialog dialog = ShareDialog.dialog;
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), running main-looper tasks each time until
     * count requests arrive; on timeout it returns quietly and leaves the failure to the
     * assertions.
     */
    private void awaitSent(int count) throws InterruptedException {
        for (int i = 0; i < 200 && sent.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private SendMessageToWX.Req lastReq() {
        return (SendMessageToWX.Req) sent.get(sent.size() - 1);
    }

    private String lastUrl() {
        return ((WXWebpageObject) lastReq().message.mediaObject).webpageUrl;
    }

    /**
     * Shares to other apps go through a chooser; the real send intent is in its EXTRA_INTENT.
     */
    private Intent chosenIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void linkShareRewritesTheUrlForEachTarget() {
        ShareDialog.showLinkShare(activity, "标题", "https://www.alpha-site.example/p", thumb, api);
        Dialog first = ShareDialog.dialog;
        assertTrue(first.isShowing());
        // A single child under content means there is no night mask.
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.content)).getChildCount());
        // A second call while the dialog is showing keeps the first dialog instead of opening
        // another.
        ShareDialog.showLinkShare(activity, "other", "https://other.example", thumb, api);
        assertSame(first, ShareDialog.dialog);

        assertFalse(click(R.id.im_others).isShowing());
        Intent send = chosenIntent();
        assertEquals("text/plain", send.getType());
        // For other apps, the www host of alpha-site is expected as gamma-site over http, with the
        // title, the link and the app name on three lines.
        assertEquals("标题\nhttp://www.gamma-site.example/p\n来自" + activity.getString(R.string.app_name),
                send.getStringExtra(Intent.EXTRA_TEXT));

        ShareDialog.showLinkShare(activity, "标题", "https://www.alpha-site.example/p", thumb, api);
        click(R.id.im_wechat_friend);
        assertEquals(SendMessageToWX.Req.WXSceneSession, lastReq().scene);
        assertEquals("http://www.gamma-site.example/p", lastUrl());
        assertEquals("标题", lastReq().message.title);
        assertNotNull(lastReq().message.thumbData);

        // The news subdomain is expected to map to beta-site instead, also over http.
        ShareDialog.showLinkShare(activity, "新闻", "https://news.alpha-site.example/n/1", thumb, api);
        click(R.id.im_wechat_circle);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastReq().scene);
        assertEquals("http://news.beta-site.example/n/1", lastUrl());

        // An empty URL falls back to the app's store page and a stock title.
        ShareDialog.showLinkShare(activity, "标题", "", thumb, api);
        click(R.id.im_wechat_friend);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=" + activity.getPackageName(), lastUrl());
        assertEquals("推荐一款超好用的浏览器！快去下载吧~", lastReq().message.title);

        ShareDialog.showLinkShare(activity, "标题", "https://other.example", thumb, api);
        // Cancel dismisses the dialog, and a new call shows one again.
        assertFalse(click(R.id.im_cancel).isShowing());
        ShareDialog.showLinkShare(activity, "标题", "https://other.example", thumb, api);
        assertTrue(ShareDialog.dialog.isShowing());
        click(R.id.im_cancel);
        // With a null API nothing is shown, and only three WeChat requests were sent in this whole
        // test.
        ShareDialog.showLinkShare(activity, "标题", "https://other.example", thumb, null);
        assertNull(ShareDialog.dialog);
        assertEquals(3, sent.size());

        // After recreate, the same call must build a new dialog on the new activity instead of
        // reusing the one tied to the destroyed activity.
        ActivityController<Activity> rotated = Robolectric.buildActivity(Activity.class).setup();
        ShareDialog.showLinkShare(rotated.get(), "标题", "https://other.example", thumb, api);
        Dialog beforeRotation = ShareDialog.dialog;
        rotated.recreate();
        ShareDialog.showLinkShare(rotated.get(), "标题", "https://other.example", thumb, api);
        assertNotSame(beforeRotation, ShareDialog.dialog);
        assertTrue(ShareDialog.dialog.isShowing());
    }

    @Test
    public void nightModeAddsAMaskOverTheContent() {
        // The browser_model preference set to "night" is expected to add a full-height mask as a
        // second child of content.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("browser_model", "night").commit();
        ShareDialog.showLinkShare(activity, "标题", "https://other.example", thumb, api);
        ViewGroup content = ShareDialog.dialog.findViewById(R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getChildAt(1).getLayoutParams().height);
        click(R.id.im_cancel);
    }

    @Test
    public void playShareTakesItsThumbFromGlideOrTheDefaultDrawable() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A local server serves one PNG, so the thumb is fetched over real HTTP.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.start();
        try {
            String image = server.url("/thumb.png").toString();
            ShareDialog.showPlayShare(activity, "视频", "sub", "http://play.example/page", image, "http://play.example/v", api);
            assertEquals(View.GONE, ShareDialog.dialog.findViewById(R.id.im_others).getVisibility());
            click(R.id.im_wechat_friend);
            // The send waits for the thumb download, so the test polls for the request.
            awaitSent(1);
            assertEquals("/thumb.png", server.takeRequest().getPath());
            assertEquals(SendMessageToWX.Req.WXSceneSession, lastReq().scene);
            assertEquals("http://play.example/page", lastUrl());
            assertNotNull(lastReq().message.thumbData);
            // A play share is expected to leave its play URL and the type "play" in AppConfig's
            // static fields.
            assertEquals("http://play.example/v", AppConfig.playUrl);
            assertEquals("play", AppConfig.shareType);

            // An empty image URL sends at once with a thumb from the default drawable, and the
            // server's request count stays at 1.
            ShareDialog.showPlayShare(activity, "视频", "sub", "http://play.example/page", "", "http://play.example/v", api);
            click(R.id.im_wechat_circle);
            assertEquals(2, sent.size());
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastReq().scene);
            assertNotNull(lastReq().message.thumbData);
            assertEquals(1, server.getRequestCount());

            // A 404 still sends, with the default drawable as the thumb.
            server.enqueue(new MockResponse().setResponseCode(404));
            ShareDialog.showPlayShare(activity, "视频", "sub", "http://play.example/page", server.url("/gone.png").toString(), "http://play.example/v", api);
            click(R.id.im_wechat_circle);
            awaitSent(3);
            assertEquals(3, sent.size());
            assertNotNull(lastReq().message.thumbData);
        } finally {
            // Shutting down in finally frees the server even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void imageShareSendsTheFileOrItsProviderUri() throws IOException {
        // The image lies under external storage so that its provider URI can be checked.
        File image = new File(Environment.getExternalStorageDirectory(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareDialog.showImageShare(activity, image.getPath(), api);
        click(R.id.im_wechat_circle);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastReq().scene);
        // WeChat receives the raw file path, not a URI.
        assertEquals(image.getPath(), ((WXImageObject) lastReq().message.mediaObject).imagePath);
        ShareDialog.showImageShare(activity, image.getPath(), api);
        click(R.id.im_wechat_friend);
        assertEquals(SendMessageToWX.Req.WXSceneSession, lastReq().scene);

        ShareDialog.showImageShare(activity, image.getPath(), api);
        click(R.id.im_others);
        Intent send = chosenIntent();
        assertEquals("image/*", send.getType());
        assertEquals("content://com.my.browserplus.fileprovider/external/shot.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A path to a missing file starts no chooser.
        ShareDialog.showImageShare(activity, image.getPath() + ".missing", api);
        click(R.id.im_others);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
