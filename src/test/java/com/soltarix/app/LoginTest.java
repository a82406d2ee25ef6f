/*
 * Checks each login path of BaseActivity.login and the user info JSON that ends it. A login that
 * needs another screen starts it for result, answer() plays that screen's reply, and userInfo()
 * parses the final "login userinfo" note. A repeat login after a success answers from what was
 * kept, without starting a screen again, until the kept state is replaced.
 */
package com.soltarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.AccessToken;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends GameTest {
	/** The user info of the game's last "login userinfo". */
	private Map<?, ?> userInfo() {
		List<String> game = game();
		// The last note is taken, since earlier steps may have left notes before it; the assertion
		// message shows the note itself when it is not userinfo.
		String last = game.get(game.size() - 1);
		assertTrue(last, last.startsWith("login userinfo "));
		// Gson reads JSON numbers as Double, so the tests compare only string fields.
		return new Gson().fromJson(last.substring("login userinfo ".length()), Map.class);
	}

	@Test
	public void guestIsTheDeviceWithItsGoogleEmail() {
		// A Google account on the shadow AccountManager becomes the guest's email.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		activity.login("guest");
		Map<?, ?> user = userInfo();
		// The device id getDeviceId gives on this test device; guest login uses it as id, openid
		// and unionid alike.
		String deviceId = "d41d8cd98f00b204e9800998ecf8427e";
		assertEquals(Arrays.asList(deviceId, deviceId, deviceId, "player@example.com", "guest"),
				Arrays.asList(user.get("id"), user.get("openid"), user.get("unionid"), user.get("email"), user.get("type")));
	}

	@Test
	public void googleSignInAnswerSignsInOnce() {
		assertFalse(activity.isAuth("google"));
		activity.login("google");
		Intent account = new Intent().putExtra("id", "g-1").putExtra("email", "ann@example.com")
				.putExtra("display_name", "Ann").putExtra("photo_url", "https://example.com/ann.png")
				.putExtra("id_token", "id-token").putExtra("server_auth_code", "auth-code");
		// The sign-in screen was started with RC_SIGN_IN, and its extras become name, id, email,
		// avatar, token and auth.
		assertEquals(BaseActivity.RC_SIGN_IN, answer(Activity.RESULT_OK, account).requestCode);
		Map<?, ?> user = userInfo();
		assertEquals(Arrays.asList("Ann", "g-1", "ann@example.com", "https://example.com/ann.png", "id-token", "auth-code", "google"),
				Arrays.asList(user.get("name"), user.get("id"), user.get("email"), user.get("avatar"), user.get("token"),
						user.get("auth"), user.get("type")));
		assertTrue(activity.isAuth("google"));
		ShadowLog.clear();
		// A second google login answers at once from the kept account, so no screen is started.
		activity.login("google");
		assertEquals("g-1", userInfo().get("id"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void cancelledGoogleSignInFailsWith12501() {
		activity.login("google");
		answer(Activity.RESULT_CANCELED, null);
		// A cancelled sign-in screen gives only this fail note with 12501 and leaves isAuth false.
		assertEquals(Arrays.asList("login fail 12501"), game());
		assertFalse(activity.isAuth("google"));
	}

	@Test
	public void facebookLoginNeedsRegisterThenAnswersCancelFailAndUser() {
		activity.login("facebook");
		// Before registerSdkInfo for facebook, login starts no screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		activity.registerSdkInfo("facebook", "", "", "", "");
		activity.login("facebook");
		answer(Activity.RESULT_CANCELED, null);
		activity.login("facebook");
		answer(Activity.RESULT_OK, new Intent());
		// A cancelled screen gives "login cancel " and an OK answer without extras gives "login
		// fail ", both with an empty message.
		assertEquals(Arrays.asList("login cancel ", "login fail "), game());
		activity.login("facebook");
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("name", "Ann Lee").putExtra("token", "fb-token"));
		Map<?, ?> user = userInfo();
		// The avatar is built from the user id as the Graph picture URL at 150 by 150.
		assertEquals(Arrays.asList("Ann Lee", "42", "https://graph.facebook.com/42/picture?width=150&height=150", "fb-token", "facebook"),
				Arrays.asList(user.get("name"), user.get("id"), user.get("avatar"), user.get("token"), user.get("type")));
		ShadowLog.clear();
		activity.login("facebook");
		assertEquals("42", userInfo().get("id"));
		// While no current access token is set, the kept user answers the next login with no
		// screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// An access token that expired at the epoch is told to every live AccessTokenTracker;
		// afterwards login starts the screen again and the new token replaces the kept one.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "42", new Date(0)));
		ShadowLog.clear();
		activity.login("facebook");
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("name", "Ann Lee").putExtra("token", "fb-token-2"));
		Map<?, ?> again = userInfo();
		assertEquals(Arrays.asList("42", "fb-token-2"), Arrays.asList(again.get("id"), again.get("token")));
	}

	@Test
	public void facebookShareAnswersCompleteOrCancel() {
		activity.registerSdkInfo("facebook", "", "", "", "");
		activity.share("facebook", "cmd", "https://example.com/game", "title", "desc", "image");
		// The share screen receives the link as its data; its OK and cancel answers become share
		// complete and share cancel notes for facebook.
		assertEquals("https://example.com/game", answer(Activity.RESULT_OK, null).intent.getDataString());
		activity.share("facebook", "cmd", "https://example.com/game", "title", "desc", "image");
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("share complete facebook", "share cancel facebook"), game());
	}

	@Test
	public void lineLoginUsesWebOrAppAndHandsTheResultOn() {
		activity.registerSdkInfo("line", "channel-1", "secret", "", "");
		activity.login("line");
		Intent user = new Intent().putExtra("user_id", "U1").putExtra("display_name", "Ann").putExtra("access_token", "line-token");
		Intent web = answer(Activity.RESULT_OK, user).intent;
		// With the line package absent, login starts a screen with no package set and the channel
		// id as extra.
		assertNull(web.getPackage());
		assertEquals("channel-1", web.getStringExtra("channel_id"));
		Map<?, ?> info = userInfo();
		// One user id fills id, openid and unionid.
		assertEquals(Arrays.asList("U1", "U1", "U1", "Ann", "line-token", "line"), Arrays.asList(info.get("id"),
				info.get("openid"), info.get("unionid"), info.get("name"), info.get("token"), info.get("type")));

		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		// Once that package is installed, login starts an Intent aimed at it instead.
		shadowOf(activity.getPackageManager()).installPackage(line);
		ShadowLog.clear();
		activity.login("line");
		ShadowActivity.IntentForResult app = answer(Activity.RESULT_CANCELED, null);
		assertEquals("jp.naver.line.android", app.intent.getPackage());
		activity.login("line");
		answer(Activity.RESULT_OK, new Intent());
		// As with facebook, cancel and an OK answer without extras give cancel and fail notes with
		// empty messages.
		assertEquals(Arrays.asList("login cancel ", "login fail "), game());
	}
}
