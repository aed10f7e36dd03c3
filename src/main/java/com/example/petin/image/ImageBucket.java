/*
 * Groups image entries under one album name, with a separate public count field.
 */
package com.example.petin.image;

import java.util.List;

/** 
 * 主要功能是存放图片信息类，以相册名字为单位
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
