// Stand-in for Google Sign-In (not served here). The sign-in screen's answer carries the account
// in the extras "id", "email", "display_name", "photo_url", "id_token" and "server_auth_code";
// an answer with an "id" becomes the last signed-in account, kept in the app's
// SharedPreferences. An answer without one, or none, is a cancelled sign-in (status 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	private static final String[] ACCOUNT_EXTRAS = {"id", "email", "display_name", "photo_url", "id_token", "server_auth_code"};
	private static Context appContext;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		appContext = activity.getApplicationContext();
		return new GoogleSignInClient(options);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		SharedPreferences kept = kept(context);
		return kept.contains("id") ? new GoogleSignInAccount(kept) : null;
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || data.getStringExtra("id") == null) {
			return new Task<>(null, new ApiException(12501, "sign-in cancelled"));
		}
		// This needs getClient to have run first to set appContext; the real call needs no prior
		// client.
		SharedPreferences.Editor editor = kept(appContext).edit();
		for (String extra : ACCOUNT_EXTRAS) {
			editor.putString(extra, data.getStringExtra(extra));
		}
		editor.commit();
		return new Task<>(getLastSignedInAccount(appContext), null);
	}

	private static SharedPreferences kept(Context context) {
		return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
	}
}
