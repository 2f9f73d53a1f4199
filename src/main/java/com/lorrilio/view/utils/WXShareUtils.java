/*
 * Builds WeChat share requests with the OpenSDK's SendMessageToWX.Req and sends them through the
 * api held by App.getInstance(). shareToPlat picks a chat or timeline scene from its type code.
 * With a URL it shares a webpage, adding a compressed thumbnail and sending on a new background
 * thread. Without one it sends the bitmap itself as an image message on the calling thread.
 * shareLinkContent always sends a webpage link to a chat and returns null.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.aldemex.libutils.ImageUtils;
import com.aldemex.xsxt.xsj.gw.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WXShareUtils {

	private static final String TAG="WXShareUtils";

	public static final String IMG_COMPRESS_80 = "?x-oss-process=image/resize,w_800/quality,q_80/format,jpg";
	public static void shareToPlat( final Context context,int type,final
	String url,final Bitmap
			bitmap , String
									content,
									  String
			title, String
			description){
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		final WXMediaMessage msg = new WXMediaMessage();
		// Type 1 selects a chat and 2 the timeline; any other value leaves scene unassigned here.
		switch (type) {
			case 1:
				req.scene = SendMessageToWX.Req.WXSceneSession;
				break;

			case 2:
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				break;
		}
		req.message = msg;
		req.transaction = "aa";

		if (!TextUtils.isEmpty(url)) {
			msg.mediaObject = new WXWebpageObject(url);
			msg.title = title;
			msg.description =description;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Compression is by JPEG quality toward a target of 128*1024 = 131072 bytes; a
					// null result skips the file copy and the thumbnail but still sends.
					Bitmap thumbBitmap = ImageUtils.compressByQuality(bitmap, 128*1024);
					if (thumbBitmap != null) {
						try {
							// An IOException here is only printed, so the thumbnail is still
							// attached and the share still goes out.
							File thumpFile=new File(Environment
									.getExternalStorageDirectory
											(),"aaa.jpg");
							if(!thumpFile.exists()){
								thumpFile.createNewFile();
							}
							FileOutputStream foutStream=  new FileOutputStream
									(thumpFile);
							thumbBitmap.compress(Bitmap.CompressFormat
									.JPEG, 100,foutStream);

						} catch (IOException e) {
							e.printStackTrace();
						}
						msg.setThumbImage(thumbBitmap);
					}
					// Sending happens after the thumbnail step on the same worker thread, so the
					// message already carries it.
					Log.i("wx","send is --> "+ App.getInstance().api.sendReq(req));
				}
			}).start();

		}else{
			// Without a URL the bitmap is the payload, and title and description are not used.
			msg.mediaObject=new WXImageObject(bitmap);
			msg.title="图片";
			Log.i("wxsend","send is --> "+App.getInstance().api.sendReq(req));
		}
	}

	//不带图片的
	public static String shareLinkContent(final Context context, int
			typeIndex, String url, Bitmap bitmap, String title, String content ) {
		// 创建微信对象
		try {
			WXWebpageObject webo = new WXWebpageObject();
			webo.webpageUrl = url;
			// 创建 WXMediaMessage
			WXMediaMessage wxmMediaMessage = new WXMediaMessage(webo);
			wxmMediaMessage.title = title;
			wxmMediaMessage.description = content;

			// 向微信发送信息
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A timestamp keeps transactions distinct, unlike the fixed value in shareToPlat.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = wxmMediaMessage;
			req.scene = SendMessageToWX.Req.WXSceneSession; //WXSceneSession 对应 聊天

			App.getInstance().api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns null, and failures are only printed.
		return null;
	}
}
