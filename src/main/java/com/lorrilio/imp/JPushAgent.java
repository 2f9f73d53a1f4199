/*
 * Adapts the JPush SDK to the push-agent interface. Construction initialises JPush. Alias calls go
 * to JPush, and its integer result code is turned into success or failure callbacks. Clearing and
 * deleting an alias reuse the same path with an empty alias, so every alias route ends in the
 * three-argument setAlias.
 */
package com.lorrilio.imp;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lorrilio.view.Cfg;
import com.aldemex.framework.agent.IPushAgent;
import com.aldemex.framework.util.Log;

import java.util.Set;

public class JPushAgent implements IPushAgent {
    private static final String TAG = "PushAgent";
    
    public JPushAgent(Context context) {
        this(context, null);
    }
    
    /**
     * A non-null config takes over initialisation entirely; the debug-flag setup and init call run
     * only when config is null.
     */
    public JPushAgent(Context context, PushConfig config) {
        if (config == null) {
            initDefaultConfig(context);
        } else {
            config.initConfig(context);
        }
    }
    
    private void initDefaultConfig(Context context) {
        JPushInterface.setDebugMode(Cfg.isDebug);
        JPushInterface.init(context);
    }
        
    @Override
    public void setAlias(Context context, String alias, final TagAliasCallback callback) {
    	JPushInterface.setAlias(context, alias, new cn.jpush.android.api.TagAliasCallback() {
			
			@Override
			public void gotResult(int code, String s, Set<String> set) {
                // Code 0 maps to onSuccess; 6002 (logged as a timeout) and every other code map to
                // onFaile, with code, string and set passed through unchanged. A null callback
                // only skips notification, and logging still happens.
                switch (code) {
                case 0:
                	Log.i(TAG,"Set alias success!!!");
                    if (callback != null) {
                    	callback.onSuccess(code, s, set);
                    }
                    break;
                case 6002:
                	Log.i(TAG,"Failed to set alias due to timeout!!!");
                    if (callback != null) {
                    	callback.onFaile(code, s, set);
                    }
                    break;
                default:
                	Log.i(TAG,"Failed to set alias by code + "+code+"!!!");
                    if (callback != null) {
                    	callback.onFaile(code, s, set);
                    }
                }			
			
			}
		});
    	
    }

    public void clearAlias(Context context, TagAliasCallback callback) {
        // Passes an empty alias through setAlias, so results are reported by the same code
        // mapping.
        setAlias(context, "", callback);
    }

    @Override
    public void setAlias(Context context, String alias) {
        setAlias(context, alias, null);
    }

    @Override
    public void deleteAlias(Context context) {
        clearAlias(context, null);
    }
}
