/*
 * Reacts to two broadcast actions. The main-process action stores "0" through putPoints and shows
 * an activation notice. The custom process_vip action calls clearAd and shows an ad-removal
 * notice. Any other action is ignored.
 */
package com.tellavo.app.wallpaper.offer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tellavo.app.wallpaper.comm.SharePresferencesUtils;
import com.tellavo.app.wallpaper.util.Configure;

public class OfferBroacastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Configure.CALL_ACTION_MAIN.equals(intent.getAction())) {
			SharePresferencesUtils.putPoints(context, "0");
			Toast.makeText(context, "恭喜完成激活!", Toast.LENGTH_LONG).show();
		} else if ("action.cust.point.process_vip".equals(intent.getAction())) {
			SharePresferencesUtils.clearAd(context);
			Toast.makeText(context, "恭喜完成广告清除!", Toast.LENGTH_LONG).show();
		}

	}

}
