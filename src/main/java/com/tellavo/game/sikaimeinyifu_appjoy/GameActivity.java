/*
 * Runs one round of the game for the picture number passed in the launch intent. It hands GameView
 * the "_up" and "_back" bitmaps of that picture and forwards every touch to the view. While a
 * finger is down it plays a sound through Sounder. The menu can set the picture as wallpaper, or
 * offer to remove ads for 50 points. A receiver registered for the ad-removal action hides the ad
 * layout when that action arrives.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellavo.app.wallpaper.base.BaseActivity;
import com.tellavo.app.wallpaper.comm.SharePresferencesUtils;
import com.tellavo.app.wallpaper.myoffer.MoreAppListActivity;
import com.tellavo.app.wallpaper.offer.ChannelManagerActivity;
import com.tellavo.app.wallpaper.offer.receiver.OfferBroacastReceiver;

import java.io.IOException;

public class GameActivity	extends BaseActivity implements View.OnTouchListener{
	
	
	private int vipPoint=50;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears the action while this
	 * activity exists.
	 */
	OfferBroacastReceiver receiver=new OfferBroacastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			String action=intent.getAction();
			if("action.cust.point.process_vip".equals(action))
			{
				//清除广告
				findViewById(R.id.adLayout).setVisibility(View.GONE);
			}
		}
		
		
	};
	/**
	 * Resolves a drawable by name at run time, such as "g7_back" for picture 7. A name with no
	 * matching resource gives id 0, and getDrawable then throws Resources.NotFoundException. The
	 * cast requires a bitmap resource.
	 */
	public Bitmap getBitmap(String name) {
		int id = getResources().getIdentifier(name, "drawable", getPackageName());
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(id);
		return bd.getBitmap();
	}

	/**
	 * Picture number read from the launch extras. It is static, so it holds the last game opened.
	 */
	public static int girl;
	/**
	 * Side in pixels of the square each touch reveals. It replaces GameView's default of 30.
	 */
	private static int sqsize = 20;
	private GameView gv;
	private Sounder sounder;// 之所以叫sounder，是因为它发出声音

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game);

		IntentFilter itrFilter=new IntentFilter("action.cust.point.process_vip");
		registerReceiver(receiver, itrFilter);
		// getInt returns 0 when the "girl" key is absent, which would make getBitmap look up
		// "g0_up".
		Bundle b = getIntent().getExtras();
		girl = b.getInt("girl");

		gv = (GameView) findViewById(R.id.gameView);
		// Both bitmaps and the square size are set before the view can receive a touch or draw a
		// revealed square.
		gv.setInitialImage(getBitmap("g" + girl + "_up"), getBitmap("g" + girl
				+ "_back"));
		gv.setSquare(sqsize);
		gv.setOnTouchListener(this);
		sounder = new Sounder(this);
		
		LinearLayout adlayout = (LinearLayout) findViewById(R.id.adLayout);
		if (false==SharePresferencesUtils.isClearedAd(this)) {
				invalidateAdview(this, adlayout, "YOUR_AD_APP_ID");
			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.game, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(receiver);
	}

	
	/**
	 * Returns true only when ads are already cleared. Otherwise it shows the points offer and
	 * returns false, so the caller's "already cleared" toast is skipped.
	 */
	boolean openFunction() {
		boolean result = false;

		result = SharePresferencesUtils.isClearedAd(this);
		if (false == result) {
			String msg = "清除广告仅需要 " +vipPoint + " 积分,您可以通过下载安装精品应用 ‘免费赚积分’。为确保积分到账，安装后请启动一次(特别注意:显示注册送积分的应用也无需注册)";

			showMessage1(R.string.msg_title_notify, msg, new Object[]{R.string.msg_experience,  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					final Intent intent = new Intent(GameActivity.this,
							ChannelManagerActivity.class);
					// The cost passed on is vipPoint, 50. The callback string is the same action
					// the receiver filters on.
					intent.putExtra("need_points",
							vipPoint);
					intent.putExtra("callback_spend","action.cust.point.process_vip");
					startActivity(intent);
				}
			}});

		} else {
			result = true;
		}

		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_app_setwallpaper:
			try {
				// Sets the front picture, not the back one, as the wallpaper. An IOException is
				// only printed.
				setWallpaper(getBitmap("g" + girl + "_up"));
				Toast.makeText(this,"设置壁纸成功,按下home键可以看到效果!",
						Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.menu_app_back:
			finish();
			break;
		case R.id.menu_app_clear:
			if (openFunction()) {
				showLong("您已经清除过广告了!");
			}
			break;
		case R.id.menu_app_offer: {
			// 更多
			Intent intent = new Intent(this, MoreAppListActivity.class);
			startActivity(intent);

		}

			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gv.onTouchEvent(event);
		// The sound starts on ACTION_DOWN and stops on ACTION_UP, so it lasts exactly as long as
		// one press.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			sounder.playBgSound();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			sounder.stopBgSound();
		}

		// Consuming the event keeps the following move and up events coming to this listener.
		return true;
	}
}
