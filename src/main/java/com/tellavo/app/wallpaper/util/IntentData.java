/*
 * One static PhotoTopics reference shared across screens, null until assigned.
 */
package com.tellavo.app.wallpaper.util;

import com.tellavo.app.wallpaper.entity.PhotoTopics;

public class IntentData {
	/**
	 * 传递主题对象
	 */
	public static PhotoTopics pts = null;
}
