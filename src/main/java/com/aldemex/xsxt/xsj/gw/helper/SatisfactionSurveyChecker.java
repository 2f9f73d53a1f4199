/*
 * Shows a one-time survey prompt through a lazily created singleton. showDialog asks needShow,
 * which reads a done flag from GlobalStore and compares the current time with a fixed cutoff.
 * Either button sets that flag, so the dialog is not offered again.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lorrilio.view.frg.H5WebViewActivity;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.local.GlobalStore;

/**
 * 针对2019年的客户满意度调查文件管理类
 */
public class SatisfactionSurveyChecker {

    private static volatile SatisfactionSurveyChecker sInstance;

    public static SatisfactionSurveyChecker getInstance() {
        // Double-checked locking: only the first caller creates the instance, and volatile makes
        // the fully built object visible to other threads.
        if (sInstance == null) {
            synchronized (SatisfactionSurveyChecker.class) {
                if (sInstance == null) {
                    sInstance = new SatisfactionSurveyChecker();
                }
            }
        }
        return sInstance;
    }

    private SatisfactionSurveyChecker() {
    }

    /**
     * 弹出满意度调查文件单选框
     *
     * @param context
     */
    public void showDialog(Context context) {
        if (needShow()) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.dialog_message_satisfaction_survey)
                    .setPositiveButton(R.string.btn_join, (dialog, which) -> {
                        // The flag is saved before the web page opens, so joining also stops
                        // future prompts.
                        GlobalStore.getInstance().saveSatisfactionSurvey2019Done(true);
                        H5WebViewActivity.startWithWebsiteNotNeedJavaScriptFunction(context, true,
                                "https://www.wjx.cn/jq/52613598.aspx");
                    }).setNegativeButton(R.string.btn_reject, (dialog, which) -> {
                // Declining sets the same flag as joining. Closing the dialog without pressing a
                // button leaves the flag unset, so it is shown again next time.
                GlobalStore.getInstance().saveSatisfactionSurvey2019Done(true);
            }).show();
        }
    }

    /**
     * 判断是否需要弹框：未参与过且未过截止日期
     */
    private boolean needShow() {
        // Both conditions must hold: once the current time reaches the parsed cutoff, the prompt
        // stops whatever the flag says.
        return !GlobalStore.getInstance().getSatisfactionSurvey2019Done() && TimeUtils.getCurrentTimeInLong() < TimeUtils.getTimeInLong("2019/12/30", TimeUtils.DATE_FORMAT_YYYYMMDD);
    }

}
