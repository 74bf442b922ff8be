/*
 * Shared base activity with dialog and toast helpers, ad slots, wallpaper checks, sharing, and
 * fetching and installing companion APKs. An APK reaches disk by copying a stream (moveApk) or by
 * an HTTP download on a worker thread (downloadApk). Both then post message 0 to the static
 * loadHandler, which dismisses the progress dialog and opens the package installer. The download
 * also posts message 1 after each chunk so the handler can move the progress bar. The dialog and
 * bar are static fields shared by all instances, and downloadApk assigns them before its worker
 * can post anything.
 */
package com.tellavo.app.wallpaper.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adview.AdViewLayout;
import com.adview.AdViewTargeting;
import com.tellavo.app.wallpaper.comm.PointManager;
import com.tellavo.app.wallpaper.comm.SharePresferencesUtils;
import com.tellavo.app.wallpaper.entity.PhotoTopics;
import com.tellavo.app.wallpaper.log.MyLog;
import com.tellavo.app.wallpaper.net.DownloadApkManager;
import com.tellavo.app.wallpaper.util.IOUtils;
import com.tellavo.app.wallpaper.util.Utils;
import com.tellavo.game.sikaimeinyifu_appjoy.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BaseActivity extends Activity {
	public static final String TAG = "BaseActivity";
	/**
	 * Set by downloadApk and dismissed by the handler; because it is static, a second download
	 * replaces the reference to the first one's dialog.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Bound to the looper of the thread that first initializes this class, and messages are
	 * handled there.
	 */
	public static Handler loadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Message 0 carries obj as Object[]{Context, apk file name}; the file is resolved
			// under Utils.FILE_LOCAL_APK and handed to the installer. NEW_TASK is set because the
			// context need not be an Activity.
			if (msg.what == 0) {
				if (progressDialog != null)
					progressDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(Utils.FILE_LOCAL_APK,
						(String) ((Object[]) msg.obj)[1])), "application/vnd.android.package-archive");
				((Context) ((Object[]) msg.obj)[0]).startActivity(intent);
			} else if (msg.what == 1) {
				// Message 1 carries bytes read so far in arg1 and the total length in arg2; for
				// example, 3072 of 10000 gives a bar about 31% full. It works only after
				// downloadApk has assigned id_pb_loading.
				id_pb_loading.setMax(msg.arg2);
				id_pb_loading.setProgress(msg.arg1);
			}
		};
	};

	static ProgressBar id_pb_loading;
	/**
	 * Positive button of the prompt from isFullVersion.
	 */
	OnClickListener getFullListener = new OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			startDownload();
		}
	};

	/**
	 * Opens the system live wallpaper picker by explicit class name; if that activity is absent,
	 * the exception is printed and nothing else happens.
	 */
	public OnClickListener wallpaperListenr = new OnClickListener() {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * values must hold, in order, the neutral label resource id, its listener, the negative label
	 * id and its listener; fewer items or other types throw at the casts. A null listener just
	 * closes the dialog.
	 */
	public void showMessage2(int title, int msg, Object... values) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setNeutralButton((Integer) values[0], (OnClickListener) values[1])
				.setNegativeButton((Integer) values[2], (OnClickListener) values[3]).create().show();
	}

	public void showMessage2(int title, String msg, Object... values) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setNeutralButton((Integer) values[0], (OnClickListener) values[1])
				.setNegativeButton((Integer) values[2], (OnClickListener) values[3]).create().show();
	}

	/**
	 * Single-button variant: values are the button label id, then its listener.
	 */
	public void showMessage1(int title, int msg, Object... values) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setNegativeButton((Integer) values[0], (OnClickListener) values[1]).create()
				.show();
	}

	public void showMessage1(int title, String msg, Object... values) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setNegativeButton((Integer) values[0], (OnClickListener) values[1]).create()
				.show();
	}

	/**
	 * The not-found exception is the false case; any package the manager knows gives true.
	 */
	public static boolean appIsInstalled(Context context, final String packageName) {
		boolean installed = false;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	/**
	 * Returns true only when startActivity did not throw; for example, it returns false when no
	 * activity matches the intent.
	 */
	public static boolean toAppPlugin(Context context, final Intent intent) {
		boolean install = false;
		try {
			context.startActivity(intent);

			install = true;
		} catch (Exception e) {

		}
		return install;
	}

	/**
	 * Runs on the caller's thread. The target path is the directory string followed directly by
	 * apkName.
	 */
	public static void moveApk(final Context context, final InputStream is, final String apkName) {
		String basePath = Utils.FILE_LOCAL_APK;
		File files = new File(basePath);
		if (!files.exists()) {
			boolean hasDir = files.mkdirs();
			MyLog.d(TAG, "meinv_gril_temp mkdirs success:" + hasDir);
		}
		basePath += apkName;

		MyLog.d(TAG, "save path:" + basePath);
		OutputStream os = null;
		File file = null;
		try {
			file = new File(basePath);
			byte[] buffer = new byte[1024];
			int len = 0;
			os = new FileOutputStream(file);
			// A read of 0 ends the loop just as -1 does.
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
				os.flush();
			}
			// Streams are closed before the install message is posted, so the installer gets a
			// finished file.
			IOUtils.closeQuietly(os);
			IOUtils.closeQuietly(is);
			// Same message as downloadApk's success path, so the handler opens the installer.
			Message msg = loadHandler.obtainMessage(0);
			msg.obj = new Object[] { context, apkName };
			loadHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// A partial copy is not left to be installed later.
			if (file != null)
				file.delete();
		} finally {
			IOUtils.closeQuietly(os);
			IOUtils.closeQuietly(is);
		}
	}

	/**
	 * Shows a dialog, so it is called from the UI thread; the transfer itself runs on a new
	 * thread.
	 */
	public static void downloadApk(final Context context, final String baseUrl, final String apkName) {

		progressDialog = ProgressDialog.show(context, "请稍等片刻...", "正在努力的为您加载中", true, true);
		progressDialog.setContentView(R.layout.progress);
		id_pb_loading = (ProgressBar) progressDialog.findViewById(R.id.id_pb_loading);
		// The maximum stays 0 until the first progress message supplies the content length.
		id_pb_loading.setMax(0);
		id_pb_loading.setProgress(0);
		new Thread() {
			public void run() {
				InputStream is = null;
				OutputStream os = null;
				File file = null;

				// A null baseUrl falls back to the full-version APK on the app server.
				String URL = baseUrl != null ? baseUrl : Utils.server("http://203.0.113.10:8080") + "/mydojo/files/apps/wallpaper/wallpaper_market/wallpaper-full1.0.apk";
				HttpClient client = new DefaultHttpClient();
				boolean saved = false;
				try {

					HttpGet httpget = new HttpGet(URL);
					HttpResponse response = client.execute(httpget);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();

					// HttpClient reports -1 when the server sends no length, and that value is
					// passed on as the bar maximum.
					long length = entity.getContentLength();

					// Only a 200 response is written to disk; any other status leaves saved false.
					if (is != null && response.getStatusLine().getStatusCode() == 200) {
						file = new File(Utils.FILE_LOCAL_APK, apkName);
						if (file.exists()) {
							file.delete();
						}
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						os = new FileOutputStream(file);
						while ((ch = is.read(buf)) != -1) {
							os.write(buf, 0, ch);
							os.flush();
							count += ch;
							// One progress message per chunk of up to 1024 bytes; a 10000 byte
							// file posts about ten.
							Message msg = loadHandler.obtainMessage(1, count, (int) length);
							loadHandler.sendMessage(msg);

						}
						// Reached only when the loop hit end of stream without an exception.
						saved = true;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeQuietly(is);
					// 关闭低层流。
					IOUtils.closeQuietly(os);
					// saved decides whether the handler's install step runs.
					if (saved) {
						Message msg = loadHandler.obtainMessage(0);
						msg.obj = new Object[] { context, apkName };
						loadHandler.sendMessage(msg);
					} else {
						// Nothing to install: drop a partial file and the progress dialog.
						if (file != null)
							file.delete();
						progressDialog.dismiss();
					}
				}

			}
		}.start();

	}

	public void showLong(String info) {
		Toast.makeText(BaseActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	public void showShort(String info) {
		Toast.makeText(BaseActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shares the app's own installed package file. The MIME type follows the extension, and a path
	 * ending in .apk falls through to application/octet-stream.
	 */
	void share() {
		File file = new File(getPackageResourcePath());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_share_title_msg_info));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_share_content_msg_info));
		intent.putExtra(Intent.EXTRA_EMAIL, getString(R.string.str_share_content_msg_info));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		if (file.getName().endsWith(".gz")) {
			intent.setType("application/x-gzip");
		} else if (file.getName().endsWith(".txt")) {
			intent.setType("text/plain");
		} else {
			intent.setType("application/octet-stream");
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
			Log.e("BaseActivity", e.getMessage(), e);
		}
	}

	protected DownloadListener downloadListener = new DownloadListener() {
		public void onDownloadStart(String url, String userAgent,

		String contentDisposition, final String mimetype, long contentLength) {
			// The name is everything after the last slash; for example, ".../apps/demo.apk" gives
			// "demo.apk". A local copy is tried before a network install.
			String apkName = url.substring(url.lastIndexOf("/") + 1);
			boolean isSuc = DownloadApkManager.newInstance().installOrStartLocalApk(BaseActivity.this, apkName);
			if (!isSuc)
				DownloadApkManager.newInstance().installNetApk(BaseActivity.this, url, apkName, false);
		}

	};
	/**
	 * Prefers the plugin bundled in assets. When the asset is absent, open throws
	 * FileNotFoundException and the plugin is downloaded instead; other I/O errors are dropped.
	 */
	protected OnClickListener comfirm = new OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			InputStream inputStream = null;
			try {
				inputStream = getAssets().open("channel_plugin.apk");

				BaseActivity.moveApk(BaseActivity.this, inputStream, "channel_plugin.apk");
			} catch (FileNotFoundException e) {
				BaseActivity.downloadApk(BaseActivity.this, Utils.server("http://203.0.113.10:8080") + "/mydojo/files/apps/wallpaper/wallpaper_plugin/channel_plugin.apk",
						"channel_plugin.apk");
			} catch (IOException e) {

			}

		}
	};

	/**
	 * The preference is read on the calling thread, and view work is posted to the UI thread. When
	 * ads are cleared, each slot is hidden; otherwise each is handed to PointManager with white
	 * and the given topic. Every id must name a LinearLayout in the current layout.
	 */
	public void addAd(final PhotoTopics group, final int... ids) {
		boolean cleared = SharePresferencesUtils.isClearedAd(this);
		runOnUiThread(new Runnable() {
			public void run() {
				if (cleared) {
					for (int id : ids) {
						LinearLayout adlayout = (LinearLayout) findViewById(id);
						adlayout.setVisibility(View.GONE);
					}
				} else {
					for (int id : ids) {
						LinearLayout adlayout = (LinearLayout) findViewById(id);
						PointManager.newInstance().addFilter(Color.WHITE, BaseActivity.this, adlayout, group);
					}
				}
			}
		});
	}

	/**
	 * Touches views directly, so unlike addAd it must run on the UI thread.
	 */
	public void hideAd(final int... ids) {
		for (int id : ids) {
			LinearLayout adlayout = (LinearLayout) findViewById(id);
			adlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false when the version differs from the full constant. If ismsg is set, it also
	 * shows a prompt whose confirm button leads to startDownload; the cancel button has no
	 * listener.
	 */
	boolean isFullVersion(final boolean ismsg) {
		boolean show = true;
		// getCurrentVersion here returns the full constant, so this branch runs only where a
		// subclass overrides it.
		if (getCurrentVersion() != Utils.VERSION_FULL) {
			if (ismsg)
				showMessage2(R.string.msg_title_notify, String.format(getString(R.string.msg_use_version_message)), R.string.msg_comfirm, getFullListener,
						R.string.msg_chanel, null);
			show = false;
		}

		return show;
	}

	void startDownload() {
		try {
			// The device name is appended as the sign query; device "x1" gives "...?sign=00@x1".
			// If the forced browser class is missing, the exception is only printed.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_getfull_version) + "?sign=00@"
					+ Build.DEVICE));

			it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCurrentVersion() {
		return Utils.VERSION_FULL;
	}

	/**
	 * True only when a live wallpaper is active and belongs to this package; with a static
	 * wallpaper, getWallpaperInfo returns null and the result is false.
	 */
	public boolean isCurrentWallpaper() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		WallpaperInfo wi = wallpaperManager.getWallpaperInfo();
		return wi != null ? wi.getPackageName().equals(getPackageName())
				: false;
	}

	/**
	 * When another wallpaper is active, the prompt's button opens the live wallpaper picker.
	 */
	public void checkCurrentWallpaper() {
		if (!isCurrentWallpaper())
			showMessage1(R.string.msg_title_notify, R.string.msg_wallpaper_check, R.string.msg_comfirm, wallpaperListenr);
	}

	/**
	 * Only stores the mode in preferences; nothing is redrawn here.
	 */
	public void initDefaultBg(int mode) {
		SharePresferencesUtils.setDefaultMode(this, mode);
	}

	/**
	 * Starts the channel plugin's activity with the point count, the callback action and the extra
	 * values. If no activity accepts the intent, the user is offered the plugin install through
	 * comfirm, and the wait button just closes the dialog.
	 */
	public void spendChannelPoints(final Context ctx, String call_action, int points, Object... values) {
		MyLog.d(TAG, "消费积分:" + points);
		Intent intent = new Intent("com.tellavo.app.wallpaper_MARKET_CHANNEL");
		intent.setType("wallpaper_market/*");
		intent.putExtra("need_points", points);
		intent.putExtra("callback_spend", call_action);
		intent.putExtra("flags", values);
		if (!toAppPlugin(this, intent)) {
			showMessage2(R.string.msg_title_notify, R.string.str_msg_plugin_channel, R.string.str_msg_button_once, comfirm, R.string.str_msg_button_wait, null);
		}
	}

	/**
	 * ctx must be an Activity because of the cast. The AdView settings are static and set again on
	 * every call. Each call then appends a new ad view to adlayout, so repeated calls add more
	 * views.
	 */
	public void invalidateAdview(final Context ctx, final LinearLayout adlayout, final String adviewId) {
		MyLog.d(TAG, "invalidateAdview adviewId:" + adviewId);
		// 设置访问模式
		AdViewTargeting.setUpdateMode(AdViewTargeting.UpdateMode.EVERYTIME);// 设置模式为每次都请求最新广告
		AdViewTargeting.setRunMode(AdViewTargeting.RunMode.NORMAL);// 设置为正常运行模式
		AdViewTargeting.setChannel(AdViewTargeting.Channel.OTHER); // 设置投放渠道

		// 设置请求
		AdViewLayout adViewLayout = new AdViewLayout((Activity) ctx, adviewId);
		adlayout.addView(adViewLayout);
		adlayout.invalidate();

	}
}
