/*
 * Keeps app-wide values in a cache named global, behind one lazily created, double-checked
 * singleton. It stores the house stage and building pair, a satisfaction-survey flag, and TIM/TRTC
 * info saved as JSON. Each value has save, get and clear methods keyed by a private constant.
 * clear also calls clear on UserRepository and FollowUpContentRepository, so one call resets those
 * stores as well.
 */
package com.aldemex.xsxt.xsj.gw.data.local;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.SPUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.data.remote.res.TIMAndTRTCInfoRes;

import java.util.List;

/**
 * 全局共享数据
 */
public class GlobalStore {

    private volatile static GlobalStore sInstance = null;

    private SPUtils mLocalCache;

    private static final String KEY_HOUSE_STAGE_AND_BUILDING = "house_stage_and_building";
    private static final String KEY_SATISFACTION_SURVEY_2019_DONE = "satisfaction_survey_2019_done";
    private static final String KEY_TIM_AND_TRTC_INFO = "tim_and_trtc_info";

    private GlobalStore() {
        mLocalCache = SPUtils.getInstance("global");
    }

    public static GlobalStore getInstance() {
        if (sInstance == null) {
            synchronized (GlobalStore.class) {
                if (sInstance == null) {
                    sInstance = new GlobalStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * In this cache, only the stage/building key is removed; the survey flag and the TIM/TRTC info
     * stay.
     */
    public void clear() {
        clearHouseStageAndBuilding();
        UserRepository.getInstance().clear();
        FollowUpContentRepository.getInstance().clear();
    }

    /**
     * 保存期数和楼栋
     */
    public void saveHouseStageAndBuilding(int stage, int building) {
        // Both numbers are packed into one comma-joined string; for example, stage 3 and building
        // 12 become "3,12".
        String val = stage + "," + building;
        mLocalCache.put(KEY_HOUSE_STAGE_AND_BUILDING, val);
    }

    /**
     * 获取期数和楼栋
     */
    public int[] getHouseStageAndBuilding() {
        // A missing key reads as "0,0", which gives {0, 0}; a saved "3,12" gives {3, 12}, with
        // each part parsed by Integer.valueOf.
        String str = mLocalCache.getString(KEY_HOUSE_STAGE_AND_BUILDING, "0,0");
        List<String> list = StringUtils.unpack(str, ",");
        // An empty result from unpack also yields {0, 0}.
        if (ListUtils.isEmpty(list)) {
            return new int[]{0, 0};
        }
        return new int[]{Integer.valueOf(list.get(0)), Integer.valueOf(list.get(1))};
    }

    public void clearHouseStageAndBuilding() {
        mLocalCache.remove(KEY_HOUSE_STAGE_AND_BUILDING);
    }

    public void saveSatisfactionSurvey2019Done(boolean isDone) {
        mLocalCache.put(KEY_SATISFACTION_SURVEY_2019_DONE, isDone);
    }

    public boolean getSatisfactionSurvey2019Done() {
        return mLocalCache.getBoolean(KEY_SATISFACTION_SURVEY_2019_DONE, false);
    }

    public void clearSatisfactionSurvey2019Done() {
        mLocalCache.remove(KEY_SATISFACTION_SURVEY_2019_DONE);
    }

    public void saveTIMAndTRTCInfo(@Nullable TIMAndTRTCInfoRes entity) {
        String json = GsonUtils.toJson(entity);
        mLocalCache.put(KEY_TIM_AND_TRTC_INFO, json);
    }

    @Nullable
    public TIMAndTRTCInfoRes getTIMAndTRTCInfo() {
        // An absent or empty string returns null without calling Gson; otherwise the JSON is
        // parsed back into a TIMAndTRTCInfoRes.
        String json = mLocalCache.getString(KEY_TIM_AND_TRTC_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            TIMAndTRTCInfoRes entity = GsonUtils.fromJson(json, TIMAndTRTCInfoRes.class);
            return entity;
        }
    }

    public void clearTIMAndTRTCInfo() {
        mLocalCache.remove(KEY_TIM_AND_TRTC_INFO);
    }

}
