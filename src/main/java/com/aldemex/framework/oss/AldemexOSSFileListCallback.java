/*
 * Carries one object-listing call's request together with its outcome: either a listing result, or
 * the client or service exception that stopped it. The list code creates the holder with the
 * request, then calls setOssResult on success or addException on failure, so callers should check
 * isError first. A holder can also come back with no error and no result, so getOssResult may be
 * null.
 */
package com.aldemex.framework.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;

public class AldemexOSSFileListCallback {
    private ListObjectsRequest ossRequest;
    private ListObjectsResult ossResult;

    private ClientException clientException;
    private ServiceException serviceException;
    private boolean isError;

    public AldemexOSSFileListCallback(ListObjectsRequest ossRequest) {
        this.ossRequest = ossRequest;
    }


    public void setOssResult(ListObjectsResult ossResult) {
        this.ossResult = ossResult;
    }

    public void addException(ClientException clientException, ServiceException serviceException) {
        isError = true;
        this.clientException = clientException;
        this.serviceException = serviceException;
    }

    public ListObjectsRequest getOssRequest() {
        return ossRequest;
    }

    public ListObjectsResult getOssResult() {
        return ossResult;
    }

    public ClientException getClientException() {
        return clientException;
    }

    public ServiceException getServiceException() {
        return serviceException;
    }


    public boolean isError() {
        return isError;
    }

}
