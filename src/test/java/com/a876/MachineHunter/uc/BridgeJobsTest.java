/*
 * Checks the static bridge methods MachineHunter offers Lua against what Robolectric records:
 * dialogs through ShadowAlertDialog, started intents through the activity's shadow, and Lua
 * traffic through the lines the Cocos2dxLuaJavaBridge class logs under its class name. A value
 * sent to a Lua function shows as "call <id> with "<value>"", and a one-shot callback is expected
 * to be followed by "release <id>".
 */
package com.a876.MachineHunter.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest extends ActivityTestBase {
	private static final String LUA = "Cocos2dxLuaJavaBridge";

	@Test
	public void alertDialogOkCallsLuaWithClickedAndReleasesIt() {
		MachineHunter.showAlertDialog("Title", "Message", 11);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks through a Handler message, so the click listener runs
		// only once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// Call first, then release: function id 11 gets the string CLICKED once and is then freed.
		assertEquals(Arrays.asList("call 11 with \"CLICKED\"", "release 11"), logged(LUA));
	}

	@Test
	public void showMessageOpensANoticeDialog() {
		MachineHunter.ShowMessage("Saved");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The title is fixed, whatever the message.
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("Saved", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void execIntentStartsTheGivenIntentKeepingDataAndType() {
		MachineHunter.ExecIntent("file:///sdcard/update.apk", "application/vnd.android.package-archive",
				Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		assertEquals(Uri.parse("file:///sdcard/update.apk"), started.getData());
		assertEquals("application/vnd.android.package-archive", started.getType());

		// Empty uri and type strings leave data and type unset (null) rather than setting an empty
		// Uri.
		MachineHunter.ExecIntent("", "", Intent.ACTION_VIEW, Intent.FLAG_ACTIVITY_NEW_TASK);
		started = shadowOf(activity).getNextStartedActivity();
		assertNull(started.getData());
		assertNull(started.getType());
	}

	@Test
	public void execIntentWithoutFlagRestartsTheActivity() {
		// With no action and flags 0, the expected result is a restart: the activity finishes and
		// starts a new copy of itself.
		MachineHunter.ExecIntent("", "", "", 0);
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MachineHunter.class.getName(), started.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		// Masking keeps only the two flags under test, so any other flags on the intent don't fail
		// the check.
		assertEquals(flags, started.getFlags() & flags);
	}

	@Test
	public void serviceCodeReachesLuaAndIsCached() {
		// Clearing the static cache first makes the code come from telephony rather than from an
		// earlier test.
		MachineHunter.mServiceCode = null;
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator("46001");
		MachineHunter.Payment_GetServiceCode(12);
		assertEquals(Arrays.asList("call 12 with \"46001\"", "release 12"), logged(LUA));

		// Changing the operator afterwards must leave the answer unchanged, because the first code
		// read, 46001, is cached.
		shadowOf(telephony).setSimOperator("46003");
		assertEquals("46001", MachineHunter.GetServiceCode());
	}

	@Test
	public void deviceInfoFallsBackFromTelephonyIdToMac() throws Exception {
		// With no device id set on the telephony shadow, device_id must equal the MAC address.
		JSONObject info = new JSONObject(MachineHunter.getDeviceInfo(activity));
		String mac = info.getString("mac");
		assertEquals(mac, info.getString("device_id"));

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860000000000001");
		info = new JSONObject(MachineHunter.getDeviceInfo(activity));
		assertEquals(mac, info.getString("mac"));
		assertEquals("860000000000001", info.getString("device_id"));
	}
}
