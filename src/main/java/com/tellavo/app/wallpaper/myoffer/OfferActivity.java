/*
 * A screen with two buttons: one asks OfferChannel_appjoy for its offer, and the other moves on to
 * MainActivity and closes this screen.
 */
package com.tellavo.app.wallpaper.myoffer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellavo.app.wallpaper.base.BaseActivity;
import com.tellavo.app.wallpaper.offer.OfferChannel_appjoy;
import com.tellavo.game.sikaimeinyifu_appjoy.MainActivity;
import com.tellavo.game.sikaimeinyifu_appjoy.R;

/**
 * The start-up offer page, shown instead of the main screen when the server's openIndex is true.
 */
public class OfferActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer);
		findViewById(R.id.id_btn_show).setOnClickListener(this);
		findViewById(R.id.id_btn_run_behand).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_show:
			// A new channel object loads the offer on each tap, and this screen stays open behind
			// it.
			new OfferChannel_appjoy(this).loadOffer();
			break;
		case R.id.id_btn_run_behand:
			startActivity(new Intent(this, MainActivity.class));
			// finish removes this screen from the back stack, so Back from MainActivity does not
			// return here.
			finish();
			break;
		}
	}
}
