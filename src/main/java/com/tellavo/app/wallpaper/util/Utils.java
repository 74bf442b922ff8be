/*
 * Static helpers and shared constants for a wallpaper app. The constants cover storage paths,
 * preference keys, mode codes and image file names. The helpers decode scaled bitmaps from assets,
 * probe whether external storage is writable, check connectivity, and query or launch installed
 * packages. The storage paths, and the content base URL built with server, are computed once at
 * class initialization from the external storage directory and a system property. The two sdcard
 * flags are the only mutable state the methods share: detectSDCardAvailability writes them and
 * isSDCardAvailable reads them to avoid probing again.
 */
package com.tellavo.app.wallpaper.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.tellavo.app.wallpaper.log.MyLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class Utils {

	private static String						TAG						= Utils.class.getSimpleName();

	/**
	 * Returns true without inspecting the device state.
	 */
	public static boolean checkSDCard() {
		return true;
	}
	/**
	 * Only logs the path; any path, including null, is reported as valid.
	 */
	public static boolean validatePath(String path) {
		MyLog.d(TAG,"validatePath path:" + path);
		return true;
	}

	@SuppressWarnings("deprecation")
	private static final Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Returns null when the resolver is null or the provider rejects the query with
		// UnsupportedOperationException; otherwise the caller owns the cursor and must close it.
		Cursor c = null;
		if (resolver != null) {
			try {
				c = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
			}
			catch (UnsupportedOperationException e) {

			}
		}
		return c;
	}

	public static final boolean isMediaScannerScanning(ContentResolver cr) {
		boolean result = false;
		// The media scanner URI exposes the volume currently being scanned as a single row, so it
		// is queried for that one column.
		Cursor cursor = query(cr, MediaStore.getMediaScannerUri(), new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);
		if (cursor != null) {
			// Zero rows, or more than one, means false; only a single row whose value is
			// "external" counts as scanning.
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				result = "external".equals(cursor.getString(0));
			}
			cursor.close();
		}

		Log.i(TAG, "==isMediaScannerScanning=result====" + result);

		return result;
	}

	/*****
	 * 从Assets中加载图片
	 ***/
	public static Bitmap getBitmap(Context m_con, String invoke_url, int c_v_width, int c_v_height) {
		// The first decode only fills outWidth/outHeight because inJustDecodeBounds is set, so no
		// pixels are allocated and this stays null until the second pass.
		Bitmap c_org_pic = null;
		BitmapFactory.Options c_opts = new BitmapFactory.Options();
		c_opts.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = m_con.getAssets().open(invoke_url);
			c_org_pic = BitmapFactory.decodeStream(in, new Rect(), c_opts);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}
		// Must be cleared before the second decode, or it would again return only bounds.
		c_opts.inJustDecodeBounds = false;

		// The sample factor is the larger of the two ratios minus one. For a 1000x800 asset and a
		// 300x200 view, h = 800/200 - 1 = 3 and w = 1000/300 - 1 ≈ 2.33, so the factor is 3.
		float c_scale_h = (float) c_opts.outHeight / c_v_height - 1;
		float c_scale_w = (float) c_opts.outWidth / c_v_width - 1;
		float c_scale = c_scale_h;

		if (c_scale_w > c_scale_h)
			c_scale = c_scale_w;

		// An asset no larger than the view gives a ratio of 0 or below, for example 200x100 into
		// 300x200 gives -0.33 and -0.5. The 1.1 then truncates to an inSampleSize of 1, meaning
		// full size.
		if (c_scale <= 0)
			c_scale = 1.1f;

		c_opts.inSampleSize = (int) c_scale;
		try {
			in = m_con.getAssets().open(invoke_url);
			// The Rect argument of decodeStream receives nine-patch padding and is not a crop
			// region. The output size comes from inSampleSize alone.
			c_org_pic = BitmapFactory
					.decodeStream(in, new Rect(0, 0, c_v_width, c_v_height), c_opts);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}

		return c_org_pic;
	}

	public static String getString(Context ctx, int res, String... args) {
		// The joined args exist only for the log line. Each arg is prefixed by a space, so
		// ("a","b") logs " a b".
		String arg = "";
		for (String s : args) {
			arg += " " + s;
		}
		MyLog.d(TAG, "msg:" + ctx.getString(res) + " args:" + arg);
		// The args array is passed as the format arguments of the resource string, so the string's
		// placeholders must match their count.
		return ctx.getString(res, args);
	}

	public static final String		EXT_JPG						= ".jpg";
	public static final String		EXT_OBJ						= ".obj";
	
	/**
	 * All of these paths are fixed when the class loads; a change of storage root afterwards is
	 * not reflected.
	 */
	public static final String		FILE_LOCAL_APK				= getExternalStorageDirectory() + "/meinv/apk/";
	public static final String		FILE_LOCAL_FAVORITE			= getExternalStorageDirectory()	+ "/meinv/favorite";
	public static final String		FILE_LOCAL_TOPICS			= getExternalStorageDirectory()	+ "/meinv/topics";			
	public static final String		FILE_SETTING_OBJ			= getExternalStorageDirectory() + "/meinv/config/setting.obj";
	public static final String		FILE_SETTING_WELCOMEIMAGE	= getExternalStorageDirectory() + "/meinv/config/";

	public static final int			POINT_CHANNEL_WAPS			= 0x00;
	public static final int			POINT_CHANNEL_DATOUNIAO		= 0x01;
	public static final int			POINT_CHANNEL_DIANLE		= 0x02;
	public static final int			POINT_CHANNEL_WIN			= 0x03;
	public static final int			POINT_CHANNEL_LSENSE		= 0x04;
	public static final int			POINT_CHANNEL_APPJOY		= 0x06;

	public static final int			ADMODE_ADVIEW_AD			= 1;
	public static final int			ADMODE_WAPS_AD				= 2;
	public static final int			ADMODE_POINTS				= 3;
	public static final int			ADMODE_ADVIEW_POINTS		= 4;
	public static final int			ADMODE_ADWAPS_POINTS		= 5;

	public static final String		CALL_ACTION_MAIN			= "action.cust.point.process_main";
	public static final String		CALL_ACTION_BG				= "action.cust.point.process_bg";
	public static final String		CALL_ACTION_ANIM			= "action.cust.point.process_anim";
	
	public static final String		KEY_BG_MODE					= "bg_mode";
	public static final String		KEY_ANIM_MODE				= "anim_mode";
	public static final String      KEY_BG_ONLY_VALUE           = "bg_only_value";
	public static final String      KEY_BG_GROUP_VALUE          = "bg_group_value";
	
	public static final String		KEY_BG_MODE_TEMP			= "bg_mode_temp";
	public static final String		KEY_ANIM_MODE_TEMP			= "anim_mode_temp";
	public static final String      KEY_BG_GROUP_VALUE_TEMP     = "bg_group_value_temp";
	
	public static final int         VALUE_BG_NO                 = 0;
	public static final int         VALUE_BG_ONLY               = 1;
	public static final int         VALUE_BG_GROUP              = 2;
	
	public static final int         VALUE_ANIM_NO               = 0;
	public static final int         VALUE_ANIM_NOPOINT          = 1;
	public static final int         VALUE_ANIM_NEEDPOINT        = 2;
	
	public static final int			VALUE_ANIM_NEEDPOINT_POINTS	= 50;

	public static final boolean		VALUE_LOCK_ALL				= false;
	public static final boolean		VALUE_UNLOCK_ALL			= true;

	public static final int			VALUE_DELAY_5				= 5;
	public static final int			VALUE_DELAY_15				= 15;
	public static final int			VALUE_DELAY_30				= 30;
	public static final int			VALUE_DELAY_60				= 60;

	public static final String		SHARE_NAME					= "Album";
	public static final String		KEY_START_FIRST				= "start_first";

	public static final String		COM_CARDROID_SDHC_VIDEOPLAY	= "com.cardroid.sdhc.videoplay";
	public static final String		COM_CARDROID_SDHC_MUSICPLAY	= "com.cardroid.sdhc.musicplay";

	/**
	 * This cache flag and the result next to it are set together in the finally block of
	 * detectSDCardAvailability.
	 */
	private static boolean			sdcardAvailabilityDetected;
	private static boolean			sdcardAvailable;

	/**
	 * Unlike its neighbours this path is not final, so other code can redirect the image directory
	 * at run time.
	 */
	public static String FILE_DIR_IMAGE_DATA = getExternalStorageDirectory() + "/meinv_gril/";
	public static final String		FILE_DIR_IMAGE_DATA_TEMP	= getExternalStorageDirectory() + "/meinv_gril_temp/";

	public static final String		FILE_IMAGE_PREFIX_THUMB		= "thumbnail_";
	public static final String		FILE_IMAGE_PREFIX_THUMB_LIVE = "thumbnail_live_";
	public static final String		FILE_IMAGE_PREFIX_HD		= "hd_";

	public synchronized static boolean detectSDCardAvailability() {
		boolean result = false;

		try {

			// A timestamp-named file at the storage root makes a clash with an existing file
			// unlikely. createNewFile returns false if the name already exists.
			Date d = new Date();
			long ml = d.getTime();
			String filePath = getExternalStorageDirectory() + "/" + ml + ".test";
			File testFile = new File(filePath);
			result = testFile.createNewFile();
			testFile.delete();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// Runs even when an exception occurred, so a failed probe is cached as unavailable and
			// not retried through isSDCardAvailable.
			sdcardAvailabilityDetected = true;
			sdcardAvailable = result;
		}
		return result;
	}

	/**
	 * A content server address the code names: the given one, unless the system property
	 * content.server points it at another machine.
	 */
	public static String server(String given) {
		return System.getProperty("content.server", given);
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * Same location as getExternalStorageDirectory, returned as a File rather than a String.
	 */
	public static File getExternalStorageFileDirectory() {
	    
       return Environment.getExternalStorageDirectory();
    
}
	
	
	public static boolean isSDCardAvailable() {
		// The probe runs once; later calls return the cached result.
		if (!sdcardAvailabilityDetected) {
			sdcardAvailable = detectSDCardAvailability();
			sdcardAvailabilityDetected = true;
		}
		return sdcardAvailable;
	}

	public static boolean isNetworkAvailable(Activity mActivity) {
		// The application context is used, so the activity itself is not held by the system
		// service lookup.
		Context context = mActivity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Any single network in the CONNECTED state is enough; connecting or suspended
				// networks do not count.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * For id "42" this gives "thumbnail_42.jpg"; getImageHDName gives "hd_42.jpg".
	 */
	public static String getImageThumbName(String id) {
		return FILE_IMAGE_PREFIX_THUMB + id + EXT_JPG;
	}
	
	public static String getImageHDName(String id) {
		return FILE_IMAGE_PREFIX_HD + id + EXT_JPG;
	}

	public static final String		KEY_CALLBACK_SPEND			= "callback_spend";
	public static final String		KEY_CONTRACTPOINTS			= "contractPoints";
	public static final String		KEY_CLEARAD					= "clear_ad";
	public static final String		KEY_NEED_POINTS				= "need_points";

	public static final Integer		SOURCE_FILE					= 0;
	public static final Integer		SOURCE_RES					= 1;
	public static final Integer		SOURCE_ASSETS				= 2;
	public static final Integer		SOURCE_NET					= 3;

	public static final Integer		VERSION_GROUP				= 2;
	public static final Integer		VERSION_OTHER				= 1;				
	public static final Integer		VERSION_FULL				= 3;				
	public static final Integer		VERSION_CUSTOM				= 4;									

	public static final String      KEY_FUNCTION_BG_ALL        = "function_bg_all";
	public static final String      KEY_FUNCTION_ANIM_ALL      = "function_anim_all";
	public static final String      KEY_FUNCTION_ALL           = "function_all";
	public static final String      KEY_FLAGS                  = "flags";
	
	public static final String		KEY_COUNT_GOOD_PX			= "count_good_";
	public static final String		KEY_COUNT_ALBUM_PX			= "count_album_";
	public static final String		KEY_SHARE_ONLY				= "Only";
	public static final String		KEY_SHARE_ALBUM				= "Album";

	public static final String		KEY_UPDATE_MODE				= "mode";

	public static String			IMEI						= "000000000000000";
	/**
	 * If the content.server property is unset this is the given address with "/wallpaper"
	 * appended; it is evaluated once at class initialization.
	 */
	public static String			CONTENT_BASEURL 			= server("http://203.0.113.10:8080") + "/wallpaper";
	public static String			SEARCHWORD					= "美女";

	public static final Integer		ACTION_POINTS_NOT			= -1;
	public static final Integer		ACTION_POINTS_NEED			= 0;
	public static final Integer		ACTION_POINTS_ONCE			= 1;
	public static final Integer		ACTION_POINTS_WALLPAPER		= 2;
	public static final Integer		ACTION_POINTS_CONTRACT		= 3;

	public static final int			V_UPDATE_MODE_NORMAL		= 0;
	public static final int			V_UPDATE_MODE_XIAO			= 1;
	public static final int			V_UPDATE_MODE_DYNAMIC_FAST	= 2;
	public static final int			V_UPDATE_MODE_DYNAMIC_NORMAL= 3;
	
	public static boolean appIsInstalled(Context context, String packageName) {
	    boolean installed = false;
	    // getPackageInfo throws NameNotFoundException for an unknown package, which is how absence
	    // is detected.
	    try {
	    context.getPackageManager().getPackageInfo(packageName, 0);
	    installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    installed = false;
	 }
	 return installed;
	 }
	
	public static String getApkPackageName(Context mContext, String apkfile){
		PackageManager pm = mContext.getPackageManager();
		MyLog.d("", "==========getApkPackageName path:" +apkfile);
		// Parses the APK file on disk without installing it; a missing or unparsable file yields
		// null.
		PackageInfo info = pm.getPackageArchiveInfo(apkfile, PackageManager.GET_ACTIVITIES);
		
		// An empty string, not null, is returned when the archive could not be read.
		String appPackageName = "";
		if(info != null){                
		   appPackageName = info.applicationInfo.packageName;  //得到安装包名称
		   
		}           
		return appPackageName;
	}
	

	public static void RunApp(Context mContext,String forkPackageName) {
		// Matches any ACTION_MAIN activity in the package, with no launcher category, so the first
		// match may not be the launcher entry.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.setPackage(forkPackageName);

		List<ResolveInfo> resolveinfoList = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);

		// Only the first resolved activity is started; with no match the method silently does
		// nothing.
		ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();

		if (resolveinfo != null) {
			String packagename = resolveinfo.activityInfo.packageName;

			String className = resolveinfo.activityInfo.name;

			Intent intent = new Intent(Intent.ACTION_MAIN);

			// NEW_TASK is required when the context passed in is not an Activity, such as an
			// application or service context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ComponentName cn = new ComponentName(packagename, className);

			intent.setComponent(cn);
			mContext.startActivity(intent);
		}
		
	}
	
}
