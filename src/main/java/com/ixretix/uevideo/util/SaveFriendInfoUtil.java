package com.ixretix.uevideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiLoadChatCountLogic;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Process-wide singleton that loads a friend's profile from the server when it is not yet stored
 * locally, then refreshes chat counts.
 */
public class SaveFriendInfoUtil {

	private Context mContext;
	private FriendInfoService friendInfoService=new FriendInfoService();
	private FriendInfoEntity entity=null;
	private LoginEntity mLoginEntity;


	public SaveFriendInfoUtil(Context context) {
		this.mContext = context;
	}

	private static SaveFriendInfoUtil saveFriendInfoUtil;

	public static SaveFriendInfoUtil getInstance(Context context) {
		if (saveFriendInfoUtil == null) {
			// The application context is kept so the singleton does not hold on to an Activity.
			saveFriendInfoUtil = new SaveFriendInfoUtil(context.getApplicationContext());
		}	
		return saveFriendInfoUtil;
	}
	/**
	 * Synchronized because entity is a shared field that the reply handler writes too; the handler
	 * reads the login itself, when the reply comes.
	 */
	public synchronized void saveFriendInfo(String friendid){
		entity=friendInfoService.getFriendInfo(friendid);
		// Only a friend missing locally triggers the network lookup; a known friend goes straight
		// to the chat count refresh.
		if(entity==null) {
			GetUserInfoRq getUserInfoRq = new GetUserInfoRq();
			getUserInfoRq.userid = "-1";
			getUserInfoRq.friendid = friendid;
			getUserInfoRq.type="2";
			getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			getUserInfoRq.channelID = LocalInformation.getChannelId(mContext);
			getUserInfoRq.deviceid = LocalInformation.getUdid(mContext);
			// 10097：获取单个用户信息的请求码
			new HttpMessage(handler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, getUserInfoRq);
		}else{
			new UyiLoadChatCountLogic(mContext,true).execute();
		}
	}
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			// Only network replies for request MSG_GETUSERINFO_ACTION are handled; anything else is
			// ignored.
			if(msg.getData().getBoolean("isNetWork") && msg.what == HttpConstantUtil.MSG_GETUSERINFO_ACTION){//获取结果
				GetUserInfoRs resp =msg.getData().getParcelable("result");
				if(resp!=null && "1".equals(resp.result) &&resp.list!=null&&resp.list.size()>0){
					// The record's owner is the stored login's user, read now; a letter handed over at sign-in
					// comes before the sign-in is stored, and then it is the chat connection's user, whose
					// letter it is. With neither there is no user id to attach to the record, so the reply is dropped.
					XMPPConnection connection = XmppManager.getInstance().getConnection();
					String myId = (mLoginEntity = DB_CommonData.getLoginInfo(mContext)) != null ? mLoginEntity.userid
							: connection != null ? StringUtils.parseName(connection.getUser()) : null;
					if(myId==null)
						return false;
					entity=CommonData.getInstance().friendInfoTransform(resp.list.get(0),myId);
					friendInfoService.save(entity);
					new UyiLoadChatCountLogic(mContext,true).execute();
				}
			}
		
		return false;
	}});
}
