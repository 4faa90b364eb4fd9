/*
 * Turns raw chat-room message strings into scrolling danmaku text drawn over the video. The
 * constructor builds a DanmakuContext (stroked text, speed factor, a five-line limit for scrolling
 * items, overlap rules) and, when a view is given, prepares it with a parser that loads nothing;
 * the view starts itself from the prepared callback. setPublicChatMessage takes a batch of raw
 * strings and passes each through parseMessage, which splits on "@userid" and builds an
 * HTML-styled line chosen by the first field. The line then goes to addDanmaKuShowTextAndImage,
 * which spaces items at least one second apart on the view's timeline. onDestory releases the
 * view.
 */
package com.ixretix.uevideo.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕的显示逻辑类
 */
public class DanmakuViewLogic implements UyiLiveInterface.IDanMakuChatMessage{
	/**
	 * Used for the message parser, the login lookup, preferences, dip-to-pixel conversion and the
	 * sensitive-word filter.
	 */
	private Context mActivity;
	
	/**
	 * May be null; the constructor then skips all view setup.
	 */
	public DanmakuView sv_danmaku;
	/**
	 * Converts the markup built by parseMessage into the value stored in each danmaku's text.
	 */
	ChatMessageParser chatParser;
	/**
	 * Read once at construction. parseMessage compares its userid with the sender and receiver id
	 * fields of gift and chat messages.
	 */
	public LoginEntity mLoginEntity;
	/**
	 * Supplies the roomid passed to ChatroomUtil.setGuardianNickNameColor.
	 */
	private ChatroomRsEntity mChatroomRs;
	private BaseDanmakuParser mParser;
	private DanmakuContext mDanmakuContext;
	/**
	 * Gates the combo suffix in the gift branches. It starts true, and the constructor only
	 * assigns true, so within this class that check is always entered.
	 */
	private boolean isCaromModel = true;

