/*
 * Carries one request: its URL target, the payload (a JSON string or a multipart entity), an extra
 * object and the error header. The builders replace the payload. HttpApiImp reads the payload
 * through requestObject() and the target through getAction().
 */
package com.lorrilio.httpapi;

import com.lorrilio.data.ErrorBean;
import com.lorrilio.httpapi.NetConst.URL_TARGET;
import com.aldemex.framework.util.Log;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 文件描述：网络请求的基类，封装了请求接口的基本参数<br>
 */
public class NetData implements Serializable {


    private static final long serialVersionUID = -3249037361794293178L;
    private static final String TAG = NetData.class.getName();

    /**
     * Holds either a String, from the constructor or buildJsonRequest, or an MpartEntity from
     * buildEntityRequest; Caller's POST path sends a body only for these two types.
     */
    private Object requestObect; /// 需要执行的参数列表.
    private Object extraObject; /// 一些额外参数.
    private URL_TARGET taget; /// 请求目标.
    public ErrorBean headInfo; /// 错误码


    public NetData(URL_TARGET t) {
        taget = t;
    }

    public NetData() {

    }

    public NetData(URL_TARGET t, Object obj) {
        taget = t;
        requestObect = obj;
    }

    public URL_TARGET getAction() {
        return taget;
    }


    /**
     * 构造文件上传的请求实体
     */
    public void buildEntityRequest(Map<String, String> textUploads, Map<String, File> fileUploads) {
        MpartEntity request = new MpartEntity();
        try {
            // Both maps must be non-null. A null map throws inside the outer try and is swallowed,
            // and the entity is still stored with whatever parts were already added.
            for (Map.Entry<String, String> entry : textUploads.entrySet()) {
                try {
                    request.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            for (Map.Entry<String, File> entry : fileUploads.entrySet()) {
                request.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
        } catch (Exception e) {
        }

        requestObect = request;
    }

    /**
     * 构造json字符串请求
     */
    public void buildJsonRequest(String json) {
        requestObect = json;
    }

    /**
     * 构造多key，斜杠格式 url
     * 格式：url + key1/key2/.../keyn
     */
    public String buildOnKeyRequest(ArrayList<String> urlList) {
        final int size = urlList.size();
        StringBuilder sb = new StringBuilder();
        // Joins the items with '/' and no trailing slash: for [a, b, c] it appends "a/", "b/",
        // then "c", giving "a/b/c". An empty list gives an empty string.
        for (int i = 0; i < size; i++) {

            if (i == 0) {
                if (i == size - 1) {
                    sb.append(urlList.get(i));
                } else {
                    sb.append(urlList.get(i) + "/");
                }

            } else {

                if (i == size - 1) {

                    sb.append(urlList.get(i));
                } else {
                    sb.append(urlList.get(i) + "/");
                }
            }
        }
        String rtn = sb.toString();
        Log.d(TAG, rtn + "");

        // The joined path is appended directly to the target URL, with no separator added between
        // them.
        return NetConst.getUrl(taget) + rtn;
    }

    public Object getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }

    /**
     * 获取请求数据 .
     */
    public Object requestObject() {
        return requestObect;
    }
}
