/*
 * One image, described by id, thumbnail path and full path, plus a selection flag; it is
 * Serializable.
 */
package com.example.petin.image;

import java.io.Serializable;

/** 
 * 图片类
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