	/**
	 * Hooks with empty bodies, passed with SpannedCacheStuffer: items get no extra preparation
	 * before drawing and no cleanup on release.
	 */
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };
    
    /**
     * The parser returns an empty Danmakus, so the view starts with nothing loaded. Every item
     * shown later arrives through addDanmaku.
     */
    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {

            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };
    }
    
    
    

	/**构造方法
	 */
	public DanmakuViewLogic(Context activity, DanmakuView danmaku_view, ChatroomRsEntity chatroomrs) {
		mActivity = activity;
		chatParser = new ChatMessageParser(mActivity);
		sv_danmaku = danmaku_view;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		
		mChatroomRs = chatroomrs;
		
		// The "roomgiftspecial" preference only affects isCaromModel, and only when it equals "0".
		String RoomGiftSpecial = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("roomgiftspecial");
		if ("0".equals(RoomGiftSpecial)) {
			isCaromModel = true;
		}
		
		
		// Only right-to-left scrolling items get a line cap. Other types keep the library default.
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // Passed to preventOverlapping for the scrolling and fixed-top types.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		
		 
		  // Stroke width 3, duplicate merging off, scroll speed factor 2.2. The cache stuffer lets
		  // items hold spanned text.
		  mDanmakuContext =  DanmakuContext.create();
	        // 设置最大显示行数
	        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
	                .setDuplicateMergingEnabled(false)
	                .setScrollSpeedFactor(2.2f)
	                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
	                .setMaximumLines(maxLinesPair)
	                .preventOverlapping(overlappingEnablePair);
	        
	        if (sv_danmaku != null) {
	            //设置解析器
	            mParser = createParser();
	            
	            
	            
	            
	            // Registered before prepare is called, so the prepared notification reaches
	            // start(). The other hooks ignore their events.
	            sv_danmaku.setCallback(new DrawHandler.Callback() {
	                @Override
	                public void updateTimer(DanmakuTimer timer) {
	                }

	                @Override
	                public void drawingFinished() {
	                }

	                @Override
	                public void danmakuShown(BaseDanmaku danmaku) {
	                }

	                @Override
	                public void prepared() {
	                	sv_danmaku.start();
	                }
	            });
	            // Clicks are only logged. Returning true consumes the click when the clicked set
	            // has a last item; otherwise the click passes on.
	            sv_danmaku.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

	                @Override
	                public boolean onDanmakuClick(IDanmakus danmakus) {
	                    Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
	                    BaseDanmaku latest = danmakus.last();
	                    if (null != latest) {
	                        Log.d("DFM", "onDanmakuClick: text of latest danmaku:" + latest.text);
	                        return true;
	                    }
	                    return false;
	                }

	                @Override
	                public boolean onDanmakuLongClick(IDanmakus danmakus) {
	                    return false;
	                }

	                @Override
	                public boolean onViewClick(IDanmakuView view) {
	                    return false;
	                }
	            });
	            // Prepare runs asynchronously and ends in the prepared callback above. The FPS
	            // overlay stays hidden and the drawing cache is on.
	            sv_danmaku.prepare(mParser, mDanmakuContext);
	            sv_danmaku.showFPS(false);
	            sv_danmaku.enableDanmakuDrawingCache(true);
	        }
	}

	
	/**
	 * Incremented once per call with non-empty text, including calls whose item is dropped later.
	 */
	private int index = 0;
	/**
	 * Timeline position given to the most recently scheduled item, in view time (milliseconds).
	 */
	private long lastShowTime = 0;

	/**
	 * Converts one parsed line into a right-to-left danmaku and adds it. Empty input does nothing.
	 */
	private void addDanmaKuShowTextAndImage(boolean islive, String text) {
        if (!TextUtils.isEmpty(text)) {

            //设置当前时间
            long currentTime = sv_danmaku.getCurrentTime();
            // Keeps items at least 1000 ms apart so a burst queues into the future. Example: last
            // 4500, current 5000 gives a gap of 500, so last becomes 5500; a next call at 5100
            // gives 6500; a call at 8000 resets to 8000. The time advances even when the item is
            // dropped below.
            if (currentTime - lastShowTime > 1000) {
                lastShowTime = currentTime;
            } else {
                lastShowTime = lastShowTime + 1000;
            }

            // Creation can return null, and the item is then skipped after lastShowTime has
            // already moved.
            BaseDanmaku danmaku=  mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || chatParser == null) {
                return;
            }

            // chatParser turns the markup into the text actually displayed.
            danmaku.text = chatParser.setTextParseData(text);
            danmaku.padding = 12;
            danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
            // Always true when called from setPublicChatMessage.
            danmaku.isLive = islive;
            danmaku.setTime(lastShowTime);

            //设置字体大小
            danmaku.textSize = DipUtils.dip2px(mActivity,15);
            danmaku.textColor = Color.WHITE;
            danmaku.textShadowColor = Color.TRANSPARENT;

            // An empty result from the chat parser adds nothing, though index still counts the
            // call.
            if (danmaku.text != null && danmaku.text.length() > 0) {
                sv_danmaku.addDanmaku(danmaku);
            }
            index++;

        }
	}
	

	private LinkedBlockingQueue<String> mPublicQueue = new LinkedBlockingQueue<String>();
	
	/**
	 * Called with a batch of raw messages; each becomes at most one danmaku, in queue order.
	 */
	@Override
	public void setPublicChatMessage(LinkedBlockingQueue<String> data) {
		
		// Polling a copy leaves the caller's queue untouched. The loop count comes from the copy,
		// so it runs once per element present at copy time.
		LinkedBlockingQueue<String> mCQueue = new LinkedBlockingQueue<String>();
		mCQueue.addAll(data);
		
	    int q_size = mCQueue.size();
	    if (q_size > 0) {
	    	for (int i = 0; i < q_size; i++) {
	    		String rowdata = mCQueue.poll();
	    		// parseMessage returns "" for unmatched types, suppressed subtypes or any
	    		// exception, and the add step skips empty text.
	    		String message = parseMessage(rowdata);
	    		addDanmaKuShowTextAndImage(true, message);
	    	}
        }
	}

	
	private String textOneColor = "#ffffff";
	/**
	 * Replacement for every "#2e8ae5" found in a finished line.
	 */
	private String textTwoColor = "#80bfff";
	
	/**
	 * Splitting with limit -1 keeps trailing empty fields, so fixed indices such as message[16]
	 * still line up. Any exception (null data, short array, bad number, missing gift) is caught;
	 * the method then returns resultStr as it stood, usually "".
	 */
	private String parseMessage(String data){
        String resultStr ="";
        try {
            
        	// Example: "200@useridhi" gives ["200","hi"], length 2, so the result is "hi".
        	// "200@useridhi@useridx" has length 3, and with fewer than 17 fields the note "hi" is
        	// used.
        	String[] message = data.split("@userid", -1);
        	if(null != message && message.length > 1){
        		
				// The "200" and "33" branches match. The note is field 1, or Base64-decoded field
				// 31 when there are 32 or more fields. With 17 or more fields it is kept only if
				// field 16 is "0" or "1", otherwise the result stays "".
				if("200".equals(message[0])){
					if (message.length > 2) {			
						String note = message[1];
						if (message.length >= 32) {
							note = new String(Base64.decode(message[31], 0));
						}
						
						if (message.length >= 17) {
							if ("0".equals(message[16])) {
								resultStr = resultStr + note;
							}else if("1".equals(message[16])){
								resultStr = resultStr + note;
							}
						}else{
							resultStr = resultStr + note;
						}
						
					}else{
						
						resultStr = resultStr + message[1];
					}

				}else if("33".equals(message[0])){
					if (message.length > 2) {			
						String note = message[1];
						if (message.length >= 32) {
							note = new String(Base64.decode(message[31], 0));
						}
						
						if (message.length >= 17) {
							if ("0".equals(message[16])) {
								resultStr = resultStr + note;
							}else if("1".equals(message[16])){
								resultStr = resultStr + note;
							}
						}else{
							resultStr = resultStr + note;
						}
						
					}else{
						
						resultStr = resultStr + message[1];
					}
					
				}else if("29".equals(message[0]) || "9929".equals(message[0])){
					String note = message[1];
					if (message.length>=4) {
						note = new String(Base64.decode(message[3], 0));
					}
					resultStr = resultStr + note;
					
				}else if("9".equals(message[0]) || "999".equals(message[0])){
					String SysMessage = "";
					
					if (message.length > 2) {			
						SysMessage = "9@userid9@userid";
						for (int i = 2; i < message.length; i++) {
							SysMessage = SysMessage + message[i] + "@userid";
						}
						
						// Note is field 1, or Base64-decoded field 30 once there are 31 or more
						// fields. With 17 or more fields, field 16 values "0", "4", "5" and "6"
						// keep it; "1", "2", "3" and any other value leave the result empty.
						String note = message[1];
						if (message.length >= 31) {
							note = new String(Base64.decode(message[30], 0));
						}
						
						if (message.length >= 17) {
							if ("3".equals(message[16]) || "2".equals(message[16]) || "1".equals(message[16])) {
								// 这几类不在弹幕中显示
							}else if("4".equals(message[16])){
								resultStr = resultStr + note;
								
							}else if("5".equals(message[16])){
								resultStr = resultStr + note;
								
							}else if("6".equals(message[16])){
								resultStr = resultStr + note;
								
							}else if("0".equals(message[16])){
								resultStr = resultStr + note;
								
							}
						}else{
							resultStr = resultStr + note;
						}
						
					}else{
						
						resultStr = resultStr + message[1];
					}
				}else if("5".equals(message[0]) || "995".equals(message[0])){//礼物
	 				// Names in fields 1 and 7 are HTML-escaped before being embedded in markup.
	 				message[1] = TextUtils.htmlEncode(message[1]);
	 				message[7] = TextUtils.htmlEncode(message[7]);
	 				// Looks up the gift by field 14. A missing entry makes goodEntity null, and
	 				// reading pname then throws into the catch.
	 				GoodsListRsEntity goodEntity = UyiRequestGiftList.getGiftList().get(message[14]);
	 				// Count is field 13, or field 16 when more than 16 fields exist. Example:
	 				// field 16 "3" gives "3个" followed by the gift's pname.
	 				int rewardnum = Integer.parseInt(message[13]);
	 				if (message.length > 16) {
	 					rewardnum = Integer.parseInt(message[16]);
	 				}
	 				
	 				String giftinfo = rewardnum + "个"+goodEntity.pname;
	 				
	 				String linkstring = "";
	 				if (isCaromModel) {
		 				// Field 15 is split on "@zz" and its second piece parsed. "abc@zz3" yields
		 				// "连击×3" in a font_1 tag sized 15 dp. A non-numeric or non-positive value
		 				// yields no suffix. This only happens when
		 				// ChatroomActivity.KEY_ROOMGIFTSPECIAL is "0".
		 				String GroupID = message[15];
		 				String[] ItemID = GroupID.split("@zz", -1);
		 				if (ItemID.length > 1) {
		 					if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
		 						int LGroupID = 0;
		 						try{
		 							LGroupID = Integer.parseInt(ItemID[1]);
		 						}catch(Exception e){
		 							LGroupID = 0;
		 						}
		 						if (LGroupID > 0) {
									linkstring = "&nbsp;<font_1 size='"+DipUtils.dip2px(mActivity, 15)+"' color='#ff7fff'>连击×" + LGroupID + "</font_1>";
								}
		 					}
						}
	 				}
	 				
					// Fields 2 and 8 are compared with the login userid, and fields 6 and 12 are
					// checked with isRealUserToStealth. Every logged-in path builds the same
					// markup; with no login the receiver's name closes with "</a></font>".
					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 已登录
						if (!mLoginEntity.userid
								.equals(message[2])
								&& !ChatroomUtil.isRealUserToStealth(message[6],mLoginEntity.userid)) {
		 					if (!mLoginEntity.userid
		 							.equals(message[8])
		 							&& !ChatroomUtil.isRealUserToStealth(message[12],mLoginEntity.userid)) {
		 						resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 								+ message[1] + "</font>送给"
		 								+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 								+ message[7] + "</font>" + giftinfo
		 								+ linkstring;
		 					} else {
		 						resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 								+ message[1] + "</font>送给"
		 								+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 								+ message[7] + "</font>" + giftinfo
		 								+ linkstring;
		 					}
		 				}else{
		 					resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 							+ message[1] + "</font>送给"
		 							+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 							+ message[7] + "</font>" + giftinfo
		 							+ linkstring;
		 				}
		 			} else {
		 				resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 						+ message[1] + "</font>送给"
		 						+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 						+ message[7] + "</a></font>" + giftinfo
		 						+ linkstring;
		 			}
							
						
					
					
				}else if("4".equals(message[0]) || "994".equals(message[0])){//礼物
						// Mirrors the "5"/"995" branch field for field: escaped names, gift lookup
						// by field 14, count from field 13 or 16, optional combo suffix.
						message[1] = TextUtils.htmlEncode(message[1]);
						message[7] = TextUtils.htmlEncode(message[7]);
						GoodsListRsEntity goodEntity = UyiRequestGiftList.getGiftList().get(message[14]);
		 				int rewardnum = Integer.parseInt(message[13]);
		 				if (message.length > 16) {
		 					rewardnum = Integer.parseInt(message[16]);
		 				}
		 				
		 				String giftinfo = rewardnum + "个"+goodEntity.pname;
		 				String linkstring = "";
		 				if (isCaromModel) {
			 				String GroupID = message[15];
			 				String[] ItemID = GroupID.split("@zz", -1);
			 				if (ItemID.length > 1) {
			 					if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			 						int LGroupID = 0;
			 						try{
			 							LGroupID = Integer.parseInt(ItemID[1]);
			 						}catch(Exception e){
			 							LGroupID = 0;
			 						}
			 						if (LGroupID > 0) {
		 								linkstring = "&nbsp;<font_1 size='"+DipUtils.dip2px(mActivity, 15)+"' color='#ff7fff'>连击×" + LGroupID + "</font_1>";
		 							}
			 					}
							}
		 				}
		 				
		 				if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 已登录
		 					if (!mLoginEntity.userid
		 							.equals(message[2])
		 							&& !ChatroomUtil.isRealUserToStealth(message[6],mLoginEntity.userid)) {
		 						if (!mLoginEntity.userid
		 								.equals(message[8])
		 								&& !ChatroomUtil.isRealUserToStealth(message[12],mLoginEntity.userid)) {
		 							resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 									+ message[1] + "</font>送给"
		 									+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 									+ message[7] + "</font>" + giftinfo
		 									+ linkstring;
		 						} else {
		 							resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 									+ message[1] + "</font>送给"
		 									+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 									+ message[7] + "</font>" + giftinfo
		 									+ linkstring;
		 						}
		 					}else{
		 						resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 								+ message[1] + "</font>送给"
		 								+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 								+ message[7] + "</font>" + giftinfo
		 								+ linkstring;
		 					}
		 				} else {
		 					resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
		 							+ message[1] + "</font>送给"
		 							+ ChatroomUtil.setGuardianNickNameColor(message[11], message[12], mChatroomRs.roomid)
		 							+ message[7] + "</font>" + giftinfo
		 							+ linkstring;
		 				}
					
				}else if("0".equals(message[0]) || "990".equals(message[0])){ //聊天
					// Sender name comes from field 1 and message text from field 7. The text has
					// sensitive words replaced by "*" before HTML escaping. All three paths build
					// the same string.
					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (!mLoginEntity.userid
								.equals(message[2])
								&& !ChatroomUtil.isRealUserToStealth(message[6],mLoginEntity.userid)) {
							resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
									+ TextUtils.htmlEncode(message[1]) + "</font>说: "
									+ TextUtils.htmlEncode(SensitiveWordsUtils.getInstant(mActivity)
									.filterSensitiveWord(message[7], "*"));
						}else{								
							resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
									+ TextUtils.htmlEncode(message[1]) + "</font>说: "
									+ TextUtils.htmlEncode(SensitiveWordsUtils.getInstant(mActivity)
									.filterSensitiveWord(message[7], "*"));
						}
					} else {
						resultStr = ChatroomUtil.setGuardianNickNameColor(message[5], message[6], mChatroomRs.roomid)
								+ TextUtils.htmlEncode(message[1]) + "</font>说: "
								+ TextUtils.htmlEncode(SensitiveWordsUtils.getInstant(mActivity)
								.filterSensitiveWord(message[7], "*"));
					}
				}
				        		
            	
            }
        	
        	// replaceAll takes a regex, but this pattern has no special characters, so it matches
        	// literally.
        	if(!TextUtils.isEmpty(resultStr)){
				resultStr = resultStr.replaceAll("#2e8ae5",textTwoColor );
			}
        	
        	
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return resultStr;
        
    }
	
	
	/**
	 * Null-guarded because the view may never have been supplied.
	 */
	public void onDestory() {
		if(sv_danmaku != null){
			sv_danmaku.release();	
		}
	}


	
}
