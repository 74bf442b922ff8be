/*
 * Stand-in for the offer-wall SDK, which no package registry serves. It is a billing service, so
 * it answers unpaid: the balance, kept on the device, starts at 0 and only a test's own call to
 * awardPoints raises it. showOffers opens no offer wall.
 */
package com.uucun.adsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class UUAppConnect {
	private static final String UNIT = "积分";
	private final SharedPreferences balance;

	private UUAppConnect(Context ctx) {
		balance = ctx.getSharedPreferences("uucun_points", Context.MODE_PRIVATE);
	}

	public static UUAppConnect getInstance(Context ctx) {
		return new UUAppConnect(ctx.getApplicationContext());
	}

	public void initSdk() {
	}

	public void getPoints(UpdatePointListener listener) {
		listener.onSuccess(UNIT, total());
	}

	public void spendPoints(int cost, UpdatePointListener listener) {
		int total = total();
		if (cost > total) {
			listener.onError("not enough " + UNIT + ": " + total + " < " + cost);
			return;
		}
		balance.edit().putInt("total", total - cost).commit();
		listener.onSuccess(UNIT, total - cost);
	}

	public void showOffers() {
	}

	/** For tests only: what finishing offers would earn. */
	public void awardPoints(int points) {
		balance.edit().putInt("total", total() + points).commit();
	}

	private int total() {
		return balance.getInt("total", 0);
	}
}
