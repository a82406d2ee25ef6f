package com.soltarix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches BaseActivity as the app starts, and reads what the game heard through nativeNotify.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected BaseActivity activity;

	@Before
	public void launch() {
		// setup() drives the activity through create and resume, so each test starts from a shown
		// activity.
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** Each nativeNotify call so far, as "sType sCmd sMsg", after the main looper has run. */
	protected List<String> game() {
		// Posted work reaches nativeNotify only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag("nativeNotify").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/** Answers the screen that the activity started last, as that screen, and gives its Intent. */
	protected ShadowActivity.IntentForResult answer(int resultCode, Intent data) {
		// Consumes the started screen; it is null, and the next line throws, when nothing was
		// started.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		return started;
	}
}
