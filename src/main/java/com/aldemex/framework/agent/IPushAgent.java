package com.aldemex.framework.agent;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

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

    /**
     * Result of setting an alias in the older form.
     */
    public interface TagAliasCallback {
        public void onSuccess(int code, String alias, Set<String> tags);

        public void onFaile(int code, String alias, Set<String> tags);
    }

    /**
     * The older form: an empty alias deletes it. Its callers pass no callback, and the result is
     * not reported.
     */
    public default void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (TextUtils.isEmpty(alias)) {
            deleteAlias(context);
        } else {
            setAlias(context, alias);
        }
    }
}
