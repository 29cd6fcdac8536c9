/*
 * Checks MachineHunter's UC SDK entry points against the UCGameSDK class used here, which keeps
 * its state in one shared instance and logs each step under the tag "UCGameSDK". Lua callbacks are
 * read from the bridge's log lines, as in BridgeJobsTest. Billing answers unpaid unless
 * setPaid(true) is called, so unpaid() resets it after every test to keep a paid state from
 * reaching the next one.
 */
package com.a876.MachineHunter.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UcSdkJobsTest extends ActivityTestBase {
	private static final String SDK = "UCGameSDK";
	private static final String LUA = "Cocos2dxLuaJavaBridge";

	@After
	public void unpaid() {
		UCGameSDK.setPaid(false);
	}

	@Test
	public void initFromLuaMakesTheSdkReady() {
		// Clearing the flag first shows that this call sets it, not the launch.
		MachineHunter.isSDKInitialized = false;
		MachineHunter.UCSDKInit(777);
		assertTrue(MachineHunter.UCSDKIsInitalized());
		// get(0) works because the log was emptied after launch, so the first line is this init,
		// and it carries the game id 777 that came from Lua.
		assertTrue(logged(SDK).get(0).startsWith("initSDK gameId=777 "));
	}

	@Test
	public void loginShowsTheFloatButtonAndHandsTheSidToLuaOnce() {
		// UCGameSDK.login posts its answer to the main looper, so nothing reaches Lua until the
		// idle below.
		MachineHunter.UCSDKLogin(5);
		// Lua may start a payment while the login screen is still open.
		MachineHunter.ucSdkPay1("gift", "r1", "Hunter", "12", 6.0f, 8);
		// Idling runs the posted login answer, which stores a random sid; only after this does
		// getSid return it.
		shadowOf(Looper.getMainLooper()).idle();
		String sid = UCGameSDK.defaultSDK().getSid();
		assertTrue(logged(SDK).containsAll(Arrays.asList("float button created", "float button shown at 100.0,50.0")));
		// Only id 5's two lines appear, so the unpaid payment (id 8) sent nothing to Lua and the
		// sid was delivered exactly once.
		assertEquals(Arrays.asList("call 5 with \"" + sid + "\"", "release 5"), logged(LUA));
	}

	@Test
	public void logoutNoticeCallsTheLuaLogoutFunction() {
		MachineHunter.ucSDKSetLoginOutFunc(6);
		MachineHunter.UCSdkLogout();
		// A single call with an empty string and no release line follows.
		assertEquals(Arrays.asList("call 6 with \"\""), logged(LUA));
	}

	@Test
	public void floatButtonFollowsCreateShowHideDestroy() {
		MachineHunter.createUcFloatButton();
		MachineHunter.showUCFloatButton();
		MachineHunter.hideUCFloatButton();
		MachineHunter.distroyUcFloatButton();
		// The hide line comes from showFloatButton with visible false; show logs the position
		// 100.0,50.0 it was given.
		assertEquals(Arrays.asList("float button created", "float button shown at 100.0,50.0", "float button hidden",
				"float button destroyed"), logged(SDK));
	}

	@Test
	public void roleDataReachesTheSdk() throws Exception {
		MachineHunter.ucSdkSubmitExtendData("r1", "Hunter", "12", "East", 3);
		String line = logged(SDK).get(0);
		assertTrue(line.startsWith("submitExtendData loginGameRole {"));
		// The logged data is the JSONObject's text after the type, so parsing from the first '{'
		// rebuilds it.
		JSONObject data = new JSONObject(line.substring(line.indexOf('{')));
		assertEquals("r1", data.getString("roleId"));
		assertEquals("Hunter", data.getString("roleName"));
		assertEquals("12", data.getString("roleLevel"));
		assertEquals("East", data.getString("zoneName"));
		// zoneId is checked as an int, unlike the string fields above.
		assertEquals(3, data.getInt("zoneId"));
	}

	@Test
	public void paymentPrintsTheOrderOnlyWhenPaid() {
		// System.out is swapped for a buffer so the printed order can be checked; finally restores
		// it even when an assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			MachineHunter.ucSdkPay1("gift", "r1", "Hunter", "12", 6.0f, 8);
			// An unpaid answer prints nothing.
			assertEquals("", printed.toString());
			UCGameSDK.setPaid(true);
			MachineHunter.ucSdkPay1("gift", "r1", "Hunter", "12", 6.0f, 8);
		} finally {
			System.setOut(out);
		}
		// get(0) is the first, unpaid payment; serverId=0 and amount=6.0 are the fields as
		// PaymentInfo.toString writes them.
		assertTrue(logged(SDK).get(0).startsWith("pay customInfo=gift, serverId=0, roleId=r1, roleName=Hunter, grade=12, amount=6.0,"));
		// A paid order is printed as orderId,amount,payWay,payWayName: a 36-character random UUID,
		// 6.0, 1 and the SDK's pay-way name.
		assertTrue(printed.toString().matches("[-0-9a-f]{36},6\\.0,1,stand-in pay"));
	}

	@Test
	public void backKeyOpensTheExitDialogOnceAndContinueKeepsTheGame() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// A repeated press (repeat count 1) must not open a second dialog, so the latest dialog is
		// still the same one.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());

		// The negative button is continue; once its callback has run on the idled looper, the
		// dialog must be gone and the activity not finishing.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
	}
}
