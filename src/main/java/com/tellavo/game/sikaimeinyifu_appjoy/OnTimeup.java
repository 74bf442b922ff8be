/*
 * On each alarm broadcast, it asks the push-ad manager singleton to receive push messages.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kuguo.pushads.PushAdsManager;

public class OnTimeup extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		PushAdsManager.getInstance().receivePushMessage(context);
	}

}
