/*
 * Stand-in for the AdView ad SDK, which no package registry serves: the listener it calls.
 */
package com.adview;

public interface AdViewInterface {
	void onClickAd();

	void onDisplayAd();
}
