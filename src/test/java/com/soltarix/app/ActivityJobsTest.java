/*
 * Drives BaseActivity's stand-alone entry points on a freshly launched activity and checks what
 * they leave on Robolectric shadows: the last permission request, dialogs, a toast, a bitmap and
 * the notes the game heard. Each call to game() also runs the main looper, so work that a click or
 * call posted has happened before the checks.
 */
package com.soltarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityJobsTest extends GameTest {
	@Test
	public void permissionsAreAskedWithCode123() {
		// The call answers the game with an empty string; the request itself is read back from the
		// activity's shadow.
		assertEquals("", activity.onRequestPermission());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(123, request.requestCode);
		assertEquals(10, request.requestedPermissions.length);
		// Ten permissions go out under request code 123, with WRITE_APN_SETTINGS last, at index 9.
		assertEquals(Manifest.permission.WRITE_APN_SETTINGS, request.requestedPermissions[9]);
	}

	@Test
	public void backKeyGoesToTheGameAndActivityStays() {
		activity.onBackPressed();
		// The note is type system, command keyback and an empty message, hence the trailing space.
		assertEquals("system keyback ", game().get(0));
		// The activity must not finish, so the platform's default back behaviour, which finishes
		// it, is expected not to run.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void alertButtonsCloseDialogAndOnlyPositiveWithBClosesActivity() {
		activity.onAlert("Title", "Message", "OK", "Cancel", false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Called only to run the main looper so the click's effects are in place before the
		// checks.
		game();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// With the last argument true, the negative button still only closes the dialog.
		activity.onAlert("Title", "Message", "OK", "Cancel", true);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onAlert("Title", "Message", "OK", "Cancel", true);
		// Only the positive button of a dialog opened with true finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tipShowsShortToast() {
		activity.onTip("Well played");
		game();
		assertEquals("Well played", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void appIconBitmapShowsThePlaceholder() {
		shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(),
				activity.getDrawable(activity.getApplicationInfo().icon));
		Bitmap icon = BaseActivity.getAppIconBitmap();
		// The app icon is drawn into a bitmap, and its centre pixel must be exactly this ARGB
		// value.
		assertEquals(0xFFF57C00, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
	}

	@Test
	public void numericIsAsciiDigitsOnly() {
		assertTrue(BaseActivity.isNumeric("0123456789"));
		// The empty string passes, while a sign, a decimal point or digits from outside ASCII each
		// fail.
		assertTrue(BaseActivity.isNumeric(""));
		assertFalse(BaseActivity.isNumeric("-1"));
		assertFalse(BaseActivity.isNumeric("1.5"));
		assertFalse(BaseActivity.isNumeric("\u0661\u0662"));
	}

	@Test
	public void wechatInfoGivesBackRegisteredValues() {
		activity.registerSdkInfo("wechat", "wx-app", "wx-secret", "", "");
		assertEquals("wx-app", BaseActivity.getWechatInfo("appid"));
		assertEquals("wx-secret", BaseActivity.getWechatInfo("secret"));
		// A key other than appid and secret gives an empty string, not null.
		assertEquals("", BaseActivity.getWechatInfo("token"));
	}

	@Test
	public void keyHashAndSignatureAreDigestsOfTheCertificate() {
		byte[] certificate = "soltarix-cert".getBytes(StandardCharsets.US_ASCII);
		// A known certificate is planted in the package info, so the Base64 SHA-1 and the hex MD5
		// of these exact bytes can be expected as constants.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature(certificate) };
		assertEquals("vBiRQyBT2eI7VhKkP+bTWP3M3cg=", activity.getAppHashKey());
		assertEquals("736afbab24df569cff06082c8206bad6", SystemConfig.getAppMD5Signature(activity));
	}
}
