/*
 * Saves and loads objects with Java serialization in files. seriaObj writes one object, creating
 * the parent directory first. unSeriaObj reads one object back through a stream that accepts only
 * the listed JDK classes and classes under the PhotoTopics package. Both log failures instead of
 * throwing, so a failed read simply returns null. The static helpers apply these to the login
 * settings file and to every file in the topics and favorites directories.
 */
package com.tellavo.app.wallpaper.util;

import com.tellavo.app.wallpaper.entity.PhotoTopics;
import com.tellavo.app.wallpaper.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SeriaObject {
	private static final String TAG = "SeriaObject";
	/**
	 * Integer's stream descriptor also names its superclass Number, which is resolved too, so both
	 * must be listed. Any other class, such as a Long inside the map, makes the whole read return
	 * null.
	 */
	private static final List<String> SAVED_TYPES = Arrays.asList("java.util.HashMap", "java.util.ArrayList",
			"java.lang.Number", "java.lang.Integer", "java.lang.Boolean");

	/**
	 * 序列化
	 */
	public void seriaObj(String path, Object v) {
		if (path == null) {
			path = "default.xml";
		}

		MyLog.d(TAG, "正在序列化文件:" + path);
		FileOutputStream fileOut = null;
		ObjectOutputStream objOut = null;

		try {
			// Example: /sdcard/app/set.obj gives /sdcard/app/, which is created if absent before
			// the file is opened.
			String parent = path.substring(0, path.lastIndexOf("/") + 1);
			File dir = new File(parent);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			fileOut = new FileOutputStream(path);
			objOut = new ObjectOutputStream(fileOut);
			objOut.writeObject(v);

		} catch (Exception ex) {
			MyLog.d("", "序列化异常,文件路径:" + path, ex);
		} finally {
			// Both streams are closed in finally whatever happened, the object stream before the
			// file stream beneath it.
			IOUtils.closeQuietly(objOut);
			IOUtils.closeQuietly(fileOut);
		}
	}

	/**
	 * 反序列化
	 */
	public Object unSeriaObj(String path) {
		if (path == null) {
			path = "default.xml";
		}

		MyLog.d(TAG, "正在反序列化文件:" + path);
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		Object obj = null;

		try {
			fis = new FileInputStream(path);
			ois = new ObjectInputStream(fis) {
				// The files sit in shared storage: only the types that seriaObj writes here are read.
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// The prefix ends with a dot, so it matches only classes in that package or
					// below it, not a package whose name merely starts the same way.
					if (!SAVED_TYPES.contains(name) && !name.startsWith(PhotoTopics.class.getPackage().getName() + ".")) {
						throw new InvalidClassException(name, "not a saved setting or album");
					}
					return super.resolveClass(desc);
				}
			};
			obj = ois.readObject();
			MyLog.d(TAG, "反序列化数据:" + obj);
		} catch (Exception ex) {
			MyLog.d("", "反序列化异常,文件路径:" + path, ex);
		} finally {
			IOUtils.closeQuietly(ois);
			IOUtils.closeQuietly(fis);
		}
		// Null when the file is missing, unreadable or rejected.
		return obj;
	}

	public static void saveLoginConfig(Map<String, Object> datas) {
		SeriaObject so = new SeriaObject();
		MyLog.d(TAG, "序列化数据:" + datas);
		so.seriaObj(Utils.FILE_SETTING_OBJ, datas);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> readLoginConfig() {
		SeriaObject so = new SeriaObject();
		Map<String, Object> datas = (Map<String, Object>) so
				.unSeriaObj(Utils.FILE_SETTING_OBJ);
		return datas;
	}

	public static List<PhotoTopics> unSeriaOpenDatas() {
		// 反序列化对象
		String path = Utils.FILE_LOCAL_TOPICS + "/";
		File file = new File(path);
		// list() is null when the directory does not exist, which yields an empty list.
		String[] fs = file.list();
		List<PhotoTopics> pts = new ArrayList<PhotoTopics>();
		SeriaObject so = new SeriaObject();

		if (fs != null) {
			for (String name : fs) {
				// Unreadable files are skipped. A file holding another accepted type, such as a
				// map, fails the cast and throws ClassCastException out of this method.
				PhotoTopics pt = (PhotoTopics) so.unSeriaObj(path + name);
				if (pt != null) {
					pts.add(pt);
				}
			}

		} else {
			return pts;
		}

		return pts;

	}

	public static List<PhotoTopics> unSeriaFatDatas() {
		// 反序列化对象
		String path = Utils.FILE_LOCAL_FAVORITE + "/";
		File file = new File(path);
		String[] fs = file.list();
		List<PhotoTopics> pts = new ArrayList<PhotoTopics>();
		SeriaObject so = new SeriaObject();

		if (fs != null) {
			for (String name : fs) {
				// Same walk as unSeriaOpenDatas, over the favorites directory.
				PhotoTopics pt = (PhotoTopics) so.unSeriaObj(path + name);
				if (pt != null) {
					pts.add(pt);
				}
			}
		} else {
			return pts;
		}
		return pts;
	}

	public static PhotoTopics unSeriaData(String path) {
		SeriaObject so = new SeriaObject();
		// Returns null for a missing, unreadable or rejected file.
		PhotoTopics pt = (PhotoTopics) so.unSeriaObj(path);
		return pt;
	}

}
