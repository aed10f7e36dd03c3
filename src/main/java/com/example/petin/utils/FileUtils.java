/*
 * Writes a bitmap as a JPEG file into a formats folder on external storage, replacing any file
 * with the same name.
 */
package com.example.petin.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class FileUtils {

	/** 把图片以 JPEG 格式保存为外部存储 formats 目录下的 picName.JPEG */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "formats");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(dir, picName + ".JPEG");
			if (f.exists()) {
				// Any existing file with this name is removed first, so each save replaces the
				// earlier picture.
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			// JPEG at quality 90 out of 100; the format keeps no alpha channel.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
