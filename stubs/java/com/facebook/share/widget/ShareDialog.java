// Stand-in for the Facebook SDK (not served here). show() starts Facebook's share screen for a
// result, with the link as the Intent's data; the host answers it: RESULT_OK is a share,
// RESULT_CANCELED a cancel, any other result code an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private static final String ACTION_SHARE = "com.facebook.SHARE";
	static final int REQUEST_CODE = 0xFB02;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/** Links are the only content this stand-in knows, and it can always show them. */
	public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(new Sharer.Result());
			} else if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else {
				callback.onError(new FacebookException("the share screen answered " + resultCode));
			}
		});
	}

	public void show(ShareLinkContent content) {
		activity.startActivityForResult(new Intent(ACTION_SHARE, content.getContentUrl()), REQUEST_CODE);
	}
}
