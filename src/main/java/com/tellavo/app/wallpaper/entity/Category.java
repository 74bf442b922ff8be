/*
 * Public fields of one category record, with no logic; the three int counts start at zero.
 */
package com.tellavo.app.wallpaper.entity;

public class Category {
	public String id;
	public String name;
	public String title;
	public String date;
	public String adviewId;
	public String coverImageUrl;
	public String local_coverImageUrl;
	public int num;
	public int goodCount;
	public int scanCount;
}
