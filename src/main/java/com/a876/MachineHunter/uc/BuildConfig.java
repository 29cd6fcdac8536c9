package com.a876.MachineHunter.uc;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
