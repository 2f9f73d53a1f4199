/*
 * A lazily created singleton that builds an Alibaba Cloud OSS client from an asynchronously
 * delivered OssConfig, then uploads, lists and deletes objects with it. initOSS, or the deprecated
 * getImageList, must finish first, because they store the client and its config in the shared
 * ossEntityCache field. Every other operation reads that field when it runs and emits an
 * IllegalArgumentException if the field is still null. Those operations return RxJava streams that
 * do nothing until subscribed, run their blocking SDK calls on the io scheduler, and deliver on
 * the Android main thread.
 */
package com.aldemex.framework.oss;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.aldemex.framework.app.BaseApplication;
import com.aldemex.framework.model.OssImgInfo;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.LoggerUtils;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * OSS
 */
public final class OssUtils {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a half-built instance.
     */
    private static volatile OssUtils sInstance;


    /**
     * Null until an init succeeds, and replaced by each later successful init. Operations read it
     * when subscribed, not when the method is called, so a stream created before init still works
     * if it is subscribed after init.
     */
    @Nullable
    public OssEntity ossEntityCache;


    /**
     * The first check skips locking once the instance exists. The second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static OssUtils getInstance() {
        if (sInstance == null) {
            synchronized (OssUtils.class) {
                if (sInstance == null) {
                    sInstance = new OssUtils();
                }
            }
        }
        return sInstance;
    }

    private OssUtils() {
    }

    /**
     * 阿里云OSS配置初始化
     */

    public void initOSS(Maybe<OssConfig> observable) {
        // With no callback, a failure is only logged.
        initOSS(observable, null);
    }

