/*
 * Stand-in for the AdView ad SDK, which no package registry serves: a plain view in the ad's
 * place. It fetches and shows no ads.
 */
package com.adview;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdViewLayout extends LinearLayout {

	public AdViewLayout(Activity activity, String adviewId) {
		super(activity);
		TextView label = new TextView(activity);
		label.setText("AD");
		label.setTextColor(Color.BLACK);
		label.setBackgroundColor(Color.LTGRAY);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** No ad is shown or clicked, so the listener is never called. */
	public void setAdViewInterface(AdViewInterface adViewInterface) {
	}
}
