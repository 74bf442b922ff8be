package com.tellavo.app.wallpaper.net;

import android.content.Context;

import com.tellavo.app.wallpaper.base.BaseActivity;
import com.tellavo.app.wallpaper.util.Utils;

import java.io.File;

public class DownloadApkManager {

	public static DownloadApkManager newInstance() {
		return new DownloadApkManager();
	}

	/**
	 * An APK already saved under Utils.FILE_LOCAL_APK is opened: its app is started when it is
	 * installed, else the installer. False when it is not saved.
	 */
	public boolean installOrStartLocalApk(Context ctx, String apkName) {
		File apk = new File(Utils.FILE_LOCAL_APK, apkName);
		if (!apk.exists()) {
			return false;
		}
		String packageName = Utils.getApkPackageName(ctx, apk.getPath());
		if (Utils.appIsInstalled(ctx, packageName)) {
			Utils.RunApp(ctx, packageName);
		} else {
			BaseActivity.loadHandler.obtainMessage(0, new Object[] { ctx, apkName }).sendToTarget();
		}
		return true;
	}

	/**
	 * Downloads the APK with a progress dialog, then opens the installer on it.
	 */
	public void installNetApk(Context ctx, String url, String apkName, boolean background) {
		BaseActivity.downloadApk(ctx, url, apkName);
	}
}
