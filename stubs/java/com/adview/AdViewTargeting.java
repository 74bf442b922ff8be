/*
 * Stand-in for the AdView ad SDK, which no package registry serves: takes the request settings,
 * which do nothing since the stand-in requests no ads.
 */
package com.adview;

public class AdViewTargeting {
	public enum UpdateMode { EVERYTIME }

	public enum RunMode { NORMAL }

	public enum Channel { OTHER }

	public static void setUpdateMode(UpdateMode mode) {
	}

	public static void setRunMode(RunMode mode) {
	}

	public static void setChannel(Channel c) {
	}
}
