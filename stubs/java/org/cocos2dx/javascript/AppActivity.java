// Stand-in for the cocos2d-x JS engine's activity, which is not rebuilt here: it only loads the
// game's native library, as the engine's activity does.
package org.cocos2dx.javascript;

import android.app.Activity;

public class AppActivity extends Activity {
	static {
		System.loadLibrary("cocos2djs");
	}
}
