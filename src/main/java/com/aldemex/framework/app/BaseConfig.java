/*
 * Gathers app-wide constants: the storage directory and preference names, a debug switch, the
 * naming rule for image cache files and the OSS client settings.
 */
package com.aldemex.framework.app;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

/**
 * 基本的配置信息
 */
public class BaseConfig {
    /** app的唯一标识 */
    private static final String APP_NAME = "lorrilio";

    /** 存放app数据的根目录名 */
    private static final String ROOT_DIR_NAME = "aldemex";

    /** app 存放数据的总目录 */
    public static final String APP_DIR_PATH=File.separator+ROOT_DIR_NAME+File.separator+APP_NAME;

    /** 存放sharePreference配置信息 */
    public static final String SHARE_PREFS_NAME = "ENGINEER_SHARE_PERFS";

    /** OSS图片地址的有效期 */
    public static final long OSS_IMG_URL_EXPIRY = 10L;

    /** 是否为调试模式 */
    public static boolean isDebug() {
        // Fixed at false, so the default setup in UMStatsAgent turns SDK debug mode off.
        return false;
    }

    /**
     * 获取缓存图片的key
     */
    public static final String getImageCacheFileName(String uri) {
        // Maps a URI to the MD5-based file name used for its cached image, so a given URI always
        // yields the same name.
        return new Md5FileNameGenerator().generate(uri);
    }


    public static ClientConfiguration getOssClientConfiguration(){
        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are 15 * 1000 = 15000 ms, at most 5 requests run at once,
        // and a failed request is retried up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        return conf;
    }


}
