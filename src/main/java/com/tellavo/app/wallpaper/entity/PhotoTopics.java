/*
 * A serializable album record with public fields for titles, paths, cover images, point prices and
 * counters, plus the list of its pictures. mCurrentDirectory starts as an empty list and is
 * serialized with the record, so every element in it must be serializable.
 */
package com.tellavo.app.wallpaper.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group (album) of pictures with what it costs in points; SeriaObject saves it to a file.
 */
public class PhotoTopics implements Serializable {
	/**
	 * Saved files read back only while this value matches what wrote them.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public int Index;
	public int ThumbBitmapID;
	public String title;
	public String name;
	public String desc;
	public String date;
	public String FolderPath;
	public String coverImage;
	public String local_coverImage;
	public String thumbUrl;
	public String cateTitle;
	public String cateName;
	public String adviewId;
	public int admode;
	public int needPoints;
	public int frontOnce;
	public int oncePoints;
	public int wallpaperPoints;
	public int contractPoints;
	public int scanCount;
	public int goodCount;
	public boolean network;
	public List<PhotoEntity> mCurrentDirectory = new ArrayList<PhotoEntity>();
}
