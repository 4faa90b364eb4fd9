/*
 * Holds the signature string returned for a red envelope.
 */
package com.ixretix.uevideo.http.entity;

public class RedEnvolopSign {
    /**
     * 红包签名
     */
    public String sign;
}
