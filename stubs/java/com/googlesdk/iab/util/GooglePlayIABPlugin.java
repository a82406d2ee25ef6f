// Stand-in for the game's Google Play billing plugin; Google Play's billing service cannot be had
// here and is not rebuilt. It answers every call unpaid, through
// BaseActivity.nativeNotify("pay", <the call>, {"data":…,"paid":false,"msg":…}), and starts no
// purchase screen, so it claims no activity result.
package com.googlesdk.iab.util;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.soltarix.app.BaseActivity;

public class GooglePlayIABPlugin {
	public GooglePlayIABPlugin(Activity activity) {
	}

	public void onCreate() {
	}

	public void init(String key, Activity activity) {
	}

	public void PayStart(String data, String cmd) {
		answer("PayStart", data, "nothing was bought");
	}

	public void ReqItemInfo(String data) {
		answer("ReqItemInfo", data, "no item information came");
	}

	public void PayEnd(String data) {
		answer("PayEnd", data, "nothing is owned to end");
	}

	public void consumePurchase(String data) {
		answer("consumePurchase", data, "nothing is owned to consume");
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private static void answer(String call, String data, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("data", data);
		answer.addProperty("paid", false);
		answer.addProperty("msg", message);
		BaseActivity.nativeNotify("pay", call, answer.toString());
	}
}
