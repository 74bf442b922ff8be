/*
 * Startup screen that decides where the app goes next. With no network it shows a notice, and two
 * seconds later finish(true) opens MainActivity. Otherwise it prepares Configure, shows the
 * version name and runs CheckVersion. CheckVersion's worker thread logs in to the server, stores
 * the returned settings in Configure and on disk, then messages BroadcastHandler on the main
 * thread. That handler either offers an update or calls intentToMain, which opens OfferActivity or
 * MainActivity according to the stored "openIndex" flag. checkV and apkUrl are written by the
 * worker and read by the handler after the message arrives.
 */
package com.tellavo.app.wallpaper.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellavo.app.wallpaper.base.BaseActivity;
import com.tellavo.app.wallpaper.log.MyLog;
import com.tellavo.app.wallpaper.myoffer.OfferActivity;
import com.tellavo.app.wallpaper.net.ImagesApiAccessor;
import com.tellavo.app.wallpaper.util.Configure;
import com.tellavo.app.wallpaper.util.NetWorkException;
import com.tellavo.app.wallpaper.util.SeriaObject;
import com.tellavo.app.wallpaper.util.Utils;
import com.tellavo.app.wallpaper.util.VersionCheck;
import com.tellavo.game.sikaimeinyifu_appjoy.MainActivity;
import com.tellavo.game.sikaimeinyifu_appjoy.R;
import com.kuguo.pushads.PushAdsManager;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends BaseActivity {

	ProgressBar loading;
	int c_progress = 0;
	boolean newVer = false;
	VersionCheck.VersionInfo vInfo = null;
	/**
	 * Version code reported by the server. It stays 0 when the reply could not be read, so checkV
	 * > currentV is false for any non-negative installed code.
	 */
	int checkV;
	int currentV;
	String apkUrl;
	TextView id_tv_version;
	/**
	 * Set when back is pressed; intentToMain then does nothing, so a pending navigation cannot
	 * open another screen after the user left.
	 */
	boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_loading);
		if (!Utils.isNetworkAvailable(this)) {
			showLong("当前网络不可用,系统自动退出!");
			loadingHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish(true);

				}
			}, 2000);
		} else {
			// 初始化参数
			Configure.init(this);

			// 设置版本
			id_tv_version = (TextView) findViewById(R.id.id_tv_version);
			vInfo = VersionCheck.getPackageInfo(this);
			currentV = vInfo.getVersionCode();
			id_tv_version.setText(getString(R.string.str_version,
					vInfo.getVersionName()));
			CheckVersion();
			// 推送API接口
			PushAdsManager.getInstance().receivePushMessage(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity after it was stopped moves straight on to the next screen
		// rather than leaving the user on the loading view.
		intentToMain();
	}

	@Override
	public void onBackPressed() {
		isExit = true;
		super.onBackPressed();
	}

	/**
	 * Created during construction on the main thread, so it is bound to the main looper; it is
	 * used only for the delayed exit.
	 */
	private Handler loadingHandler = new Handler() {

	};

	public void CheckVersion() {
		// The device ID and screen density are read here on the UI thread and captured as finals
		// for the worker thread.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);// 获取IMEI号
		final String imei = tm.getDeviceId();
		final DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		final int densityDpi = metric.densityDpi;

		new Thread() {

			public void run() {
				Map<String, Object> paramaters = new HashMap<String, Object>();

				String fireware = Build.VERSION.SDK;
				String phoneType = Build.MODEL;
				paramaters.put("action", "login");
				paramaters.put("chanel", Configure.CURRENT_CHANEL);
				paramaters.put("userId", imei);
				paramaters.put("phoneType", phoneType);
				paramaters.put("fireware", fireware);
				paramaters.put("screen", densityDpi + "");
				paramaters.put("version", vInfo.getVersionName());
				Map<String, Object> datas = null;
				try {
					datas = ImagesApiAccessor.LoginToCust(paramaters);
					// A missing versionCode makes the unboxing throw; the generic catch below then
					// leaves checkV unchanged and the flow still reaches the handler.
					checkV = (Integer) datas.get("versionCode");
					apkUrl = (String) datas.get("updateApkUrl");
					Configure.initConfigParams(datas);
					// 序列化全局配置
					SeriaObject.saveLoginConfig(datas);
				} catch (NetWorkException e) {
					// A network failure ends here: the notice and finish(true) must run on the UI
					// thread, and the return skips the handler message.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showLong(getString(R.string.msg_network_timeout_error));
							finish(true);
						}
					});
					MyLog.d("Load", e.getMessage(), e);
					return;
				} catch (Exception e) {
					// Any other failure is only logged, and the flow continues to the handler,
					// which normally falls through to intentToMain.
					MyLog.d("Load", e.getMessage(), e);
				}
				Message msg = BroadcastHandler.obtainMessage();
				// Update notes from the reply, or an empty string when no reply was parsed; they
				// are shown only if a newer version exists.
				msg.obj = datas != null ? datas.get("updateInfo") : "";
				BroadcastHandler.sendMessage(msg);
			}
		}.start();

	}

	private Handler BroadcastHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Example: a server versionCode of 12 against an installed 10 shows the dialog, while
			// 10 or lower goes straight on.
			if (checkV > currentV) {
				try {
					// 是否下载最新APK
					newVer = true;
					Dialog dialog = new AlertDialog.Builder(LoadingActivity.this)
							.setTitle("温馨提示").setMessage("应用有了新版本,更新说明:\n" + msg.obj)
							.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// This branch does not call intentToMain, so the screen stays
									// until the activity is left and restarted.
									VersionCheck.loadNewVersion(
											LoadingActivity.this,
											apkUrl);
								}
							})
							.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									intentToMain();
								}
							}).create();
					dialog.show();
				} catch (Exception e) {

				}
			} else {
				// 如果最新版,启动
				intentToMain();
			}
		}
	};

	/**
	 * Used on the no-network and timeout paths. It opens MainActivity with the slide animation
	 * regardless of isExit, then closes this screen.
	 */
	public void finish(boolean issetting) {
		Intent intent = new Intent();
		intent.setClass(LoadingActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.rightshow_anim,
				R.anim.lefthidden_anim);
		super.finish();
	}

	public void intentToMain() {
		if (isExit) {
			return;
		}

		// Posting to the main looper defers navigation until the current callback, such as a
		// dialog click, has returned.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				boolean openIndex = false;
				try {
					// A missing or non-Boolean openIndex throws on the cast or unboxing and is
					// swallowed, leaving false so MainActivity opens.
					openIndex = (Boolean) Configure.getConfig().get(
							"openIndex");
				} catch (Exception e) {

				}

				if (openIndex) {
					intent.setClass(LoadingActivity.this,
							OfferActivity.class);
				} else {
					// The server's image list URL is passed to MainActivity under
					// KEY_SCAN_DATA_NET_URL.
					intent.setClass(LoadingActivity.this,
							MainActivity.class);
					// 初始化扫描加载信息
					intent.putExtra(Configure.KEY_SCAN_DATA_NET_URL,
							(String) Configure.getConfig().get("imageListUrl"));
				}
				startActivity(intent);
				overridePendingTransition(R.anim.rightshow_anim,
						R.anim.lefthidden_anim);
				// Closes the loading screen, so back from the next screen does not return here.
				finish();
			}
		});
	}
}
