/*
 * Launches MachineHunter once with the SDK flag cleared and checks what setup must leave behind: a
 * landscape orientation request, an initialised UC SDK, and an open Umeng session that has a
 * session_id and an end time of 0.
 */
package com.a876.MachineHunter.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchTurnsLandscapeInitialisesTheUcSdkAndStartsTheUmengSession() {
		MachineHunter.isSDKInitialized = false;
		MachineHunter activity = Robolectric.buildActivity(MachineHunter.class).setup().get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(MachineHunter.UCSDKIsInitalized());
		SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", 0);
		assertNotNull(umeng.getString("session_id", null));
		// A default of -1 tells a stored 0 apart from a missing key.
		assertEquals(0L, umeng.getLong("session_end_time", -1));
	}
}
