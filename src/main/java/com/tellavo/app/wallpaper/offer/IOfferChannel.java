/*
 * Contract for a points channel that reports balances and spend results as messages to the Handler
 * given to setHandler.
 */
package com.tellavo.app.wallpaper.offer;

import android.os.Handler;

public interface IOfferChannel{
		String TAG = IOfferChannel.class.getName();

		public void setHandler(Handler mHandler);
		public void getPoints_handler();
		public void spendOffer_handler(int pointCost);
		public void loadOffer();
		public String getPropName();
}
