/*
 * App-wide constants: preference and message keys, a request code, a resource-name prefix and
 * asset page addresses, plus ISPUSHING, the only mutable value, which any code in the process can
 * read or change.
 */
package com.ixretix.uevideo.util;

/**
 * 应用内公共常量
 */
public class ConstantUtil {
	/**
	 * 禁言剩余秒数在SharePreferenceSave中的键
	 */
	public static final String BANCHATTIME = "banchattime";
	/**
	 * 主播自己的直播是否正在推流
	 */
	public static boolean ISPUSHING = false;
	/**
	 * 本地插入的消息：消息属性名和属性值都是它
	 */
	public static final String LOCALMESSAGE = "localmessage";
	/**
	 * 打包在应用里的礼物图片资源名前缀
	 */
	public static final String KEY_GIFTIMAGE_PREFIX = "gift_";
	/**
	 * 选择守护页面的请求码，也是它返回的结果码
	 */
	public static final int KEY_GUARDIAN_REQUESTCODE = 1001;
	/**
	 * 接在用户id后面的链接标记，点击显示该用户的座驾
	 */
	public static final String KEY_MYCAR = "@mycar";
	/**
	 * 用户协议、隐私政策页面
	 */
	public static final String PAGE_USERPROTOCOL = "file:///android_asset/userprotocol.html";
	public static final String PAGE_USERPOLICY = "file:///android_asset/userpolicy.html";
}
