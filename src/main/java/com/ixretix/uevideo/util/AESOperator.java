/*
 * Holds one key and IV built at construction and reuses them for every call. Each encrypt or
 * decrypt call makes its own Cipher, so calls share no cipher state.
 */
package com.ixretix.uevideo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding加解密，密文为Base64文本（如服务器下发的加密推流/播放地址）。
 * 密钥和向量取前16字节，不足16字节的补0。
 */
public class AESOperator {

	private final SecretKeySpec keySpec;
	private final IvParameterSpec ivSpec;

	public AESOperator(String key, String iv) {
		keySpec = new SecretKeySpec(to16Bytes(key), "AES");
		ivSpec = new IvParameterSpec(to16Bytes(iv));
	}

	private static byte[] to16Bytes(String s) {
		// Bytes are counted in UTF-8, not characters: a Chinese character takes three of the 16
		// bytes.
		return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
	}

	public String encrypt(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		// NO_WRAP yields a single line with no line breaks.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public String decrypt(String cipherText) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		// Text that is not valid Base64 throws IllegalArgumentException from decode; text whose
		// padding does not check out throws from doFinal.
		byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
		return new String(decrypted, StandardCharsets.UTF_8);
	}
}
