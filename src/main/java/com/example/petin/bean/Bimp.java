/*
 * Holds the selected pictures in static lists shared across screens: TestPicActivity appends to
 * paths and GridPicShowAdapter draws bmp. decodeScaledBitmap opens the file twice, first to read
 * only the bounds and then to decode with a power-of-two sample so both sides stay within
 * MAX_SIZE.
 */
package com.example.petin.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：paths 存路径，bmp 存解码后的图片，decodedCount 为已解码的张数
 */
public class Bimp {
	/** 已解码的图片数 */
	public static int decodedCount = 0;

	/** 已选图片的路径 */
	public static List<String> paths = new ArrayList<String>();

	/** 已选图片的缩略图 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/** 宽高的上限 */
	private static final int MAX_SIZE = 1000;

	/** 按比例缩小解码图片，使宽高都不超过 MAX_SIZE；文件不存在或解不出图时抛出 IOException */
	public static Bitmap decodeScaledBitmap(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels; the stream is
		// closed because the real decode needs a fresh one.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		// Each step halves both sides until they fit: 3000x2000 fails at shift 0 and 1, fits at
		// shift 2 as 750x500, so inSampleSize is 4. If the bounds could not be read the sizes are
		// negative, so the first test passes and the decode below returns null.
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			if ((options.outWidth >> i <= MAX_SIZE)
					&& (options.outHeight >> i <= MAX_SIZE)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				break;
			}
			i += 1;
		}
		// A file that opens but does not decode turns into an IOException here; a missing file has
		// already thrown FileNotFoundException from the stream constructor.
		if (bitmap == null) {
			throw new IOException("不是图片：" + path);
		}
		return bitmap;
	}
}
