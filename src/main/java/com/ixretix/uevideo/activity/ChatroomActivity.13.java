package com.ixretix.uevideo.activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.google.gson.Gson;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.PopularLovelCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.ConnectMircLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.function.logic.UyiChatroomFloatLogic;
import com.ixretix.uevideo.gift.GoodsListCallBack;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntityExp;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.GestueGiftView;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic, UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack, UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult, UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {
    protected ChatroomActivityHolder mChatroomActivityHolder;
    public MyDialog mMyDialog;
    protected Handler mHandler;
    private LoginEntity mLoginEntity;
    private SharePreferenceSave mSave;
    protected IsEnterChatroomEntity mIsEnterChatroomEntity;//进入房间获取的信息实体类
    protected ChatroomRsEntity mChatroomRsEntity;
    protected SendGiftPopView sendGiftPopView;//送礼物弹窗
    protected UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    protected PopularLoveLogic mPopularLoveLogic;//点击心型操作逻辑类
    protected ChatroomCaromLogic mChatroomCaromLogic;//送礼轮播操作类
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;//视频流逻辑类
    protected String type;
    private ConnectMircLogic mConnectMircLogic;//连麦逻辑类
    PopupWindow popupWindow;
    private UseLastFaceLogic mUseLastFaceLogic;
    private String lookModel;//当前夜间模式（2）
    private GoodsListService mGoodsListService;
    private AddFunctionLogic addFunctionLogic;
    private boolean isHeaderPage;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;//未绑定手机
    private int experiencelevel=0;

    public void openFunction(FunctionItem phpUrlEntity) {
        if (phpUrlEntity != null) {
            if ("1".equals(phpUrlEntity.type)) {
                // For type "1", the dynamic task icon is hidden only when the item's roomid
                // matches the current room and its tasktype matches the stored dynamic task's
                // type.
                if (mChatroomRsEntity != null && !TextUtils.isEmpty(phpUrlEntity.roomid) && phpUrlEntity.roomid.equals(mChatroomRsEntity.roomid)) {
                    FunctionItem mFunctionItem1 = addFunctionLogic.getDynamicTaskData();
                    if (!TextUtils.isEmpty(phpUrlEntity.tasktype)
                            && mFunctionItem1 != null && phpUrlEntity.tasktype.equals(mFunctionItem1.type)) {
                        addFunctionLogic.setDynamicTaskIvIsShow(View.GONE);
                    }
                }
            } else if ("2".equals(phpUrlEntity.type)) {
                // For type "2", the item's type is overwritten with its tasktype before it is
                // routed through functionCallback. This mutates the caller's object.
                phpUrlEntity.type = phpUrlEntity.tasktype;
                functionCallback(phpUrlEntity);
            }
        }
    }


    public void handle52msgfor19(String control) {
        if (!TextUtils.isEmpty(control)) {
            // The limit of -1 keeps trailing empty fields, so the field count stays stable. With
            // it, index 15 can be tested by length even when the last fields are blank.
            String[] cdatas = control.split("@userid", -1);
            AnimkeyEntity animkeyEntity = null;
            if (cdatas.length >= 16) {
                String objkey = cdatas[15];

                String[] curvalues = objkey.split("@zz", -1);

                // The animation key is the seventh "@zz" field of field 15. It is decoded with
                // getUidFromBase64 and parsed as JSON. If any level is too short, animkeyEntity
                // stays null and only the animation types that need it are skipped.
                if (curvalues.length > 6) {
                    if (!KOStringUtil.getInstance().isNull(curvalues[6])) {
                        String result = CommonData.getUidFromBase64(curvalues[6]);
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            animkeyEntity = gson.fromJson(result, AnimkeyEntity.class);
                        }
                    }
                }
            }
            // The handler is called even when no animation key could be parsed. It still checks
            // bodys.length itself before indexing.
            handleRoomGiftAnimal(control, cdatas, animkeyEntity);
        }
    }


    /**
     * This does the same parsing as handle52msgfor19, but into AnimkeyEntityExp. It attaches the
     * extra room data (isadd, bodys, roomtype, video link) to the parsed entity. bodys must not be
     * null.
     */
    public void playAnimlFor201(String control, String[] bodys, String isadd, String roomtype, String roomVedioLink) {
        AnimkeyEntityExp animkeyEntity = null;
        if (bodys.length >= 16) {
            String objkey = bodys[15];

            String[] curvalues = objkey.split("@zz", -1);

            if (curvalues.length > 6) {
                if (!KOStringUtil.getInstance().isNull(curvalues[6])) {
                    String result = CommonData.getUidFromBase64(curvalues[6]);
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        animkeyEntity = gson.fromJson(result, AnimkeyEntityExp.class);
                        // If Gson returns null (for example, when the decoded text is the JSON
                        // literal null), this line throws NullPointerException.
                        animkeyEntity.isadd = (isadd);
                        animkeyEntity.bodys = bodys;
                        animkeyEntity.roomtype = roomtype;
                        animkeyEntity.roomVedioLink = roomVedioLink;
                    }

                }
            }
        }
        handleRoomGiftAnimal(control, bodys, animkeyEntity);
    }

    public void handleRoomGiftAnimal(final String control, final String[] bodys, AnimkeyEntity animkeyEntity) {
        JSONObject jsonItem = null;
        String isdefineanim = null;
        // The "isdefineanim" flag is read from the JSON in the fourth "@zz" field of bodys[15]. A
        // parse failure is only logged and leaves jsonItem and isdefineanim null, so the type "5"
        // gesture animation is then skipped.
        if (control.contains("isdefineanim") && bodys.length >= 16) {
            try {
                String[] curvalues = bodys[15].split("@zz", -1);
                if (null != curvalues && (curvalues.length > 3)) {
                    jsonItem = new JSONObject(curvalues[3]);
                    isdefineanim = jsonItem.getString("isdefineanim");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String currentType = "0";
        if (mChatroomVideoViewLogic != null) {
            currentType = mChatroomVideoViewLogic.getCurrentType();
        }
        String isOpenGiftSpecialEffect = mSave.getParameterSharePreference("giftSpecialEffect");//礼物特效打开状态

        // Gift effects run only when the stored "giftSpecialEffect" setting is exactly "1" and the
        // video logic reports type "0". When mChatroomVideoViewLogic is null the type defaults to
        // "0", so effects still play. bodys[14] is the product id, and it needs at least 15
        // fields.
        if (bodys.length > 14 && "1".equals(isOpenGiftSpecialEffect) && "0".equals(currentType)) {
            if (mGoodsListService == null) {
                mGoodsListService = new GoodsListService();
            }
            final GoodsListRsEntity curEntity = mGoodsListService.getGoodsByProductid(bodys[14]);
            if (animkeyEntity != null && animkeyEntity.list != null && animkeyEntity.list.size() > 0) {
                final JSONObject finalJsonItem = jsonItem;
                // Every entry in the list is played in order, so one message can start several
                // animations. Entries that are null or have an empty type are ignored, and so are
                // unknown type values.
                for (final AnimTypeEntity anim : animkeyEntity.list) {
                    if (anim != null && !TextUtils.isEmpty(anim.type)) {
                        switch (anim.type) {
                            case "3"://全屏动画
                                playScreenAnim(bodys[14], animkeyEntity);
                                break;
                            case "4"://礼物边框动画
                                playFrameAnim(bodys[14], animkeyEntity);
                                break;
                            case "5"://自定义手势动画
                                // The gesture animation needs the flag to equal "1" and the
                                // product to be found locally. It also needs finalJsonItem, which
                                // the callback hands to playCustomGesutreAnim.
                                if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1") && curEntity != null) {
                                    UyiImageCacheHandler.getInstance(ChatroomActivity.this).handlerGiftImage(curEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                                        @Override
                                        public void getDrawable(Drawable gifDrawable) {
                                            // The cached drawable is cast straight to
                                            // BitmapDrawable. Any other Drawable subclass throws
                                            // ClassCastException here.
                                            Bitmap bitmap = ((BitmapDrawable) gifDrawable).getBitmap();
                                            playCustomGesutreAnim(finalJsonItem, bitmap);
                                        }
                                    });
                                }
                                break;
                            case "1"://单个礼物动画
                                if (curEntity != null) {
                                    playSingGiftAnim(curEntity);
                                }
                                break;
                            case "2"://组合动画
                                if (curEntity != null) {
                                    UyiImageCacheHandler.getInstance(ChatroomActivity.this).handlerGiftImage(curEntity.pburl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {

                                        @Override
                                        public void getDrawable(Drawable gifDrawable) {
                                            String senttoname = "";
                                            // The combination animation plays only when the third
                                            // "@zz" field of bodys[15] (the recipient name) is
                                            // present and non-empty. The whole raw control string
                                            // is passed on, not only the bitmap.
                                            if (bodys.length >= 16) {
                                                String curvalues[] = bodys[15].split("@zz", -1);
                                                if (curvalues.length > 2) {
                                                    senttoname = curvalues[2];
                                                }
                                            }
                                            if (!TextUtils.isEmpty(senttoname)) {
                                                Bitmap bitmap = ((BitmapDrawable) gifDrawable).getBitmap();
                                                playCombinationAnim(control, bitmap);
                                            }
                                        }
                                    });
                                }
                                break;
                        }
                    }
                }
            }
        }
    }


    public void connmircPopuShow() {
        // This uses mChatroomRsEntity without a null check, so room info must be loaded before the
        // connect-mic popup is opened. The popup style (2) and height are set before it is shown.
        mConnectMircLogic = new ConnectMircLogic(this, mChatroomRsEntity.roomid, mChatroomRsEntity.userid, mChatroomRsEntity.username, mChatroomRsEntity.userimage).setListener(new UyiLiveInterface.ConnectionMircCallBack() {
            @Override
            public void initConnMirc(String videoUrl) {
                if (mChatroomVideoViewLogic != null) {
                    mChatroomVideoViewLogic.setFriendconnmircvideoUrl(videoUrl);
                }
            }
        }).setWindowsSize(getPopupWindowHight()).setStype(2);
        mConnectMircLogic.setLookModel(lookModel);
        // The face and function panels are closed before the popup is shown, so they do not
        // overlap it.
        shutMultifunction(true);
        mConnectMircLogic.showPopupWindow();
    }

    public void changeOnLineState() {
        // Stealth state cannot be toggled while a connect-mic session is active; only a toast is
        // shown.
        if (mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.isIsconnMircing()) {
            mMyDialog.getToast(this, getString(R.string.chatroom_res_connectmirc_onsteal_tip));

        } else {
            String msg = "";
            // When isonstealth is "1", the prompt offers switching to online. Any other value
            // offers switching to stealth.
            if ("1".equals(mLoginEntity.isonstealth)) {
                msg = getString(R.string.chatroom_res_stealthchangeonline);
            } else {
                msg = getString(R.string.chatroom_res_onlinechangestealth);
            }
            mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

                @Override
                public void dialogStyle(MyAlertDialog.Builder dialog) {
                    // When lookModel is "2" (night mode), the dialog gets the night style.
                    if ("2".equals(lookModel)) {
                        LookModelUtil.setDialogNightStyle(ChatroomActivity.this, dialog);
                    }
                }
            }).getAlertDialog(this,
                    getString(R.string.util_tips), msg,
                    getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {

                        @Override
                        public void commonCallback(boolean cancelOrOther, String v, String input) {
                            // The request is sent only on the positive button. Cancelling does
                            // nothing.
                            if (cancelOrOther) {
                                ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity)
                                        .requestMStealthName(ChatroomActivity.this, mChatroomRsEntity.roomid, mLoginEntity, ChatroomActivity.this);
                                shutMultifunction(true);
                            }
                        }
                    });
        }
    }

    /**
     * 点击人气爱心处理逻辑
     *
     * @param type 点击类型
     * @param x    坐标
     * @param y    坐标
     */
    private synchronized void onclickPopulerLoveLogic(String type, float x, float y) {
        // This is synchronized so rapid taps cannot interleave balloon counts. Nothing happens
        // until both the logic and the login info exist.
        if (mPopularLoveLogic == null || mLoginEntity == null) return;
        if (!TextUtils.isEmpty(mLoginEntity.experiencelevel)) {
            try {
                experiencelevel = Integer.parseInt(mLoginEntity.experiencelevel);
            } catch (Exception e) {
                experiencelevel = 0;
            }
        }
        int droidcount = mPopularLoveLogic.getCurrentBalloonCount();

        if ("1".equals(type)) {//按经验等级限制气球数量
            // Type "1" caps the balloon count by experience level. Levels 10 and below allow 1
            // balloon, and higher levels add one per level, e.g. level 15 gives 1 + (15 - 10) = 6.
            // The cap only lowers the current count and never raises it.
            int balloon = 1;
            if (experiencelevel >= 11) {
                balloon = 1 + (experiencelevel - 10);
            }
            if (droidcount >= balloon) {
                droidcount = balloon;
            }
        } else if ("2".equals(type)) {
            // Type "2" blocks sending balloons for accounts without a bound phone. A count of 0
            // passes through without that check.
            if (droidcount > 0) {
                if (mLimitByUnPhoneLogic.isLimitActivity()) {//未绑定手机时限制操作
                    mLimitByUnPhoneLogic.setHandlerMessage(1);
                    return;
                }
            }
        } else {
            // Any other type always sends exactly one balloon.
            droidcount = 1;
        }
        mPopularLoveLogic.onclickPopulerLoveLayout(mPopularLovelCallBack, x, y, droidcount);
    }

    private PopularLovelCallBack mPopularLovelCallBack;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch anywhere on the activity first closes an open popup. The reference is then
        // cleared so it is not dismissed twice.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    private void shutMultifunction(boolean isHideFunction) {
        /**关闭更多菜单栏*/
        mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
        SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
        mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
        // isHeaderPage set to true marks the keyboard state as showing and the panels as closed.
        // It is kept in step with controllKeyHeader.
        isHeaderPage = true;
        if (isHideFunction) {
            mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 0);
        }
    }

    private void isShowTopAndBallonCount(boolean isShow) {
        if (isShow) {
            if (mIsEnterChatroomEntity != null) {//判断是否显示点赞和排行
                // Servermark bit 3 controls whether likes and ranking may show. Without it, this
                // stays hidden even when the caller asks to show it.
                if (!ChatroomUtil.getChatroomServerMarkStatus(mIsEnterChatroomEntity.servermark, 3)) {
                    mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
                    return;
                }

            }
            mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.VISIBLE);
        } else {
            mChatroomActivityHolder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
        }
    }

    /**
     * 切换表情和键盘表情按钮状态 showkey为true显示表情或功能面板，为false显示键盘
     *
     * @param showkey
     * @param viewid
     */
    private void controllKeyHeader(boolean showkey, final int viewid) {
        if (showkey) {
            isHeaderPage = false;
            mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
            // The keyboard is hidden first, and the panel is shown about 100 ms later. The delay
            // lets the keyboard finish closing before the panel appears, so the two do not
            // overlap.
            SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
            // 延迟弹出表情框
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The button that was tapped decides which panel opens: the face button opens
                    // emoticons and hides functions, and the multifunction button does the
                    // reverse.
                    if (viewid == R.id.chatroom_face_btn) {
                        if (mUseLastFaceLogic != null) {
                            mUseLastFaceLogic.handlerUseLastLogic();
                        }
                        mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.VISIBLE);
                        mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 1);
                        setBottomFunctionBtStatus(1,
                                1,
                                mChatroomActivityHolder.send_msg.getText());
                    } else if (viewid == R.id.multifunction_btn) {
                        mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
                        mChatroomActivityHolder.function_layout.setVisibility(View.VISIBLE, 0);
                    }
                }
            }, 100);
        } else {
            mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
            SystemControllerUtil.getInstance(this).startKeybroad(mChatroomActivityHolder.chatroom_face_btn);
            mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
            mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 1);
            setBottomFunctionBtStatus(1,
                    1,
                    mChatroomActivityHolder.send_msg.getText());
            isHeaderPage = true;
        }
    }

    public void sendgiftshowPopwindow(String touser) {
        SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
        // SendGiftPopView is taken from getInstance, and its callbacks are set again on every
        // open. Because of this, the listeners from this call replace any earlier ones.
        sendGiftPopView = SendGiftPopView.getInstance(this);
        sendGiftPopView.setiChatRoomCommonBack(this);
        sendGiftPopView.setLookModel(lookModel);
        if (mIsEnterChatroomEntity != null) {
            sendGiftPopView.setAkey(mIsEnterChatroomEntity.akey);
        }
        sendGiftPopView.setWindowsSize(getPopupWindowHight()).showPopupWindow(mChatroomRsEntity, touser, new GoodsListCallBack() {

            @Override
            public void sendgiftCallBack(int count, String mSendTo, GoodsListRsEntity mGoodsListEntity, SendGiftByTypeRs sendGiftByTypeRs, String isdefine, String issbcast) {
                ChatroomCaromEntity mChatroomCaromEntity = new ChatroomCaromEntity();
                mChatroomCaromEntity.mCount = count;
                mChatroomCaromEntity.mSendTo = mSendTo;
                mChatroomCaromEntity.mGoodsListEntity = mGoodsListEntity;
                mChatroomCaromEntity.sendGiftByTypeRs = sendGiftByTypeRs;
                mChatroomCaromEntity.isdefine = isdefine;
                mChatroomCaromEntity.issbcast = issbcast;
                if (mIsEnterChatroomEntity != null) {
                    // The akey is set before the carom base info, so the carousel entity is built
                    // with the current room key.
                    mChatroomCaromLogic.setAkey(mIsEnterChatroomEntity.akey);
                }
                mChatroomCaromLogic.setCaromBaseInfo(mChatroomCaromEntity);
                // The gift is then broadcast as a chat message. The trailing 0 is passed as given.
                handlerSendGiftMessage(count, mSendTo, mGoodsListEntity, sendGiftByTypeRs, 0);

            }

            @Override
            public void selectDefine(boolean isSelect, String imageKey, int num) {
                // Selecting a custom gift starts gesture drawing on hdgift_rl. Deselecting closes
                // it and shows the ranking bar again.
                if (isSelect) {
                    mChatroomActivityHolder.hdgift_rl.selectDefine(imageKey, num);
                    readyDraw();
                } else {
                    mChatroomActivityHolder.hdgift_rl.dismiss();
                    isShowTopAndBallonCount(true);
                }
            }

            @Override
            public void startGestureDraw(String imageKey, int num) {
                mChatroomActivityHolder.hdgift_rl.setImagePaint(imageKey, num);
            }

            @Override
            public void popuDismiss(int whick) {
                // When the popup closes, the top bar returns only while the video has not
                // finished. The gesture view is always closed, and the gift broadcast is shown
                // again.
                if (mChatroomVideoViewLogic != null && !mChatroomVideoViewLogic.getIsVideoCompletion()) {
                    isShowTopAndBallonCount(true);
                }

                mChatroomActivityHolder.hdgift_rl.dismiss();
                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowGiftBroadcast(true);
                }
            }

            @Override
            public void sentDownEvent(MotionEvent ev) {
                // Touch events from the popup are forwarded so the gesture view underneath can
                // draw.
                mChatroomActivityHolder.hdgift_rl.dispatchTouchEvent(ev);
            }

        });
        mChatroomActivityHolder.hdgift_rl.setGiftNumListener(new GestueGiftView.OnGestureGiftListener() {

            @Override
            public void getGestureNum(int num) {
                sendGiftPopView.setGestureGiftNum(num);
            }

            @Override
            public void dismis() {
                isShowTopAndBallonCount(true);

                if (mUyiChatroomFloatLogic != null) {
                    mUyiChatroomFloatLogic.isShowGiftBroadcast(true);
                }
                // Closing the gesture view resets the popup's gift count to 1.
                sendGiftPopView.setBottomGiftNum(1);
            }
        });
    }
}
