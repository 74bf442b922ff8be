/*
 * Lazily created singleton that handles topics whose admode is Utils.ADMODE_ADVIEW_AD by adding an
 * AdViewLayout, built from the topic's adviewId, into a given LinearLayout. It listens to that
 * layout's click and display callbacks, which only log. Point update callbacks post messages to
 * mHandler, whose switch handles only what 1, the failure case, by logging it; what 0 is left
 * unhandled.
 */
package com.tellavo.app.wallpaper.comm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;
import com.adview.AdViewTargeting;
import com.tellavo.app.wallpaper.entity.PhotoTopics;
import com.tellavo.app.wallpaper.log.MyLog;
import com.tellavo.app.wallpaper.util.Utils;

public class PointManager implements AdViewInterface {
	private final static String TAG = "PointManager";
	boolean flag = true;
	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that first calls newInstance, and that thread must have one.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MyLog.d(TAG, "message:" + msg.obj);
				break;
			}
		}
	};
	
	static PointManager pm;
	
	private PointManager(){}
	
	public static PointManager newInstance(){
		if(pm==null)
            pm = new PointManager();
        return pm;
	}

	/**
	 * 
	 * @param ctx context
	 * @param adlayout 广告容器
	 * @param groupentity 当前专辑实体对象
	 * @return flag
	 */
	public boolean addFilter(Integer action, Context ctx, LinearLayout adlayout, PhotoTopics groupentity, int... currentIndex) {
		
		// Any other admode does nothing, and a null groupentity throws here. The result is flag,
		// which starts true and is not assigned anywhere in this class.
		switch(groupentity.admode){
		case Utils.ADMODE_ADVIEW_AD:
			invalidateAdview(ctx, adlayout, groupentity.adviewId);
			break;
		}
		
		return flag;
	}
	private void invalidateAdview(Context ctx, LinearLayout adlayout, String adviewId){
		MyLog.d(TAG, "invalidateAdview adviewId:"+adviewId);
		AdViewTargeting.setUpdateMode(AdViewTargeting.UpdateMode.EVERYTIME);
		AdViewTargeting.setRunMode(AdViewTargeting.RunMode.NORMAL); 
		AdViewTargeting.setChannel(AdViewTargeting.Channel.OTHER);
		// The cast needs ctx to be an Activity, otherwise it throws ClassCastException. Each call
		// adds a further AdViewLayout child, and none is removed here.
		AdViewLayout adViewLayout = new AdViewLayout((Activity)ctx,adviewId);

		adViewLayout.setAdViewInterface(this);

		adlayout.addView(adViewLayout);
		adlayout.invalidate();
	}
    
    /**
     * 将积分总数通过 Handler 发送出去。
     */
    public void getUpdatePoints(String currencyName,int pointTotal) {
    	MyLog.d(TAG, "waps getUpdatePoints currencyName:"+currencyName+"\tpointTotal:"+pointTotal);
    	Message msg = new Message();
		msg.what = 0;
		msg.arg1 = pointTotal;
		mHandler.sendMessage(msg);
    }

    /**
     * 将积分更新失败的原因通过 Handler 发送出去。
     * @param error 失败的原因信息。
     */
    public void getUpdatePointsFailed(String error) {
    	MyLog.d(TAG, "waps getUpdatePointsFailed error:"+error);
    	Message msg = new Message();
		msg.what = 1;
		msg.obj = error;
		mHandler.sendMessage(msg);
    }

	@Override
	public void onClickAd() {
		Log.i(TAG, "adview onClickAd");
	}
	@Override
	public void onDisplayAd() {
		Log.i(TAG, "adview onDisplayAd");
	}

}
