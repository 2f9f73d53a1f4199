package com.aldemex.framework.agent;

import android.content.Context;

/**
 * 推送代理
 */
public interface IPushAgent {
    /**
     * 推送配置
     */
    public interface PushConfig {
        public void initConfig(Context mContext);
    }

    /**
     * Implementations are installed through VKPushAgent.initAgent and reached through getInstance.
     */
    public void setAlias(Context context, String alias);

    public void deleteAlias(Context context);
}
