/*
 * Static helpers that run OSS storage operations for customer images and user head pictures as
 * Bolts Tasks on background threads. initOssConfig is the gate: it succeeds at once when
 * BaseAppData already holds a bucket name, otherwise fetches credentials through
 * OssFileHelper.getOssInfo and stores them. The image-list and head-picture lookups chain onto it
 * with continueWith. The upload and delete helpers read the bucket name from BaseAppData directly,
 * so they need the config to have been loaded beforehand. Delete helpers report failure per item
 * by returning null instead of the image.
 */
package com.lorrilio.asyncTask;

import bolts.Continuation;
import bolts.Task;

import com.lorrilio.view.App;
import com.aldemex.framework.util.Log;
import com.lorrilio.view.utils.OssFileHelper;
import com.aldemex.framework.app.BaseAppData;
import com.aldemex.framework.model.OssFileInfo;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.framework.model.OssInfo;
import com.aldemex.framework.oss.OssListFilter;
import com.aldemex.framework.util.SharePreferenceHelper;
import com.aldemex.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 客户相关任务
 */
public class CustomerTask {

    /**
     * Preference key prefix; the logged-in account's user_id is appended when caching the head
     * picture URL.
     */
    public static String HEAD_PIC = "head_pic";
    private static final String TAG = "CustomerTask";

