package com.ixretix.uevideo.http.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ixretix.uevideo.activity.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks a picture (request code 1 from the album, 2 from the camera), crops it into mFileTemp
 * (request code 3, the crop result carries "image-path") and uploads it.
 */
public class UploadImage {
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;

	/** The picture being picked and cropped. */
	public File mFileTemp;
	private Activity mActivity;

	/**
	 * Only for uploadFile.
	 */
	public UploadImage() {
	}

	public UploadImage(Activity activity) {
		mActivity = activity;
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		mFileTemp = new File(dir, "temp_photo.jpg");
	}

	/**
	 * Lets the user take the picture with the camera or pick it from the album.
	 */
	public void clickUploadImage() {
		String[] items = new String[] { mActivity.getString(R.string.upload_image_camera),
				mActivity.getString(R.string.upload_image_gallery) };
		new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takePicture();
				} else {
					openGallery();
				}
			}
		}).show();
	}

	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	private void takePicture() {
		Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mFileTemp);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	/**
	 * Crops mFileTemp in place to a square.
	 */
	public void startCropImage() {
		Intent intent = new Intent(mActivity, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 1);
		intent.putExtra(CropImage.ASPECT_Y, 1);
		mActivity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Writes the bitmap as a JPEG file to upload; null when it can't be written.
	 */
	public File saveFile(Bitmap bitmap) {
		return BitmapUtil.saveBitmapFile(bitmap);
	}

	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = input.read(buffer)) != -1) {
			output.write(buffer, 0, len);
		}
	}

	/**
	 * Uploads the bitmap with userid as a multipart POST to url. Returns the reply, "" when the
	 * upload failed.
	 */
	public String uploadFile(String url, String userid, Bitmap bitmap) {
		File file = BitmapUtil.saveBitmapFile(bitmap);
		if (file == null) {
			return "";
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userid", userid);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getPath());
		try {
			return new HttpMultiPartService().postHttpImageRequest(url, param, paths);
		} finally {
			file.delete();
		}
	}
}
