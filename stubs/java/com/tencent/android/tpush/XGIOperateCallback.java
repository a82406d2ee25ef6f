// Small replacement for Tencent's XG push SDK (not served here; its server cannot be had): how a
// push operation ends.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
