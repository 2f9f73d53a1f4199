// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK). There is no push service here: the
// alias the app sets is kept in the app's preferences (and removed on delete); nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_ALIAS = "alias";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Answers at once on the calling thread, always with code 0, and nothing is sent; the JPush
     * SDK reports the server's result later, asynchronously.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        keepAlias(context, alias);
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        keepAlias(context, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
    }

    private static void keepAlias(Context context, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
    }
}
