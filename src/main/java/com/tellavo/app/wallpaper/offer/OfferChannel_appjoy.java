/*
 * Connects the appjoy ad SDK to the IOfferChannel contract. The constructor initialises the SDK,
 * and the query and spend methods turn the SDK's asynchronous callbacks into Handler messages. A
 * balance is what 1 and a spend is what 2, both with arg1 6, arg2 the total and obj the unit; an
 * error is an empty what 0. setHandler must be called before either request.
 */
package com.tellavo.app.wallpaper.offer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tellavo.app.wallpaper.log.MyLog;
import com.uucun.adsdk.UUAppConnect;
import com.uucun.adsdk.UpdatePointListener;

public class OfferChannel_appjoy implements IOfferChannel {
	private Context ctx ;
	private Handler mHandler;
	boolean init ;
	private String propName = "积分";

	public OfferChannel_appjoy(Context ctx) {
		this.ctx = ctx;
		init();
	}

	/**
	 * The flag only stops a second initSdk from this same instance; each new instance initialises
	 * again.
	 */
	private void init(){
		if(!init){
			UUAppConnect.getInstance(ctx).initSdk();
			init =true;
		}
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void getPoints_handler() {
		UUAppConnect.getInstance(ctx).getPoints(new UpdatePointListener() {

			// 查询积分成功
			@Override
			public void onSuccess(String unit, int total) {
				Message msg = mHandler.obtainMessage(1, 6, total, unit);
				mHandler.sendMessage(msg);
			}

			// 查询积分失败
			@Override
			public void onError(String msg)
			{
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public void spendOffer_handler(int pointCost) {
		UUAppConnect.getInstance(ctx).spendPoints(pointCost, new UpdatePointListener()
		{
			// 支出积分成功
			@Override
			public void onSuccess(String unit, int total)
			{
				MyLog.d(TAG, "剩余金币:" + total);
				// Only a successful spend updates the unit that getPropName returns; until then it
				// is 积分.
				propName = unit;

				Message msg = mHandler.obtainMessage(2, 6, total, unit);
				mHandler.sendMessage(msg);
			}

			// 支出积分失败
			@Override
			public void onError(String msg)
			{
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public void loadOffer() {
		UUAppConnect.getInstance(ctx).showOffers();
	}

	@Override
	public String getPropName() {
		return this.propName;
	}

}
