/*
 * Loads images into ImageViews through Universal Image Loader. One lazily created instance holds
 * display options that cache in memory and on disk and show a default drawable on an empty URI or
 * a failure. displayProductBitmap starts the global loader on first use and turns absolute local
 * paths into file URIs.
 */
package com.example.petin.manager;

import android.content.Context;
import android.widget.ImageView;

import com.example.petin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 显示网络地址或本地文件的图片
 */
public class BitmapHelp {

	/**
	 * Created on the first getBitmapHelp call and kept for the life of the process.
	 */
	private static BitmapHelp bitmapHelp;
	private DisplayImageOptions options;

	private BitmapHelp() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.touxiang)
				.showImageOnFail(R.drawable.touxiang).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	public static BitmapHelp getBitmapHelp() {
		if (bitmapHelp == null) {
			bitmapHelp = new BitmapHelp();
		}
		return bitmapHelp;
	}

	/**
	 * @param path 以 http 开头的地址或本地文件路径
	 */
	public void displayProductBitmap(Context context, ImageView imageView, String path) {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is global; the first caller's context builds its default configuration, and
		// later calls skip this.
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(context).build());
		}
		String uri = path;
		if (path != null && path.startsWith("/")) {
			uri = "file://" + path;
		}
		loader.displayImage(uri, imageView, options);
	}
}
