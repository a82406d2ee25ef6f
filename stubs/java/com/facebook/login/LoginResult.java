// Stand-in for the Facebook SDK (not served here): a successful login, whose token is by then the
// current one; the user's profile is fetched after it.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private final AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
