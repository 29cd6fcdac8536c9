// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): no engine and no GL view here,
// only an Activity with the one member the game's activity calls. Not the engine's code.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	/** The engine queues the runnable on its GL thread; with no GL thread here it runs at once. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
