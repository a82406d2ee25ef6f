package com.soltarix.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Device and app helpers for BaseActivity; each works on the activity that init keeps.
 */
public class Math {
	/**
	 * Every method reads this without a null check, so init must run before any of them; the field
	 * keeps the last activity passed in.
	 */
	private static Activity _activity;

	public static void init(Activity activity) {
		_activity = activity;
	}

	public static void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static String getAppPackageName() {
		return _activity.getPackageName();
	}

	/**
	 * Lowercase MD5 hex of ANDROID_ID; a device without one hashes the empty string.
	 */
	public static String getDeviceId() {
		String androidId = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// UTF-8 is fixed so the same ANDROID_ID gives the same hash whatever the default charset
		// is.
		return SystemConfig.md5Hex((androidId == null ? "" : androidId).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The first Google account's name, or "" when there is none.
	 */
	public static String getEmail() {
		Account[] accounts = AccountManager.get(_activity).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	public static boolean checkApkExist(String packageName) {
		try {
			// Flags 0 because only existence matters; a package that is not installed throws
			// NameNotFoundException and reads as false.
			_activity.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getPath() {
		return _activity.getFilesDir().getPath();
	}

	/**
	 * The file that a file: Uri names, or that a MediaStore content: Uri's DATA column names.
	 */
	public static String getFilePathFromUri(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath()).getPath();
		}
		String[] column = { MediaStore.Images.Media.DATA };
		// A null cursor is allowed as a try-with-resources resource, since close is skipped, and
		// it yields null.
		try (Cursor cursor = _activity.getContentResolver().query(uri, column, null, null, null)) {
			// A matching row with no DATA value also gives null.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}
}
