/*
 * Stand-in for the AdView ad SDK, which no package registry serves: keeps the request settings,
 * which nothing else reads since the stand-in requests no ads.
 */
package com.adview;

public class AdViewTargeting {
	public enum UpdateMode { EVERYTIME }

	public enum RunMode { NORMAL }

	public enum Channel { OTHER }

	static UpdateMode updateMode;
	static RunMode runMode;
	static Channel channel;

	public static void setUpdateMode(UpdateMode mode) {
		updateMode = mode;
	}

	public static void setRunMode(RunMode mode) {
		runMode = mode;
	}

	public static void setChannel(Channel c) {
		channel = c;
	}
}