    /**
     * 回调方式初始化 OSS
     *
     * @param observable  获取 OSS 配置信息的可观察对象
     * @param ossCallback 回调
     */
    @SuppressLint("CheckResult")
    public void initOSS(Maybe<OssConfig> observable, @Nullable OssCallback ossCallback) {
        // Subscribes at once and returns before the config arrives. No scheduler is set, so the
        // work runs on whatever thread the given Maybe emits on. If the Maybe completes empty, the
        // cache stays unchanged and neither callback fires.
        observable
                .map(config -> {
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());


                    ClientConfiguration conf = new ClientConfiguration();
                    //连接超时默认15秒
                    conf.setConnectionTimeout(15 * 1000);
                    //socket超时，默认15秒
                    conf.setSocketTimeout(15 * 1000);
                    //最大并发请求数，默认5个
                    conf.setMaxConcurrentRequest(5);
                    //失败后最大重试次数，默认2次
                    conf.setMaxErrorRetry(2);

                    // The config's domain is the endpoint of the client, and the application
                    // instance supplies the Android context.
                    return new OssEntity(new OSSClient(BaseApplication.getInstance(), config
                            .getDomain(), credentialProvider), config);
                })
                .subscribe(ossEntity -> {
                    // The cache is set before onSuccess, so upload and list calls made from the
                    // callback already see the new client.
                    ossEntityCache = ossEntity;
                    if (ossCallback != null) {
                        ossCallback.onSuccess();
                    }
                }, throwable -> {
                    Log.e("TAG", "accept: " + throwable.toString());
                    if (ossCallback != null) {
                        ossCallback.onFailed(throwable);
                    }
                });
    }


    /**
     * 上传视频
     */
    public Observable<String> uploadVideo(final String imagePath) {
        // No sub-path and a ".mp4" suffix, giving a key such as dir + UUID + ".mp4".
        return uploadFile(imagePath, "", ".mp4");
    }

    public Observable<String> uploadVideo(final byte[] video) {
        // The bytes are stored under dir + UUID + ".mp4".
        return uploadFile(video, ".mp4");
    }

    /**
     * 上传图片
     */
    public Observable<String> uploadImage(final String imagePath) {
        // The key is dir + UUID + ".png", and the local file is read by the SDK.
        return uploadFile(imagePath, "", ".png");
    }

    public Observable<String> uploadImage(final byte[] imgData) {
        // The bytes are stored under dir + UUID + ".png".
        return uploadFile(imgData, ".png");
    }

    /**
     * 上传图片
     */
    public Observable<String> uploadImage(final String imagePath, final String dstPath) {
        // dstPath is placed between dir and the UUID with no separator added. With dir "img/" and
        // dstPath "avatar/" the key becomes "img/avatar/<uuid>.png", so dstPath needs its own
        // trailing slash.
        return uploadFile(imagePath, dstPath, ".png");
    }

    /**
     * 图片上传（文件路径）
     *
     * @param imagePath    图片路径
     * @param fileNameSufx oss服务器的文件保存路径
     * @param fileTypeSufx 文件后缀名
     * @return 图片路径  ossConfig.getDir() + fileNameSufx + uuidFileName+fileTypeSufx
     */
    public Observable<String> uploadFile(final String imagePath, final @NonNull String fileNameSufx,
                                         String fileTypeSufx) {
        // Chosen once per call, so both map steps build the same key. Subscribing the returned
        // Observable again uploads to that same key instead of a new one.
        final String uuidFileName = UUID.randomUUID().toString();
        return Observable.just(true)
                .map(new Function<Boolean, PutObjectResult>() {
                    @Override
                    public PutObjectResult apply(Boolean aBoolean) throws Exception {
                        // Checked at subscription time on the io thread. A missing init surfaces
                        // as onError, not as a thrown exception from uploadFile.
                        if (ossEntityCache == null) {
                            throw new IllegalArgumentException("获取OSS配置信息失败");
                        }


                        // Plain concatenation. A null fileNameSufx or fileTypeSufx would add the
                        // text "null" to the key.
                        String ossImgKey = ossEntityCache.ossConfig.getDir()
                                + fileNameSufx + uuidFileName + fileTypeSufx;
                        Log.d("TAG", "uploadImage: ossPath=" + ossImgKey);
                        // 构造上传请求。
                        PutObjectRequest put = new PutObjectRequest(ossEntityCache.ossConfig
                                .getBucket(), ossImgKey, imagePath);
                        //同步调用方式,这个过程会阻塞线程
                        return ossEntityCache.ossClient.putObject(put);
                    }
                })
                .map(new Function<PutObjectResult, String>() {
                    @Override
                    public String apply(PutObjectResult putObjectResult) throws Exception {
                        // The PutObjectResult is not inspected. Reaching this step means putObject
                        // returned without throwing, and SDK failures arrive as onError instead.
                        if (ossEntityCache == null) {
                            throw new IllegalArgumentException("获取OSS配置信息失败");
                        }
                        // Returns the object key relative to the bucket, not a full URL. Pass this
                        // value to deleteImage to remove the object.
                        return ossEntityCache.ossConfig.getDir() + fileNameSufx + uuidFileName + fileTypeSufx;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 图片上传（字节数组）
     *
     * @param imgData      图片字节数组
     * @param fileTypeSufx 可以为空，也可以随便填（注意，这个参数填错的话，oss服务图片后缀为错误的）
     * @return 图片路径  ossConfig.getDir() + uuidFileName+fileTypeSufx
     */
    public Observable<String> uploadFile(final byte[] imgData, String fileTypeSufx) {
        // Same single UUID per call as the path-based upload, but the key has no sub-path segment.
        final String uuidFileName = UUID.randomUUID().toString();
        return Observable.just(true)
                .map(new Function<Boolean, PutObjectResult>() {
                    @Override
                    public PutObjectResult apply(Boolean aBoolean) throws Exception {
                        if (ossEntityCache == null) {
                            throw new IllegalArgumentException("获取OSS配置信息失败");
                        }

                        // Example: dir "img/" with suffix ".png" gives "img/<uuid>.png". An empty
                        // suffix gives a key with no extension.
                        String ossPath = ossEntityCache.ossConfig.getDir() + uuidFileName +
                                fileTypeSufx;
                        Log.d("TAG", "uploadImage: ossPath=" + ossPath);
                        // 构造上传请求。
                        PutObjectRequest put = new PutObjectRequest(ossEntityCache.ossConfig
                                .getBucket(), ossPath, imgData);
                        //同步调用方式,这个过程会阻塞线程
                        return ossEntityCache.ossClient.putObject(put);
                    }
                })
                .map(new Function<PutObjectResult, String>() {
                    @Override
                    public String apply(PutObjectResult putObjectResult) throws Exception {
                        if (ossEntityCache == null) {
                            throw new IllegalArgumentException("获取OSS配置信息失败");
                        }
                        // The key is rebuilt from the cached config in the same form used for the
                        // upload.
                        return ossEntityCache.ossConfig.getDir() + uuidFileName + fileTypeSufx;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取OSS图片列表
     *
     * @param maybe  获取OSS配置信息的可观察者
     * @param prefix 前缀
     */
    @Deprecated
    public Maybe<List<String>> getImageList(Maybe<OssConfig> maybe, String prefix) {
        // Builds a new client from the supplied config and stores it in ossEntityCache as a side
        // effect, so later uploads use it. It then lists keys under dir + prefix in the order the
        // service returns them, keeping zero-size objects and applying no sorting.
        return maybe
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(config -> {
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());

                    ClientConfiguration conf = new ClientConfiguration();
                    //连接超时默认15秒
                    conf.setConnectionTimeout(15 * 1000);
                    //socket超时，默认15秒
                    conf.setSocketTimeout(15 * 1000);
                    //最大并发请求数，默认5个
                    conf.setMaxConcurrentRequest(5);
                    //失败后最大重试次数，默认2次
                    conf.setMaxErrorRetry(2);

                    return new OssEntity(new OSSClient(BaseApplication
                            .getInstance(), config.getDomain(), credentialProvider), config);
                })
                .map(ossEntity -> {
                    // Writing the shared cache here also serves as initialization for the other
                    // operations.
                    ossEntityCache = ossEntity;
                    String dirPrefix = ossEntityCache.ossConfig.getDir() + prefix;
                    LoggerUtils.d("oss listObjects Thread=" + Thread.currentThread());
                    ListObjectsRequest listObjects = new ListObjectsRequest(ossEntityCache
                            .ossConfig.getBucket());
                    listObjects.setPrefix(dirPrefix);
                    // A single request with no marker, so only one page of results is read.
                    return ossEntity.ossClient.listObjects(listObjects);
                })
                .map(listObjectsResult -> {

                    List<OSSObjectSummary> commonPrefixes = listObjectsResult
                            .getObjectSummaries();
                    LoggerUtils.d("oss commonPrefixes=" + commonPrefixes + " " + Thread
                            .currentThread());
                    // A null summary list becomes an error, while an empty listing emits an empty
                    // key list.
                    if (commonPrefixes == null) {
                        throw new IllegalArgumentException("暂无数据");
                    }
                    List<String> imgList = new ArrayList<>();
                    for (OSSObjectSummary item : commonPrefixes) {
                        imgList.add(item.getKey());
                    }
                    return imgList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取OSS图片列表
     *
     * @param prefix 前缀
     */
    public Observable<List<String>> getImageList(String prefix) {
        // Uses the cached client from an earlier init. It lists keys under dir + prefix, drops
        // zero-size objects and sorts the rest oldest first.
        return Observable.just(true)
                .map(aBoolean -> {
                    if (ossEntityCache == null) {
                        throw new IllegalArgumentException("获取OSS配置信息失败");
                    }

                    // Example: dir "img/" with prefix "user1/" lists keys starting with
                    // "img/user1/". An empty prefix lists the whole directory.
                    String dirPrefix = ossEntityCache.ossConfig.getDir() + prefix;
                    Log.i("TAG", "apply: ossPath=" + dirPrefix);
                    ListObjectsRequest listObjects = new ListObjectsRequest(ossEntityCache
                            .ossConfig.getBucket());
                    listObjects.setPrefix(dirPrefix);
                    return listObjects;
                })
                .subscribeOn(Schedulers.io())
                .map(listObjectsRequest -> {
                    // Checked again because the listing step reads the shared field anew, not the
                    // value seen when the request was built.
                    if (ossEntityCache == null) {
                        throw new IllegalArgumentException("获取OSS配置信息失败");
                    }
                    Log.i("TAG", "apply: listObjects");
                    return ossEntityCache.ossClient.listObjects(listObjectsRequest);
                })
                .map(listObjectsResult -> {
                    // The SDK's list is filtered in place and passed on as the same object.
                    List<OSSObjectSummary> list = listObjectsResult.getObjectSummaries();
                    //移除掉大小为0的文件
                    filterOSSObjectSummaryList(list);
                    // Returning the same list means a null listing reaches the next step, where it
                    // becomes an error.
                    return list;
                })
                .map(ossObjectSummaryList -> {
                    Log.i("TAG", "apply: ossObjectSummaryList=" + ossObjectSummaryList);

                    // Checked after filtering. An empty result after filtering is not an error and
                    // emits an empty list.
                    if (ossObjectSummaryList == null) {
                        throw new IllegalArgumentException("暂无数据");
                    }
                    //排序
                    sortOSSObjectSummaryList(ossObjectSummaryList);
                    // Keys are collected after sorting, so the emitted order is oldest
                    // modification first.
                    List<String> imgList = new ArrayList<>();
                    for (OSSObjectSummary item : ossObjectSummaryList) {
                        imgList.add(item.getKey());
                    }
                    return imgList;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 移除掉大小为0的文件
     *
     * @param list OSS列表
     */
    private void filterOSSObjectSummaryList(@Nullable List<OSSObjectSummary> list) {
        // The iterator's remove is used because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. The list must be modifiable.
        if (!ListUtils.isEmpty(list)) {
            Iterator<OSSObjectSummary> iterator = list.iterator();
            while (iterator.hasNext()) {
                OSSObjectSummary item = iterator.next();
                if (item.getSize() <= 0) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 排序OSS列表
     * 按时间进行升序排列
     * 1 2 3 4
     *
     * @param ossObjectSummaryList OSS列表
     */
    private void sortOSSObjectSummaryList(List<OSSObjectSummary> ossObjectSummaryList) {
        // Ascending by last-modified time, so times 3, 1, 2 become 1, 2, 3. A summary with no date
        // compares equal to every other, and Collections.sort is stable, so equal entries keep
        // their listing order.
        Collections.sort(ossObjectSummaryList, (ossObjectSummary, t1) -> {
            if (ossObjectSummary.getLastModified() != null && t1.getLastModified() != null) {
                if (ossObjectSummary.getLastModified().after(t1.getLastModified())) {
                    return 1;
                } else if (ossObjectSummary.getLastModified().before(t1.getLastModified())) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        });
    }

    /**
     * 删除 OSS 图片
     */
    public Observable<DeleteObjectResult> deleteImage(String imgUrl) {
        // imgUrl is used as the object key exactly as given, so it must be a bucket-relative key
        // such as the one an upload emits, not a full URL.
        return Observable.just(true)
                .map(aBoolean -> {
                    // Copied to a local variable so that the null check and the use see the same
                    // reference.
                    OssEntity ossEntity = ossEntityCache;
                    if (ossEntity == null) {
                        throw new IllegalArgumentException("获取OSS配置信息失败");
                    }
                    //构造删除请求
                    return new DeleteObjectRequest(ossEntity.ossConfig.getBucket(), imgUrl);
                })
                .map(deleteRequest -> {
                    OssEntity ossEntity = ossEntityCache;
                    if (ossEntity == null) {
                        throw new IllegalArgumentException("获取OSS配置信息失败");
                    }
                    // Deleting throws on SDK failure, and that exception ends the stream with
                    // onError.
                    return ossEntity.ossClient.deleteObject(deleteRequest);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Deletes the items one blocking request at a time. Per-item client or service errors are
     * printed and that item is left out of the result. The emitted list holds only the items whose
     * delete returned, in input order. An empty input gives an empty list, while a missing init
     * fails the whole batch.
     */
    public Observable<ArrayList<OssImgInfo>> deleteImages(List<OssImgInfo> ossImgInfos) {

        return Observable.fromCallable(() -> {
            if (ossEntityCache == null) {
                throw new IllegalArgumentException("获取OSS配置信息失败");
            }
            ArrayList<OssImgInfo> successList = new ArrayList<>();
            for (OssImgInfo imgInfo : ossImgInfos) {
                try {
                    DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest
                            (ossEntityCache.ossConfig.getBucket(), imgInfo
                                    .getOssKey());
                    // Reads the shared field on each pass, not a local copy.
                    ossEntityCache.ossClient.deleteObject(deleteObjectRequest);
                    successList.add(imgInfo);
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }

            }
            return successList;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 阿里云接口回调
     */
    public interface OssCallback {
        /*回调初始化成功*/
        void onSuccess();

        /*回调初始化失败*/
        void onFailed(Throwable throwable);
    }

    /**
     * Pairs a client with the config it was built from, so operations take the bucket and dir from
     * the same init as the client.
     */
    public static class OssEntity {
        OSSClient ossClient;
        public OssConfig ossConfig;

        public OssEntity(OSSClient ossClient, OssConfig ossConfig) {
            this.ossClient = ossClient;
            this.ossConfig = ossConfig;
        }
    }

}
