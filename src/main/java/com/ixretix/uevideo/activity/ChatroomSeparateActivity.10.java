package com.ixretix.uevideo.activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiChatroomFloatCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ConnectMircLogic;
import com.ixretix.uevideo.chatroom.DailyTaskLogic;
import com.ixretix.uevideo.chatroom.SendBroadcastPopLogic;
import com.ixretix.uevideo.chatroom.SendRedEnvelopesPopLogic;
import com.ixretix.uevideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.ixretix.uevideo.chatroom.UyiDropGameViewPopLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntityExp;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatroomSeparateActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic,
        UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged,
        UyiLiveInterface.IChatRoomCommonBack, UyiLiveInterface.RedEnvelop {

    private ChatroomActivityHolder mChatroomActivityHolder;
    private String type;
    private ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private ChatroomRsEntity mChatroomRsEntity;
    private LoginEntity mLoginEntity;
    public MyDialog mMyDialog;
    private SharePreferenceSave mSave;
    private Handler mHandler;
    private ImageView chatroom_gift_btn;

    private AddFunctionLogic addFunctionLogic;
    private GoodsListService mGoodsListService = new GoodsListService();
    private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    private DailyTaskLogic dailyTaskLogic;
    private ConnectMircLogic mConnectMircLogic;

    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;

    private String lookModel;
    private CarPositionPopLogic mCarPositionPopLogic;
    /** 发广播 **/
    private SendBroadcastPopLogic mSendBroadcastPopLogic;
    private UyiGuardianPopLogic mUyiGuardianPopLogic;
    private SendRedEnvelopesPopLogic mSendRedEnvelopesPopLogic;


    private String myNickName;

    /*** 弹出小游戏 */
    private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
    private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;


    @Override
    public void functionCallback(FunctionItem item) {
        if (item != null && !TextUtils.isEmpty(item.type)) {
            switch (item.type) {
                case "1":// 守护
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(this, mChatroomRsEntity, this);
                        mUyiGuardianPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    }
                    break;
                case "2":// 发包红包
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mSendRedEnvelopesPopLogic = SendRedEnvelopesPopLogic.getInstance(this, mChatroomRsEntity);
                        mSendRedEnvelopesPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    }
                    break;
                case "3":// 发送广播
                    if (mLoginEntity != null) {
                        // For restricted users, this returns before shutMultifunction, so the
                        // function panel stays open and the limit logic gets message 1 instead.
                        if (mLimitByUnPhoneLogic.isLimitActivity()) {
                            mLimitByUnPhoneLogic.setHandlerMessage(1);
                            return;
                        }
                        shutMultifunction(true);
                        mSendBroadcastPopLogic = SendBroadcastPopLogic.getInstance(this, mChatroomRsEntity, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isSuccess, String obj1, String obj2) {
                                if (isSuccess && !TextUtils.isEmpty(obj1) && mUyiChatroomFloatLogic != null) {
                                    mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(
                                            myNickName, mChatroomRsEntity, obj1));
                                }

                            }
                        });
                        mSendBroadcastPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).show(getFragmentManager(), "SendBroadcastPopLogic");
                    }
                    break;
                case "4":// 车位
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mCarPositionPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow();
                    }
                    break;
                case "5":// 游戏列表
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        mUyiChatroomGameViewListPopLogic = UyiChatroomGameViewListPopLogic.getInstance(this, mChatroomRsEntity);
                        mUyiChatroomGameViewListPopLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).showPopupWindow(
                                new UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener() {
                                    @Override
                                    public void showLocalDropGame() {
                                        // The drop-game popup is created once and reused on later
                                        // calls. Its window size is refreshed on every show.
                                        if (mUyiGameViewPopLogic == null) {
                                            mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
                                                @Override
                                                public void newParse33Message(String realmsg) {

                                                }

                                                @Override
                                                public void newParse200Message(String realmsg) {

                                                }

                                                @Override
                                                public void newParse201Message(String realmsg) {

                                                }

                                                @Override
                                                public void chatroomMessage(String chatMsg) {

                                                }

                                                @Override
                                                public void chatroomBroadcastCallBack(ChatroomRsEntity chatroomRsEntity, String fromName) {
                                                    // Only the broadcast callback is acted on, and it
                                                    // switches rooms. The other parse callbacks are
                                                    // intentionally empty here.
                                                    enterOtherRoom(chatroomRsEntity, fromName);
                                                }
                                            });
                                        }
                                        mUyiGameViewPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
                                    }
                                });
                    }
                    break;
                case "6":// 商城
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        // The shared ChatroomActivity.isPressEnter flag is cleared before each
                        // jump to another activity from this room.
                        ChatroomActivity.isPressEnter = false;
                        startActivity(new Intent(this, UyiIDGoodsActivity.class));
                    }
                    break;
                case "7":// 充值
                    if (mLoginEntity != null) {
                        shutMultifunction(true);
                        // Recharge needs the room owner's userid, which is passed as "friendid".
                        // Without it, the panel is closed and nothing opens.
                        if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.userid)) {
                            ChatroomActivity.isPressEnter = false;
                            Intent intentMore = new Intent(this, PayStyleActivity.class);
                            intentMore.putExtra("friendid", mChatroomRsEntity.userid);
                            startActivity(intentMore);
                        }
                    }
                    break;
                case "8"://积分商城
                    // The integral mall opens only when the server mark check with index 3 passes,
                    // in addition to being logged in.
                    if (mLoginEntity != null && CommonData.getServerMarkStatus(mLoginEntity.servermark, 3)) {
                        shutMultifunction(true);
                        ChatroomActivity.isPressEnter = false;
                        startActivity(new Intent(this, IntegralMallActivity.class));
                    }
                    break;
                case "9":// 上麦观众转换
                    changeOnLineState();
                    break;
                case "10":
                    if (mChatroomVideoViewLogic != null) {
                        mChatroomVideoViewLogic.readySeparateRoom();
                    }
                    break;
                case "11":// 连麦
                    connmircPopuShow();
                    break;
                case "13":// 建议与反馈
                    Intent toFeedbackActity = new Intent(ChatroomSeparateActivity.this, FeedbackActivity.class);
                    toFeedbackActity.putExtra("title", getString(R.string.chatroom_res_advice));
                    startActivity(toFeedbackActity);
                    break;
                case "14":
                    shutMultifunction(true);
                    // stasktype "1" opens the native daily task fragment, and the room id is set
                    // only when room data exists. "2" opens item.url in a web page. Any other
                    // value only closes the panel.
                    if ("1".equals(item.stasktype)) {//原生页面跳转
                        dailyTaskLogic = new DailyTaskLogic();
                        if (mChatroomRsEntity != null)
                            dailyTaskLogic.setRoomid(mChatroomRsEntity.roomid);
                        dailyTaskLogic.setLookModel(lookModel).setWindowsSize(getPopupWindowHight()).setDailyCalBack(addFunctionLogic)
                                .show(getSupportFragmentManager(), "dailytaskfragment");
                    } else if ("2".equals(item.stasktype)) {//H5页面跳转
                        Intent intent = new Intent(ChatroomSeparateActivity.this, UyiWebPageActivity.class);
                        intent.putExtra("url", item.url);
                        startActivity(intent);
                    } else if ("3".equals(item.stasktype)) {

                    }
                    break;
                case "15"://转发
                    onClick(mChatroomActivityHolder.chatroom_share_img);
                    break;
                case "16":// H5 交互
                    // returnkey is serialized back to JSON because WebJSNativeInvoke dispatches on
                    // a JSON string.
                    if (item.returnkey != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(item.returnkey);
                        new WebJSNativeInvoke(this).invokebytype(json);
                    }
                    break;
                case "17":
                    if (item.dialog_key != null) {
                        new SpecialDialogLogic(this, item.dialog_key).handlerDialogLogic();
                    }
                    break;
                case "101"://礼物榜
                    // The gift rank layout may be absent. item.count is added to its balloon
                    // number only when the layout exists.
                    if(mChatroomActivityHolder.gift_rank_layout!=null){
                        mChatroomActivityHolder.gift_rank_layout.additionalBallonNum(item.count);
                    }
                    break;
                case "18"://房间内各弹框
                    if ("1".equals(item.room_dialog_type)) {
                        onClick(mChatroomActivityHolder.chatroom_gift_btn);
                    } else if ("2".equals(item.room_dialog_type)) {
                        // Room dialog types 2 to 6 are rewritten in place to function types 1 to 5
                        // and dispatched again. The caller's FunctionItem therefore ends up with a
                        // changed type. Each rewritten type is handled by a non-"18" case, so the
                        // recursion is one level deep.
                        item.type = "1";
                        functionCallback(item);
                    } else if ("3".equals(item.room_dialog_type)) {
                        item.type = "2";
                        functionCallback(item);
                    } else if ("4".equals(item.room_dialog_type)) {
                        item.type = "3";
                        functionCallback(item);
                    } else if ("5".equals(item.room_dialog_type)) {
                        item.type = "4";
                        functionCallback(item);
                    } else if ("6".equals(item.room_dialog_type)) {
                        item.type = "5";
                        functionCallback(item);
                    } else if ("7".equals(item.room_dialog_type)) {
                        onClick(mChatroomActivityHolder.over_audience_layout);
                    } else if ("8".equals(item.room_dialog_type)) {
                        changePrivateUser("", item.friendid);
                    } else if ("9".equals(item.room_dialog_type)) {
                        showActivityPopups(item.aurl);
                    }
                    break;
                case "19":
                    handle52msgfor19(item.animkey);
                    break;
                case "20":
                    if (item.dialog_key != null) {
                        if (addFunctionLogic != null) {
                            addFunctionLogic.showRedDitTv(item.isshow);
                        }
                        new SpecialDialogLogic(this, item.dialog_key)
                                .setIH5BaseCallBAck(new UyiLiveInterface.IH5DotToDotCallBackFor20() {
                                    @Override
                                    public void callback(String json) {
                                        // The JSON returned by the dialog is routed through
                                        // openFunction. It can either hide the dynamic marker or
                                        // open another native function.
                                        FunctionItem functionItem = new Gson().fromJson(json, FunctionItem.class);
                                        openFunction(functionItem);
                                    }
                                }).handlerDialogLogic();
                    }
                    break;
                case "21":
                    // The activity popup is shown before the panel is closed. Other cases close
                    // the panel first.
                    showActivityPopup(item.url);
                    shutMultifunction(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开功能
     *
     * @param item
     */
    public void openFunction(FunctionItem item) {
        if (item != null) {
            if ("1".equals(item.type)) {//关闭动态标识
                // The dynamic-task marker is hidden only when the item's room matches the current
                // room and its tasktype equals the type of the current dynamic task.
                // addFunctionLogic must be non-null here.
                if (mChatroomRsEntity != null && !TextUtils.isEmpty(item.roomid) && item.roomid.equals(mChatroomRsEntity.roomid)) {
                    FunctionItem dynamicTaskdata = addFunctionLogic.getDynamicTaskData();
                    if (!TextUtils.isEmpty(item.tasktype) && dynamicTaskdata != null && item.tasktype.equals(dynamicTaskdata.type)) {
                        addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
                    }
                }
            } else if ("2".equals(item.type)) {//打开NATIVE功能项
                // tasktype becomes the function type and is dispatched through functionCallback.
                // This overwrites item.type on the passed object.
                item.type = item.tasktype;
                functionCallback(item);
            }
        }
    }

    /**
     * 礼物特效对52的消息进行判断
     *
     * @param obj
     */
    public void handle52msgfor19(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            AnimkeyEntity mAnimkeyEntity;
            String[] array = obj.split("@userid", -1);
            // A usable message has at least 16 "@userid" fields. The -1 limit keeps trailing empty
            // fields, so indices stay fixed even when the last fields are blank. Field 15 holds
            // "@zz"-separated extras, and extra 6 carries Base64-encoded animation JSON. Any
            // shorter or empty input leaves mAnimkeyEntity null, but the message is still passed
            // on.
            if (array.length >= 16) {
                String[] bodys5Array = array[15].split("@zz", -1);
                if (bodys5Array.length > 6 && !KOStringUtil.getInstance().isNull(bodys5Array[6])) {
                    String str = CommonData.getUidFromBase64(bodys5Array[6]);
                    if (!TextUtils.isEmpty(str)) {
                        mAnimkeyEntity = new Gson().fromJson(str, AnimkeyEntity.class);
                    } else {
                        mAnimkeyEntity = null;
                    }
                } else {
                    mAnimkeyEntity = null;
                }
            } else {
                mAnimkeyEntity = null;
            }
            handleRoomGiftAnimal(obj, array, mAnimkeyEntity);
        }
    }

    /**
     * 播放动画
     *
     * @param msg
     * @param bodys
     */
    public void playAnimlFor201(String msg, String[] bodys, String is_add_red_envelope, String is_bid_success, String redEnvelopRoomVedioLink) {
        AnimkeyEntityExp mAnimkeyEntity;
        // This mirrors handle52msgfor19, but it parses into AnimkeyEntityExp and attaches the
        // red-envelope, bid and video-link values to the entity. Those values are dropped whenever
        // the Base64 extra is missing, because the entity is then null.
        if (bodys.length >= 16) {
            String[] bodys5Array = bodys[15].split("@zz", -1);
            if (bodys5Array.length > 6 && !KOStringUtil.getInstance().isNull(bodys5Array[6])) {
                String str = CommonData.getUidFromBase64(bodys5Array[6]);
                if (!TextUtils.isEmpty(str)) {
                    mAnimkeyEntity = new Gson().fromJson(str, AnimkeyEntityExp.class);
                    mAnimkeyEntity.isadd = is_add_red_envelope;
                    mAnimkeyEntity.bodys = bodys;
                    mAnimkeyEntity.roomtype = is_bid_success;
                    mAnimkeyEntity.roomVedioLink = redEnvelopRoomVedioLink;
                } else {
                    mAnimkeyEntity = null;
                }
            } else {
                mAnimkeyEntity = null;
            }
        } else {
            mAnimkeyEntity = null;
        }
        handleRoomGiftAnimal(msg, bodys, mAnimkeyEntity);
    }

    /**
     * 处理礼物特效信息
     *
     * @param obj
     * @param array
     * @param mAnimkeyEntity
     */
    public void handleRoomGiftAnimal(String obj, String[] array, AnimkeyEntity mAnimkeyEntity) {
        JSONObject jsonObject = null;
        String isdefineanim = null;
        // The JSON parse is attempted only if the raw text contains "isdefineanim". The value
        // comes from extra 3 of field 15. On a JSON error, isdefineanim stays null and type "5"
        // animations are skipped.
        if (obj.contains("isdefineanim")) {
            if (array.length >= 16) {
                String[] extraArray = array[15].split("@zz", -1);
                if (extraArray != null && extraArray.length > 3) {
                    try {
                        jsonObject = new JSONObject(extraArray[3]);
                        isdefineanim = jsonObject.getString("isdefineanim");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String type = "0";
        if (mChatroomVideoViewLogic != null) {
            type = mChatroomVideoViewLogic.getCurrentType();
        }
        String giftSpecialEffect = mSave.getParameterSharePreference("giftSpecialEffect");

        // Effects play only when the user setting "giftSpecialEffect" is "1" and the video logic
        // reports type "0". Without video logic, type defaults to "0". Field 14 is the product id
        // used for the goods lookup. Only length > 14 is checked here, so field 15 is read only
        // behind its own length checks.
        if (array.length > 14 && ("1").equals(giftSpecialEffect) && ("0").equals(type)) {// 道具服务可能为空时重新创建
            // The goods service is re-created if it is null at this point.
            if (mGoodsListService == null) {
                mGoodsListService = new GoodsListService();
            }
            GoodsListRsEntity goodsListRsEntity = mGoodsListService.getGoodsByProductid(array[14]);
            if (mAnimkeyEntity != null && mAnimkeyEntity.list != null && mAnimkeyEntity.list.size() > 0) {
                for (final AnimTypeEntity mAnimTypeEntity : mAnimkeyEntity.list) {
                    if (mAnimTypeEntity != null && !TextUtils.isEmpty(mAnimTypeEntity.type))
                        switch (mAnimTypeEntity.type) {
                            case "1": // 普通道具礼物

                                if (goodsListRsEntity != null) {
                                    playSingGiftAnim(goodsListRsEntity);
                                }
                                break;
                            case "2"://组合动画
                                if (goodsListRsEntity != null) {
                                    final String finalObj = obj;
                                    UyiImageCacheHandler.getInstance(this).handlerGiftImage(goodsListRsEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable drawable) {
                                            String countstr = "";
                                            // The combination animation plays only when extra 2 of
                                            // field 15, the count, is non-empty. The drawable is
                                            // cast to BitmapDrawable, so the image cache must
                                            // deliver a bitmap-backed drawable here.
                                            if (array.length >= 16) {
                                                String[] extraArray = array[15].split("@zz", -1);
                                                if (extraArray.length > 2) {
                                                    countstr = extraArray[2];
                                                }
                                            }
                                            if (!TextUtils.isEmpty(countstr))
                                                playCombinationAnim(finalObj, ((BitmapDrawable) drawable).getBitmap());
                                        }
                                    });
                                }
                                break;
                            case "3": //全屏动画
                                // Full-screen and half-screen animations need no goods lookup.
                                // They take the product id and the entity directly, so they still
                                // run when goodsListRsEntity is null.
                                playScreenAnim(array[14], mAnimkeyEntity);
                                break;
                            case "4": // 半屏动画
                                playFrameAnim(array[14], mAnimkeyEntity);
                                break;
                            case "5":
                                // A custom gesture animation needs the goods entry and
                                // isdefineanim equal to "1". It reuses the JSON parsed above.
                                if (goodsListRsEntity != null && !TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {
                                    final JSONObject finalJsonObject = jsonObject;
                                    UyiImageCacheHandler.getInstance(this).handlerGiftImage(goodsListRsEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable drawable) {
                                            playCustomGesutreAnim(finalJsonObject, ((BitmapDrawable) drawable).getBitmap());
                                        }
                                    });
                                }
                                break;
                        }
                }
            }
        }
    }

    public void connmircPopuShow() {
        // This requires mChatroomRsEntity to be non-null, because its fields are read without a
        // check. The panel is closed right before the popup shows.
        mConnectMircLogic = new ConnectMircLogic(this, mChatroomRsEntity.roomid, mChatroomRsEntity.userid,
                mChatroomRsEntity.username, mChatroomRsEntity.userimage);
        mConnectMircLogic.setListener(new UyiLiveInterface.ConnectionMircCallBack() {

            @Override
            public void initConnMirc(String str) {
                if (mChatroomVideoViewLogic != null) {
                    // The URL reported by the connection logic is handed to the video view as the
                    // friend's connection stream.
                    mChatroomVideoViewLogic.setFriendconnmircvideoUrl(str);
                }
            }
        });
        mConnectMircLogic.setWindowsSize(getPopupWindowHight()).setStype(2);
        mConnectMircLogic.setLookModel(lookModel);
        shutMultifunction(true);
        mConnectMircLogic.showPopupWindow();
    }

    /**
     * 可点击span的响应事件
     *
     * @param urlTag
     * @return true 就拦截
     */
    @Override
    public boolean clickableSpan(final String urlTag) {
        if (KOStringUtil.getInstance().isNull(urlTag))
            return false;
        final String[] urlNames = urlTag.split("@userid", -1);
        // Types 9, 33 and 200 are room-jump links. The "9" and "33" prefixes are compared as whole
        // fields, so "90" does not match.
        if (urlNames != null && urlNames.length > 1 && ("9".equals(urlNames[0]) || "33".equals(urlNames[0]) || "200".equals(urlNames[0]))) {
            ChatroomRsEntity chatroomRsEntity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);
            String data = "";
            // Red-envelope data is built only from messages with at least 29 fields. For type 9,
            // field 16 must also be "5".
            if (urlNames.length >= 29) {
                if ("9".equals(urlNames[0]) && "5".equals(urlNames[16])) {
                    data = spellSystemRedDeloptData(data, urlNames);
                } else if ("33".equals(urlNames[0])) {
                    data = spellSystemRedDeloptData(data, urlNames);
                } else if ("200".equals(urlNames[0])) {
                    data = spellSystemRedDeloptData(data, urlNames);
                }
            }
            // The jump needs a login and a non-empty field 2. urlTag.length() > 3 measures the raw
            // tag, not the field count. When logged out, the user sees a login toast instead.
            if (mLoginEntity != null && urlTag.length() > 3 && !TextUtils.isEmpty(urlNames[2])) {
                enterOtherRoomDialog(chatroomRsEntity, data);
            } else if (mLoginEntity == null) {
                mMyDialog.getToast(this, getString(R.string.dialog_login));
            }
        } else if (mChatroomVideoViewLogic != null && ("0").equals(mChatroomVideoViewLogic.getCurrentType())) {//连麦中不可设置为私聊
            // The user's own car tag is the user id followed by ConstantUtil.KEY_MYCAR.
            if (mLoginEntity != null && urlTag.equals(mLoginEntity.userid + ConstantUtil.KEY_MYCAR)) {
                if (mCarPositionPopLogic != null) {
                    mCarPositionPopLogic.setWindowsSize(getPopupWindowHight()).showPopupWindow();
                }
            } else if ("50".equals(urlNames[0])) {
                // Type "50" links switch private chat only when field 1 is "1" and fields 2 and 3
                // exist.
                if (urlNames.length > 3 && "1".equals(urlNames[1])) {
                    // The switch is posted to mHandler so it runs after the click handling
                    // returns, rather than inside it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            changePrivateUser(null, urlNames[2], urlNames[3]);
                        }
                    });
                }
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        changePrivateUser(urlTag, null);
                    }
                });
            }

        }
        // This method always returns false, so the span click is never reported as intercepted.
        return false;
    }
}
