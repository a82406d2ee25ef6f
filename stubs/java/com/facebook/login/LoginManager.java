// Stand-in for the Facebook SDK (not served here). Login starts Facebook's login screen for a
// result; the host answers it. RESULT_CANCELED cancels; an answer with the extras "user_id",
// "name" and "token" (optional: "first_name", "middle_name", "last_name", and "expires" in epoch
// milliseconds) makes that user's token current, reports the login, then makes the profile
// current; any other answer is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
	private static final String ACTION_LOGIN = "com.facebook.LOGIN";
	static final int REQUEST_CODE = 0xFB01;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
				return;
			}
			String userId = data == null ? null : data.getStringExtra("user_id");
			String token = data == null ? null : data.getStringExtra("token");
			if (userId == null || token == null || data.getStringExtra("name") == null) {
				callback.onError(new FacebookException("the login answer holds no user and token"));
				return;
			}
			AccessToken accessToken = new AccessToken(token, userId, new Date(data.getLongExtra("expires", Long.MAX_VALUE)));
			AccessToken.setCurrentAccessToken(accessToken);
			callback.onSuccess(new LoginResult(accessToken));
			Profile.setCurrentProfile(new Profile(userId, data.getStringExtra("first_name"),
					data.getStringExtra("middle_name"), data.getStringExtra("last_name"), data.getStringExtra("name")));
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
