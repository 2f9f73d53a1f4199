/*
 * Reports whether fetching the OSS configuration succeeded, with its info and a message.
 */
package com.aldemex.framework.oss;

import com.aldemex.framework.model.OssInfo;

public interface OssConfigListener {
    void onOssConfigFinish(boolean isSuccess, OssInfo info, String message);
}
