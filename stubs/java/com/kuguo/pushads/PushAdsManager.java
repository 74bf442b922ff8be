/*
 * Stand-in for the push-ads SDK, which no package registry serves: it takes the push message
 * and pushes nothing.
 */
package com.kuguo.pushads;

import android.content.Context;

public class PushAdsManager {
	private static final PushAdsManager instance = new PushAdsManager();

	public static PushAdsManager getInstance() {
		return instance;
	}

	public void receivePushMessage(Context context) {
	}
}
