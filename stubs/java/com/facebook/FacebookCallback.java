// Stand-in for the Facebook SDK (not served here): how a login or share screen's answer is told.
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
