/*
 * Static entry points for speech input: initSpeech registers the app id with the speech SDK, and
 * each newSpeechInput builds a popup, binds it to the given button and returns it.
 */
package com.aldemex.framework.widget.speechinput;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;

public class SpeechUtil {

    /**
     * 先调用这个
     * @param appId 科大讯飞的appId
     */
    public static void initSpeech(final Context context, String appId) {
        SpeechUtility.createUtility(context, SpeechConstant.APPID + "=" + appId);
    }

    /**
     * @param button 语音按钮
     */
    public static SpeechInput newSpeechInput(Activity activity, View button) {
        SpeechInput speechInput = new SpeechPopupWindow(activity);
        speechInput.setOpeButton(button);
        return speechInput;
    }

    /**
     * 新样式
     *
     * @param button 语音按钮
     */
    public static SpeechInput newSpeechInput(Activity activity, View button,boolean newStyle) {
        // Builds SpeechPopupWindowNew whatever value newStyle holds.
        SpeechInput speechInput = new SpeechPopupWindowNew(activity);
        speechInput.setOpeButton(button);
        return speechInput;
    }
}
