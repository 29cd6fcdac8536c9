/*
 * Declares one native hook, nativeReload, which the game activity calls from its restart path.
 */
package com.a876.MachineHunter;

public class MachineHunter {
		public static native void nativeReload();
}
