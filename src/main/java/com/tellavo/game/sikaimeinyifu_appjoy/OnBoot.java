/*
 * Whenever it receives a broadcast, it schedules the same wake-up alarm as MainActivity. The alarm
 * first fires after 10 minutes and then every 2 hours to OnTimeup. It replaces any earlier alarm
 * built from an equal PendingIntent.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class OnBoot extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent itn =new Intent(context,OnTimeup.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, itn, 0);
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime()+600*1000, 
				7200*1000, pIntent);//每隔两个小时来一次推送
	}

}
