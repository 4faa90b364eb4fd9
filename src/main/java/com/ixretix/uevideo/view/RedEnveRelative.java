/*
 * Shows a room's red-envelope labels as clickable child views and keeps the matching entries in
 * redEnvelopData. A server refresh in updataRedEnvelopLable passes its list to setRedEnvelopData,
 * which stores it reversed, and then to intRedLableLayout, which inflates the labels; a single
 * arriving envelope comes through showH5RedEnvelopDialog or onlyAddRedEnvlable. A type "7" label
 * runs a countdown which, like a tap, opens either a SpecialDialogLogic dialog or the callback's
 * local envelope. A grab made in that dialog returns through ih5RobRedEnvelop to
 * requestRobRedEnvelop, and a successful grab removes the label by sign. mCurrentScreenType "0"
 * controls visibility, taps and popups.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetRoomRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.GetRoomRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.KnockNewRedEnvelopeRq;
import com.ixretix.uevideo.http.entity.KnockNewRedEnvelopeRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.RedEnvolopSign;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.popwindow.UyiRedEnvelopePopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间红包标签容器
 */
public class RedEnveRelative extends RelativeLayout {
    /**
     * Sent with both server requests; the grab request swaps an empty value for "-1", the label
     * refresh sends it as it is.
     */
    private String roomid; // 房间id
    /**
     * "0" shows the view and lets taps, countdown ends and incoming envelopes open popups; any
     * other value hides it (INVISIBLE, so it still takes layout space) and blocks all of these.
     */
    private String mCurrentScreenType = "0";
    private LoginEntity mLoginEntity; // 登录用户信息
    private Context mContext;
    private UyiLiveInterface.RedEnvelop redEnvelopCallBack;
    /**
     * Entries are matched to labels by sign, not by position: a refresh stores the server list
     * reversed, while a single label appends its entry here but puts its view at index 0.
     */
    private ArrayList<RedInfoEntity> redEnvelopData = new ArrayList<>();//红包数据

    private MyDialog myDialog;
    /**
     * Passed to every SpecialDialogLogic this view opens, so a grab made inside that dialog comes
     * back here and is sent to the server.
     */
    public UyiLiveInterface.IH5RobRedEnvelop ih5RobRedEnvelop = new UyiLiveInterface.IH5RobRedEnvelop() {
        @Override
        public void robRedEnvelop(MessageEntityRs messageEntityRs) {
            requestRobRedEnvelop(messageEntityRs);//抢红包
        }
    };


    public RedEnveRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RedEnveRelative(Context context) {
        super(context);
        init(context);
    }

    public RedEnveRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this; the login info read here can later be replaced through
     * onResume.
     */
    public void init(Context context) {
        this.mContext = context;
        mLoginEntity = DB_CommonData.getLoginInfo(context);
        myDialog = new MyDialog();
    }

    /**
     * A null argument keeps the login info already held.
     */
    public void onResume(LoginEntity loginEntity) {
        if (loginEntity != null) {
            mLoginEntity = loginEntity;
        }
    }

    public void setRedEnvelopCallBack(UyiLiveInterface.RedEnvelop redEnvelopCallBack) {
        this.redEnvelopCallBack = redEnvelopCallBack;
    }

    public RedEnveRelative setRoomid(String roomid) {
        this.roomid = roomid;
        return this;
    }

    /**
     * Acts only on a non-empty list: all child views are dropped and the data rebuilt in reverse,
     * so [A,B,C] is stored as [C,B,A]. Null or empty input leaves views and data as they were. No
     * views are built here, so intRedLableLayout must follow.
     */
    public RedEnveRelative setRedEnvelopData(ArrayList<RedInfoEntity> redEnvelop) {
        try {
            if (redEnvelop != null && redEnvelop.size() > 0) {
                this.removeAllViews();
                redEnvelopData.clear();
                for (int i = redEnvelop.size() - 1; i >= 0; i--) {
                    redEnvelopData.add(redEnvelop.get(i));
                }
            }
        } catch (NullPointerException e) {
        }

        return this;
    }

    public void setCurrentScreenType(String screenType){
        this.mCurrentScreenType = screenType;
        if("0".equals(mCurrentScreenType)){
            this.setVisibility(VISIBLE);
        }else{
            this.setVisibility(INVISIBLE);
        }
    }

