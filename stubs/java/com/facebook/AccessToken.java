// Stand-in for the Facebook SDK (not served here): the access token of the logged-in user; a new
// current token is told to every live AccessTokenTracker.
package com.facebook;

import java.util.Date;

public class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userId;
	private final Date expires;

	public AccessToken(String token, String userId, Date expires) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		AccessToken old = current;
		current = accessToken;
		// Told even when unchanged; the SDK tells only a change.
		for (AccessTokenTracker tracker : AccessTokenTracker.live) {
			tracker.onCurrentAccessTokenChanged(old, accessToken);
		}
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
