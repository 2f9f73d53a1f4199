/*
 * Builds a mini-program card message and sends it to a WeChat chat through the api object held by
 * App.
 */
package com.lorrilio.view.utils;

import android.graphics.Bitmap;

import com.aldemex.xsxt.xsj.gw.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * Shares a WeChat mini-program page to a chat through the app-wide api held by App.
 */
public class MiniProgramShareUtils {

    /**
     * Largest cover WeChat takes for a mini-program card, in KB.
     */
    private static final int THUMB_MAX_KB = 120;

    /**
     * @param webpageUrl    page opened by WeChat versions without mini programs; may be null
     * @param miniProgramId the mini program's original id
     * @param path          page path inside the mini program, with its query
     * @param thumb         card cover; skipped when null
     */
    public static void shareMiniPro(String webpageUrl, String miniProgramId, String path, String title,
                                    String description, Bitmap thumb) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // null becomes "", so the field is never null.
        miniProgram.webpageUrl = webpageUrl == null ? "" : webpageUrl;
        // Always opens the released build of the mini program.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = miniProgramId;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The cover is compressed by BitmapUtils with the 120 KB limit before being attached.
            msg.thumbData = BitmapUtils.compressBitmap(thumb, THUMB_MAX_KB);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds after "miniProgram" makes each request's transaction
        // distinct.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        // Sent to a single chat rather than to moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        App.getInstance().api.sendReq(req);
    }
}
