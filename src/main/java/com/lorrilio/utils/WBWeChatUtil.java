/*
 * Sends mini-program share messages to a WeChat chat session through the WeChat Open SDK. A lazily
 * created singleton holds the IWXAPI handle in a static field. shareSmallProgram builds the page
 * path from a ShareBean according to its share type, attaches a compressed thumbnail and sends the
 * request through that handle.
 */
package com.lorrilio.utils;

import android.graphics.Bitmap;

import com.lorrilio.bean.ShareBean;
import com.lorrilio.view.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.framework.app.BaseApplication;
import com.aldemex.libutils.ImageUtils;

public class WBWeChatUtil {
    private static WBWeChatUtil INSTANCE;
    /**
     * Static and reassigned by every constructor call, so every instance uses the most recently
     * created handle.
     */
    private static IWXAPI api;

    public WBWeChatUtil() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance().getApplicationContext(), "WECHAT_APP_ID_PLACEHOLDER", false);
    }

    /**
     * synchronized makes concurrent first calls create a single instance.
     */
    public static synchronized WBWeChatUtil getInstance() {
        if (INSTANCE == null)
            INSTANCE = new WBWeChatUtil();
        return INSTANCE;
    }

    /**
     * 分享小程序通过微信
     *
     * @param shareBean
     */
    public void shareSmallProgram(ShareBean shareBean) {
        final WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = " http://www.qq.com "; // 兼容低版本的网页链接
        miniProgramObject.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObject.withShareTicket = true;
        miniProgramObject.userName = shareBean.getUserName();//小程序原始ID
        // Types 1 and 2 append the share id after '&', so the bean's URL is expected to carry a
        // query already; type 3 uses the URL unchanged.
        if ("1".equals(shareBean.getShareType())) {
            miniProgramObject.path = shareBean.getUrl() + "&ShareId=" + shareBean.getNowTimes();// 小程序页面路径
        } else if ("2".equals(shareBean.getShareType())) {
            miniProgramObject.userName = shareBean.getUserName();
            miniProgramObject.path = shareBean.getUrl() + "&ShareId=" + shareBean.getNowTimes();// 小程序页面路径
        } else if ("3".equals(shareBean.getShareType())) {
            miniProgramObject.path = shareBean.getUrl();
        } else {
            // Values are concatenated without encoding; projectId 12 and proName A give
            // pages/uniteBuilding/uniteBuilding?estateid=12&estateName=A&ShareId=...
            miniProgramObject.path = "pages/uniteBuilding/uniteBuilding" +
                    "?estateid=" + shareBean.getProjectId() + "&estateName=" + shareBean.getProName() + "&ShareId=" + shareBean.getNowTimes()
                    + "&cognitiveChannel=" + shareBean.getCognitiveChannel() + "&sysSource=" + shareBean.getSysSource();
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = shareBean.getTitle();       // 小程序消息title
        msg.description = "描述";               // 小程序消息desc
        // compressByQuality gets a byte limit of 128 * 1024 = 131072, and its result goes to
        // scaleBitmap with a factor of 0.5.
        Bitmap thumbBmp = BitmapUtils.scaleBitmap(ImageUtils.compressByQuality(shareBean.getBitmap(), 128 * 1024L), (float) 0.5);// 小程序消息封面图片，小于128k
        msg.setThumbImage(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "mini";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话
        api.sendReq(req);
    }

}
