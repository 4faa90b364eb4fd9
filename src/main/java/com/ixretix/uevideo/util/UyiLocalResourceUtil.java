/*
 * Looks up drawable resource ids by name and reads bundled asset files from the classpath, either
 * into a String or copied into a given File. The constructor keeps the Context and its Resources;
 * the drawable lookups use both, and getAssetsResource loads through the Context's class, while
 * getAssetsFile loads through this class.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UyiLocalResourceUtil {

	/**
	 * Prepended to every gift name before the drawable lookup in getGiftDrawableId.
	 */
	private String KEY_GIFT_PREFIX = "";
	public static final String KEY_ASSETS_FILEPATH = "file:///android_asset/";
	public static final String KEY_ASSETS_ADDRESS = "/assets/address.json";
	public static final String KEY_ASSETS_WORDS = "/assets/words.data";

	private Resources mResources;
	private Context mContext;

	public UyiLocalResourceUtil(Context context) {
		mContext = context;
		mResources = context.getResources();
	}

	public int getGiftDrawableId(String giftName) {
		return getDrawableIdFromLocal(giftName, KEY_GIFT_PREFIX);
	}

	/**
	 * The name is prefix plus resourceName, e.g. "gift_" + "rose" gives "gift_rose". getIdentifier
	 * returns 0 when the app package has no drawable of that name.
	 */
	public int getDrawableIdFromLocal(String resourceName, String prefix) {
		return mResources.getIdentifier(prefix + resourceName, "drawable",
				mContext.getPackageName());
	}

	public String getAssetsResource(String strUrl) throws IOException {
		String string = "";
		// A null or empty path returns "" without reading anything. Otherwise strUrl must be an
		// absolute classpath path such as KEY_ASSETS_ADDRESS. The bytes are decoded with the
		// platform default charset.
		if (!TextUtils.isEmpty(strUrl)) {
			Class clazz = mContext.getClass();
			string = new String(new CommonData().InputStreamToByte(clazz
					.getResourceAsStream(strUrl)));
		}
		return string;
	}

	public void getAssetsFile(File file, String strUrl) throws IOException {
		// Unlike getAssetsResource, strUrl here is relative: "words.data" resolves to
		// "/assets/words.data". Any exception while writing is printed and swallowed, and the
		// stream is closed in finally either way.
		InputStream is = getClass().getResourceAsStream("/assets/" + strUrl);
		try {
			new CommonData();
			CommonData.writeBytesToFile(is, file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

}
