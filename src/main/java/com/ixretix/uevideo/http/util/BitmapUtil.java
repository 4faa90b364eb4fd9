package com.ixretix.uevideo.http.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picture before upload and writes it to a temporary JPEG file.
 */
public class BitmapUtil {

	/**
	 * The bitmap scaled to width x height.
	 */
	public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Writes the bitmap as a JPEG into a new temporary file; null when it can't be written.
	 */
	public static File saveBitmapFile(Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			File file = File.createTempFile("upload", ".jpg");
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
