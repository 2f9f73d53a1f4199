/*
 * Supplies OSS configuration and credentials on demand, and may throw.
 */
package com.aldemex.framework.oss;

import com.aldemex.framework.model.OssInfo;

public interface GetOssConfigCallback {
    OssInfo initOssConfig() throws Exception;
}
