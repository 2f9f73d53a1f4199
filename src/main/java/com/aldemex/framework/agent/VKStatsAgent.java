/*
 * Holds one process-wide IStatsAgent, set by initAgent and handed out by getInstance.
 */
package com.aldemex.framework.agent;

/**
 *  统计代理，使用前需先调用initAgent
 */
public class VKStatsAgent {

    public static final String TAG = "StatsAgent";

    private VKStatsAgent(){
    	
    }
    
    private static IStatsAgent INSTANCE;

    public static final synchronized void initAgent(IStatsAgent statsAgent) {
        INSTANCE = statsAgent;
    }

    public static final IStatsAgent getInstance() {
    	// Before initAgent runs, this only logs and then returns null, so any caller that
    	// dereferences the result throws.
    	if (INSTANCE == null) {
			com.aldemex.framework.util.Log.e(TAG, "请先初始化VKStatsAgent.initAgent");
		}
        return INSTANCE;
    }
}
