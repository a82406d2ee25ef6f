/*
 * Checks the state an ordinary launch leaves: the window flags and the start-up log line.
 */
package com.soltarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTest {
	@Test
	public void startShowsFullscreenKeptOnAndLogsPackage() {
		int flags = activity.getWindow().getAttributes().flags;
		// Masking each flag checks that it is set regardless of the other flags.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The expected line ends right after keyhash:, so the logged key hash is empty here.
		assertTrue(ShadowLog.getLogsForTag("coco").stream()
				.anyMatch(log -> log.msg.equals("包名：com.soltarix.app,签名: facebook keyhash:")));
	}
}
