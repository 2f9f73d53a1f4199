/*
 * Wraps an OssOperationManager for listing, uploading and deleting files in object storage
 * buckets, and builds signed URLs and per-user remote folder paths. The manager is created once,
 * inside a lazily built singleton. It is given a callback that fetches storage configuration by an
 * HTTP POST through getOssInfo. The list and transfer methods call the manager's synchronous
 * variants and report success as booleans.
 */
package com.lorrilio.view.utils;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.view.Cfg;
import com.aldemex.framework.app.BaseConfig;
import com.aldemex.framework.model.OssFileInfo;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.model.OssInfo;
import com.aldemex.framework.oss.GetOssConfigCallback;
import com.aldemex.framework.oss.OssBatchUploadListener;
import com.aldemex.framework.oss.OssListFilter;
import com.aldemex.framework.oss.OssOperationManager;
import com.aldemex.framework.oss.AldemexOSSFileListCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OssFileHelper {

    public static final String TAG = OssFileHelper.class.getSimpleName();

    private static final String MODULE = "user";                         //模块名称
    private static final String APP_STR = "lorrilio";                         //应用名称
    private static final String SEPARATOR = File.separator;             //分隔符

    //上传OSS的图片文件的远程（云端）地址
    private static final String HEADER_IMG = "head_img";                //头像图片
    private static final String INFO_IMG = "info_img";                 //资料图片

    private static OssFileHelper INSTANCE;
    private OssOperationManager ossOperationManager;

    /**
     * Throws whatever OssOperationManager throws. callback is a static field set during class
     * initialisation, which finishes before getInstance can run, so it is not null here.
     */
    private OssFileHelper() throws Exception{
        ossOperationManager = new OssOperationManager(callback);
    }

    /**
     * If construction throws, INSTANCE stays null and the next call tries again.
     */
    public static synchronized OssFileHelper getInstance() throws Exception{
        if (INSTANCE == null) {
            INSTANCE = new OssFileHelper();
        }
        return INSTANCE;
    }

    /**
     * 通过POST请求获取Oss参数信息
     * @return
     */
    public static synchronized OssInfo getOssInfo() {
        com.aldemex.framework.util.Log.d(TAG, "请求getOssConfig");
        NetData netData = NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.GET_OSS_CONFIG);
        try {
            // Network errors are printed and swallowed; the result then depends only on whether
            // netData received an extra object, and null is returned when it did not.
            Cfg.HttpAPI.postNetData(netData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OssInfo ossInfo;
        if (netData.getExtraObject() == null) {
            ossInfo = null;
        } else {
            ossInfo = (OssInfo)netData.getExtraObject();
            android.util.Log.d(TAG, "ossInfo.toString : " + ossInfo.getInfo().toString());
        }
        return ossInfo;
    }

    /**
     * Handed to OssOperationManager; all it does is run the static getOssInfo.
     */
    private static GetOssConfigCallback callback = new GetOssConfigCallback() {
        @Override
        public OssInfo initOssConfig() {
            return getOssInfo();  //http post请求获取
        }
    };

    /**
     * Oss服务是否可用
     * @return
     */
    public boolean isAvaliable() {
        if (ossOperationManager != null && ossOperationManager.isValiable()) {
            return true;
        }
        com.aldemex.framework.util.Log.d(TAG, "初始化OssOperationManager失败");
        return false;
    }

    public String getOssObjectTokenUrl(String bucketName,String ossKey) {
        // The link lifetime comes from BaseConfig.OSS_IMG_URL_EXPIRY.
        return ossOperationManager.getOssObjectTokenUrl(bucketName,ossKey,BaseConfig.OSS_IMG_URL_EXPIRY);
    }


    /**
     * 获取bucket下符合过滤条件的所有文件
     * @param bucketName
     * @param filter
     * @return
     */
    public List<OssImgInfo> getSynchrOssImgsFromeKey(String bucketName,OssListFilter filter){
        List<OssImgInfo> imgInfoList = new ArrayList<>();

        AldemexOSSFileListCallback result = ossOperationManager.getSynchrOssEveryFiles(bucketName,filter);
        // No result gives an empty list, but a result whose summary list is null gives null, so
        // callers have to handle both cases.
        if (result.getOssResult() != null) {
            List<OSSObjectSummary> ossObjectSummaryList = result.getOssResult().getObjectSummaries();
            if (ossObjectSummaryList == null) {
                return null;
            }
            String defHeadr = "OSS";
            for (OSSObjectSummary ossObject : ossObjectSummaryList) {
                System.out.println("ossObject.getLastModified():"+ossObject.getLastModified()+"-----"+TimeUtil.dataToStr(ossObject.getLastModified(),"yyyy-MM-dd HH:mm:ss"));
                OssImgInfo ossImgInfo= new OssImgInfo(defHeadr+"://"+ossObject.getKey(),ossObject.getKey(),bucketName,TimeUtil.dataToStr(ossObject.getLastModified(),"yyyy-MM-dd HH:mm:ss"));
                imgInfoList.add(ossImgInfo);
            }
        }

        return imgInfoList;
    }

    /**
     * 批量上传图片
     * @param uploadBuildingFiles 要上传服务器的图片file路径和服务器端的路径
     * @return 是否全部上传成功
     */
    public boolean uploadBuildingFilesToOss(List<OssFileInfo> uploadBuildingFiles,OssBatchUploadListener ossBatchUploadListener) {
        boolean result = true;
        // Files are uploaded one after another, and a failure does not stop the loop.
        int needUploadCount = uploadBuildingFiles.size();
        int finishUpload = 0;
        for (OssFileInfo ossFileInfo : uploadBuildingFiles) {
            // The listener receives the running success count, not the index. For three files
            // where the second fails it sees (true,3,1), (false,3,1) and (true,3,2), and the
            // method returns false.
            if (ossOperationManager.uploadSynchrFile(ossFileInfo.getBucketName(),ossFileInfo.getOssKey(),ossFileInfo.getLocalPath())) {
                finishUpload ++ ;
                if (ossBatchUploadListener != null) {
                    ossBatchUploadListener.uploadSingleFileFinish(true,needUploadCount,finishUpload,ossFileInfo.getLocalPath(),ossFileInfo.getOssKey());
                }
            } else {
                if (ossBatchUploadListener != null) {
                    ossBatchUploadListener.uploadSingleFileFinish(false,needUploadCount,finishUpload,ossFileInfo.getLocalPath(),ossFileInfo.getOssKey());
                }
            }
        }

        // An empty list gives 0 == 0, so it counts as full success.
        result = needUploadCount == finishUpload;

        return result;
    }


    public boolean uploadBuildingFileToOss(OssFileInfo ossFileInfo) {
        return ossOperationManager.uploadSynchrFile(ossFileInfo.getBucketName(),ossFileInfo.getOssKey(),ossFileInfo.getLocalPath());
    }

    public boolean syncDeleteOssFile(String bucketName,String objectKey){

        return ossOperationManager.deleteOssFileSynchrTask(bucketName,objectKey);
    }


    //上传客户信息图片
    public String getImageRemoteImgDir(String userId){
        // Trailing separator so callers can append a file name. With "/" as separator, userId "42"
        // gives "lorrilio/user/info_img/42/".
        return APP_STR + SEPARATOR + MODULE + SEPARATOR + INFO_IMG +SEPARATOR+userId+SEPARATOR;
    }

    public final String getOssRemoteUserHeadDir(String userId) {
        // Same layout under head_img: "lorrilio/user/head_img/42/" for userId "42".
        return APP_STR + SEPARATOR + MODULE + SEPARATOR + HEADER_IMG +SEPARATOR+userId+SEPARATOR;
    }
}
