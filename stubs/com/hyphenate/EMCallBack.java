// Stand-in for com.hyphenate.EMCallBack (Hyphenate/Easemob IM SDK): the result of a call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
