/*
 * Checks that pay commands reach the pay plugin and come back to the game in order, and that push
 * registration logs one stable token.
 */
package com.soltarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BillingPushTest extends GameTest {
	@Test
	public void everyPayCallReachesThePluginAndComesBackUnpaid() {
		activity.initGoogleStoreKey("client-id", "key");
		assertEquals("client-id", activity.getGoogleClientId());
		// Each command makes one plugin call, reported in order as PayStart, ReqItemInfo, PayEnd
		// and consumePurchase, each with the product id and paid false.
		for (String cmd : new String[] { "buy", "query", "end", "consume" }) {
			activity.pay("google", "gem_pack", cmd, "", "", "");
		}
		List<String> game = game();
		String[] calls = { "PayStart", "ReqItemInfo", "PayEnd", "consumePurchase" };
		for (int i = 0; i < calls.length; i++) {
			// Only the start of the JSON is checked, so fields after paid may change.
			assertTrue(game.get(i), game.get(i).startsWith("pay " + calls[i] + " {\"data\":\"gem_pack\",\"paid\":false"));
		}
	}

	@Test
	public void pushRegistersWithOneTokenPerInstall() {
		activity.registerSdkInfo("xgpush", "mi-app-id", "mi-app-key", "", "");
		activity.registerSdkInfo("xgpush", "mi-app-id", "mi-app-key", "", "");
		// A successful registration logs a fixed prefix and then the token under the coco tag.
		List<String> tokens = ShadowLog.getLogsForTag("coco").stream().map(log -> log.msg)
				.filter(msg -> msg.startsWith("注册成功，设备token为：")).collect(Collectors.toList());
		assertEquals(2, tokens.size());
		assertTrue(tokens.get(0).length() > "注册成功，设备token为：".length());
		// Registering twice must give the same non-empty token both times.
		assertEquals(tokens.get(0), tokens.get(1));
	}
}
