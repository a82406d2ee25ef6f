/*
 * Checks image upload, location and image download. Image Uris resolve through a ContentProvider
 * registered under MediaStore.AUTHORITY that maps each Uri to a file the test wrote. Upload goes
 * pick or camera, then crop, and answer() replies to each started screen in turn; the crop answer
 * ends in an uploadimage note naming small.jpg in external storage. Location tests drive the
 * shadow LocationManager, and download tests poll the log because that answer comes from another
 * thread.
 */
package com.soltarix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MediaTest extends GameTest {
	/**
	 * The fail note that both a picked .gif and a pick answer without data must produce.
	 */
	private static final String WRONG_KIND = "uploadimage fail 錯誤的圖片格式，請選擇jpg、png格式圖片";

	/** Plays the media store: each image's DATA column is the file that the test names for it. */
	public static class MediaStoreHost extends ContentProvider {
		/**
		 * Static so the test and the provider instance Robolectric creates share it; a null value
		 * is a row inserted with no file yet.
		 */
		static final Map<Uri, String> files = new HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Ignores projection, selection and order and always returns one row, so an unknown
			// Uri gives a row whose DATA is null rather than an empty cursor.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { files.get(uri) });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Numbers new rows by map size plus one, e.g. the first insert under .../media gives
			// .../media/1.
			Uri image = Uri.withAppendedPath(uri, String.valueOf(files.size() + 1));
			files.put(image, null);
			return image;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			// Delete and update change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void hostMediaStore() {
		// The map is static, so it is cleared first or entries would carry over between tests.
		MediaStoreHost.files.clear();
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
	}

	private File photo(String name) throws Exception {
		// The file lands in the cache dir; its path and extension are what the checks use.
		File photo = new File(activity.getCacheDir(), name);
		Files.write(photo.toPath(), new byte[] { 1 });
		return photo;
	}

	/** The crop screen gets the photo and a square of the screen's shorter side, then answers OK. */
	private void assertCroppedToSmallJpg(File photo) {
		// The crop screen is the next one started for result after the pick or camera answer.
		ShadowActivity.IntentForResult crop = answer(Activity.RESULT_OK, null);
		assertEquals(BaseActivity.SELECT_PIC_BY_ZOOM_PHOTO, crop.requestCode);
		assertEquals("content://com.soltarix.app.fileprovider" + photo.getAbsolutePath(), crop.intent.getDataString());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Written out in full because this package has its own Math class; e.g. a 480 by 800
		// screen gives 480 for both outputX and outputY.
		int side = java.lang.Math.min(metrics.widthPixels, metrics.heightPixels);
		assertEquals(side, crop.intent.getIntExtra("outputX", 0));
		assertEquals(side, crop.intent.getIntExtra("outputY", 0));
		File small = new File(Environment.getExternalStorageDirectory(), "small.jpg");
		// A crop answered with no data still yields success.
		assertEquals(Arrays.asList("uploadimage success " + small.getPath()), game());
	}

	@Test
	public void galleryPhotoIsCroppedAndUploaded() throws Exception {
		File photo = photo("pick.png");
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked Uri resolves through the provider to the png file.
		MediaStoreHost.files.put(picked, photo.getPath());
		activity.uploadImage("photo", "cmd", "small");
		ShadowActivity.IntentForResult pick = answer(Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick screen is an ACTION_PICK started with SELECT_PIC_BY_PICK_PHOTO.
		assertEquals(BaseActivity.SELECT_PIC_BY_PICK_PHOTO, pick.requestCode);
		assertCroppedToSmallJpg(photo);
	}

	@Test
	public void galleryAnswerOfAnotherKindOrNoneFails() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/8");
		// A .gif behind the picked Uri must fail the kind check.
		MediaStoreHost.files.put(picked, photo("pick.gif").getPath());
		activity.uploadImage("photo", "cmd", "small");
		answer(Activity.RESULT_OK, new Intent().setData(picked));
		activity.uploadImage("photo", "cmd", "small");
		// An OK answer with no Intent at all gives the same fail note.
		answer(Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(WRONG_KIND, WRONG_KIND), game());
		// Neither failure goes on to start the crop screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void cameraPhotoIsCroppedAndUploadedWhenStorageIsMounted() throws Exception {
		// With external storage removed, the camera screen is not started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.uploadImage("camera", "cmd", "small");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.uploadImage("camera", "cmd", "small");
		// Peeked rather than taken, so answer() can still reply to this same screen afterwards.
		Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = photo("shot.jpg");
		// Mapping the camera's EXTRA_OUTPUT Uri to a jpg gives the shot the camera would have
		// saved, so the path lookup after the answer finds it.
		MediaStoreHost.files.put(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), photo.getPath());
		// The camera is started with SELECT_PIC_BY_TACK_PHOTO, and its OK answer leads into the
		// same crop step as the gallery.
		assertEquals(BaseActivity.SELECT_PIC_BY_TACK_PHOTO, answer(Activity.RESULT_OK, null).requestCode);
		assertCroppedToSmallJpg(photo);
	}

	private static Location fix(String provider, double latitude, double longitude) {
		// Altitude 12.5 and speed 3.0 are fixed so note() can predict the JSON; the time is set to
		// now.
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(12.5);
		location.setSpeed(3.0f);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static String note(double latitude, double longitude) {
		// Keys come in this order with course 0; e.g. note(1.5, 2.5) expects latitude 1.5 and
		// longitude 2.5.
		return "GPS location {\"latitude\":" + latitude + ",\"altitude\":12.5,\"longitude\":" + longitude + ",\"course\":0,\"speed\":3.0}";
	}

	@Test
	public void gpsSendsLastFixThenOneFreshFix() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// This fix exists before getLocation, so it is the last known one and is reported first.
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 1.5, 2.5));
		BaseActivity.getLocation();
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 3.5, 4.5));
		// Only the first fix after getLocation is sent; this third fix never reaches the game.
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 5.5, 6.5));
		assertEquals(Arrays.asList(note(1.5, 2.5), note(3.5, 4.5)), game());
	}

	@Test
	public void locationNeedsPermissionAndAnEnabledProvider() {
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// No location permission is granted yet, so getLocation must send nothing although GPS is
		// enabled and has fixes.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 1.5, 2.5));
		Location network = fix(LocationManager.NETWORK_PROVIDER, 7.5, 8.5);
		shadowOf(manager).simulateLocation(network);
		BaseActivity.getLocation();
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 3.5, 4.5));
		assertEquals(Arrays.asList(), game());
		assertNull(BaseActivity.getNetWorkLocation());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Coarse permission alone still gives null while the network provider is disabled;
		// enabling it then yields the simulated network fix.
		assertNull(BaseActivity.getNetWorkLocation());
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertEquals(7.5, BaseActivity.getNetWorkLocation().getLatitude(), 0);
	}

	/** Waits for the download thread's answer to the game, and gives its JSON. */
	private Map<?, ?> downloadAnswer() throws InterruptedException {
		// Polls up to 400 times 25 ms, about ten seconds, because the answer comes from another
		// thread; get(0) throws if nothing arrived.
		for (int i = 0; i < 400 && ShadowLog.getLogsForTag("nativeNotify").isEmpty(); i++) {
			Thread.sleep(25);
		}
		String note = ShadowLog.getLogsForTag("nativeNotify").get(0).msg;
		// Clearing the log makes the next call wait for the next answer instead of returning this
		// one.
		ShadowLog.clear();
		assertTrue(note, note.startsWith("downloadimage downloadimage "));
		return new Gson().fromJson(note.substring("downloadimage downloadimage ".length()), Map.class);
	}

	@Test
	public void downloadCopiesTheBytesOrAnswersMinusOne() throws Exception {
		File source = photo("source.png");
		// Five bytes replace the one-byte file, including (byte) 200, a value above 127.
		Files.write(source.toPath(), new byte[] { 1, 2, 3, (byte) 200, 0 });
		File target = new File(activity.getCacheDir(), "copy.png");
		// A file: URI serves as the source URL, and times 2 comes back unchanged.
		BaseActivity.onDownloadImage("cmd", "avatar", source.toURI().toString(), target.getPath(), 2);
		Map<?, ?> answer = downloadAnswer();
		// Gson reads numbers as Double, hence 2.0 for times and 0.0 for the success code.
		assertEquals(Arrays.asList("cmd", "avatar", target.getPath(), 2.0, 0.0),
				Arrays.asList(answer.get("cmd"), answer.get("type"), answer.get("file"), answer.get("times"), answer.get("code")));
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));

		// A string that is not a URL answers code -1, as does a file that does not exist.
		BaseActivity.onDownloadImage("cmd", "avatar", "no url", target.getPath(), 1);
		assertEquals(-1.0, downloadAnswer().get("code"));
		BaseActivity.onDownloadImage("cmd", "avatar", new File(activity.getCacheDir(), "gone.png").toURI().toString(), target.getPath(), 1);
		assertEquals(-1.0, downloadAnswer().get("code"));
	}
}
