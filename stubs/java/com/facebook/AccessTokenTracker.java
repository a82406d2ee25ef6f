// Stand-in for the Facebook SDK (not served here): hears every change of the current access token
// from its creation on.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
	static final List<AccessTokenTracker> live = new CopyOnWriteArrayList<>();

	protected AccessTokenTracker() {
		// Never removed; the SDK's stopTracking is absent.
		live.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
