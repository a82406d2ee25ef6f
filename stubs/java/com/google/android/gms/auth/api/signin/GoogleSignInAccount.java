// Stand-in for Google Sign-In (not served here): a signed-in account, as GoogleSignIn keeps it.
package com.google.android.gms.auth.api.signin;

import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Each getter rereads the kept preferences, so a later sign-in changes this account, unlike the
 * real one's fixed values.
 */
public class GoogleSignInAccount {
	private final SharedPreferences kept;

	GoogleSignInAccount(SharedPreferences kept) {
		this.kept = kept;
	}

	public String getId() {
		return kept.getString("id", null);
	}

	public String getEmail() {
		return kept.getString("email", null);
	}

	public String getDisplayName() {
		return kept.getString("display_name", null);
	}

	public Uri getPhotoUrl() {
		String photoUrl = kept.getString("photo_url", null);
		return photoUrl == null ? null : Uri.parse(photoUrl);
	}

	public String getIdToken() {
		return kept.getString("id_token", null);
	}

	public String getServerAuthCode() {
		return kept.getString("server_auth_code", null);
	}
}
