/*
 * Two static helpers. One blocks while it downloads and decodes an image from a URL. The other
 * writes a bitmap to a Petin folder on external storage and registers it with the system gallery.
 */
package com.example.petin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：下载网络图片、保存图片到相册
 */
public class ImageUtils {

	/**
	 * 下载网络图片，失败时返回null
	 */
	public static Bitmap getbitmap(String url) {
		// Stays null if connecting, reading or decoding fails, because every exception is caught.
		// The method blocks on the network, so it must run off the main thread.
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the bytes do not form a decodable image.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 把图片存到外部存储的Petin目录，再插入系统相册并通知图库刷新
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		File appDir = new File(Environment.getExternalStorageDirectory(), "Petin");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// The name is based on the current time, so each save creates a new file.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at full quality, 100.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Asks the media scanner to index the file, so the picture shows up in gallery apps.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
