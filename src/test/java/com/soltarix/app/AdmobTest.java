/*
 * Checks the ad flow that initAdmobInfo starts: the interstitial (screen) and rewarded (mv) units
 * with a non-empty id load and report "ad <kind> loadsuccess", and showing a loaded ad reports its
 * lifecycle and then loads that kind again.
 */
package com.soltarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdmobTest extends GameTest {
	@Test
	public void interstitialPreloadsShowsAndLoadsAgain() {
		activity.initAdmobInfo("app-id", "", "screen-unit", "banner-unit");
		assertEquals(Arrays.asList("ad screen loadsuccess"), game());
		assertTrue(BaseActivity.isLoadAdmobInfo("screen"));
		// Drops the first loadsuccess so the next game() holds only what the show produced.
		ShadowLog.clear();
		BaseActivity.onShowAdmobInfo("screen");
		assertEquals(Arrays.asList("ad screen open", "ad screen close", "ad screen loadsuccess"), game());
	}

	@Test
	public void rewardedVideoPlaysThroughAndLoadsAgain() {
		activity.initAdmobInfo("app-id", "mv-unit", "", "banner-unit");
		assertEquals(Arrays.asList("ad mv loadsuccess"), game());
		assertTrue(BaseActivity.isLoadAdmobInfo("mv"));
		ShadowLog.clear();
		BaseActivity.onShowAdmobInfo("mv");
		assertEquals(Arrays.asList("ad mv open", "ad mv start", "ad mv complete", "ad mv reward", "ad mv close",
				"ad mv loadsuccess"), game());
	}

	@Test
	public void closedFlagStopsOnlyRewardedVideo() {
		// The close flag is set before init, so only the rewarded load is skipped while the
		// interstitial still loads.
		BaseActivity.setLoadAdmobInfo("close");
		activity.initAdmobInfo("app-id", "mv-unit", "screen-unit", "banner-unit");
		assertEquals(Arrays.asList("ad screen loadsuccess"), game());
		assertFalse(BaseActivity.isLoadAdmobInfo("mv"));
	}

	@Test
	public void showingAnUnloadedAdTellsTheGameNothing() {
		activity.initAdmobInfo("app-id", "mv-unit", "screen-unit", "banner-unit");
		// Both shows come right after init, before the looper has run, so no open note is
		// expected; the loads then report in the order mv, screen.
		BaseActivity.onShowAdmobInfo("screen");
		BaseActivity.onShowAdmobInfo("mv");
		assertEquals(Arrays.asList("ad mv loadsuccess", "ad screen loadsuccess"), game());
		// The banner never reports as loaded, even with a unit id given.
		assertFalse(BaseActivity.isLoadAdmobInfo("banner"));
	}
}
