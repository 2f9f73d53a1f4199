/*
 * Runs OSS operations synchronously on the calling thread: signed URLs, paged object listings,
 * uploads, downloads, and deletes of single objects or of every object under a prefix. Every
 * operation goes through one static client, built lazily by getSynchrEnableOssClient, whose
 * credential provider pulls STS credentials from the GetOssConfigCallback whenever the SDK asks
 * for a token. Each public operation delegates to a private method that catches failures and
 * reports them as false, null or an error holder instead of throwing. Downloads compare MD5
 * digests, both to skip files already present locally and to check files just written.
 */
package com.aldemex.framework.oss;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.aldemex.framework.app.BaseAppData;
import com.aldemex.framework.app.BaseApplication;
import com.aldemex.framework.app.BaseConfig;
import com.aldemex.framework.model.OssInfo;
import com.aldemex.framework.util.FileUtil;
import com.aldemex.framework.util.LogWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Android oss接入
 */
public class OssOperationManager {
    public final static String TAG = OssOperationManager.class.getSimpleName();

    /**
     * Static, so one client is shared by every manager instance. It is assigned only when null and
     * never cleared, and its credential provider keeps the callback of the manager that created
     * it.
     */
    private static OSS oss;
    /**
     * Used only by the credential provider, to fetch fresh STS data.
     */
    private GetOssConfigCallback callback;

    public OssOperationManager(GetOssConfigCallback callback) throws Exception {
        this.callback = callback;
    }


    /**
     * True only after some call has built the shared client; this method does not build one
     * itself.
     */
    public boolean isValiable() {
        return oss != null;
    }


