// Small replacement for Tencent's XG push SDK (not served here; its server cannot be had): an
// install registers once for a device token, kept in the app's SharedPreferences with the account
// and tag bound to it.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = kept(context).getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			kept(context).edit().putString("token", token).commit();
		}
		callback.onSuccess(token, 0);
	}

	public static void bindAccount(Context context, String account) {
		kept(context).edit().putString("account", account).commit();
	}

	public static void setTag(Context context, String tag) {
		kept(context).edit().putString("tag", tag).commit();
	}

	private static SharedPreferences kept(Context context) {
		return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
	}
}
