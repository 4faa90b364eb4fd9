// Stand-in for the app's native library (libVideoJNI), which can't be had. The addresses
// point at this machine: the host comes from the system property "uevideo.host" (default
// localhost, the XMPP server's domain), the HTTP port from "uevideo.http.port" (default 8080); "uevideo.http.address" sets
// the whole HTTP base URL instead. Each key method returns the MD5 hex of its arguments joined by
// "|", in their order, computed through the JDK.
package com.woxingwoxiu.showvideo.function.logic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoJNIUtil {
	/** Host of the XMPP server. */
	public static String serverAddress = System.getProperty("uevideo.host", "localhost");
	/** Base URL of the app's HTTP API, ending in "/". */
	public static String httpAddress = System.getProperty("uevideo.http.address",
			"http://" + serverAddress + ":" + System.getProperty("uevideo.http.port", "8080") + "/");

	/** MD5 hex of the arguments joined by "|"; null arguments count as "". */
	private static String key(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append('|');
			}
			sb.append(parts[i] == null ? "" : String.valueOf(parts[i]));
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String agCheckMemberListRq(Object... args) {
		return key(args);
	}

	public static String agChecking(Object... args) {
		return key(args);
	}

	public static String agDestroy(Object... args) {
		return key(args);
	}

	public static String agHumanChange(Object... args) {
		return key(args);
	}

	public static String agInfo(Object... args) {
		return key(args);
	}

	public static String agMemberList(Object... args) {
		return key(args);
	}

	public static String agUnfullRowListRq(Object... args) {
		return key(args);
	}

	public static String applyAddAGRq(Object... args) {
		return key(args);
	}

	public static String createAG(Object... args) {
		return key(args);
	}

	public static String dropEggGame(Object... args) {
		return key(args);
	}

	public static String getAddChatBlack(Object... args) {
		return key(args);
	}

	public static String getBuyCarRq(Object... args) {
		return key(args);
	}

	public static String getCheckPhone(Object... args) {
		return key(args);
	}

	public static String getCommomGoodInfo(Object... args) {
		return key(args);
	}

	public static String getDevoteListRq(Object... args) {
		return key(args);
	}

	public static String getFriendListRq(Object... args) {
		return key(args);
	}

	public static String getIntegralDiscountRq(Object... args) {
		return key(args);
	}

	public static String getIntegralExchangeRq(Object... args) {
		return key(args);
	}

	public static String getIsEnterChatroom(Object... args) {
		return key(args);
	}

	public static String getIsKickBanChat(Object... args) {
		return key(args);
	}

	public static String getKeyWords(Object... args) {
		return key(args);
	}

	public static String getLucklyGoodInfo(Object... args) {
		return key(args);
	}

	public static String getMessageList(Object... args) {
		return key(args);
	}

	public static String getMyCarListRq(Object... args) {
		return key(args);
	}

	public static String getNewDevoteList(Object... args) {
		return key(args);
	}

	public static String getOccRoomListRq(Object... args) {
		return key(args);
	}

	public static String getOrderPayDataInfo(Object... args) {
		return key(args);
	}

	public static String getRegInfo(Object... args) {
		return key(args);
	}

	public static String getRoomAGListRq(Object... args) {
		return key(args);
	}

	public static String getSmsCode(Object... args) {
		return key(args);
	}

	public static String getSystemYouYi(Object... args) {
		return key(args);
	}

	public static String getUnionPayRq(Object... args) {
		return key(args);
	}

	public static String getUserInfo(Object... args) {
		return key(args);
	}

	public static String knockRedEnvelope(Object... args) {
		return key(args);
	}

	public static String modifyAgInfo(Object... args) {
		return key(args);
	}

	public static String openGuardianRq(Object... args) {
		return key(args);
	}

	public static String removePhoneBindingRq(Object... args) {
		return key(args);
	}

	public static String requestGetRankingListByType(Object... args) {
		return key(args);
	}

	public static String requestGetRoomDevoteList(Object... args) {
		return key(args);
	}

	public static String requestGetRoomGuardianList(Object... args) {
		return key(args);
	}

	public static String requestGetRoomTGInfo(Object... args) {
		return key(args);
	}

	public static String requestJoinIDGoods(Object... args) {
		return key(args);
	}

	public static String requestLastlotteryList(Object... args) {
		return key(args);
	}

	public static String requestMStealthname(Object... args) {
		return key(args);
	}

	public static String requestMyIDCodeList(Object... args) {
		return key(args);
	}

	public static String requestSendBalloon(Object... args) {
		return key(args);
	}

	public static String requestSendGiftByType(Object... args) {
		return key(args);
	}

	public static String requestStealthswitch(Object... args) {
		return key(args);
	}

	public static String requestThisJRecordList(Object... args) {
		return key(args);
	}

	public static String requestUYITVMethod(Object... args) {
		return key(args);
	}

	public static String requestgGetIDGoodsInfo(Object... args) {
		return key(args);
	}

	public static String resetPassWord(Object... args) {
		return key(args);
	}

	public static String selectGuardianListRq(Object... args) {
		return key(args);
	}

	public static String thirdPartyLoginRq(Object... args) {
		return key(args);
	}

	public static String validateLoginRq(Object... args) {
		return key(args);
	}

	public static String validateSendBroadcast(Object... args) {
		return key(args);
	}

	public static String weixinPay(Object... args) {
		return key(args);
	}
}
