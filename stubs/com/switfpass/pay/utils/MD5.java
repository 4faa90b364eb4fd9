// Stand-in for the payment SDK's MD5 helper: the lowercase hex MD5 digest of a string's UTF-8 bytes.
package com.switfpass.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String md5s(String plainText) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
