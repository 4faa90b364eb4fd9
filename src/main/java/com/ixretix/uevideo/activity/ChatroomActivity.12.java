package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.DailyTaskLogic;
import com.ixretix.uevideo.chatroom.SendBroadcastPopLogic;
import com.ixretix.uevideo.chatroom.SendRedEnvelopesPopLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack,
        UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult,
        UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {
    protected ChatroomActivityHolder mChatroomActivityHolder;
    private String lookModel;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
    public static boolean isPressEnter = true;
    private AddFunctionLogic addFunctionLogic;
    private ImageView chatroom_gift_btn;
    private DailyTaskLogic dailyTaskLogic;
    private CarPositionPopLogic mCarPositionPopLogic;
    protected ChatroomRsEntity mChatroomRsEntity;
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private FunctionItem mFunctionItem;
    private LoginEntity mLoginEntity;
    private SendBroadcastPopLogic mSendBroadcastPopLogic;
    private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic;
    protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;
    private UyiChatroomGameViewPopLogic mUyiChatroomGameViewPopLogic;
    private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
    private UyiGuardianPopLogic mUyiGuardianPopLogic;
    private String myNickName;
    protected String type;

    /**
     * Dispatches a function item by its type to the matching popup, page or dialog,
     * and records the click when the item is marked clickable.
     */
    @Override
    public void functionCallback(FunctionItem item) {
        // A null item or one with an empty type does nothing, so nothing is recorded as clicked.
        if (item == null || TextUtils.isEmpty(item.type)) {
            return;
        }
        // Types are compared as strings, so "01" or " 1" will not match "1" and falls through with
        // no action.
        switch (item.type) {
            //守护
            case "1":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(this, mChatroomRsEntity, this);
                    mUyiGuardianPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    if ("1".equals(item.isclick)) {
                        // The item is stored on the application proxy and then read back from it,
                        // so the dynamic task data matches what other screens see as the current
                        // function item.
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //红包
            case "2":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    mSendRedEnvelopesPopLogic = SendRedEnvelopesPopLogic.getInstance(this, mChatroomRsEntity);
                    mSendRedEnvelopesPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }
                break;
            //喇叭
            case "3":
                if (mLoginEntity != null) {
                    // When the limit applies, only a handler message is posted and no popup opens.
                    // The click is still recorded below, because that step sits outside this else.
                    if (mLimitByUnPhoneLogic.isLimitActivity()) {
                        mLimitByUnPhoneLogic.setHandlerMessage(1);
                    } else {
                        shutMultifunction(true);
                        mSendBroadcastPopLogic = SendBroadcastPopLogic.getInstance(this, mChatroomRsEntity, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isShowPop, String broadcastMsg, String urlNameQueryUrl) {
                                if (isShowPop) {
                                    if (!TextUtils.isEmpty(broadcastMsg) && mUyiChatroomFloatLogic != null) {
                                        mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(myNickName, mChatroomRsEntity, broadcastMsg));
                                    }
                                }
                            }
                        });
                        mSendBroadcastPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).show(getFragmentManager(), "SendBroadcastPopLogic");
                    }
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }
                break;
            //开车
            case "4":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    // mCarPositionPopLogic is reused rather than created here, so it must already
                    // be set before type "4" arrives.
                    mCarPositionPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //游戏
            case "5":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    mUyiChatroomGameViewListPopLogic = UyiChatroomGameViewListPopLogic.getInstance(this, mChatroomRsEntity);
                    mUyiChatroomGameViewListPopLogic.setWindowsSize(getPopupWindowHight()).setLookModel(lookModel).showPopupWindow(new UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener() {
                        @Override
                        public void showLocalDropGame() {
                            // The drop game popup is built once and reused on later opens. Its
                            // callback captures the room entity from the first open.
                            if (mUyiGameViewPopLogic == null) {
                                mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
                                    @Override
                                    public void chatroomBroadcastCallBack(ChatroomRsEntity mChatroomRsEntity, String msg) {
                                        // Only the broadcast callback is acted on, sending the
                                        // user to the announced room. The other parse callbacks
                                        // are left empty on purpose for this popup.
                                        enterOtherRoom(mChatroomRsEntity, msg);
                                    }

                                    @Override
                                    public void newParse33Message(String msg) {

                                    }

                                    @Override
                                    public void newParse200Message(String msg) {

                                    }

                                    @Override
                                    public void newParse201Message(String msg) {

                                    }

                                    @Override
                                    public void chatroomMessage(String userName) {

                                    }
                                });
                            }
                            mUyiGameViewPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
                        }
                    });

                }
                break;
            case "6":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    // isPressEnter is cleared before leaving for another screen. It is a static
                    // field, so it affects every instance of this activity.
                    isPressEnter = false;
                    Intent intent = new Intent(ChatroomActivity.this, UyiIDGoodsActivity.class);
                    startActivity(intent);
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }
                break;
            case "7":
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    // The payment page needs the anchor's userid as "friendid". Without it no page
                    // opens, yet the click is still recorded.
                    if(mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.userid)){
                        isPressEnter = false;
                        Intent it = new Intent(ChatroomActivity.this, PayStyleActivity.class);
                        it.putExtra("friendid", mChatroomRsEntity.userid);
                        startActivity(it);
                    }
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //积分商城
            case "8":
                // The points mall also needs bit-flag check 3 on servermark to pass. If it fails,
                // nothing happens and no click is recorded.
                if(mLoginEntity != null && CommonData.getServerMarkStatus(mLoginEntity.servermark,3)){
                    shutMultifunction(true);
                    isPressEnter = false;
                    Intent itt = new Intent(ChatroomActivity.this, IntegralMallActivity.class);
                    startActivity(itt);
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }
                }

                break;
            //隐身状态
            case "9":
                // Cases 9, 11, 13, 15 and 21 run without a login check.
                changeOnLineState();
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //分房
            case "10":
                // Room splitting needs the video logic to exist. If it is null, the click is not
                // recorded either.
                if (mChatroomVideoViewLogic != null) {
                    mChatroomVideoViewLogic.readySeparateRoom();
                    if ("1".equals(item.isclick)) {
                        MyApplicationProxy.getInstance().setmFunctionItem(item);
                        if (addFunctionLogic != null) {
                            addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                        }
                    }

                }
                break;
            //连麦
            case "11":
                connmircPopuShow();
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //意见反馈
            case "13":
                Intent feedback_intent = new Intent(ChatroomActivity.this, FeedbackActivity.class);
                feedback_intent.putExtra("title", getString(R.string.chatroom_res_advice));
                startActivity(feedback_intent);
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //日常任务 ： stasktype 1原生 2 域名 ， 3 拉起公共
            case "14":
                // The menu closes before the stasktype check, so even an unknown stasktype or type
                // "3" closes it and records the click.
                shutMultifunction(true);
                if ("1".equals(item.stasktype)) {
                    dailyTaskLogic = new DailyTaskLogic();
                    if(mChatroomRsEntity != null){
                        dailyTaskLogic.setRoomid(mChatroomRsEntity.roomid);
                    }
                    // addFunctionLogic is handed over as the daily task callback and may be null
                    // here.
                    dailyTaskLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).setDailyCalBack(addFunctionLogic).show(getSupportFragmentManager(), "dailytaskfragment");

                } else if ("2".equals(item.stasktype)) {
                    Intent web_intent = new Intent(ChatroomActivity.this, UyiWebPageActivity.class);
                    web_intent.putExtra("url", item.url);
                    startActivity(web_intent);
                } else if ("3".equals(item.stasktype)) {

                }
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }

                break;
            //分享
            case "15":
                // Sharing reuses the share button's click path, so it behaves exactly like tapping
                // that view.
                onClick(mChatroomActivityHolder.chatroom_share_img);
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            // Cases 16, 17, 18, 19, 20 and 101 never store the item as the current function item,
            // even when isclick is "1".
            case "16":
                if (item.returnkey != null) {
                    // returnkey is serialised back to JSON so WebJSNativeInvoke receives the same
                    // string form a web page would send.
                    String data = new Gson().toJson(item.returnkey);
                    new WebJSNativeInvoke(this).invokebytype(data);
                }

                break;
            case "17":
                if (item.dialog_key != null) {
                    new SpecialDialogLogic(ChatroomActivity.this, item.dialog_key).handlerDialogLogic();
                }

                break;
            //房间普通弹框
            case "18":
                if("1".equals(item.room_dialog_type)){
                    onClick(mChatroomActivityHolder.chatroom_gift_btn);
                }else if("2".equals(item.room_dialog_type)){
                    // Case 18 rewrites item.type on the caller's object and re-enters this method,
                    // so after return the item no longer carries type "18". Codes 2 to 6 map to
                    // types 1 to 5, which means these reroutes still need a non-null mLoginEntity.
                    item.type = "1";
                    // This recursion cannot loop, because the rewritten type is never "18".
                    functionCallback(item);
                }else if("3".equals(item.room_dialog_type)){
                    item.type = "2";
                    functionCallback(item);
                }else if("4".equals(item.room_dialog_type)){
                    item.type = "3";
                    functionCallback(item);
                }else if("5".equals(item.room_dialog_type)){
                    item.type = "4";
                    functionCallback(item);
                }else if("6".equals(item.room_dialog_type)){
                    item.type = "5";
                    functionCallback(item);
                }else if("7".equals(item.room_dialog_type)){
                    onClick(mChatroomActivityHolder.over_audience_layout);
                }else if("8".equals(item.room_dialog_type)){
                    changePrivateUser("",item.friendid);
                }else if("9".equals(item.room_dialog_type)){
                    showActivityPopup(item.aurl);
                }

                break;
            // Case 19 only forwards animkey. It neither checks login nor records the click.
            case "19":
                handle52msgfor19(item.animkey);
                break;
            //点对点返回
            case "20":
                // Nothing happens in case 20 without a dialog_key, not even the red dot update.
                if (item.dialog_key != null) {
                    if (addFunctionLogic != null) {
                        addFunctionLogic.showRedDitTv(item.isshow);
                    }

                    new SpecialDialogLogic(ChatroomActivity.this, item.dialog_key).setIH5BaseCallBAck(new UyiLiveInterface.IH5DotToDotCallBackFor20() {
                        @Override
                        public void callback(String data) {
                            // The H5 reply is parsed into a new FunctionItem and passed to
                            // openFunction, not straight back into this switch. A null or
                            // malformed JSON string is left to Gson.
                            FunctionItem functionItem = new Gson().fromJson(data, FunctionItem.class);
                            openFunction(functionItem);
                        }
                    }).handlerDialogLogic();
                }
                break;
            case "21":
                showActivityPopups(item.url);
                shutMultifunction(true);
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            case "22":
            case "23":
            case "24":
            case "25":
                // The item is kept in mFunctionItem before the game popup is built from it. Unlike
                // most cases, this branch runs without checking mLoginEntity and passes it as is,
                // possibly null.
                mFunctionItem = item;
                mUyiChatroomGameViewPopLogic = UyiChatroomGameViewPopLogic.getInstance(this, mFunctionItem,mLoginEntity);
                mUyiChatroomGameViewPopLogic.showPopupWindow();
                if ("1".equals(item.isclick)) {
                    MyApplicationProxy.getInstance().setmFunctionItem(item);
                    if (addFunctionLogic != null) {
                        addFunctionLogic.setDynamicTaskData(MyApplicationProxy.getInstance().getmFunctionItem());
                    }
                }
                break;
            //气球个数加
            case "101":
                if (mChatroomActivityHolder.gift_rank_layout != null) {
                    // count is passed through unchanged, and any range check is left to the
                    // balloon view.
                    mChatroomActivityHolder.gift_rank_layout.additionalBallonNum(item.count);
                }
                break;
            case "102":

                break;
        }
    }
}
