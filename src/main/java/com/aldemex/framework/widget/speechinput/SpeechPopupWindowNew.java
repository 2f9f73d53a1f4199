/*
 * Provides the same hold-to-talk cloud dictation as SpeechPopupWindow, but as a full-screen popup
 * with an animated indicator. Pressing the button wired by setOpeButton shows the popup and starts
 * the recognizer when RECORD_AUDIO is granted. Release, cancel, sliding above the button, end of
 * speech or an outside touch all reach dismiss, which stops listening. Each recognizer event turns
 * main_lin white and starts the Animatable drawable held by main_fra. Each result is parsed by
 * JsonParser.parseIatResult and handed to the OnTextChangeCallBack.
 */
package com.aldemex.framework.widget.speechinput;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.aldemex.framework.R;
import com.aldemex.framework.widget.ReconizeFailDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechPopupWindowNew extends PopupWindow implements View.OnClickListener, SpeechInput {

    /**
     * Its drawable must implement Animatable, because onEvent casts it without a check and would
     * throw otherwise.
     */
    private ImageView main_fra;
    /**
     * Frame whose background is switched to white on each recognizer event.
     */
    private FrameLayout main_lin;
    private Toast mToast;
    /**
     * Assigned first in the constructor; the recognizer, inflater, resources, permission checks
     * and failure dialog depend on it.
     */
    private Activity activity;

    private static final String TAG = SpeechPopupWindowNew.class.getSimpleName();
    /**
     * One recognizer per popup, started in show and stopped in dismiss.
     */
    private SpeechRecognizer mIat; // 语音听写对象
    /**
     * The same listener object is passed to every startListening call, so its callbacks always act
     * on this popup's views and current callback.
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "返回音频大小：" + volume);
        }

        @Override
        public void onResult(final RecognizerResult result, final boolean isLast) {

            Log.d(TAG, result.getResultString());
            // isLast is ignored, so each delivered result triggers its own callback with just that
            // result's text.
            printResult(result);
            Log.e("onResult==","onResult");
        }

        @Override
        public void onError(final SpeechError error) {
            Log.d(TAG, "onError " + error.getErrorDescription() + ":" + error.getErrorCode());
            error.getPlainDescription(true);
            // Code 10118 is logged but shows no dialog; every other error opens
            // ReconizeFailDialog.
            if (error.getErrorCode() != 10118) {
                // Avoids attaching a dialog to an activity that is finishing or missing.
                if (activity != null && !activity.isFinishing()) {
                    new ReconizeFailDialog(activity).show();
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            // Closing here also stops the recognizer through the overridden dismiss.
            dismiss();
            Log.e("onEndOfSpeech", "结束录音");
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e("onEndOfSpeech", "onBeginOfSpeech");
        }

        @Override
        public void onEvent(final int eventType, final int arg1, final int arg2, final Bundle bundle) {
            Log.d(TAG, "eventType  " + eventType + " arg1 " + arg1 + " arg2 " + arg2 + " obj " + bundle);
            Log.e("onEndOfSpeech", "扩展用接口");
            // Runs on every event, so the white background and animation start at the first event
            // the recognizer reports. The isRunning check keeps later events from restarting an
            // animation that is already playing.
            main_lin.setBackgroundColor(activity.getResources().getColor(R.color.white_color));
            if (!((Animatable) main_fra.getDrawable()).isRunning()) {
                ((Animatable) main_fra.getDrawable()).start();// 如果gif图没有执行动画，则开始执行
            }
        }
    };

    /**
     * With FILE_NAME this gives <external storage root>/record/record.wav, one fixed file shared
     * by every instance.
     */
    public static final String DIR_NAME = "record";
    public static final String FILE_NAME = "record.wav";
    /**
     * True after a press shows the popup, false again after each dismiss.
     */
    private boolean isShowingFlage = false;

    /**
     * Views are looked up right after inflation so that main_fra and main_lin exist before any
     * recognizer event reaches onEvent. FILL_PARENT for both sizes makes the popup cover the whole
     * screen.
     */
    public SpeechPopupWindowNew(final Activity activity) {
        super();
        this.activity = activity;
        initSpeedUtil();
        initResource();
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_speech_new, null);
        main_fra = (ImageView) view.findViewById(R.id.main_fra);
        main_lin = (FrameLayout) view.findViewById(R.id.main_lin);
        initViews(view);

        setContentView(view);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        // The background comes from the transparent color resource, and outside touches close the
        // popup through dismiss.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.iv_img) {
            dismiss();
        }
    }

    /**
     * Every closing path (release, cancel, slide-out, end of speech, onSpeechDestory, outside
     * touch, iv_img click) passes through here, so the recognizer stops each time the popup
     * closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        isShowingFlage = false;
        endSpeechInput();
    }

    private void endSpeechInput() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    /**
     * Clears earlier parameters, then configures the cloud engine and JSON output, which
     * parseIatResult expects. It sets 60000 ms leading and trailing silence limits, so a session
     * is ended by the finger or by speech detection rather than by a short pause. Audio is saved
     * as WAV to the fixed DIR_NAME/FILE_NAME path. SpeechUtil.initSpeech is marked as the call to
     * make first.
     */
    private void initSpeedUtil() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(activity, null);
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎为云端
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置前端点超时
        mIat.setParameter(SpeechConstant.VAD_BOS, "60000");
        // 设置后端点超时
        mIat.setParameter(SpeechConstant.VAD_EOS, "60000");
        // 设置收音音量
        mIat.setParameter(SpeechConstant.VOLUME, "2011");
        // 设置音频保存格式
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // 录音存储路径
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SpeechPopupWindowNew.DIR_NAME + "/" + SpeechPopupWindowNew.FILE_NAME;
        // 保存录音
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, savePath);
    }

    // 获取识别结果
    private void printResult(final RecognizerResult results) {
        // Malformed JSON gives the text parsed before the failure, possibly empty, and that is
        // still forwarded.
        final String text = JsonParser.parseIatResult(results.getResultString());
        if (textChangeCallBack != null) {
            textChangeCallBack.onTextChange(text);
        }

    }

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * 初始化部分资源
     */
    private void initResource() {
        // Fifteen drawables are loaded at construction, in order from icon_voice_white1 at index 0
        // to icon_voice_white15 at index 14.
        micImages = new Drawable[]{
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white1),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white2),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white3),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white4),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white5),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white6),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white7),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white8),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white9),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white10),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white11),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white12),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white13),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white14),
                ContextCompat.getDrawable(activity, R.drawable.icon_voice_white15)
        };
    }

    private Drawable[] micImages;

    /**
     * Parsers for the recognizer's JSON: ws holds word slots, each slot's cw holds candidates, w
     * is a candidate's text and sc its score.
     */
    public static class JsonParser {
        /**
         * Takes the first candidate of each slot and concatenates them. For example, slots with w
         * "打开" and "灯" give 打开灯. On any exception, such as a slot without cw, the stack trace is
         * printed and the partial text is returned.
         */
        public static String parseIatResult(final String json) {
            final StringBuffer ret = new StringBuffer();
            try {
                final JSONTokener tokener = new JSONTokener(json);
                final JSONObject joResult = new JSONObject(tokener);

                final JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    // 转写结果词，默认使用第一个结果
                    final JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    final JSONObject obj = items.getJSONObject(0);
                    ret.append(obj.getString("w"));
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return ret.toString();
        }

        /**
         * Emits one line per candidate with its score: w "关闭" and sc 65 give 【结果】关闭【置信度】65. A w
         * containing nomatch returns the lines so far plus the no-match message; any exception
         * appends that message instead.
         */
        public static String parseGrammarResult(final String json) {
            final StringBuffer ret = new StringBuffer();
            try {
                final JSONTokener tokener = new JSONTokener(json);
                final JSONObject joResult = new JSONObject(tokener);

                final JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    final JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    for (int j = 0; j < items.length(); j++) {
                        final JSONObject obj = items.getJSONObject(j);
                        if (obj.getString("w").contains("nomatch")) {
                            ret.append("没有匹配结果.");
                            return ret.toString();
                        }
                        ret.append("【结果】" + obj.getString("w"));
                        ret.append("【置信度】" + obj.getInt("sc"));
                        ret.append("\n");
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                ret.append("没有匹配结果.");
            }
            return ret.toString();
        }

        /**
         * Candidate lines carry no scores; a single score from the top-level sc follows them, and
         * optInt makes it 0 when absent. The nomatch and exception handling match
         * parseGrammarResult.
         */
        public static String parseLocalGrammarResult(final String json) {
            final StringBuffer ret = new StringBuffer();
            try {
                final JSONTokener tokener = new JSONTokener(json);
                final JSONObject joResult = new JSONObject(tokener);

                final JSONArray words = joResult.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    final JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    for (int j = 0; j < items.length(); j++) {
                        final JSONObject obj = items.getJSONObject(j);
                        if (obj.getString("w").contains("nomatch")) {
                            ret.append("没有匹配结果.");
                            return ret.toString();
                        }
                        ret.append("【结果】" + obj.getString("w"));
                        ret.append("\n");
                    }
                }

                ret.append("【置信度】" + joResult.optInt("sc"));

            } catch (final Exception e) {
                e.printStackTrace();
                ret.append("没有匹配结果.");
            }
            return ret.toString();
        }
    }


    /**
     * Meant for host teardown; dismisses, and so stops listening, only if the popup is currently
     * showing.
     */
    @Override
    public void onSpeechDestory() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void setOpeButton(final View view) {
        if (view != null && view instanceof Button) {
            ((Button) view).setText("按住 语音识别输入");
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        System.out.println(event.getRawY() + ":" + view.getTop());
                        // 手指移出按钮上方时结束
                        if (event.getY() < 0) {
                            dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting the finger or a cancelled gesture closes the popup and stops the
                        // recognizer.
                        dismiss();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // The press opens the full-screen popup from the button's root view; the
                        // null fragment manager and tag are not read by show.
                        show(null, view, getClass().getSimpleName());
                        isShowingFlage = true;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The parsed-text receiver; null means results are discarded.
     */
    protected OnTextChangeCallBack textChangeCallBack;


    @Override
    public OnTextChangeCallBack getTextChangeCallBack() {
        return textChangeCallBack;
    }

    @Override
    public void setTextChangeCallBack(final OnTextChangeCallBack textChangeCallBack) {
        this.textChangeCallBack = textChangeCallBack;
    }

    @Override
    public void show(final FragmentManager fragmentManager, final View anchorView, final String tag) {
        showAtLocation(anchorView.getRootView(), Gravity.BOTTOM, 0, 0);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1);

        } else {// 已获得录音权限

            mIat.startListening(mRecoListener);

        }
    }

    private void initViews(View view) {

    }
}
