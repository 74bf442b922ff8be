/*
 * Stand-in for the offer-wall SDK, which no package registry serves: the answer to a points
 * query or spend.
 */
package com.uucun.adsdk;

public interface UpdatePointListener {
	void onSuccess(String unit, int total);

	void onError(String msg);
}
