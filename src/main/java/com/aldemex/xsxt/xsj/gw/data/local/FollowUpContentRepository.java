/*
 * Keeps follow-up note text for each customer in a cache named follow_up_content, through one
 * process-wide instance. Notes are stored, read and removed by customer id, and clear wipes every
 * note at once.
 */
package com.aldemex.xsxt.xsj.gw.data.local;

import android.support.annotation.NonNull;

import com.aldemex.libutils.SPUtils;

/**
 * 带看小记内容
 */
public class FollowUpContentRepository {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static FollowUpContentRepository sInstance = null;

    private SPUtils mLocalCache;

    private FollowUpContentRepository() {
        mLocalCache = SPUtils.getInstance("follow_up_content");
    }

    public static FollowUpContentRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (FollowUpContentRepository.class) {
                if (sInstance == null) {
                    sInstance = new FollowUpContentRepository();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        clearFollowUpContentAll();
    }

    public void saveFollowUpContent(@NonNull String customerId, String content) {
        mLocalCache.put(customerId, content);
    }

    public String getFollowUpContent(@NonNull String customerId) {
        return mLocalCache.getString(customerId);
    }

    public void clearFollowUpContent(@NonNull String customerId) {
        mLocalCache.remove(customerId);
    }

    public void clearFollowUpContentAll() {
        mLocalCache.clear();
    }

}
