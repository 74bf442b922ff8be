/*
 * Home screen. A gallery of 25 thumbnails is linked to a ViewFlipper, and selecting or clicking a
 * thumbnail shows that page and records the picture number position+1. Clicking the flipper starts
 * GameActivity, but only after openFunction allows it, based on the points settings read from
 * Configure in onCreate. onCreate also schedules a repeating alarm that broadcasts to OnTimeup,
 * fetches push messages once, and loads the ad view unless ads were cleared. Back and the exit
 * menu item both open a three-choice exit dialog.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tellavo.app.wallpaper.base.BaseActivity;
import com.tellavo.app.wallpaper.comm.SharePresferencesUtils;
import com.tellavo.app.wallpaper.myoffer.MoreAppListActivity;
import com.tellavo.app.wallpaper.offer.ChannelManagerActivity;
import com.tellavo.app.wallpaper.offer.receiver.OfferBroacastReceiver;
import com.tellavo.app.wallpaper.util.Configure;
import com.kuguo.pushads.PushAdsManager;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * 以下用于计费
	 */
	static boolean openPoint = true;
	/**
	 * These static defaults are overwritten in onCreate, by the config values or by the fallback
	 * values.
	 */
	static int activateIndex = 0;
	static int needPoint = 100;

	/**
	 * Registered for the main-activation action in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new OfferBroacastReceiver();

	/**
	 * Starts at 12 to match setSelection(11), since a picture number is always position+1.
	 */
	private int girlId = 12;
	private Gallery gallery;
	private ViewFlipper viewFlipper;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private void LoadSetting() {
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.a_slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.a_slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.a_slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.a_slide_right_out);
	}

	/**
	 * Direction 11 installs the right-slide animations and 22 the left-slide ones. They are used
	 * by the flipper's next page change.
	 */
	private void WhichDes(int direction, int position) {
		switch (direction) {
		case 11:
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			break;
		case 22:
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			break;

		default:
			viewFlipper.setDisplayedChild(position);
			break;
		}
	}

	private void initViews() {
		setContentView(R.layout.main);
		gallery = (Gallery) findViewById(R.id.Gallery_wallpaper);
		gallery.setAdapter(new GalleryImageAdapter(this));
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);

		// Preselects position 11. onItemSelected then shows that page and sets girlId to 12.
		gallery.setSelection(11);

		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		viewFlipper.setOnClickListener(this);
		viewFlipper.setAnimateFirstView(true);
		viewFlipper.setClickable(true);

		viewFlipper.setDisplayedChild(0);
	};

	/**
	 * Returns true when points are switched off, when needPoint is 0 or less, or when the stored
	 * "0" check passes. In all other cases it shows the activation offer and returns false, so the
	 * game does not start.
	 */
	boolean openFunction() {
		boolean result = false;
		if (true == openPoint) {
			boolean exists = SharePresferencesUtils.checks(this, "0");
			if (needPoint > 0 && false == exists) {

				String msg = "激活说明:永久开启此游戏仅需要 "
						+ needPoint
						+ " 积分,您可以通过下载安装精品应用 ‘免费赚积分’。为确保积分到账，安装后请启动一次!(特别注意:显示注册送积分的应用也无需注册)";
				showMessage1(R.string.msg_title_notify, msg, new Object[]{R.string.msg_experience,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

						final Intent intent = new Intent(
								MainActivity.this,
								ChannelManagerActivity.class);
						intent.putExtra("need_points",
								needPoint);
						
						// This action string is the one the receiver registered in onCreate
						// filters on.
						intent.putExtra("callback_spend","action.cust.point.process_main");
						startActivity(intent);
					}
				}});
				
		

			} else {

				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		if (openFunction()) {

			Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra("girl", girlId);
			// If GameActivity is already in the task, the activities above it are cleared instead
			// of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before initViews calls setContentView. Requesting
		// it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/**
		 * 以下用于计费
		 */
		IntentFilter filter = new IntentFilter(
				"action.cust.point.process_main");
		registerReceiver(receiver, filter);

		initViews();
		LoadSetting();

		// Any missing key or wrong type fails here: a null unboxing gives NullPointerException,
		// and a mismatch gives ClassCastException. Values assigned before the failure stay, and
		// then the catch resets all three.
		try {
			openPoint = (Boolean)Configure.getConfig().get("openPoint");
			activateIndex = (Integer)Configure.getConfig().get("activateIndex");
			needPoint = (Integer)Configure.getConfig().get("points");
		}
		catch (Exception e) {
			openPoint = false;
			activateIndex =0;
			needPoint = 100;
		}

		// The intent and request code 0 are the same as in OnBoot. The PendingIntents match, so
		// each setRepeating replaces the earlier alarm rather than adding a second one.
		Intent itn = new Intent(this, OnTimeup.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, itn, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// The first alarm fires 600*1000 ms (10 minutes) after now, then every 7200*1000 ms (2
		// hours). The device is woken if it is asleep.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + 600 * 1000,
				7200 * 1000, pIntent);// 每隔两个小时来一次推送

		// Fetches push messages once at start-up, separate from the alarm-driven fetches in
		// OnTimeup.
		PushAdsManager.getInstance().receivePushMessage(this);

		
		LinearLayout adlayout =
				(LinearLayout) findViewById(R.id.adLayout);
		if (false==SharePresferencesUtils.isClearedAd(this)) {
				invalidateAdview(this, adlayout, "YOUR_AD_APP_ID");
			
		} 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		viewFlipper.setDisplayedChild(position);
		// Clicking a thumbnail does the same as selecting it, but leaves the animations unchanged.
		girlId = position + 1;
	}

	@Override
	public void onItemSelected(AdapterView aView, View view, int position, long id) {
		viewFlipper.setDisplayedChild(position);
		girlId = position + 1;
		// Positions 13 to 24 get the left-slide animations, and positions 0 to 12 get the
		// right-slide ones.
		if (position > 12) {
			WhichDes(22, position);
		} else {
			WhichDes(11, position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> aview) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_app_offer: {
			// 更多
			Intent intent = new Intent(this, MoreAppListActivity.class);
			startActivity(intent);

		}

			break;

		case R.id.menu_app_exit:
			myFinish();

			break;
			
		case R.id.menu_app_open:
			if (openFunction()) {
				showLong("您已经激活过该应用了");
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	};

	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly. It shows the exit dialog.
		myFinish();
	}

	void myFinish() {
		// The dialog has no preselected item (-1). Choice 0 opens the more-apps list, 1 finishes,
		// and 2 only closes the dialog.
		new AlertDialog.Builder(this).setSingleChoiceItems(
				new String[] { "更多...", "确定退出", "再玩一会" }, -1,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0: {
							dialog.dismiss();
							Intent intent = new Intent(MainActivity.this,
									MoreAppListActivity.class);
							startActivity(intent);
						}
							break;
						case 1: {
							dialog.dismiss();
							finish();
						}
							break;
						case 2: {
							dialog.dismiss();
						}
							break;
						}
					}

				}).setTitle("消息").show();

	}

}
