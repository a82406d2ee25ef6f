// Small replacement for Tencent's XG push SDK (not served here; its server cannot be had): keeps
// the push settings it is given.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XGPushConfig {
	static final Map<String, Object> settings = new ConcurrentHashMap<>();

	public static void enableDebug(Context context, boolean debug) {
		settings.put("debug", debug);
	}

	public static void enableOtherPush(Context context, boolean enable) {
		settings.put("otherPush", enable);
	}

	public static void setHuaweiDebug(boolean debug) {
		settings.put("huaweiDebug", debug);
	}

	public static void setMiPushAppId(Context context, String appId) {
		settings.put("miPushAppId", appId);
	}

	public static void setMiPushAppKey(Context context, String appKey) {
		settings.put("miPushAppKey", appKey);
	}

	public static void setMzPushAppId(Context context, String appId) {
		settings.put("mzPushAppId", appId);
	}

	public static void setMzPushAppKey(Context context, String appKey) {
		settings.put("mzPushAppKey", appKey);
	}
}
