package com.ixretix.uevideo.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.EnterMobilizationEffectAnimal;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.entity.ChatroomAnimTrailEntity;
import com.ixretix.uevideo.entity.EntereffectKey;
import com.ixretix.uevideo.entity.RoomLinkStyleChangeEntity;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.entity.UserLimitEntity;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.core.XmppManager;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

/**
 * Chat-room screen that receives XMPP room messages and feeds them to the public and private tabs,
 * the red-envelope layer, gift and entry animations, and the video and mic logic.
 */
public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
		UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
		UyiLiveInterface.PeopelChanged, UyiLiveInterface.IChatRoomCommonBack ,UyiLiveInterface.RedEnvelop{
	
	/**
	 * Both queues are handed whole to mChatroomTabsLogic after every add, so the tabs always get
	 * the current queue, not a copy of one message.
	 */
	private LinkedBlockingQueue<String> mPublicMessageList=new LinkedBlockingQueue<String>();
	private LinkedBlockingQueue<String> mPrivateMessageList=new LinkedBlockingQueue<String>();
	/**
	 * Holds the last public chat body so an identical body that comes straight after it is
	 * dropped. Only the type 0 and 990 branch reads it.
	 */
	private String lastPublicMessage="";
	private String lastPrivateMessage="";
	private ChatroomActivityHolder mChatroomActivityHolder;
	private ArrayList<ChatroomAnimTrailEntity> bottomAnimals=new ArrayList<ChatroomAnimTrailEntity>();

	
	private AnimManageLogic mBottomAnimManageLogic=null;
	private Handler mHandler;
	private Timer mTimer;
	private SharePreferenceSave mSave;
	private PopularLoveLogic mPopularLoveLogic;

	private ChatroomTabsLogic mChatroomTabsLogic;
	private ChatroomRsEntity mChatroomRsEntity;
	private int experiencelevel=0;
	private String type;
	private LoginEntity mLoginEntity;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	/*
	 * Sorts an incoming chat-room message by its type code and routes it to the public or
	 * private lists, to animations, gifts and other handlers.
	 */
private void handlerChatroomMessage(final Message message) {
		final String body= message.getBody();
		// The limit of -1 keeps trailing empty fields, so every field stays at a fixed index. For
		// example, "5@useridA@userid" splits into ["5","A",""], three entries rather than two.
		final String bodys[]=body.split("@userid",-1);
		try {
			// A code with a "99" prefix is handled the same way as the plain code, for example 22
			// and 9922.
			if(("22".equals(bodys[0])|| "9922".equals(bodys[0]))
					|| ("28".equals(bodys[0])|| "9928".equals(bodys[0]))
					|| ("47".equals(bodys[0])|| "9947".equals(bodys[0])))
			{
				// Needs at least the name and user id fields before the body is queued or a red
				// envelope is built.
				if(bodys.length > 2) {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

					boolean needKnock = true;
					RedInfoEntity redentity = new RedInfoEntity();
					// Maps the message code to a red-envelope type: 22 becomes 5, 28 becomes 6, 47
					// becomes 7. Only type 7 skips the knock animation and just adds the label.
					if ("22".equals(bodys[0]) || "9922".equals(bodys[0])) {
						redentity.type = "5";
						needKnock = true;

					} else if ("28".equals(bodys[0]) || "9928".equals(bodys[0])) {
						redentity.type = "6";
						needKnock = true;

					} else if ("47".equals(bodys[0]) || "9947".equals(bodys[0])) {
						redentity.type = "7";
						needKnock = false;
					}

					// Field 12 is a Base64-wrapped JSON with the optional "specialdialogjson" and
					// "time" keys. Without it, only the knock animation runs, and type 7 shows
					// nothing beyond the queued message.
					if (bodys.length > 12) {
						String Base64UidJson = CommonData.getUidFromBase64(bodys[12]);
						JSONObject jsonobject = new JSONObject(Base64UidJson);
						String specialdialogjson = jsonobject.has("specialdialogjson") ? jsonobject.getString("specialdialogjson") : "";
						String sendTimes = jsonobject.has("time") ? jsonobject.getString("time") : "";
						redentity.time = sendTimes;
						redentity.username = bodys[1];
						redentity.userid = bodys[2];
						redentity.talentlevel = bodys[3];
						redentity.richlevel = bodys[4];
						redentity.role = bodys[5];
						redentity.headiconurl = bodys[6];
						redentity.sign = bodys[7];
						redentity.content = bodys[11];
						// An H5 dialog is shown only when the dialog JSON parses to a non-null
						// entity. Otherwise this falls back to the same knock or label path as a
						// message with no dialog.
						if (!TextUtils.isEmpty(specialdialogjson)) {
							redentity.dialog_key = new Gson().fromJson(specialdialogjson, GetDialogInfoEntity.class);
							if (redentity.dialog_key != null) {
								mChatroomActivityHolder.redenvelop_layout.showH5RedEnvelopDialog(redentity);
							} else {
								if (needKnock) {
									showKnockRedenvelopes(body, false);
								} else {
									mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(redentity);
								}
							}
						} else {
							if (needKnock) {
								showKnockRedenvelopes(body, false);
							} else {
								mChatroomActivityHolder.redenvelop_layout.onlyAddRedEnvlable(redentity);
							}
						}
					}else{
						if (needKnock) {
							showKnockRedenvelopes(body, false);
						}
					}

				}
			}
			if(("17".equals(bodys[0]))&&mChatroomTabsLogic != null){
				if(CommonData.isNumeric(bodys[6]) && !"0".equals(bodys[6])){
					// The room count is taken from field 6 only when it is numeric and above 50.
					// Values of 50 or less leave the current count in place.
					if(mChatroomTabsLogic != null && Integer.valueOf(bodys[6]) > 50){
						mChatroomRsEntity.count=bodys[6];
					}
				}
			}
			if ("5".equals(bodys[0]) || "995".equals(bodys[0])||
					"4".equals(bodys[0])|| "994".equals(bodys[0])) {
				// Gift messages carry the gift key at index 14. The icon is loaded through the
				// image cache before the gift is handled.
				final GoodsListRsEntity entity=UyiRequestGiftList.getGiftList().get(bodys[14]);
				if(entity!=null){
					UyiImageCacheHandler.getInstance(ChatroomSeparateActivity.this).handlerGiftImage(entity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
						
						@Override
						public void getDrawable(Drawable result) {
							// The callback casts the result to BitmapDrawable, so
							// handlerGiftImageCacheLogic always receives a Bitmap.
							BitmapDrawable bitmapDrawable=(BitmapDrawable) result;
							handlerGiftImageCacheLogic(body, bodys, message,entity,bitmapDrawable.getBitmap(),true);
						}
					});
					
				}else{
					// When the gift is not in the local list, the stock for this room is requested
					// again on the handler thread. This message itself is not replayed.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(mChatroomRsEntity!=null){
								SendGiftPopView.getInstance(ChatroomSeparateActivity.this).requestGiftKuCun(mChatroomRsEntity.roomid);
							}
						}
					});
				}
			}
			
			/**公屏消息**/
			if (("-1".equals(bodys[0])||"99-1".equals(bodys[0]))
					|| ("0".equals(bodys[0])|| "990".equals(bodys[0]))
					|| ("3".equals(bodys[0])|| "993".equals(bodys[0]))
					|| ("11".equals(bodys[0])|| "9911".equals(bodys[0]))
					|| ("12".equals(bodys[0])|| "9912".equals(bodys[0]))) {
				boolean needBreak=false;
				// Only plain chat (0 and 990) is checked for duplicates, and only against the one
				// body that came just before.
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(lastPublicMessage)) {
						needBreak=true;
					} else {
						lastPublicMessage = body;
						needBreak=false;
					}
					
					
				}
				// The user's own chat, matched by user id or by the stealth check, is queued only
				// from the copy flagged LOCALMESSAGE. This keeps it from showing twice when the
				// room sends it back.
				if (mLoginEntity != null&&bodys.length>2&&("0".equals(bodys[0])|| "990".equals(bodys[0]))
						&&(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))&&!needBreak) {

						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}else{
					if (!needBreak) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}
			}
			
			/**私聊记录**/
			if ("6".equals(bodys[0])|| "996".equals(bodys[0])
					|| ("7".equals(bodys[0])|| "997".equals(bodys[0])) 
					) {
				boolean needBreak=false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(lastPrivateMessage)) {
						needBreak=true;
					} else {
						lastPrivateMessage = body;
						needBreak=false;
					}
				}

				
				if(mLoginEntity!=null&&bodys.length>2
						&&(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
						&&("6".equals(bodys[0])|| "996".equals(bodys[0])|| ("7".equals(bodys[0])|| "997".equals(bodys[0])))){
					// As with public chat, the user's own private message is taken only from the
					// local copy.
					if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
						setPrivateMessageLogic(body);
					}
				}else{
					// A visitor with no login is matched by the XMPP connection id in field 8, and
					// only for type 7 and 997 messages.
					if(mLoginEntity==null){
						XMPPConnection mXMPPConnection= XmppManager.getInstance().getConnection();

						if(mXMPPConnection!=null){
							if("7".equals(bodys[0])||"997".equals(bodys[0])){
								if(bodys.length>=9){
									if(bodys[8].equals(mXMPPConnection.getConnectionID())){
										if(!needBreak){

											mPrivateMessageList.add(body);
											mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
										}
									}
								}
							}
						}
					}else if(mLoginEntity!=null){
						if(("7".equals(bodys[0])|| "997".equals(bodys[0]))){
							// A logged-in target is matched by field 8 or by the stealth id in
							// field 12, so at least 13 fields are required.
							if(bodys.length>=13){
								if((bodys[8].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))){
								 	setPrivateMessageLogic(body);
								}
							}
						}
					}
				}
			}
			
			if("13".equals(bodys[0])|| "9913".equals(bodys[0])){
				boolean addPrivate=false;
				boolean addPublic=true;
				// Field 8 sets where a type 13 message goes. 0 means private only, 1 means both,
				// and 2 or any other value means public only. With fewer than 9 fields it goes to
				// public only.
				if(bodys.length>=9){
					if ("0".equals(bodys[8]) || "show0".equals(bodys[8])) {
						addPrivate=true;
						addPublic=false;
					} else if ("1".equals(bodys[8]) || "show1".equals(bodys[8])) {
						addPrivate=true;
						addPublic=true;
					} else if ("2".equals(bodys[8]) || "show2".equals(bodys[8])) {
						addPrivate=false;
						addPublic=true;
					}else{
						addPrivate=false;
						addPublic=true;
					}
				}
					if(mLoginEntity!=null&&bodys.length>=7){
						if(mLoginEntity.userid.equals(bodys[2])||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
							if(addPrivate){
								setPrivateMessageLogic(body);
							}

						}
					}
				if(addPublic){
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			if("16".equals(bodys[0])|| "9916".equals(bodys[0])){
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				// Field 7 selects which level changed: 1 is the rich level, 2 the talent level, 3
				// the experience level. The new level is saved to the login store and the room
				// nickname is rebuilt. Type 1 matches the user at fields 2 and 6; types 2 and 3
				// match at fields 10 and 14.
				if("1".equals(bodys[7])){
					if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(bodys[2])||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
							setPrivateMessageLogic(body);
							mLoginEntity.richeslevel=bodys[8];
							LoginService mLoginService =new LoginService();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				}else if("2".equals(bodys[7])){
					if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(bodys[10])||ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)){
							setPrivateMessageLogic(body);
							mLoginEntity.talentlevel=bodys[8];
							LoginService mLoginService =new LoginService();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				}else if("3".equals(bodys[7])){
					if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
						if(mLoginEntity.userid.equals(bodys[10])||ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)){
							setPrivateMessageLogic(body);
							mLoginEntity.experiencelevel=bodys[8];
							LoginService mLoginService =new LoginService();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				}
			}
			
			if("11".equals(bodys[0])|| "9911".equals(bodys[0])){
				if(mLoginEntity!=null){
					// Being kicked removes the user from the room first, then posts handler
					// message 5 with the sender name.
					if(mLoginEntity.userid.equals(bodys[8])||ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)){
						//退出chatroom
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,true);
						sendHandlerMessage(bodys[1], 5, 0);
					}
				}
			}
			
			if("12".equals(bodys[0])|| "9912".equals(bodys[0])){
				//被禁言
				if(mLoginEntity!=null){
					if(mLoginEntity.userid.equals(bodys[8])||ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)){
						// A ban stores a chat-ban time of 300 before handler message 6 is posted.
						SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME, String.valueOf(300));
						sendHandlerMessage(bodys[1], 6, 0);
						
						mPrivateMessageList.add(body);
						mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
						
					}
				}
			}
			
			if("15".equals(bodys[0])|| "9915".equals(bodys[0])){
				if(mLoginEntity!=null&&bodys.length>2
						&&(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
						&&"15".equals(bodys[0])){
					// Only the plain code 15 posts handler message 9. Code 9915 is only queued.
					if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
						if("15".equals(bodys[0])){
							sendHandlerMessage(body, 9, 0);
						}
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}else{
					if("15".equals(bodys[0])){
						sendHandlerMessage(body, 9, 0);
					}
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			//进场消息
			if("18".equals(bodys[0])|| "9918".equals(bodys[0])){
				
				// An entry message with an image URL in field 8 is queued at once only when the
				// bitmap is already in memory. Otherwise it goes through handler message 22.
				if(bodys.length>8&& !KOStringUtil.getInstance().isNull(bodys[8])){
					Bitmap mBitmap=mImageLoader.getBitmapFromMemoryCache(bodys[8]);
					if(mBitmap!=null){
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}else{
						sendHandlerMessage(body, 22, 0);
					}
				}else{
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
				
				//座驾/守护 添加
				if(mSave!=null&&"1".equals(mSave.getParameterSharePreference("enteranim"))){
					// Mount and guardian trails are collected only when the enteranim setting is
					// "1" and the current chat type is 100. Field 9 gives the mount trail (type
					// 1), field 10 the guardian trail (type 2).
					if(mChatroomTabsLogic.getCurrentChatType()==100){
						ChatroomAnimTrailEntity mChatroomAnimTrailEntity=null;
						if(bodys.length>9&& !KOStringUtil.getInstance().isNull(bodys[9])){
							mChatroomAnimTrailEntity=new Gson().fromJson(bodys[9], ChatroomAnimTrailEntity.class);
							if(mChatroomAnimTrailEntity!=null&&mChatroomAnimTrailEntity.list!=null&&mChatroomAnimTrailEntity.list.size()>0){
								mChatroomAnimTrailEntity.type="1";
								bottomAnimals.add(mChatroomAnimTrailEntity);
							}
						}
						
						if(bodys.length>10&& !KOStringUtil.getInstance().isNull(bodys[10])){
							mChatroomAnimTrailEntity=new Gson().fromJson(bodys[10], ChatroomAnimTrailEntity.class);
							String icoUrl=ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).getGuardianPlayImage(bodys[5]);
							if(mChatroomAnimTrailEntity!=null&&mChatroomAnimTrailEntity.list!=null&&mChatroomAnimTrailEntity.list.size()>0){
								mChatroomAnimTrailEntity.type="2";
								mChatroomAnimTrailEntity.carbimage = icoUrl;
								bottomAnimals.add(mChatroomAnimTrailEntity);
							}
						}
						
						// The next queued trail is posted as message 28 only when a trail was
						// parsed in this pass and the bottom animator reports that not all its
						// animations are finished.
						if(mChatroomAnimTrailEntity!=null&&!mBottomAnimManageLogic.allAnimalIsFinish()){
							if(bottomAnimals.size()>0){
								sendHandlerMessage(bottomAnimals.remove(0), 28, 0);
							}
						}
					}
				}
				
				//动态效果添加
				if(mChatroomTabsLogic.getCurrentChatType()==100&&bodys.length>11&& !KOStringUtil.getInstance().isNull(bodys[11])){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// The JSON is parsed on the handler thread. The user fields 1 to 7
							// then overwrite the parsed ones, and only isshownew "2" starts the
							// entry effect.
							EntereffectKey mAddEntereffectKey=new Gson().fromJson(bodys[11], EntereffectKey.class);
							mAddEntereffectKey.nickname=bodys[1];
							mAddEntereffectKey.userid=bodys[2];
							mAddEntereffectKey.talentLevel=bodys[3];
							mAddEntereffectKey.userLevel=bodys[4];
							mAddEntereffectKey.role=bodys[5];
							mAddEntereffectKey.headerImage=bodys[6];
							mAddEntereffectKey.tip=bodys[7];
							if(mAddEntereffectKey!=null&&"2".equals(mAddEntereffectKey.isshownew)){
								new EnterMobilizationEffectAnimal(ChatroomSeparateActivity.this, mChatroomRsEntity, mAddEntereffectKey).init();
							}
						}
					});
				}
			}
			
			if("23".equals(bodys[0])|| "9923".equals(bodys[0])){
				boolean otherPrivate = mLoginEntity!=null&&bodys.length>2
						&&(bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid));
				if(otherPrivate){
					if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						setPrivateMessageLogic(body);
					}
				}else{
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			if("24".equals(bodys[0])|| "9924".equals(bodys[0])){
				if(mLoginEntity!=null&&bodys.length>2){
					if(bodys[2].equals(mLoginEntity.userid)||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
						setPrivateMessageLogic(body);
					}
				}
				// Field 13 is Base64 JSON. A "type" of "1" addressed to this user cancels the
				// timer, resets the ban time to "0" and posts handler message 7.
				if(bodys.length>13&& !TextUtils.isEmpty(bodys[13])){
					String Base64UidJson = CommonData.getUidFromBase64(bodys[13]);
					if(!TextUtils.isEmpty(Base64UidJson)){
						JSONObject mkickroomJson=new JSONObject(Base64UidJson);
						if(mChatroomRsEntity!=null&&!TextUtils.isEmpty(mChatroomRsEntity.roomid)){
							String type=Base64UidJson.contains("type")?mkickroomJson.getString("type"):"";
							if("1".equals(type)&&bodys[2].equals(mLoginEntity.userid)){
								if(mTimer!=null){
									mTimer.cancel();
								}
								SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).saveOnlyParameters(ConstantUtil.BANCHATTIME, "0");
								sendHandlerMessage(bodys[1], 7, 0);
							
								mPublicMessageList.add(body);
								mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
								
							}
						}
					
					}
				}
				
			}
			//守护播放
			if("27".equals(bodys[0])|| "9927".equals(bodys[0])){
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				
				// The guardian trail JSON is read from field 17 and posted straight away as
				// message 28, without waiting in bottomAnimals.
				ChatroomAnimTrailEntity mChatroomAnimTrailEntity=new Gson().fromJson(bodys[17], ChatroomAnimTrailEntity.class);
				if(mChatroomAnimTrailEntity!=null){
					mChatroomAnimTrailEntity.type="2";
					mChatroomAnimTrailEntity.carbimage = ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).getGuardianPlayImage(bodys[5]);
					sendHandlerMessage(mChatroomAnimTrailEntity, 28, 0);
				}
			}
			if("29".equals(bodys[0])|| "9929".equals(bodys[0])){
				if(bodys.length>1){
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			if("30".equals(bodys[0])|| "9930".equals(bodys[0])){
				sendHandlerMessage(body, 25, 0);
			}
			if("32".equals(bodys[0])|| "9932".equals(bodys[0])){
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				if(mLoginEntity!=null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)){
					if(mLoginEntity.userid.equals(bodys[2])||ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)){
						setPrivateMessageLogic(body);
					}
				}
			}
			if("36".equals(bodys[0])){
				if(bodys.length>=10){
					String codeUid=CommonData.getUidFromBase64(bodys[9]);
					JSONObject mtypejson=new JSONObject(codeUid);
					// The "mtype" in Base64 field 9 picks the mic action: 1 connects, 3 cancels, 5
					// cancels the PK. The body is queued to public whatever the mtype is.
					if(mtypejson.has("mtype")&&mtypejson.getString("mtype").equals("3")){
						mChatroomVideoViewLogic.cancelConnectMicro(bodys);
					}else if(mtypejson.has("mtype")&&mtypejson.getString("mtype").equals("1")){
						mChatroomVideoViewLogic.setChatroomConnectMicro(body);
					}else if(mtypejson.has("mtype")&&mtypejson.getString("mtype").equals("5")){
						mChatroomVideoViewLogic.cancelConmircPk(bodys,mtypejson);
					}
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			
			if("40".equals(bodys[0])){
				if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
					if(mLoginEntity.userid.equals(bodys[1])){
						if(mIsEnterChatroomEntity!=null){
							UserLimitEntity mUserLimitEntity=new Gson().fromJson(bodys[2], UserLimitEntity.class);
							if(mUserLimitEntity!=null){
									mIsEnterChatroomEntity.r_auth=mUserLimitEntity;
								// A limit of "-1" or a non-numeric limit leaves the input length
								// filter as it is. Otherwise the filter is replaced with that
								// limit.
								if(!"-1".equals(mIsEnterChatroomEntity.r_auth.limit)&&	CommonData.isNumeric(mIsEnterChatroomEntity.r_auth.limit)){
									int limitnumber=Integer.valueOf(mIsEnterChatroomEntity.r_auth.limit);
									mChatroomActivityHolder.send_msg.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limitnumber)});
								}
								if(mPopularLoveLogic!=null){
									mPopularLoveLogic.updataBallonlevel(mIsEnterChatroomEntity.r_auth.btime,
											mIsEnterChatroomEntity.r_auth.bcount);
								}
							}
						}
					}
				}
				
			}
			
			if("41".equals(bodys[0])){
				if(body.length()>1){
					RoomLinkStyleChangeEntity roomLinkStyleChangeEntity=new Gson().fromJson(bodys[2], RoomLinkStyleChangeEntity.class);
				}
			}
			
			if("42".equals(bodys[0])){
				if(!TextUtils.isEmpty(bodys[1])){
					AnchorInfoEntity mAnchorInfoEntity=new Gson().fromJson(bodys[1], AnchorInfoEntity.class);
					if(mAnchorInfoEntity!=null){
		            	startCountDown(mAnchorInfoEntity,mAnchorInfoEntity.ntime);
					}
				}
			}

			if("45".equals(bodys[0])){
				parse45(bodys);
			}

			if("46".equals(bodys[0])){
				parse46(bodys);
			}
			
			//添加功能
            if("52".equals(bodys[0])){
            	mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							if(bodys.length>1&&!TextUtils.isEmpty(bodys[1])){
								String Base64UidJson = CommonData.getUidFromBase64(bodys[1]);
								FunctionItem mFunctionItem=new Gson().fromJson(Base64UidJson, FunctionItem.class);
								if(mFunctionItem!=null){
									mFunctionItem.type=mFunctionItem.tasktype;
									// The "isvisitor" value "1" lets anyone take part. "2"
									// requires a login. Any other value ignores the item.
									if("1".equals(mFunctionItem.isvisitor)){//游客能参与
										functionCallback(mFunctionItem);
									}else if("2".equals(mFunctionItem.isvisitor)){
										if(mLoginEntity!=null){
											functionCallback(mFunctionItem);
										}
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
            
            if("50".equals(bodys[0])){
        			mPublicMessageList.add(body);
        			mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
            }
            
            if("53".equals(bodys[0])){
	            	if(bodys.length>0){
	            		String Base64UidJson = CommonData.getUidFromBase64(bodys[1]);
		            	JSONObject mGrayJson=new JSONObject(Base64UidJson);
		            	// Each of the private and public lists gets the body only when its
		            	// "android" key in the Base64 JSON is non-empty.
		            	if(Base64UidJson!=null){
		            		String privateandroid=mGrayJson.has("privateandroid")?mGrayJson.getString("privateandroid"):"";
		            		String publicandroid=mGrayJson.has("publicandroid")?mGrayJson.getString("publicandroid"):"";
		            		if(!TextUtils.isEmpty(privateandroid)){
		            			mPrivateMessageList.add(body);
		    					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
		            		}
		            		if(!TextUtils.isEmpty(publicandroid)){
		            			mPublicMessageList.add(body);
		                		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);	
		            		}
		            		
		            		
		            	}
	            	}
            }
            
            if("54".equals(bodys[0])){//房间闭麦设置
            	if(bodys!=null&&bodys.length>=4){
            		if(mChatroomVideoViewLogic!=null){
            			mChatroomVideoViewLogic.setIsCloseRoomSound(bodys[1], bodys[2], bodys[3]);
            		}
            	}
            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