    /**
     * 依次添加红包标签，无法生成标签的红包从数据中移除
     */
    public void intRedLableLayout() {

        // Inflates one label per stored entry in stored order, so with [C,B,A] C becomes the first
        // child. An entry whose view cannot be built, which only happens for a null entry, is
        // dropped through the iterator so that the list stays the same size as the labels.
        if (redEnvelopData != null && redEnvelopData.size() > 0) {
            Iterator<RedInfoEntity> iterator = redEnvelopData.iterator();
            while (iterator.hasNext()){
                View view = inflateLabelView(iterator.next());
                if(view!=null){
                    addView(view);
                }else{
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 添加单个红包图标
     *
     * @param redInfoEntity
     */
    private void addSingleRedEnvLable(RedInfoEntity redInfoEntity) {
        // A null entry yields no view and is not stored.
        View view = inflateLabelView(redInfoEntity);
        if(view!=null){
            redEnvelopData.add(redInfoEntity);
            addView(view,0);
        }
    }

    /**
     * 只添加团队红包图标，不弹框
     *
     * @param redInfoEntity
     */
    public void onlyAddRedEnvlable(final RedInfoEntity redInfoEntity) {
        // Posted so it runs on the UI thread; only type "7" gets a label, and other types are
        // ignored.
        post(new Runnable() {
            @Override
            public void run() {
                if ("7".equals(redInfoEntity.type)) {
                    addSingleRedEnvLable(redInfoEntity);
                }
            }
        });
    }

    /**
     * 收到红包：团队红包添加图标，幸运/加油红包在非全屏时弹框，然后刷新红包标签
     *
     * @param redInfoEntity
     */
    public void showH5RedEnvelopDialog(final RedInfoEntity redInfoEntity) {
        // Runs on the UI thread. Type "7" gets a label at once; types "5" and "6" open a dialog
        // only in screen type "0". In every case it then asks the server for the room's list,
        // which rebuilds all labels when a non-null list comes back.
        post(new Runnable() {
            @Override
            public void run() {
                if ("7".equals(redInfoEntity.type)) {
                    addSingleRedEnvLable(redInfoEntity);
                }
                if (("5".equals(redInfoEntity.type) || "6".equals(redInfoEntity.type))
                        && "0".equals(mCurrentScreenType)) {
                    // mContext is cast to Activity, so this view must be built with an Activity
                    // context or the cast throws.
                    new SpecialDialogLogic((Activity) mContext, redInfoEntity.dialog_key)
                            .setIH5BaseCallBAck(ih5RobRedEnvelop).handlerDialogLogic();
                }
                updataRedEnvelopLable();
            }
        });
    }


    /**
     * 填充view
     *
     * @param redInfoEntity
     */
    private View inflateLabelView(RedInfoEntity redInfoEntity) {
        if(redInfoEntity!=null){
            // Inflated with no parent, so the view gets default layout params when addView adds
            // it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_redenvelop, null);

            final ImageView bg_iv = (ImageView) view.findViewById(R.id.redenvelop_bg_iv);
            TextView time_tv = (TextView) view.findViewById(R.id.time_tv);


            // Unknown types return -1 and keep the layout's own background.
            int bgId = getBgbyRedEnvlopType(redInfoEntity);
            if (bgId != -1) {
                bg_iv.setBackgroundResource(bgId);
            }
            DownTimer downTimer = null;

            // Types "5" and "6" hide the time text; type "7" hides it only when its time is "0".
            // Other types keep the layout's default visibility and get no timer.
            if("5".equals(redInfoEntity.type)){//5幸运红包
                time_tv.setVisibility(GONE);
            }else if("6".equals(redInfoEntity.type)){//6加油红包
                time_tv.setVisibility(GONE);
            }else if("7".equals(redInfoEntity.type)){//7团队红包
                if("0".equals(redInfoEntity.time)){
                    time_tv.setText("00:00");
                    time_tv.setVisibility(GONE);
                }else{
                    time_tv.setVisibility(VISIBLE);
                }
                // A time of "0" makes a 0 ms countdown, which finishes at once, and that finish
                // opens no popup because the time is "0".
                downTimer = new DownTimer(time_tv,redInfoEntity).start();
            }
            // Stored as a tag under R.id.reddowncount so onDestory and removeViewBySign can reach
            // the label's timer and entry from the view.
            KnockListener listener = new KnockListener(downTimer,redInfoEntity);
            view.setTag(R.id.reddowncount,listener);
            view.setOnClickListener(listener);
            return view;
        }
        return null;
    }

    /**
     * Wraps one CountDownTimer for one type "7" label; isFinish turns true once the countdown
     * ends.
     */
    class DownTimer{
        private TextView time_tv;
        private CountDownTimer countDownTimer;
        private RedInfoEntity redInfoEntity;
        private boolean isFinish = false;
        public DownTimer(TextView time_tv,RedInfoEntity redInfoEntity){
            this.time_tv = time_tv;
            this.redInfoEntity = redInfoEntity;
        }

        public DownTimer start(){
            // A second start call returns the running timer without creating another.
            if(countDownTimer == null){
                // A time that fails CommonData.isNumeric gets no timer, and the label's text stays
                // as it was.
                if(redInfoEntity!=null && CommonData.isNumeric(redInfoEntity.time)){
                    int downTime = Integer.valueOf(redInfoEntity.time);
                    // Seconds become milliseconds with a tick each second; "90" gives 90000 ms.
                    // The product is an int, so it fits only for values up to 2147483 seconds.
                    countDownTimer = new CountDownTimer(downTime * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows the remaining whole seconds, formatted by getPKTimeCalculate.
                            String downTime = CommonData.getPKTimeCalculate(millisUntilFinished / 1000);
                            time_tv.setText(downTime);
                        }

                        @Override
                        public void onFinish() {
                            isFinish = true;
                            time_tv.setText("00:00");
                            time_tv.setVisibility(GONE);
                            // A popup opens only for a countdown that started above zero while
                            // screen type is "0". Unlike a tap, a non-null dialog_key is enough
                            // here, and its durl is not checked.
                            if(redInfoEntity!=null && !"0".equals(redInfoEntity.time) && "0".equals(mCurrentScreenType)){
                                if(redInfoEntity.dialog_key!=null){
                                    new SpecialDialogLogic((Activity) mContext, redInfoEntity.dialog_key)
                                            .setIH5BaseCallBAck(ih5RobRedEnvelop).handlerDialogLogic();
                                }else{
                                    if(redEnvelopCallBack!=null){
                                        redEnvelopCallBack.showLocalRedEnvelop(spellRedDeloptData(redInfoEntity),false);
                                    }
                                }
                            }
                        }
                    }.start();
                }
            }
            // Returns itself so inflateLabelView can create and start the timer in one expression.
            return DownTimer.this;
        }

        public void cancelDownCount(){
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
        }
        public boolean isFinish(){
            return isFinish;
        }
    }


    /**
     * 通过类型选择背景
     *
     * @param redInfoEntity
     * @return
     */
    private int getBgbyRedEnvlopType(RedInfoEntity redInfoEntity) {
        // type must not be null here, because a switch on a null String throws
        // NullPointerException.
        if (redInfoEntity != null) {
            switch (redInfoEntity.type) {
                case "5"://幸运红包
                    return R.drawable.envelop_lucky;
                case "6"://加油红包
                    return R.drawable.envelop_commod;
                case "7"://团队红包
                    return R.drawable.envelop_fans;
            }
        }
        return -1;
    }


    /**
     * Click handler and view tag for one label; downTimer is null for labels that are not type
     * "7".
     */
    class KnockListener implements OnClickListener{

        private DownTimer downTimer;
        private RedInfoEntity redInfoEntity;
        public KnockListener(DownTimer downTimer,RedInfoEntity redInfoEntity){
            this.downTimer = downTimer;
            this.redInfoEntity = redInfoEntity;
        }

        public RedInfoEntity getRedInfoEntity() {
            return redInfoEntity;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored for a null entry or when screen type is not "0".
            if(redInfoEntity == null || !"0".equals(mCurrentScreenType)){//不是非全屏的
                return;
            }
            // Each type makes the same choice: a dialog_key with a non-empty durl opens
            // SpecialDialogLogic, and otherwise the callback shows the local envelope built from
            // spellRedDeloptData, with false as its second argument.
            if("7".equals(redInfoEntity.type)){//7团队红包
                if(redInfoEntity.dialog_key!=null && !TextUtils.isEmpty(redInfoEntity.dialog_key.durl)){
                    new SpecialDialogLogic((Activity) mContext, redInfoEntity.dialog_key)
                            .setIH5BaseCallBAck(ih5RobRedEnvelop).handlerDialogLogic();
                }else{
                    if(redEnvelopCallBack!=null){
                        redEnvelopCallBack.showLocalRedEnvelop(spellRedDeloptData(redInfoEntity),false);
                    }
                }
            }else{
                if(redInfoEntity.dialog_key!=null && !TextUtils.isEmpty(redInfoEntity.dialog_key.durl)){
                    new SpecialDialogLogic((Activity) mContext, redInfoEntity.dialog_key)
                            .setIH5BaseCallBAck(ih5RobRedEnvelop).handlerDialogLogic();
                }else{
                    if(redEnvelopCallBack!=null){
                        redEnvelopCallBack.showLocalRedEnvelop(spellRedDeloptData(redInfoEntity),false);
                    }
                }

            }
        }

        public void cancelDownCount() {
            if(downTimer!=null){
                downTimer.cancelDownCount();
            }
        }
    }
    /**
     * 拼接红包语
     *
     * @param
     */
    private String spellRedDeloptData(RedInfoEntity data) {
        // The prefix depends on type ("6", "5" or "7"), and any other type gets none. The fields
        // follow, joined with "@userid", with three fixed "0" fields after sign and content last;
        // a null field shows as "null". Example: type "5", username "amy", userid "9" begins
        // "22@useridamy@userid9@userid…". data must not be null.
        String des = "";
        if ("6".equals(data.type)) {// 加油红包 6
            des = "28";
        } else if ("5".equals(data.type)) {// 幸运红包 5
            des = "22";
        } else if ("7".equals(data.type)) {// 主播团队红包 7
            des = "47";
        }
        String content = "@userid" + data.username + "@userid" + data.userid
                + "@userid" + data.talentlevel + "@userid" + data.richlevel
                + "@userid" + data.role + "@userid" + data.headiconurl
                + "@userid" + data.sign + "@userid0" + "@userid0"
                + "@userid0" + "@userid" + data.content;
        des += content;
        return des;
    }

    /**
     * 页面销毁
     */
    public void onDestory() {
        // Cancels the timer of every label but leaves views and data in place;
        // updataRedEnvelopLable calls it before it replaces the labels.
        if(getChildCount()>0){
            int childCount = getChildCount();
            for(int i=0;i<childCount;i++){
                View view = getChildAt(i);
                Object obj = view.getTag(R.id.reddowncount);
                if(obj!=null && obj instanceof KnockListener){
                    ((KnockListener) obj).cancelDownCount();
                }
            }
        }
    }

    /**
     * Popups registered and removed by callers; null is ignored, and remove drops only the first
     * equal element.
     */
    private ArrayList<UyiRedEnvelopePopLogic> redEnvelopDialoglist = new ArrayList<>();

    public void addRedEnvelopDialog(UyiRedEnvelopePopLogic uyiRedEnvelopePopLogic){
        if(uyiRedEnvelopePopLogic!=null){
            redEnvelopDialoglist.add(uyiRedEnvelopePopLogic);
        }
    }

    public void removeRedEnvelopDialog(UyiRedEnvelopePopLogic uyiRedEnvelopePopLogic){
        if(uyiRedEnvelopePopLogic!=null){
            redEnvelopDialoglist.remove(uyiRedEnvelopePopLogic);
        }
    }

    /**
     * 校验本地拥有的红包Sign
     */
    public String validateRedSigns(){
        // Builds [{"sign":…}, …] from each non-null entry in stored order; empty data gives "[]".
        // A null sign leaves that object empty, since JSONObject.put with a null value adds no
        // key.
        JSONArray jsonArray = new JSONArray();
        if(redEnvelopData!=null){
            for(RedInfoEntity redInfoEntity:redEnvelopData){
                if(redInfoEntity!=null){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("sign",redInfoEntity.sign);
                        jsonArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return jsonArray.toString();
    }

    public void removeViewBySign(final String sign){
        post(new Runnable() {
            @Override
            public void run() {
                // A null or empty sign does nothing; otherwise only the first data entry with that
                // sign is removed.
                if(TextUtils.isEmpty(sign)){
                    return;
                }
                if(redEnvelopData!=null && redEnvelopData.size()>0){
                    Iterator<RedInfoEntity> iterator = redEnvelopData.iterator();
                    while (iterator.hasNext()){
                        RedInfoEntity redInfoEntity = iterator.next();
                        if(sign.equals(redInfoEntity.sign)){
                            iterator.remove();
                            break;
                        }
                    }
                }

                // Stops the label's timer before removing its view, so the countdown cannot open a
                // popup for a removed label. The loop ends at the first match, before the removal
                // can shift the child indexes.
                if(getChildCount()>0){
                    int childCount = getChildCount();
                    for(int i=0;i<childCount;i++){
                        View view = getChildAt(i);
                        Object obj = view.getTag(R.id.reddowncount);
                        if(obj!=null && obj instanceof KnockListener){
                            RedInfoEntity redInfoEntity = ((KnockListener) obj).getRedInfoEntity();
                            if(redInfoEntity!=null && sign.equals(redInfoEntity.sign)){
                                ((KnockListener) obj).cancelDownCount();
                                RedEnveRelative.this.removeView(view);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 移除红包
     * sign:红包标识
     * @param object
     */
    public void parse24public(JSONObject object) {
        // A missing "sign" gives "", which removeViewBySign ignores; a null object throws and is
        // caught here.
        try {
            String sign = "";
            if(object.has("sign")){
                sign = object.getString("sign");
            }
            removeViewBySign(sign);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 移除已失效的红包
     * @param redEnvolopSigns
     */
    public void removeDisableRedEnvelop(ArrayList<RedEnvolopSign> redEnvolopSigns) {
        // Each non-empty sign posts its own removal.
        if(redEnvolopSigns!=null && redEnvolopSigns.size()>0){
            for (RedEnvolopSign redEnvolopSign : redEnvolopSigns) {
                if(!TextUtils.isEmpty(redEnvolopSign.sign)){
                    removeViewBySign(redEnvolopSign.sign);
                }
            }
        }
    }


    /**
     * 抢红包
     * @param messageEntityRs
     */
    private void requestRobRedEnvelop(final MessageEntityRs messageEntityRs) {
        // The envelope's sign, type and des go into the request; without login the userid is "-1",
        // and an empty roomid is sent as "-1".
        final KnockNewRedEnvelopeRq rq = new KnockNewRedEnvelopeRq();
        rq.sign = messageEntityRs.sign;
        if (mLoginEntity != null) {
            rq.userid = mLoginEntity.userid;
        } else {
            rq.userid = "-1";
        }
        if (!TextUtils.isEmpty(roomid)) {
            rq.roomid = roomid;
        } else {
            rq.roomid = "-1";
        }

        rq.type = messageEntityRs.type;
        rq.command = messageEntityRs.des;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(mContext);
        rq.deviceid = LocalInformation.getUdid(mContext);


        // new Handler() binds to the calling thread's Looper, so the reply is handled on that
        // thread.
        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                KnockNewRedEnvelopeRs knockRs = bundle
                        .getParcelable("result");
                // A null reply shows a generic failure toast, "0" shows the server's msg, and "1"
                // with a key counts as success; any other result does nothing.
                if (knockRs == null) {
                    myDialog.getToast(mContext, mContext
                            .getString(R.string.system_setting_res_serverrequestfail));
                } else if ("0".equals(knockRs.result)) {// 抢红包失败
                    myDialog.getToast(mContext, knockRs.msg);
                } else if ("1".equals(knockRs.result)) {

                    if (knockRs.key != null) {

                        if (!TextUtils.isEmpty(knockRs.key.getcoin)) {
                            try {
                                // Adds the won coins to the stored gold and saves it: myGold "100"
                                // with getcoin "20" becomes "120". A parse failure throws before
                                // the assignment, so the gold stays unchanged.
                                long getcoin = Long
                                        .parseLong(knockRs.key.getcoin);
                                Long yourcoin = Long
                                        .parseLong(mLoginEntity.myGold);
                                mLoginEntity.myGold = (getcoin + yourcoin) + "";
                                new LoginService()
                                        .saveOrUpdateLoginInfo(mLoginEntity);
                            } catch (Exception e) {
                            }
                        }
                        // The label is removed using the sign the server returns, not the sign
                        // that was sent.
                        removeViewBySign(knockRs.key.sign);//抢红包成功，移除
                        // A type "6" grab also sends the envelope's des as a command text.
                        if ("6".equals(messageEntityRs.type)) {
                            if(redEnvelopCallBack!=null){
                                redEnvelopCallBack.sendCommandText(messageEntityRs.des);
                            }
                        }
                        if(redEnvelopCallBack!=null){
                            // Then sends a chat message that carries the won amount.
                            redEnvelopCallBack.send23Message(getKnockRedEnvelopeMessage(knockRs.key.getcoin,messageEntityRs));
                        }

                    }

                }
            }
        }, HttpConstantUtil.MSG_KNOCKNEWREDENVELOPE_ACTION, rq);

    }

    /**
     * mLoginEntity must not be null. Missing levels default to talent "0" and riches "1". When
     * isonstealth is "1", the stealth nickname replaces the six user fields. Example: amy, 9,
     * empty levels, role R, icon U, content "hi", coin "20" gives
     * "23@useridamy@userid9@userid0@userid1@useridR@useridU@useridhi@userid20".
     */
    private String getKnockRedEnvelopeMessage(String getcoin, MessageEntityRs messageEntityRs) {
        String message = "";
        String talentlevel = "0";
        if (!TextUtils.isEmpty((mLoginEntity.talentlevel))) {
            talentlevel = mLoginEntity.talentlevel;
        }

        String richLevel = "1";
        if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
            richLevel = mLoginEntity.richeslevel;
        }

        String role = ChatroomUtil.getUserRole(roomid, mLoginEntity, null, null);

        message = "23@userid"
                + ("1".equals(mLoginEntity.isonstealth) ? ChatroomUtil.getStealthNickName(mLoginEntity)
                : mLoginEntity.username + "@userid" + mLoginEntity.userid
                + "@userid" + talentlevel + "@userid" + richLevel
                + "@userid" + role + "@userid" + mLoginEntity.headiconurl)
                + "@userid"
                + messageEntityRs.content + "@userid" + getcoin;

        return message;
    }

    /**
     * 更新房间红包标签
     */
    public void updataRedEnvelopLable(){
        // Without login, "-1" is sent for both userid and p; roomid is sent even when null.
        GetRoomRedEnvelopeRq rq = new GetRoomRedEnvelopeRq();
        if (mLoginEntity != null) {
            rq.userid = mLoginEntity.userid;
            rq.p = mLoginEntity.password;
        } else {
            rq.userid = "-1";
            rq.p = "-1";
        }
        rq.roomid = roomid;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(mContext);
        rq.deviceid = LocalInformation.getUdid(mContext);

        HttpRequest.getRoomRedEnvelopeRequest(rq, new ResponseListener() {
            @Override
            public void responseCallback(boolean runningStatus,
                                         BaseEntity baseEntity, String logDes) {
                GetRoomRedEnvelopeRs getRoomRedEnvelopeRs = (GetRoomRedEnvelopeRs) baseEntity;
                // A null reply or result "0" leaves the current labels and data unchanged.
                if (getRoomRedEnvelopeRs == null) {

                } else if ("0".equals(getRoomRedEnvelopeRs.result)) {

                } else if ("1".equals(getRoomRedEnvelopeRs.result)) {
                    // A null redlist keeps the current labels. Timers are stopped before the old
                    // views are removed (here for an empty list, else by setRedEnvelopData), so the
                    // old countdowns cannot fire later.
                    if(getRoomRedEnvelopeRs.redlist!=null){
                        RedEnveRelative.this.onDestory();
                        // This case must be cleared here, because setRedEnvelopData ignores an
                        // empty list.
                        if(getRoomRedEnvelopeRs.redlist.size()==0){
                            RedEnveRelative.this.removeAllViews();
                            redEnvelopData.clear();
                        }
                        RedEnveRelative.this.setRedEnvelopData(getRoomRedEnvelopeRs.redlist);
                        // Builds the labels again from the list just stored.
                        RedEnveRelative.this.intRedLableLayout();
                    }
                }
            }
        });
    }
}
