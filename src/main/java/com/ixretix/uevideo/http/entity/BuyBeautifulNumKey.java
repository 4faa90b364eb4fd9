package com.ixretix.uevideo.http.entity;

/**
 * @Description: 得到唯一的靓号码解析的bean
 */
public class BuyBeautifulNumKey {

	/**
	 * Plain holder for the key part of the result; all values are strings.
	 */
	public String type; // ##区分是普通还是vip
	public String prettycode; // # 挑选的靓号
	public String price;// #挑选的靓号价格
	public String des;// #描述
	public String myGold;// #金币
	public String myGolddes;// #金币描述
	public String dialog_des;// 警告框显示的警告描述
}
