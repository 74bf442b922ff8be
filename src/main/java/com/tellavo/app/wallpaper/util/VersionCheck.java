package com.tellavo.app.wallpaper.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tellavo.app.wallpaper.base.BaseActivity;

public class VersionCheck {

	public static class VersionInfo {
		private final PackageInfo info;

		VersionInfo(PackageInfo info) {
			this.info = info;
		}

		public int getVersionCode() {
			return info.versionCode;
		}

		public String getVersionName() {
			return info.versionName;
		}

		public String getPackageName() {
			return info.packageName;
		}
	}

	/**
	 * The version of this app, as its manifest gives it.
	 */
	public static VersionInfo getPackageInfo(Context ctx) {
		try {
			return new VersionInfo(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Downloads the new APK with a progress dialog, then opens the installer on the saved file.
	 */
	public static void loadNewVersion(Context ctx, String apkUrl) {
		BaseActivity.downloadApk(ctx, apkUrl, apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
	}
}
