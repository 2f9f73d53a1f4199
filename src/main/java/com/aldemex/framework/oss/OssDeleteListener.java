/*
 * Reports the outcome of deleting one object, by key.
 */
package com.aldemex.framework.oss;

public interface OssDeleteListener {
    void onOssDelete(String OssKey, boolean isDeleteSuccess);
}
