/*
 * A lazily created singleton over the "user" SPUtils cache; clear empties that cache.
 */
package com.aldemex.xsxt.xsj.gw.data.local;

import com.aldemex.libutils.SPUtils;

/**
 * 当前用户的本地数据，退出时由 GlobalStore.clear() 清除
 */
public class UserRepository {

    private volatile static UserRepository sInstance = null;

    private SPUtils mLocalCache;

    private UserRepository() {
        mLocalCache = SPUtils.getInstance("user");
    }

    public static UserRepository getInstance() {
        // Double-checked locking: volatile makes the instance built inside the lock visible to
        // threads that skip the lock, so only one instance is ever made.
        if (sInstance == null) {
            synchronized (UserRepository.class) {
                if (sInstance == null) {
                    sInstance = new UserRepository();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        mLocalCache.clear();
    }
}
