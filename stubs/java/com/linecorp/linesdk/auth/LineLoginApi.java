// Stand-in for the LINE SDK (not served here; a sign-in service is not rebuilt). The login Intents
// carry the channel id in the extra "channel_id"; the LINE app's is addressed to its package, the
// web login's to none. The host answers as an activity result: an answer with the extras
// "user_id", "display_name" and "access_token" is SUCCESS, no answer (a cancelled screen) is
// CANCEL, and any other answer is INTERNAL_ERROR.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

public class LineLoginApi {
	private static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";

	public static Intent getLoginIntent(Context context, String channelId) {
		return getLoginIntentWithoutLineAppAuth(context, channelId).setPackage("jp.naver.line.android");
	}

	public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId) {
		return new Intent(ACTION_LOGIN).putExtra("channel_id", channelId);
	}

	public static LineLoginResult getLoginResultFromIntent(Intent data) {
		if (data == null) {
			return new LineLoginResult(LineLoginResult.ResponseCode.CANCEL, "login cancelled", null, null, null);
		}
		String userId = data.getStringExtra("user_id");
		String displayName = data.getStringExtra("display_name");
		String accessToken = data.getStringExtra("access_token");
		if (userId == null || displayName == null || accessToken == null) {
			return new LineLoginResult(LineLoginResult.ResponseCode.INTERNAL_ERROR, "the answer holds no LINE user", null, null, null);
		}
		return new LineLoginResult(LineLoginResult.ResponseCode.SUCCESS, "", userId, displayName, accessToken);
	}
}
