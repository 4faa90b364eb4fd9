/*
 * A Glide cache key made of a string id and a second key's signature; the disk-cache digest,
 * equals and hashCode all use both parts.
 */
package com.ixretix.uevideo.util;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Glide磁盘缓存中原图的键：图片地址加签名，与Glide保存原图时用的键相同
 */
public class OriginalKey implements Key {

	private final String id;
	private final Key signature;

	public OriginalKey(String id, Key signature) {
		this.id = id;
		this.signature = signature;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
		// The id bytes go into the digest before the signature, so the same pair always gives the
		// same cache file name.
		messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
		signature.updateDiskCacheKey(messageDigest);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof OriginalKey)) {
			return false;
		}
		OriginalKey other = (OriginalKey) o;
		return id.equals(other.id) && signature.equals(other.signature);
	}

	@Override
	public int hashCode() {
		// Combines both hashes with the usual multiplier of 31, so keys that are equal under
		// equals also get equal hashes.
		return 31 * id.hashCode() + signature.hashCode();
	}
}
