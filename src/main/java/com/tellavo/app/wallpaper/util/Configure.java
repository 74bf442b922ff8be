/*
 * Process-wide static settings shared by the app's screens: broadcast action names, package and
 * file names, intent keys, screen metrics and the server config map. init must run with an
 * Activity before the metrics and data directories are ready. It also copies the installed package
 * name and version name into VERSION_PACKAGENAME and VERSION_NAME. The config map is replaced by
 * initConfigParams after login. When the map is empty, getConfig reloads it from the file
 * SeriaObject saved, so a later process start can see the last saved settings.
 */
package com.tellavo.app.wallpaper.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Configure {


	public static final String CALL_ACTION_BG = "action.cust.point.process_bg";
	public static final String CALL_ACTION_MAIN = "action.cust.point.process_main";
	public static final String CALL_ACTION_ANIM = "action.cust.point.process_anim";
	
	public static final String PACKAGENAME_WALLPALER="com.tellavo.app.livewallpaper.bokehrainbow";
	public static final String PACKAGENAME_CHANNEL="com.tellavo.app.chanel_plugin";
	public static final String ACTION_WALLPAPER_SCANR_IMAGE="com.tellavo.app.wallpaper.scanr.image";
	
	//美市场频道参数广播
	public static final String ACTION_WALLPAPER_MARKET_CHANNEL="com.tellavo.app.wallpaper_MARKET_CHANNEL";
	//美市场频道推广插件参数广播
	public static final String ACTION_WALLPAPER_MARKET_LIVE="com.tellavo.app.wallpaper_MARKET_LIVE";
	public static final String MINI_TYPE="wallpaper_market/*";
	
	public static final String APKNAME_WALLPALER="wallpaper_plugin.apk";
	public static final String APKNAME_CHANNEL="channel_plugin.apk";
	
	public static final String KEY_FLAGS="flags";
	public static final String KEY_CALLBACK_SPEND="callback_spend";
	public static final String KEY_NEED_POINTS="need_points";
	public static final String KEY_SCAN_DATA_NET_URL="scan_data_url";
	public static final String KEY_SCAN_DATA_DEFAULT="scan_data_default";
	
	public static boolean LOG_ON = false;
	public static String VERSION_NAME = "1.3.7";
	public static String VERSION_PACKAGENAME = "com.tellavo.app.livewallpaper.bokehrainbow_weimeiyijin";
	public static Bitmap NO_IMAGE = null;
	// 屏幕的宽高密度
	public static float screenWidth = 0;
	public static float screenHeight = 0;
	public static float screenDensity = 0;
	public static final int DENSITY_HIGH = DisplayMetrics.DENSITY_HIGH;
	public static final int DENSITY_LOW = DisplayMetrics.DENSITY_LOW;
	public static final int DENSITY_MEDIUM = DisplayMetrics.DENSITY_MEDIUM;
	/**
	 * Empty until initConfigParams or getConfig fills it; callers share this one map object rather
	 * than copies.
	 */
	private static Map<String, Object> config = new HashMap<String, Object>();

	// ************************************积分墙相关内容***************************************************
	public static final int POINT_CHANNEL_WAPS = 0;
	public static final int POINT_CHANNEL_DATOUNIAO = 1;
	public static final int POINT_CHANNEL_DIANLE = 2;
	public static final int POINT_CHANNEL_WIN = 3;
	public static final int POINT_CHANNEL_LSENSE = 4;
	public static final int POINT_CHANNEL_APPJOY = 6;
	public static final String CURRENT_CHANEL = "appjoy";
	public static final String defaultOffer = "appjoy";
	public static final String offerChanel = "";

	public static Map<String, Object> getConfig() {
		// A failed read gives null, which becomes a fresh empty map; while it stays empty, every
		// call tries the file again.
		if (config.size() == 0) {
			config = SeriaObject.readLoginConfig();
			config=config==null?new HashMap<String, Object>():config;
		}
		return config;
	}

	public static String getPackageName() {
		return "";
	}

	public static boolean isOpenPoints() {
		Boolean b = (Boolean) getConfig().get("openPoint");
		// A missing key counts as false.
		return b != null ? b : false;
	}

	public static void init(Activity context) {
		// Metrics are read once; later calls keep the first values because none of them is 0 any
		// more.
		if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager manager = context.getWindowManager();
			manager.getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}

		// A failure here keeps the default package and version names declared above.
		try {
			VersionCheck.VersionInfo vi = VersionCheck.getPackageInfo(context);
			if (vi != null) {
				VERSION_PACKAGENAME = vi.getPackageName();
				VERSION_NAME = vi.getVersionName();
			}
		} catch (Exception e) {

		}
		// 初始化文件目录
		initDir();
	}

	static void initDir() {
		// Example: com.tellavo.app.livewallpaper.bokehrainbow_weimeiyijin gives
		// bokehrainbow_weimeiyijin/. The endsWith check appends it to the image directory only
		// once, so repeated init calls do not nest it.
		String packageDir = VERSION_PACKAGENAME.substring(VERSION_PACKAGENAME
				.lastIndexOf(".") + 1) + "/";
		if (!Utils.FILE_DIR_IMAGE_DATA.endsWith(packageDir))
			Utils.FILE_DIR_IMAGE_DATA = Utils.FILE_DIR_IMAGE_DATA + packageDir;

		File imageDir = new File(Utils.FILE_DIR_IMAGE_DATA);
		// mkdirs results are ignored, and existing directories are left as they are.
		imageDir.mkdirs();
		File tempDir = new File(Utils.FILE_DIR_IMAGE_DATA_TEMP);
		tempDir.mkdirs();
		File apkDir = new File(Utils.FILE_LOCAL_APK);
		apkDir.mkdirs();
		File welcomeDir = new File(Utils.FILE_SETTING_WELCOMEIMAGE);
		welcomeDir.mkdirs();
	}

	public static void initConfigParams(Map<String, Object> datas) {

		// The old map is emptied before the swap, so anyone still holding it sees no entries.
		// datas must not be null, because getConfig calls size() on the field.
		config.clear();
		config = datas;

	}

	public static boolean isScreenLow() {
		// density is a scale factor, so 0.75 × 160 = 120 equals DENSITY_LOW and returns true,
		// while 1.0 gives 160 and returns false.
		return DENSITY_LOW == (int) (screenDensity * DisplayMetrics.DENSITY_DEFAULT);
	}
}
