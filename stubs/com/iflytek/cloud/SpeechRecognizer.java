// Stand-in for com.iflytek.cloud.SpeechRecognizer (iFlytek speech SDK). There is no speech engine
// here: parameters are kept, and each listening session reports on the main thread that no
// recognizer is available (code 21001), so the caller shows its failure dialog.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_RECOGNIZER = 21001;
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(ERROR_NO_RECOGNIZER);
        }
        return recognizer;
    }

    /**
     * PARAMS with a null value clears all parameters.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (this.listener == listener) {
                listener.onError(new SpeechError(ERROR_NO_RECOGNIZER, "没有可用的语音识别引擎"));
            }
        });
        return ERROR_NO_RECOGNIZER;
    }

    public void stopListening() {
        listener = null;
    }
}
