// Stand-in for the Facebook SDK (not served here): hears every change of the current profile from
// its creation on.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {
	static final List<ProfileTracker> live = new CopyOnWriteArrayList<>();

	protected ProfileTracker() {
		// Trackers are never removed here; the SDK's trackers can call stopTracking.
		live.add(this);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
