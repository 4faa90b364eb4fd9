/*
 * Builds the parameters for a card payment request as a flat string map, copying each field under
 * a key of the same name; no JSON is built and no key is computed here, so md5String must already
 * hold its final value before getMap is called.
 */
package com.ixretix.uevideo.http.entity;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 神州付支付
 */
public class ShenZhouFuPayRq extends BaseRequest {
	/** 版本号 */
	public String version;
	/** 商家id */
	public String merId;
	/** 交易金额 */
	public String payMoney;
	/** 商家订单号 */
	public String orderId;
	/** 同步交易信息返回URL */
	public String returnUrl;
	/** 卡密信息 */
	public String cardInfo;
	/** 姓名 */
	public String merUserName;
	/** 邮箱 */
	public String merUserMail;
	/** 私有信息 */
	public String privateField;
	/** 支付卡类型 */
	public String cardTypeCombine;
	/** 加密信息 */
	public String md5String;
	/** 接口名称 */
	public String shenZhouFuURL;
	/** 加密方式 */
	public String verifyType;

	/**
	 * HashMap keeps null values and has no insertion order, so unset fields still appear with null
	 * values, and the order of the puts has no effect.
	 */
	public HashMap<String, String> getMap() {
		HashMap<String, String> paramsIn = new HashMap<String, String>();
		paramsIn.put("version", version);
		paramsIn.put("merId", merId);
		paramsIn.put("payMoney", payMoney);
		paramsIn.put("orderId", orderId);
		paramsIn.put("returnUrl", returnUrl);
		paramsIn.put("cardInfo", cardInfo);
		paramsIn.put("merUserName", merUserName);
		paramsIn.put("merUserMail", merUserMail);
		paramsIn.put("privateField", privateField);
		paramsIn.put("verifyType", verifyType);
		paramsIn.put("cardTypeCombine", cardTypeCombine);
		paramsIn.put("md5String", md5String);
		// apptype and deviceid are added only when non-null and non-empty, whereas e_roomid below
		// is put even when it is null.
		if (!TextUtils.isEmpty(apptype)) {
			paramsIn.put("apptype", apptype);
		}
		if (!TextUtils.isEmpty(deviceid)) {
			paramsIn.put("deviceid", deviceid);
		}
		paramsIn.put("e_roomid", e_roomid);

		return paramsIn;
	}
}
