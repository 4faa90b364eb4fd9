// Stand-in for the crop screen of the simple-crop-image library, which no registry serves.
// It takes no input from the user: it cuts the picture at IMAGE_PATH to the centre part of the
// asked aspect (ASPECT_X:ASPECT_Y), writes it back as a JPEG and returns RESULT_OK with
// IMAGE_PATH, as the library's screen does when the user accepts the crop.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = getIntent().getIntExtra(ASPECT_X, 0);
		int aspectY = getIntent().getIntExtra(ASPECT_Y, 0);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
				(bitmap.getHeight() - height) / 2, width, height);
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
