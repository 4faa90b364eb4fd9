package com.ixretix.uevideo.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.AudienceListLogic;
import com.ixretix.uevideo.chatroom.ChatroomGiftAnmiLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ConnectMircLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.ConnMircPkSelectEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking,UyiLiveInterface.AddFunctionCallBack ,
        CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop,
        UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {
    public static String KEY_ROOMGIFTSPECIAL = "1";

    public MultiUserChat muc;


    protected Handler mHandler;
    protected LinkedBlockingQueue<String> mPrivateMessageList;
    private LoginEntity mLoginEntity;
    private String lastPrivateMessage, myNickName;

    private void setPrivateMessageLogic(String msgString, boolean sendmsg) {
        if (mChatroomTabsLogic == null)
            return;
        // Only the immediately repeated text is dropped; an empty or null message is always queued
        // and never replaces lastPrivateMessage.
        boolean isequals = false;
        if (!TextUtils.isEmpty(msgString))
            if (msgString.equals(lastPrivateMessage))
                isequals = true;
            else
                lastPrivateMessage = msgString;

        if (!isequals) {
            mPrivateMessageList.add(msgString);
            mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
            if (sendmsg)
                mChatroomTabsLogic.setHandlerMessage(1, null, 0);
        }


    }

    private SharePreferenceSave mSave;

    public void sendDotToDotPirvateChat(String messageStr, String userid) {
        // The -1 limit keeps trailing empty fields, so "21@userid" splits into ["21", ""] and
        // still passes the length check.
        String[] str = messageStr.split("@userid", -1);
        if(str !=null && str.length>1){
            // Type "21" messages carry a ConnMircPkSelectEntity JSON after the first "@userid";
            // any other private message is only kept when it comes from the user currently
            // connected by microphone.
            if("21".equals(str[0])){
                   LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(null);
                   ConnMircPkSelectEntity entity = new Gson().fromJson(str[1],ConnMircPkSelectEntity.class);
                   // Type "4" addressed to the logged-in user switches the video view to the
                   // pushed stream in entity.mpushurl; type "3" closes the connect popup.
                   if("4".equals(entity.type) && mLoginEntity.userid.equals(entity.userid)){
                       if(mChatroomVideoViewLogic!=null)
                           mChatroomVideoViewLogic.setFriendconnmircvideoUrl(entity.mpushurl);
                   }
                if("3".equals(entity.type) ){
                    if(mConnectMircLogic!=null)
                        mConnectMircLogic.closePopupWindow();
                }
                if(mChatroomVideoViewLogic!=null)
                    mChatroomVideoViewLogic.setUserPushLiveCallBack(new UyiLiveInterface.UserPushLiveCallBack() {
                        @Override
                        public void showUserInfoPopup(String userId) {
                            String mName = null ;
                            if(mAudienceListLogic!=null){
                               mName =  mAudienceListLogic.getFriendNickName(userId);
                            }
                            changePrivateUser(mName,userId);
                        }
                    });
                // Type "21" messages are queued without posting message 1 to the tabs logic, so
                // the private tab is not refreshed for them.
                sendPrivateChat(messageStr,false);

            }else{
                if(mChatroomVideoViewLogic!=null && userid.equals(mChatroomVideoViewLogic.getConnmirceUserid()))
                   sendPrivateChat(messageStr,true);
            }
        }
    }

    private void sendPrivateChat(String messageStr,boolean sendmsg){
        if(mPrivateMessageList == null || mChatroomTabsLogic == null)
                    return;
                mPrivateMessageList.add(messageStr);
                mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
                if (sendmsg)
                    mChatroomTabsLogic.setHandlerMessage(1, null, 0);
    }

    protected ChatroomRsEntity mChatroomRsEntity;
    protected ChatroomTabsLogic mChatroomTabsLogic;
    protected IsEnterChatroomEntity mIsEnterChatroomEntity;
    protected String type;

    protected ChatroomActivityHolder mChatroomActivityHolder;
    private ConnectMircLogic mConnectMircLogic;

    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;


    private AudienceListLogic mAudienceListLogic;
    private ScreenAnimationLogic mScreenAnimationLogic;
    private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic, gestureGiftAnimalLLogic;
    private GoodsListService mGoodsListService;

    /**
     * MediaPlayer.create returns an already prepared player; it is stopped at once so the caller
     * decides when to play. create returns null when the resource cannot be opened, which would
     * make stop() throw here.
     */
    public MediaPlayer createLocalMp3() {
        MediaPlayer player = MediaPlayer.create(this, R.raw.playguardian);
        player.stop();
        return player;
    }

    /**
     * A new Message is built per call, so each call queues a separate delayed delivery on
     * mHandler.
     */
    private void sendHandlerMessage(Object obj, int what, long delayMillis) {
        android.os.Message mssg = new android.os.Message();
        mssg.what = what;
        mssg.obj = obj;
        mHandler.sendMessageDelayed(mssg, delayMillis);
    }


    /**
     * All UI work runs on the main thread because red envelope messages may arrive on the XMPP
     * thread.
     */
    private void showKnockRedenvelopes(String messageStr, final boolean isSystemMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginEntity == null)
                    return;

                if (mChatroomActivityHolder.redenvelop_layout != null)
                    mChatroomActivityHolder.redenvelop_layout.updataRedEnvelopLable();
                UyiRedEnvelopePopLogic.getInstance(ChatroomActivity.this).setRoomId(mChatroomRsEntity.roomid)
                        .showPopupWindow(messageStr, isSystemMessage, new UyiLiveInterface.IRedEnvelopDialog() {
                            @Override
                            public void removeRedEnvbySign(String signStr) {
                                mChatroomActivityHolder.redenvelop_layout.removeViewBySign(signStr);
                            }

                            @Override
                            public void send23message(String msg, String userid) {
                                // Each outgoing room message is also handed to
                                // sendLocalMsgToChatroom so the sender sees it without waiting for
                                // the server echo.
                                try {
                                    muc.sendMessage(msg);
                                    sendLocalMsgToChatroom(msg);
                                } catch (XMPPException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void sendCommodMessage(String msg) {
                                try {
                                    // Chat payloads use the "type@useridnick@useridtext" layout;
                                    // type 0 with the current nickname, e.g.
                                    // "0@useridTom@useridhi".
                                    String msg2 = "0@userid" + myNickName + "@userid" + msg;
                                    muc.sendMessage(msg2);
                                    sendLocalMsgToChatroom(msg2);
                                } catch (XMPPException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }

    private void handlerGiftImageCacheLogic(String messageStrTemp,String[] messageStr,
                                            Message message, GoodsListRsEntity entity,Bitmap mBitmap,boolean mShow) {
        // Field 13 is the gift count; it stays 1 when the field is absent or not a number.
        int sendGiftCount = 1;
        try {
            if (messageStr.length > 13) {
                sendGiftCount = Integer.parseInt(messageStr[13]);
            }
        } catch (Exception e) {
        }
        // A gift counts as in this room when field 8 matches the room id, or when it matches the
        // anchor user id in akey; with no room info it defaults to true.
        boolean isEnterCurChatroom = true;
        if (messageStr.length > 8 && mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)) {
            isEnterCurChatroom = mChatroomRsEntity.roomid.equals(messageStr[8]);
            if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.akey != null &&
                    !TextUtils.isEmpty(mIsEnterChatroomEntity.akey.a_userid) &&
                    mIsEnterChatroomEntity.akey.a_userid.equals(messageStr[8]))
                isEnterCurChatroom = true;
        }
        String[] mTypeStrs;// anmikey 需要的字段
        String extraDataStr = "";
        if (messageStr.length >= 16) {
            // Field 15 holds "@zz"-separated sub-fields: index 2 is extra data for combination
            // animations, index 3 a JSON object that may carry isdefineanim, and index 6 a base64
            // AnimkeyEntity.
            mTypeStrs = messageStr[15].split("@zz", -1);
            if (mTypeStrs.length > 2)
                extraDataStr = mTypeStrs[2];
        }
        String isdefineanim = null;
        JSONObject json = null;
        // isdefineanim is only read when the raw text mentions it and field 15 has a fourth "@zz"
        // part; a JSON error leaves it null and json may stay null.
        if (messageStrTemp.contains("isdefineanim") && messageStr.length >= 16)
            try {
                mTypeStrs = messageStr[15].split("@zz", -1);
                if (mTypeStrs != null && mTypeStrs.length > 3) {
                    json = new JSONObject(mTypeStrs[3]);
                    isdefineanim = json.getString("isdefineanim");//是否为自定义手势
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Effects are only played when the video view reports type "0"; with no video logic the
        // default "0" allows them.
        String type = "0";
        if (mChatroomVideoViewLogic != null)
            type = mChatroomVideoViewLogic.getCurrentType();


        AnimkeyEntity animkeyEntity = null;
        if (messageStr.length >= 16) {
            mTypeStrs = messageStr[15].split("@zz", -1);
            if (mTypeStrs.length > 6 && !KOStringUtil.getInstance().isNull(mTypeStrs[6])) {
                String base64Str = CommonData.getUidFromBase64(mTypeStrs[6]);
                if (!TextUtils.isEmpty(base64Str))
                    animkeyEntity = new Gson().fromJson(base64Str, AnimkeyEntity.class);
            }

        }

        // Own gifts (sender id in field 2, or the stealth check on field 6) of types 5, 995, 4 or
        // 994 are only shown when the message carries the LOCALMESSAGE property, so the echo of a
        // gift already shown locally is not shown twice; gifts from others take the else branch
        // below.
        if (mLoginEntity != null && messageStr.length > 2 && (messageStr[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(messageStr[6], mLoginEntity.userid))&&
                ("5".equals(messageStr[0]) || "995".equals(messageStr[0])
                     || "4".equals(messageStr[0]) || "994".equals(messageStr[0]))) {
            if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
                if(mShow)
                    handlerGiftFoldLogic(messageStrTemp, sendGiftCount); // 礼物添加到滚屏控制逻辑列表中
                if (messageStr.length >= 9 && mChatroomRsEntity.roomid.equals(messageStr[8]))//判断用户是否在当前聊天室
                    updateTopLineCount(entity, messageStr);
                // Special effects only play when the "giftSpecialEffect" preference is "1".
                String isSpecialEffectStr = mSave.getParameterSharePreference("giftSpecialEffect");
                // animkeyEntity is an AnimkeyEntity, not a String, so "1".equals(animkeyEntity) is
                // false for every value and this term never blocks the branch.
                if (messageStr.length > 14 && isEnterCurChatroom && "1".equals(isSpecialEffectStr) && !"1".equals(animkeyEntity)) {
                    if(mGoodsListService == null)
                        mGoodsListService = new GoodsListService();
                    GoodsListRsEntity entity2 = mGoodsListService.getGoodsByProductid(messageStr[14]);
                    if (entity2!=null && "0".equals(type)) {
                        // When an AnimkeyEntity is present it alone picks the animations: issanim
                        // "1" suppresses them, otherwise each listed type is played in list order,
                        // and types other than 1 to 5 are ignored.
                        if(animkeyEntity != null){
                            if(!"1".equals(animkeyEntity.issanim)){
                                if(animkeyEntity.list != null && animkeyEntity.list.size()>0)
                                    for(AnimTypeEntity entity3 : animkeyEntity.list){
                                        if(entity3 == null || TextUtils.isEmpty(entity3.type))
                                            continue;
                                        switch (entity3.type){
                                            case "5":
                                                playCustomGesutreAnim(json, mBitmap);
                                                break;
                                            case "4":
                                                playFrameAnim(messageStr[14],animkeyEntity);
                                                break;
                                            case "2":
                                                playCombinationAnim(messageStrTemp, mBitmap);
                                                break;
                                            case "1":
                                                playSingGiftAnim(entity2);
                                                break;
                                            case "3":
                                                playScreenAnim(messageStr[14],animkeyEntity);
                                                break;
                                        }

                                    }
                            }
                        }else{
                            // Without an AnimkeyEntity exactly one animation is chosen, in the
                            // priority SVGA, frame sequence, custom gesture, combination, single
                            // gift.
                            if(!TextUtils.isEmpty(entity2.svgaurl))// SVGA 礼物
                                playScreenAnim(messageStr[14],null);
                            else if(!TextUtils.isEmpty(entity2.frameurl)) //图片序列帧礼物逻辑
                                playFrameAnim(messageStr[14],null);
                            else if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {// 自定义手势
                                playCustomGesutreAnim(json, mBitmap);
                            } else if (!TextUtils.isEmpty(extraDataStr)) {// 组合动画，多个组合
                                playCombinationAnim(messageStrTemp, mBitmap);
                            } else if (!TextUtils.isEmpty(entity2.ganimlistjson)) { // 单个礼物
                                playSingGiftAnim(entity2);
                            }
                        }


                    }
                }
            }
        } else {
            if(mShow)
                handlerGiftFoldLogic(messageStrTemp, sendGiftCount); // 礼物添加到滚屏控制逻辑列表中
            if (messageStr.length >= 9 && mChatroomRsEntity.roomid.equals(messageStr[8]))//判断用户是否在当前聊天室
                updateTopLineCount(entity, messageStr);
            String isSpecialEffectStr = mSave.getParameterSharePreference("giftSpecialEffect");
            if (messageStr.length > 14 && isEnterCurChatroom && "1".equals(isSpecialEffectStr)) {
                if(mGoodsListService == null)
                    mGoodsListService = new GoodsListService();
                GoodsListRsEntity entity2 = mGoodsListService.getGoodsByProductid(messageStr[14]);
                if (entity2 !=null && "0".equals(type)) {
                    if(animkeyEntity != null){
                        if(!"1".equals(animkeyEntity.issanim)){
                            if(animkeyEntity.list != null && animkeyEntity.list.size()>0)
                                for(AnimTypeEntity entity3 : animkeyEntity.list){
                                    if(entity3 == null || TextUtils.isEmpty(entity3.type))
                                        continue;
                                    switch (entity3.type){
                                        case "5":
                                            playCustomGesutreAnim(json, mBitmap);
                                            break;
                                        case "4":
                                            playFrameAnim(messageStr[14],animkeyEntity);
                                            break;
                                        case "2":
                                            playCombinationAnim(messageStrTemp, mBitmap);
                                            break;
                                        case "1":
                                            playSingGiftAnim(entity2);
                                            break;
                                        case "3":
                                            playScreenAnim(messageStr[14],animkeyEntity);
                                            break;
                                    }

                                }
                        }
                    }else {
                        if(!TextUtils.isEmpty(entity2.svgaurl))
                            playScreenAnim(messageStr[14],null);
                        else if(!TextUtils.isEmpty(entity2.frameurl)) //图片序列帧礼物逻辑
                            playFrameAnim(messageStr[14],null);
                        else if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {// 自定义手势
                            playCustomGesutreAnim(json, mBitmap);
                        } else if (!TextUtils.isEmpty(extraDataStr)) {// 组合动画，多个组合
                            playCombinationAnim(messageStrTemp, mBitmap);
                        } else if (!TextUtils.isEmpty(entity2.ganimlistjson)) { // 单个礼物
                            playSingGiftAnim(entity2);
                        }
                    }
                }
            }
        }

        if (mLoginEntity != null) {// 礼物飘出动画模式
            // messageStr[8] is read here without a length check, so a gift of type "2" with fewer
            // than nine fields throws.
            if ("2".equals(entity.sgifttype) && mChatroomRsEntity.roomid.equals(messageStr[8]))
                onclickPopulerLoveLogic("2", -1, -1);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Touches are first forwarded to the topmost running SVGA or frame animation view, then to
        // the normal dispatch, so both receive the event.
        if (mChatroomActivityHolder.svgorframanim_rl != null) {
            int childCount = mChatroomActivityHolder.svgorframanim_rl.getChildCount();
            if (childCount > 0) {
                mChatroomActivityHolder.svgorframanim_rl.getChildAt(childCount - 1).dispatchTouchEvent(event);
            }
        }

        String type = "0";
        if (mChatroomVideoViewLogic != null)
            type = mChatroomVideoViewLogic.getCurrentType();
        // In video type "1" a finger lift is checked against the small-screen view first, then the
        // video layout, and only one of the two gets the click.
        if ("1".equals(type) && event.getAction() == MotionEvent.ACTION_UP) {//点击空间处理
            if (CommonData.isTouchPointInView(mChatroomActivityHolder.chatroom_smallscreen_iv, (int) event.getRawX(), (int) event.getRawY())) {
                if (mChatroomActivityHolder.chatroom_smallscreen_iv.getVisibility() == View.VISIBLE)
                    if (mChatroomVideoViewLogic != null)
                        mChatroomVideoViewLogic.onClick(mChatroomActivityHolder.chatroom_smallscreen_iv);
            } else if (CommonData.isTouchPointInView(mChatroomActivityHolder.videoview_layout, (int) event.getRawX(), (int) event.getRawY())) {
                if (mChatroomVideoViewLogic != null)
                    mChatroomVideoViewLogic.onClick(mChatroomActivityHolder.videoview_layout);
            }

        }
        return super.dispatchTouchEvent(event);
    }


    private void updateTopLineCount(GoodsListRsEntity entity, String[] messageStr) {
        // Only gifts with sgifttype "1" raise the top line count; the count in field 13 is posted
        // as handler message 23.
        if ("1".equals(entity.sgifttype)) {
            if (!TextUtils.isEmpty(messageStr[13]))
                sendHandlerMessage(messageStr[13], 23, 0);
        }
    }

    private void handlerGiftFoldLogic(String messageStrTemp, int sendGiftCount) {// 礼物滚屏

        // Any KEY_ROOMGIFTSPECIAL value other than "0" uses the shua bing screen.
        if ("1".equals(KEY_ROOMGIFTSPECIAL))
            showGiftShuaBingScreen(messageStrTemp, sendGiftCount);
        else if ("0".equals(KEY_ROOMGIFTSPECIAL))
            showGiftFoldScreen(messageStrTemp);
        else
            showGiftShuaBingScreen(messageStrTemp, sendGiftCount);

    }

    /**
     * SVGA 礼物播放逻辑处理
     */
    private void playScreenAnim(final String id, final AnimkeyEntity mAnimkeyEntity) {
        // isoveranim defaults to "1" but takes the room value whenever room info exists, even if
        // that value is null; it is only read when the animation logic is first created.
        String isoveranim = "1";
        if(mIsEnterChatroomEntity!=null)
           isoveranim = mIsEnterChatroomEntity.isoveranim;
        if (mScreenAnimationLogic == null)
            mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl,isoveranim);

        // Queueing is posted to mHandler so animations are added on the handler's thread in
        // arrival order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatroomActivityHolder.svgorframanim_rl != null)
                    mScreenAnimationLogic.addDataToQueue(id,mAnimkeyEntity, "3");
            }
        });
    }

    public ScreenAnimationLogic getScreenAnimationLogic() {
        String isoveranim = "1";
        if(mIsEnterChatroomEntity!=null)
           isoveranim = mIsEnterChatroomEntity.isoveranim;
        if (mScreenAnimationLogic == null)
            mScreenAnimationLogic = new ScreenAnimationLogic(this, mChatroomActivityHolder.svgorframanim_rl,isoveranim);

        return mScreenAnimationLogic;
    }

    /**
     * 播放帧动画
     */
    private void playFrameAnim(final String id, final AnimkeyEntity mAnimkeyEntity) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatroomActivityHolder.svgorframanim_rl != null) {
                    String isoveranim = "1";
                    if(mIsEnterChatroomEntity!=null)
                        isoveranim = mIsEnterChatroomEntity.isoveranim;
                    // The animation logic is created lazily here too, so SVGA and frame animations
                    // share one queue whichever runs first.
                    if (mScreenAnimationLogic == null)
                        mScreenAnimationLogic = new ScreenAnimationLogic(ChatroomActivity.this,
                                mChatroomActivityHolder.svgorframanim_rl,isoveranim);
                    mScreenAnimationLogic.addDataToQueue(id,mAnimkeyEntity, "4");
                }
            }
        });

    }


    private void playCustomGesutreAnim(JSONObject json, Bitmap mBitmap) {
        // gestureGiftAnimalLLogic and mChatroomGiftAnmiLogic must be set before gifts arrive; the
        // animation helpers do not create them.
        gestureGiftAnimalLLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl, json, mBitmap);
    }

    private void playCombinationAnim(String helloStr, Bitmap mBitmap) {

        mChatroomGiftAnmiLogic.startGiftAnmi(helloStr, mBitmap);
    }

}