    /**
     * 获取对象带签名的限时访问URL
     *
     * @param bucketName
     * @param objectKey
     * @return
     */
    public String getOssObjectTokenUrl(String bucketName, String objectKey, long expires) {
        String token = null;

        // Returns null if building the client or signing fails, because every exception is caught
        // and only printed.
        try {
            token = getSynchrEnableOssClient().presignConstrainedObjectURL(bucketName, objectKey, expires);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    /**
     * 单例返回有效的Oss
     *
     * @return
     */
    public synchronized OSS getSynchrEnableOssClient() throws Exception {
        // Built on first use with the endpoint from BaseAppData. No credentials are fetched here;
        // the provider is asked later, when a request needs a token.
        if (oss == null) {
            OSSCredentialProvider credentialProvider = getCredentialProvider();
            //客户端配置由BaseConfig.getOssClientConfiguration()提供
            oss = new OSSClient(BaseApplication.getInstance(), BaseAppData.getInstance().getOssBucketUrl(), credentialProvider, BaseConfig.getOssClientConfiguration());
        }
        return oss;
    }

    /**
     * 同步获取Oss每一个文件
     *
     * @param bucketName
     * @return
     */
    public AldemexOSSFileListCallback getSynchrOssEveryFiles(String bucketName, OssListFilter filter) {
        AldemexOSSFileListCallback aldemexOSSFileListCallback = getSynchrOssEveryFilesPrivate(bucketName, filter);
        return aldemexOSSFileListCallback;
    }

    /**
     * @param bucketName
     * @param downloadObjectKey
     * @param saveLocalPath
     */
    public boolean downloadSynchrOssFile(String bucketName, String downloadObjectKey, String saveLocalPath) {
        return downloadSynchrOssFilePrivate(bucketName, downloadObjectKey, saveLocalPath);
    }


    public boolean uploadSynchrFile(String bucketName, String uploadObjectKey, String uploadFilePath) {
        return uploadSynchrFilePrivate(bucketName, uploadObjectKey, uploadFilePath);
    }

    /**
     * 同步删除某一个文件
     *
     * @param bucketName
     * @param deleteObjectKey
     * @return
     */
    public boolean deleteOssFileSynchrTask(String bucketName, String deleteObjectKey) {
        return deleteOssFileSynchrTaskPrivate(bucketName, deleteObjectKey);
    }

    /**
     * 同步删除某一个文件夹下的文件
     *
     * @param bucketName
     * @param deleteDirObjectKey
     * @return
     */
    public boolean deleteOssDirSynchrTask(String bucketName, String deleteDirObjectKey) {
        // Listings with only the prefix set and a page index of -1; each following page starts
        // from the next marker of the previous response.
        OssListFilter ossListFilter = new OssListFilter(deleteDirObjectKey);

        // Stays true only if every listing and every single delete succeeded; a failed delete does
        // not stop the remaining deletes.
        boolean isRequestSuccess = true;
        boolean hasNextPage = true;
        while (hasNextPage) {
            // Cleared each round so the loop ends unless the response gives a next marker; a
            // listing error also ends the loop.
            hasNextPage = false;
            AldemexOSSFileListCallback aldemexOSSFileListCallback = getSynchrOssEveryFiles(bucketName, ossListFilter);
            // With pageIndex -1, a successful listing always carries a result, so getOssResult is
            // not null here.
            if (!aldemexOSSFileListCallback.isError()) {
                ListObjectsResult listObjectsResult = aldemexOSSFileListCallback.getOssResult();
                int size = listObjectsResult.getObjectSummaries().size();
                for (int i = 0; i < size; i++) {
                    if (!deleteOssFileSynchrTask(bucketName, listObjectsResult.getObjectSummaries().get(i).getKey())) {
                        isRequestSuccess = false;
                    }
                }
                // Example: a page returning next marker k100 sets the filter's marker to k100 and
                // loops again, while a page with no next marker ends the loop.
                if (listObjectsResult.getNextMarker() != null) {
                    ossListFilter.setMarker(listObjectsResult.getNextMarker());
                    hasNextPage = true;
                }
            } else {
                isRequestSuccess = false;
            }
        }
        return isRequestSuccess;
    }

    /**
     * Lists one page, reading and updating the filter's paging state; it is synchronized because
     * the filter is mutated. With pageIndex -1, the caller's marker is used as set, and every
     * successful response is stored. Otherwise, page 1 or below clears the saved next marker and
     * end flag, and each later page starts from the saved next marker. Example: page 1 saves next
     * marker k100, and page 2 starts from k100, gets none back and sets the end flag. A page 3
     * call then returns with neither a result nor an error.
     */
    private synchronized AldemexOSSFileListCallback getSynchrOssEveryFilesPrivate(final String bucketName, final OssListFilter filters) {
        ListObjectsRequest listObjects = new ListObjectsRequest(bucketName);
        AldemexOSSFileListCallback aldemexOSSFileListCallback = new AldemexOSSFileListCallback(listObjects);
        if (filters != null) {
            if (filters.getPageIndex() == -1) {
                filters.setEndFlag(false);
            } else {
                if (filters.getPageIndex() <= 1) {
                    filters.setNexMarker(null);
                    filters.setEndFlag(false);
                }
                // Overwrites any marker the caller set with the saved one; on page 1 this is null,
                // so the listing starts at the beginning.
                filters.setMarker(filters.getNexMarker());
            }
            filters.filterToListObjectsRequest(listObjects);
        }

        try {
            ListObjectsResult listObjectsResult = getSynchrEnableOssClient().listObjects(listObjects);
            // Paging bookkeeping runs only after the request succeeded, so a failed page leaves
            // the saved next marker as it was.
            if (filters != null && filters.getPageIndex() != -1) {
                if (!filters.isEndFlag()) {// 没有下一页标记时就是最后一页了
                    filters.setNexMarker(listObjectsResult.getNextMarker());
                    if (filters.getNexMarker() == null) {
                        filters.setEndFlag(true);
                    }
                } else {
                    // The response is dropped and isError stays false, so getOssResult is null in
                    // this case.
                    return aldemexOSSFileListCallback;// 已经告诉最后一页
                }
            }

            aldemexOSSFileListCallback.setOssResult(listObjectsResult);
        } catch (ClientException e) {
            e.printStackTrace();
            aldemexOSSFileListCallback.addException(e, null);
        } catch (ServiceException e) {
            // 请求异常，位置错误或服务端拒绝请求
            e.printStackTrace();
            aldemexOSSFileListCallback.addException(null, e);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, including one thrown while building the client, is wrapped as a
            // ClientException, so the holder only ever carries the two SDK types.
            aldemexOSSFileListCallback.addException(new ClientException(e), null);
        }

        return aldemexOSSFileListCallback;
    }

    /**
     * Uploads the file at uploadFilePath under uploadObjectKey. Returns true only if putObject
     * returned without throwing; every failure is printed and yields false.
     */
    private boolean uploadSynchrFilePrivate(String bucketName, String uploadObjectKey, String uploadFilePath) {
        boolean isUploadSuccess = false;
        PutObjectRequest putObjectRequest = null;
        try {
            //本地上传文件路径
            putObjectRequest = new PutObjectRequest(bucketName, uploadObjectKey, uploadFilePath);

            ObjectMetadata objectMetadata = new ObjectMetadata();
            // The Base64 MD5 of the local file is sent as Content-MD5 so the service can check the
            // received body against it; a read error here aborts the upload.
            objectMetadata.setContentMD5(BinaryUtil.calculateBase64Md5(uploadFilePath));
            putObjectRequest.setMetadata(objectMetadata);

            getSynchrEnableOssClient().putObject(putObjectRequest);
            isUploadSuccess = true;
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUploadSuccess;
    }

    /**
     * Fetches the object, then decides whether to write it. If the local file at saveLocalPath
     * already has the object's Content-MD5, nothing is written and the method returns true.
     * Otherwise the body is written to saveLocalPath, the file's MD5 is recomputed, and the result
     * is true only if it matches the remote value. Any Throwable leaves the result false.
     */
    private boolean downloadSynchrOssFilePrivate(String bucketName, String downloadObjectKey, String saveLocalPath) {
        boolean isDownloadSuccess = false;
        GetObjectRequest downRequest = new GetObjectRequest(bucketName, downloadObjectKey);
        if (BaseConfig.isDebug()) {
            LogWrapper.v(TAG, "downloadSynchrOssFilePrivate 开始执行一个下载任务 bucketName:" + bucketName + " downloadObjectKey：" + downloadObjectKey);
        }

        InputStream inputStream = null;
        try {
            GetObjectResult getObjectResult = getSynchrEnableOssClient().getObject(downRequest);
            if (BaseConfig.isDebug()) {
                LogWrapper.v(TAG, "downloadAsyncFilePrivate 一个下载任务返回成功，准备保存 downloadObjectKey：" + downloadObjectKey);
            }


            // hasNeedSaveToLocal returns true when the digests match, which leads to the skip
            // branch.
            if (!hasNeedSaveToLocal(getObjectResult.getMetadata().getContentMD5(), saveLocalPath)) {
                inputStream = getObjectResult.getObjectContent();
                // Passes the content length reported by the response and no progress listener.
                FileUtil.writeInputstreamToFileByOkioBuffer(getObjectResult.getContentLength(), inputStream, saveLocalPath, null);

                // 检测文件信息是否匹配
                if (getObjectResult.getMetadata().getContentMD5().equals(getFileOssMD5(saveLocalPath))) {
                    if (BaseConfig.isDebug()) {
                        LogWrapper.v(TAG, "downloadAsyncFilePrivate 下载文件完成 下载MD5：" + getObjectResult.getMetadata().getContentMD5() + " 本地MD5：" + getFileOssMD5(saveLocalPath));
                    }
                    isDownloadSuccess = true;
                } else {
                    isDownloadSuccess = false;
                    if (BaseConfig.isDebug()) {
                        LogWrapper.v(TAG, "downloadAsyncFilePrivate 下载文件MD5不一致 下载MD5：" + getObjectResult.getMetadata().getContentMD5() + " 本地MD5：" + getFileOssMD5(saveLocalPath));
                    }
                }
            } else {
                if (BaseConfig.isDebug()) {
                    LogWrapper.v(TAG, "downloadAsyncFilePrivate 文件已经存在 downloadObjectKey：" + downloadObjectKey + " \nsaveLocalPath:" + saveLocalPath);
                }

                isDownloadSuccess = true;
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常不再抛出，按当前结果返回
        } finally {
            // Only the write branch assigns the stream, so it is closed only on that path.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (BaseConfig.isDebug()) {
            LogWrapper.v(TAG, "downloadAsyncFilePrivate 下载任务完成返回 成功:" + isDownloadSuccess + " downloadObjectKey：" + downloadObjectKey);
        }

        return isDownloadSuccess;
    }

    /**
     * Returns true only when deleteObject returned without throwing; every exception yields false.
     */
    private boolean deleteOssFileSynchrTaskPrivate(String bucketName, String deleteObjectKey) {
        boolean isDeleteSuccess = false;
        try {
            DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, deleteObjectKey);
            getSynchrEnableOssClient().deleteObject(deleteObjectRequest);
            isDeleteSuccess = true;

        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDeleteSuccess;
    }

    /**
     * 安全策略
     * 需要时通过回调从服务端获取STS凭证
     *
     * @return
     */
    @NonNull
    private OSSCredentialProvider getCredentialProvider() {
        // Each time the SDK asks for a token, this calls the config callback synchronously, saves
        // the returned data into BaseAppData, and wraps the key id, secret, security token and
        // expiration in a federation token. If the callback throws or yields no info data, the
        // method returns null and saves nothing.
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OssInfo.OssInfoData ossInfoData = null;
                try {
                    LogWrapper.w(TAG, "请求：getFederationToken!");
                    ossInfoData = callback.initOssConfig().getInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OSSFederationToken ossFederationToken = null;
                if (ossInfoData != null) {
                    if (BaseConfig.isDebug()) {
                        LogWrapper.w(TAG + "_OSS", "同步请求到的OSS配置：\n" + ossInfoData.toString());
                        LogWrapper.w(TAG + "_OSS", "同步返回 OssAccessKey:" + ossInfoData.getAccessKeyId());
                        LogWrapper.w(TAG + "_OSS", "同步返回 Expiration:" + ossInfoData.getExpiration());
                        LogWrapper.w(TAG + "_OSS", "同步返回 OssBucketURL():" + ossInfoData.getOSSBucketURL());
                    }
                    // 保存配置到BaseAppData中
                    BaseAppData.getInstance().setOssInfo(ossInfoData.getAccessKeyId(), ossInfoData.getAccessKeySecret(), ossInfoData.getSecurityToken(), ossInfoData.getOSSBucketName(), ossInfoData.getOSSBucketURL(), ossInfoData.getExpiration());
                    ossFederationToken = new OSSFederationToken(ossInfoData.getAccessKeyId(), ossInfoData.getAccessKeySecret(), ossInfoData.getSecurityToken(), ossInfoData.getExpiration());
                }
                return ossFederationToken;
            }
        };
        return credentialProvider;
    }


    /**
     * Logs every code it receives at error level, and returns true only for InvalidAccessKeyId or
     * InvalidSecurityToken, the two codes about invalid credentials.
     */
    private boolean hasReloadBYOssErrorCode(String ossErrorCode) {
        LogWrapper.e(TAG, "hasReloadBYOssErrorCode:" + ossErrorCode);

        if (ossErrorCode != null && ("InvalidAccessKeyId".equals(ossErrorCode) || "InvalidSecurityToken".equals(ossErrorCode))) {
            return true;
        }

        return false;
    }

    /**
     * Returns the Base64 form of the file's MD5 digest, the same form as the Content-MD5 value the
     * downloads compare against. Returns an empty string for an empty path, a missing file or a
     * read error.
     */
    public String getFileOssMD5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        File file = new File(filePath);
        if (!file.exists())
            return "";

        String fileMD5 = "";
        try {
            fileMD5 = BinaryUtil.toBase64String(BinaryUtil.calculateMd5(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileMD5;
    }

    /**
     * Returns true when the local file's digest equals fileMD5, meaning the file is already
     * present; a null fileMD5 never matches.
     */
    private boolean hasNeedSaveToLocal(String fileMD5, String filePath) {
        String localFileMD5 = getFileOssMD5(filePath);

        if (localFileMD5.equals(fileMD5)) {
            return true;
        }

        return false;
    }
}
