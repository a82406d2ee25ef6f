// Stand-in for Google Mobile Ads (not served here; an ad service is not rebuilt). A load always
// fills with a blank placeholder ad; showing it opens it and it closes itself. The listener hears
// each step later, posted to the main looper, as from the real service.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler main = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored, so loadAd works without one; the real loadAd throws when none was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		main.post(() -> {
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		main.post(() -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
