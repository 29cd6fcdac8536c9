/*
 * Each test in a subclass gets a MachineHunter activity that setup() has taken through create,
 * start and resume. The log is then emptied, so logged(tag) returns only the messages the test
 * itself caused.
 */
package com.a876.MachineHunter.uc;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the activity as the host does, and reads back what the stand-ins logged. */
public abstract class ActivityTestBase {
	protected MachineHunter activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MachineHunter.class).setup().get();
		ShadowLog.clear();
	}

	protected static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