    /**
     * 初始化 Oss配置
     */
    public static Task<Boolean> initOssConfig() {
        return Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Once a bucket name is stored, later calls skip the network fetch.
                if (!StringUtil.isEmpty(BaseAppData.getInstance().getOssBucketName())) {
                    return true;
                }
                OssInfo ossInfo = OssFileHelper.getOssInfo();
                if(ossInfo != null) {
                    OssInfo.OssInfoData data = ossInfo.getInfo();
                    BaseAppData.getInstance().setOssInfo(data.getAccessKeyId(),data.getAccessKeySecret(),
                            data.getSecurityToken(),data.getOSSBucketName(),data.getOSSBucketURL(),
                            data.getExpiration());
                }
                // The result is true only when OSS info was fetched and stored during this call.
                return ossInfo != null;
            }
        });
    }

    /**
     * 获取 customerInfo的所有图片
     */
    public static Task<List<OssImgInfo>> getCustomerInfoImgs(final String customerId) {
        return initOssConfig().continueWith(new Continuation<Boolean, List<OssImgInfo>>() {
            @Override
            public List<OssImgInfo> then(Task<Boolean> task) throws Exception {
                List<OssImgInfo> ossImgList = null;
                // On false the step logs and yields an empty list, so the next continuation still
                // runs.
                if(task.getResult()){
                    OssListFilter filter = new OssListFilter();
                    filter.setPrefix(OssFileHelper.getInstance().getImageRemoteImgDir(customerId));
                    ossImgList = OssFileHelper.getInstance().getSynchrOssImgsFromeKey(BaseAppData.getInstance().getOssBucketName(),filter);
                }else{
                    Log.d(TAG,"初始化OssConfig 失败");
                    ossImgList = new ArrayList<OssImgInfo>();
                }
                return ossImgList;
            }
        }).continueWith(new Continuation<List<OssImgInfo>, List<OssImgInfo>>() {
            @Override
            public List<OssImgInfo> then(Task<List<OssImgInfo>> task) throws Exception {
                List<OssImgInfo> ossImgInfoList = task.getResult();
                // A null listing becomes an empty list so the trailing entry can still be
                // appended.
                if(ossImgInfoList == null){
                    ossImgInfoList = new ArrayList<>();
                }
                final OssImgInfo lastOssImg = new OssImgInfo("drawable://2130837746","","","");
                ossImgInfoList.add(lastOssImg);
                return ossImgInfoList;
            }
        });
    }

    /**
     * 删除 customerInfo 的所有图片
     */
    public static Task<List<OssImgInfo>> deleteCustomerInfoImgs(final List<OssImgInfo> ossImgList){
        // One background task per image is started immediately, so all deletions run in parallel;
        // whenAllResult keeps input order, with null where a deletion returned false. Exceptions
        // are not caught here, unlike deleteCustomerInfoImg, so one throwing deletion faults the
        // combined task.
        List<Task<OssImgInfo>> taskList = new ArrayList<>();
        for(int i = 0; i < ossImgList.size(); i++){
            final OssImgInfo imgInfo = ossImgList.get(i);
            final Task<OssImgInfo> task = Task.callInBackground(new Callable<OssImgInfo>() {
                @Override
                public OssImgInfo call() throws Exception {
                    boolean isDeleteSuc = OssFileHelper.getInstance().syncDeleteOssFile(BaseAppData.getInstance().getOssBucketName(),imgInfo.getOssKey());
                    return isDeleteSuc ? imgInfo : null;
                }
            });
            taskList.add(task);
        }
        return Task.whenAllResult(taskList);
    }

    /**
     * 删除 customInfo的图片
     */
    public static Task<OssImgInfo> deleteCustomerInfoImg(final OssImgInfo imgInfo){
        return Task.callInBackground(new Callable<OssImgInfo>() {
            @Override
            public OssImgInfo call() throws Exception {
                boolean isDeleteSuc = false;
                // An exception counts as a failed deletion, so the task yields null instead of
                // faulting.
                try {
                    isDeleteSuc = OssFileHelper.getInstance().syncDeleteOssFile(BaseAppData.getInstance().getOssBucketName(),imgInfo.getOssKey());
                }catch (Exception e){
                    e.printStackTrace();
                }

                return isDeleteSuc ? imgInfo : null;
            }
        });
    }


    /**
     * 上传 customInfo的图片
     */
    public static Task<Boolean> uploadCustomerInfoImg(final OssFileInfo imgInfo){
        return Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return OssFileHelper.getInstance().uploadBuildingFileToOss(imgInfo);
            }
        });
    }

    /**
     * 上传 customInfo的图片
     */
    public static Task<Boolean> uploadCustomerInfoImg(final String customId,final String localPath){
        return Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Remote key = customer image dir + random UUID + "." + the text after the last
                // dot, e.g. "/sdcard/a/photo.jpg" gives dir + uuid + ".jpg". A path without a dot
                // gives lastIndexOf -1, so the whole path becomes the extension.
                final OssFileInfo imgInfo = new OssFileInfo(localPath,
                        OssFileHelper.getInstance().getImageRemoteImgDir(customId+"")+ UUID.randomUUID()+"."+localPath.substring(localPath.lastIndexOf(".")+1),
                        BaseAppData.getInstance().getOssBucketName());
                return OssFileHelper.getInstance().uploadBuildingFileToOss(imgInfo);
            }
        });
    }




    /**
     * 上传 用户头像
     */
    public static Task<Boolean> uploadUserInfoImg(final String customId,final String localPath){
        return Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Same key scheme as the customer upload, but under the user head directory.
                final OssFileInfo imgInfo = new OssFileInfo(localPath,
                        OssFileHelper.getInstance().getOssRemoteUserHeadDir(customId+"")+ UUID.randomUUID()+"."+localPath.substring(localPath.lastIndexOf(".")+1),
                        BaseAppData.getInstance().getOssBucketName());
                return OssFileHelper.getInstance().uploadBuildingFileToOss(imgInfo);
            }
        });
    }


    /**
     * 获取用户头像
     */
    public static Task<OssImgInfo> getUserHeadPic(final String userId){
        return initOssConfig().continueWith(new Continuation<Boolean, OssImgInfo>() {
            @Override
            public OssImgInfo then(Task<Boolean> task) throws Exception {
                // Unlike getCustomerInfoImgs, this step does not check the config result and lists
                // files either way.
                OssListFilter filter = new OssListFilter();
                filter.setPrefix(OssFileHelper.getInstance().getOssRemoteUserHeadDir(userId));

                List<OssImgInfo> imgInfoList = OssFileHelper.getInstance().getSynchrOssImgsFromeKey(BaseAppData.getInstance().getOssBucketName(),filter);
                OssImgInfo head = null;
                if (imgInfoList != null && imgInfoList.size() >= 1) {
                    // The sort follows OssImgInfo's own ordering, and its first element is taken
                    // as the head picture.
                    Collections.sort(imgInfoList);
                    head = imgInfoList.get(0);
                    // The cache key uses the current account's user_id, not the userId argument.
                    SharePreferenceHelper.putString(App.getInstance(),HEAD_PIC+ App.getInstance().getAccount().user_id, head.getUrl());
                }

                return head;
            }
        });
    }
}
