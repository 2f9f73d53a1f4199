package com.lorrilio.view.utils.imageloader;

import android.content.Context;

import com.lorrilio.view.utils.OssFileHelper;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.aldemex.framework.app.BaseAppData;
import com.aldemex.framework.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class OSSImageDownloader extends BaseImageDownloader {
	/** Uri prefix for images stored in OSS */
	public static final String OssScheme = "OSS://";

	public OSSImageDownloader(Context context) {
		super(context);
	}

	public OSSImageDownloader(Context context, int connectTimeout,
			int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri,
			Object extra) throws IOException {
		InputStream stream = null;
		if (imageUri != null && imageUri.startsWith(OssScheme)) {
			String imgUri = imageUri.substring(OssScheme.length());
			String tempUrl = null;
			 try {
				tempUrl = OssFileHelper
						.getInstance(
								)
						.getOssObjectTokenUrl(
								BaseAppData.getInstance().getOssBucketName(),
								imgUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			stream = super.getStreamFromNetwork(tempUrl, extra);
		} else {
			Log.d("download", "sure imageloader set option extra object");
			stream = super.getStreamFromOtherSource(imageUri, extra);
		}
		return stream;
	}

}
