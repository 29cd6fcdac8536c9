/*
 * Drives one whole analytics run through MachineHunter's static Umeng_* entry points, then checks
 * what the real Umeng library wrote to its own shared preferences rather than to any log. Umeng
 * does its work on background queues, so the test drains them with drainUmeng before it acts and
 * polls with waitFor for values that are written later. Events are queued first, sign-in comes
 * after them, and pausing the activity comes last, because each check depends on the step before
 * it having been recorded.
 */
package com.a876.MachineHunter.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.umeng.analytics.pro.bx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Reads back what the real Umeng jar recorded: its session and counters, and the signed-in player.
 * Umeng keeps the first context it is given for the whole JVM, so the job is one test, and surefire
 * gives each test class a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
	/**
	 * Polls the condition every 100 ms until it holds, returning at once if it already does; a
	 * false answer that comes more than 10000 ms after the first call fails the test.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("Umeng did not record it in time", System.currentTimeMillis() < deadline);
			Thread.sleep(100);
		}
	}

	/**
	 * Umeng counts events on its two work queues (bx), and one event may hand work from one queue to
	 * the other: waits until both have run what they hold, twice over.
	 */
	private static void drainUmeng() throws Exception {
		for (int i = 0; i < 2; i++) {
			// A fresh latch each round, since a CountDownLatch cannot be reset once it reaches
			// zero.
			CountDownLatch done = new CountDownLatch(1);
			bx.a(done::countDown);
			assertTrue("Umeng's queue did not drain", done.await(10, TimeUnit.SECONDS));
			bx.c(() -> { });
		}
	}

	/** Umeng drops a level that ends in the millisecond it started. */
	private static void playAMoment() throws Exception {
		drainUmeng();
		// Draining first means the start event has already been handled before the 10 ms wait, so
		// the level's start and end fall in different milliseconds.
		Thread.sleep(10);
	}

	@Test
	public void sessionGameEventsAndPlayerProfileReachUmeng() throws Exception {
		// setup() resumes the activity, which opens an Umeng session; the controller is kept so
		// that pause() can close that session at the end.
		ActivityController<MachineHunter> controller = Robolectric.buildActivity(MachineHunter.class).setup();
		MachineHunter activity = controller.get();
		// Umeng's general file holds the counters, the user level and the session times checked
		// below; the per-package user file holds the signed-in player.
		final SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", 0);
		final SharedPreferences user = activity.getSharedPreferences("mobclick_agent_user_" + activity.getPackageName(), 0);
		MachineHunter.Umeng_pay(10, "sword", 2, 5, 3);
		MachineHunter.Umeng_pay1(6f, 60f, 2);
		MachineHunter.Umeng_buy("potion", 3, 1.5f);
		MachineHunter.Umeng_use("potion", 1, 1.5f);
		MachineHunter.Umeng_bonus("gem", 4, 2.0, 1);
		MachineHunter.Umeng_bonus1(7f, 2);
		MachineHunter.Umeng_startLevel("level-1");
		playAMoment();
		MachineHunter.Umeng_finishLevel("level-1");
		MachineHunter.Umeng_startLevel("level-2");
		playAMoment();
		MachineHunter.Umeng_failLevel("level-2");
		// This 9 is the value read back below as userlevel.
		MachineHunter.Umeng_setPlayerLevel(9);
		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("weapon", "sword");
		MachineHunter.Umeng_onEvent1("open_shop");
		MachineHunter.Umeng_onEvent("buy_weapon", attributes);
		MachineHunter.Umeng_onEvent2("open_box", "gold");

		// Signing in starts a new session, which writes the counters of the one before.
		drainUmeng();
		MachineHunter.Umeng_onLogin("uc", "player42");
		// Both conditions must hold: au_u shows the sign-in arrived, and gkvc appears only once
		// the earlier session's counters are written.
		waitFor(() -> "player42".equals(user.getString("au_u", null)) && umeng.contains("gkvc"));
		assertEquals("uc", user.getString("au_p", null));
		// Eight economy events (pay and bonus with an item each add a buy) and four level events.
		assertEquals(12, umeng.getInt("gkvc", 0));
		// One each from onEvent1, onEvent and onEvent2.
		assertEquals(3, umeng.getInt("ekvc", 0));
		// Reading the value through getAll() and String.valueOf lets the check pass whether Umeng
		// stored the level as a string or as a number.
		assertEquals("9", String.valueOf(umeng.getAll().get("userlevel")));

		MachineHunter.Umeng_onLoginOut();
		// Signing out removes the stored player id.
		waitFor(() -> !user.contains("au_u"));
		controller.pause();
		// The end time is 0 while the session is open (see LaunchTest), so a value above 0 shows
		// the pause closed it.
		waitFor(() -> umeng.getLong("session_end_time", 0) > 0);
	}
}
