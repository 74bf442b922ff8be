/*
 * A three-level tree: one Group holds a list of Images, and each Images holds a list of Image.
 * newGroup, newImages and newImage only construct empty nodes. A parser builds nodes, fills their
 * public fields, links them with addImages and addImage, and stores the root with setGroup;
 * getGroup returns null until then.
 */
package com.tellavo.app.wallpaper.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed image_res.xml: one group of images entries, each with its image entries.
 */
public class ImageResEntity {
	private Group group;

	public static class Group {
		public int id;
		public String name;
		public String desc;
		/**
		 * Both child lists start empty and are never null, so nodes can be added without a check.
		 */
		public List<Images> images = new ArrayList<Images>();

		public void addImages(Images im) {
			images.add(im);
		}
	}

	public static class Images {
		public int id;
		public String name;
		public String title;
		public String desc;
		public String coverImage;
		public boolean network;
		public String adviewId;
		public int admode;
		public int needPoints;
		public int frontOnce;
		public int oncePoints;
		public int wallpaperPoints;
		public int contractPoints;
		public List<Image> image = new ArrayList<Image>();

		public void addImage(Image im) {
			image.add(im);
		}
	}

	public static class Image {
		public String index;
		public String name;
		public String title;
		public String uri;
		public String orientation;
	}

	public Group newGroup() {
		return new Group();
	}

	public Images newImages() {
		return new Images();
	}

	public Image newImage() {
		return new Image();
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}
}
