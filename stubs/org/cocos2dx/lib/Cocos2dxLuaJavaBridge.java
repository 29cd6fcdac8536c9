// Stand-in for the Cocos2d-x Lua/Java bridge (org.cocos2dx.lib): there is no Lua VM here, so each
// call writes one log line naming the Lua function id and the value, which shows what reached Lua.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Always returns 0 here; in the engine this method is native.
	 */
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " with \"" + value + "\"");
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId);
		return 0;
	}
}
