package com.tellavo.app.wallpaper.entity;

import java.io.Serializable;

/**
 * One picture: a file, an asset or a network image, as Utils.SOURCE_* in source says.
 */
public class PhotoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int ID;
	public int Index;
	public int PictureID;
	public int ThumbID;
	public String dirName_title;
	public String FileName;
	public String thumbPath;
	public Integer source;
	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getPath() {
		return filePath;
	}
}
