package com.aldemex.framework.oss;

/**
 * 定制下载到本地保存的问题逻辑接口
 */
public interface OssLocalFileNameBuilder {
    /**
     * 根据完整的oss地址获取一个本地保存的文件名
     *
     * @param ossUrlKey
     * @return
     */
    String getFileNameByOssUrl(String ossUrlKey);
}
