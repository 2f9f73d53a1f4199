package com.aldemex.framework.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * oss下载回调接口
 */
public interface OssDownloadListener {
    /**
     * 下载结束回调
     *
     * @param ossResponseKey
     * @param ossRequest
     * @param ossResult
     */
    void ossDownloadComplete(String ossResponseKey, OSSRequest ossRequest, OSSResult ossResult);

    /**
     * 下载错误
     *
     * @param ossResponseKey
     * @param ossRequest
     * @param clientException
     * @param serviceException
     */
    void ossFailure(String ossResponseKey, OSSRequest ossRequest, ClientException clientException, ServiceException serviceException);
}
