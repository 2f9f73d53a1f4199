/*
 * Declares the analytics contract the app codes against: lifecycle hooks, paired page start and
 * end calls, event tracking with or without properties, and global properties attached to later
 * events. StatsConfig lets a caller supply its own SDK setup.
 */
package com.aldemex.framework.agent;

import android.content.Context;

import java.util.Map;

/**
 * 统计代理接口
 *
 */
public interface IStatsAgent {

	interface StatsConfig {
		void initConfig(Context context);
	}

	void onResume(final Context context);

	void onPause(final Context context);

	void onPageStart(final Context context, final String pagerName);

	void onPageEnd(final Context context, final String pagerName);

	void trackEvent(Context context, String eventId, Map<String, Object> properties);

	void trackEvent(Context context, String eventId);

	/**
	 * 注册全局通用属性
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	void registerSuperProperty(Context context, String key, Object value);

	/**
	 * 移除通用全局属性
	 *
	 * @param context
	 * @param key
	 */
	void unregisterSuperProperty(Context context, String key);

}
