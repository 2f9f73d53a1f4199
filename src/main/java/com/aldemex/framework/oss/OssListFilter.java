/*
 * Holds listing conditions and copies the prefix, max keys, marker and delimiter into a
 * ListObjectsRequest. It also keeps paging state that OssOperationManager's list code reads and
 * updates. With pageIndex left at -1, the caller sets the marker itself. Otherwise the stored next
 * marker and end flag carry the position from one call to the next, so the same filter instance is
 * mutated across calls.
 */
package com.aldemex.framework.oss;

import com.alibaba.sdk.android.oss.model.ListObjectsRequest;

/**
 * OSS列表获取的条件控制
 */
public class OssListFilter {
    private String prefix;

    private int maxKeys;

    private String marker;

    private String delimiter;

    /**
     * Next marker from the previous page's response; it is used only when pageIndex is not -1.
     */
    private String nexMarker;

    /**
     * Set once a page comes back with no next marker, meaning that page was the last.
     */
    private boolean mEndFlag;
    /**
     * -1 means paging is driven by setting the marker directly; a value of 1 or below restarts
     * from the first page.
     */
    private int pageIndex = -1;//页数


    public OssListFilter() {
    }

    /**
     * @param startPrefix prefix是objectKey的前缀，目前来说将此参数作为“文件夹”，
     *                    例如我们把图片都放在oss下的img文件夹下，这儿就要设置这个值控制了
     */
    public OssListFilter(String startPrefix) {
        setPrefix(startPrefix);
    }

    /**
     * @param prefix    prefix是objectKey的前缀，目前来说将此参数作为“文件夹”，
     *                  例如我们把图片都放在oss下的img文件夹下，这儿就要设置这个值控制了
     * @param maxKeys   最大返回数量
     * @param marker    从那个objectKey开始返回
     * @param delimiter 是分隔符 是objectKey中的一字符，用于对objectKey进行分组，可以判断从prefix到delimiter之间的相同表达式的objectKey为一组.
     *                  example:project/testogg/test2.ogg 返回值   commonPrefixs :project/
     */
    public OssListFilter(String prefix, int maxKeys, String marker, String delimiter) {
        this.prefix = prefix;
        this.maxKeys = maxKeys;
        this.marker = marker;
        this.delimiter = delimiter;
    }

    public String getNexMarker() {
        return nexMarker;
    }

    public void setNexMarker(String nexMarker) {
        this.nexMarker = nexMarker;
    }

    public boolean isEndFlag() {
        return mEndFlag;
    }

    public void setEndFlag(boolean endFlag) {
        mEndFlag = endFlag;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPrefix(String startPrefix) {
        this.prefix = startPrefix;
    }

    public void setMaxKeys(int maxKeys) {
        this.maxKeys = maxKeys;
    }

    public int getMaxKeys() {
        return maxKeys;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    /**
     * A null request is ignored. Prefix, marker and delimiter are copied even when null, while
     * maxKeys is copied only when positive, so 0 leaves the request's own default.
     */
    public void filterToListObjectsRequest(ListObjectsRequest listObjectsRequest) {
        if (null != listObjectsRequest) {
            listObjectsRequest.setPrefix(prefix);

            if (maxKeys > 0) {
                listObjectsRequest.setMaxKeys(maxKeys);
            }

            listObjectsRequest.setMarker(marker);
            listObjectsRequest.setDelimiter(delimiter);
        }
    }
}
