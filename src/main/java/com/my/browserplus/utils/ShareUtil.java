/*
 * Builds WeChat share requests and sends them through the IWXAPI the caller passes in.
 * shareWebPage and shareImage each wrap their content in a WXMediaMessage and pass it to
 * sendToWeChat. sendToWeChat scales any thumb to a square, stamps the request with a transaction
 * id made from the type and the time, and picks the scene from the target. dip2px and
 * getMainDomain are standalone helpers.
 */
package com.my.browserplus.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ShareUtil {
    /**
     * Thumbs go out at this size, which keeps them within WeChat's size limit.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * Multiplies by the system display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The domain whose links the share dialog rewrites.
     */
    public static String getMainDomain() {
        return "alpha-site.example";
    }

    /**
     * Sends a web page to WeChat: "circle" to the moments timeline, "wechat" to a chat.
     */
    public static void shareWebPage(String to, String title, Bitmap thumb, String url, IWXAPI api, Activity activity) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        sendToWeChat(to, "webpage", message, thumb, api);
    }

    public static void shareImage(String to, String imagePath, IWXAPI api, Activity activity) {
        WXImageObject image = new WXImageObject();
        image.setImagePath(imagePath);
        // The thumb is decoded from the same file, so a path that BitmapFactory cannot decode
        // yields null and the message goes out without a thumb.
        sendToWeChat(to, "img", new WXMediaMessage(image), BitmapFactory.decodeFile(imagePath), api);
    }

    private static void sendToWeChat(String to, String type, WXMediaMessage message, Bitmap thumb, IWXAPI api) {
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Any target other than "circle", null included, is sent to a chat session.
        req.scene = "circle".equals(to) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
