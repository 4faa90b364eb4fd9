/*
 * Turns a Glide Key into a file name by feeding the key into a SHA-256 digest and hex-encoding the
 * result.
 */
package com.ixretix.uevideo.util;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 由Key生成Glide磁盘缓存的文件名：键内容的SHA-256十六进制串
 */
public class SafeKeyGenerator {

	public String getSafeKey(Key key) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			key.updateDiskCacheKey(messageDigest);
			return Util.sha256BytesToHex(messageDigest.digest());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when the key can't encode its bytes or SHA-256 is unavailable; the caller
		// then gets null.
		return null;
	}
}
