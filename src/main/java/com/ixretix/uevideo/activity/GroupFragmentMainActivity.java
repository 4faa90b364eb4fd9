package com.ixretix.uevideo.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.FragmentAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.chatroom.separate.ChatroomSeparateService;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.FragmentBean;
import com.ixretix.uevideo.fragment.HallFragment;
import com.ixretix.uevideo.fragment.LiveRoomFragment;
import com.ixretix.uevideo.fragment.MessageFragment;
import com.ixretix.uevideo.fragment.RankingFragment;
import com.ixretix.uevideo.fragment.SettingFragment;
import com.ixretix.uevideo.function.logic.EventAnalyseLogic;
import com.ixretix.uevideo.function.logic.MessageManageLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.SpecialDialogLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.BarTopUrlEntity;
import com.ixretix.uevideo.http.entity.GetChatBlackListRq;
import com.ixretix.uevideo.http.entity.GetChatBlackListRs;
import com.ixretix.uevideo.http.entity.GetDGiftListKeyEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.UpPinfoRq;
import com.ixretix.uevideo.http.entity.UpdateVersionRs;
import com.ixretix.uevideo.http.entity.UpdateVersionRsEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.notification.NotificationDownloadService;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.StatusBarUtil;
import com.snail.antifake.IEmulatorCheck;
import com.snail.antifake.UyiPhoneInfo;
import com.snail.antifake.jni.EmulatorCheckService;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFragmentMainActivity extends UEBaseActivity implements View.OnClickListener {

    private LottieAnimationView m_zhibo_lottie;
    private TextView m_zhibo_text;

    private LottieAnimationView m_faxian_lottie;
    private TextView m_faxian_text;

    private LottieAnimationView m_xiaoxi_lottie;
    private TextView m_xiaoxi_text;

    private LottieAnimationView m_wode_lottie;
    private TextView m_wode_text;

    private LottieAnimationView m_shezhi_lottie;
    private TextView m_shezhi_text;

    private TabHost mTabHost;
    private ImageView iv_tabs_bg;
    private boolean isRunExit = false;
    private MyDialog myDialog = null;
    private static RadioButton[] mRadioButtons;
    private static FragmentAdapter mFragmentAdapter;
    private List<FragmentBean> mFragmentList = new ArrayList<FragmentBean>();


    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 0){// exit confirmation window expired
                isRunExit = false;
            }else if(msg.what == 1){// update the unread message badge
                long[] obj = (long[])msg.obj;
                if(obj[0] > 0) {
                    if (obj[0] > 99) {
                        newmessage_textview.setText("99+");
                    } else {
                        newmessage_textview.setText(String.valueOf(obj[0]));
                    }
                    newmessage_textview.setVisibility(View.VISIBLE);
                    newmessage_imageview.setVisibility(View.GONE);
                }else{
                    if(obj[1] > 0){
                        newmessage_imageview.setVisibility(View.VISIBLE);
                    }else{
                        newmessage_imageview.setVisibility(View.GONE);
                    }
                    newmessage_textview.setVisibility(View.GONE);

                }
                int width = DipUtils.dip2px(GroupFragmentMainActivity.this,8);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,width);
                layoutParams.leftMargin = mUtils.getScreenW()/2 + DipUtils.dip2px(GroupFragmentMainActivity.this,15);
                layoutParams.topMargin = width;
                newmessage_imageview.setLayoutParams(layoutParams);

                if(obj[0] >= 10){
                    FrameLayout.LayoutParams layoutParams_text = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DipUtils.dip2px(GroupFragmentMainActivity.this,18));
                    layoutParams_text.topMargin = DipUtils.dip2px(GroupFragmentMainActivity.this,6);
                    layoutParams_text.leftMargin = mUtils.getScreenW()/2 + DipUtils.dip2px(GroupFragmentMainActivity.this,16);
                    newmessage_textview.setLayoutParams(layoutParams_text);
                }else{
                    FrameLayout.LayoutParams layoutParams_text = new FrameLayout.LayoutParams(DipUtils.dip2px(GroupFragmentMainActivity.this,18),DipUtils.dip2px(GroupFragmentMainActivity.this,18));
                    layoutParams_text.topMargin = DipUtils.dip2px(GroupFragmentMainActivity.this,6);
                    layoutParams_text.leftMargin = mUtils.getScreenW()/2 + DipUtils.dip2px(GroupFragmentMainActivity.this,16);
                    newmessage_textview.setLayoutParams(layoutParams_text);
                }

            }else if (msg.what == 3) {
            }else if(msg.what == 5){// re-initialise the page
                init(3);
            }
            return false;
        }
    });

    private ImageView newmessage_imageview,m_zhibo_image,m_faxian_image,m_xiaoxi_image,m_wode_image,m_shezhi_image;
    private TextView newmessage_textview;
    private RelativeLayout m_zhibo_click,m_faxian_click,m_xiaoxi_click,m_wode_click,m_shezhi_click;
    private ChatRecordService mChatRecordService = new ChatRecordService();
    private AGChatrecordService mAGChatrecordService = new AGChatrecordService();
    private MessageManageLogic mMessageManageLogic = null;
    private LoginEntity mLoginEntity;
    private SharePreferenceSave mSave = null;
    private PhoneInformationUtil mUtils;
    private String mStatusBarColor;

    public static void setCurrentPage(int fragmentID) {

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                try {
                    if (msg.what == 3) {
                        if(!mRadioButtons[(int)msg.obj].isChecked()){
                            mRadioButtons[(int)msg.obj].setChecked(true);
                        }
                    }
                } catch (Exception e) {
                }

                return false;
            }
        });

        Message msg = new Message();
        msg.what = 3;
        msg.obj = fragmentID;
        handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupfragmentmain);

        MyApplicationProxy.getInstance().setActivity(this);

        mMessageManageLogic  = new MessageManageLogic(GroupFragmentMainActivity.this);
        mSave = new SharePreferenceSave(this);
        myDialog = MyDialog.getInstance();
        mUtils = PhoneInformationUtil.getInstance(this);
        init(0);
        initTobs();
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        mCallback = new UyiCommonCallBack() {
            @Override
            public void commonCallback(boolean isok, final String interfacecode,
                                       final String msg) {
                new Thread() {
                    public void run() {
                        if ("6".equals(interfacecode)) {
                            if (!TextUtils.isEmpty(msg)) {
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        new WebJSNativeInvoke(
                                                GroupFragmentMainActivity.this)
                                                .invokebytype(msg);

                                        try {
                                            if (!TextUtils.isEmpty(msg)&&!"undefined".equals(msg)) {
                                                MessageEntityRs messageEntity_anchor = new Gson()
                                                        .fromJson(msg,
                                                                MessageEntityRs.class);
                                                if (messageEntity_anchor != null) {
                                                    EventAnalyseLogic mEventAnalyseLogic = new EventAnalyseLogic(GroupFragmentMainActivity.this);
                                                    mEventAnalyseLogic.requestEventAnalyse( "-1", messageEntity_anchor.sign, "1", Base64.encodeToString(msg.getBytes(), Base64.DEFAULT));
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }

                        } else if ("5".equals(interfacecode)) {// logged in on another device
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    Intent intent_service = new Intent(GroupFragmentMainActivity.this, ChatroomSeparateService.class);
                                    stopService(intent_service);
                                    SharePreferenceSave.getInstance(GroupFragmentMainActivity.this).saveOnlyParameters("FILTERUSERLEVEL","-1");

                                    new Thread() {
                                        public void run() {
                                            Tencent mTencent = MyApplicationProxy.getInstance().getTecent();
                                            if (mTencent != null) {
                                                mTencent.logout(MyApplicationProxy
                                                        .getInstance().getApplication());
                                            }
                                            CommonData.getInstance().exitLogin();
                                            GroupFragmentMainActivity.this
                                                    .runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            onResume();
                                                        }
                                                    });
                                            reChangeAccount();
                                            UMShareAPI.get(GroupFragmentMainActivity.this).deleteOauth(GroupFragmentMainActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {

                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {

                                                }
                                            });
                                        }
                                    }.start();
                                    String contant = GroupFragmentMainActivity.this
                                            .getString(R.string.systemmessage_res_otherdevicelogin);
                                    if (!TextUtils.isEmpty(msg)) {
                                        contant = msg;
                                    }
                                    myDialog.getAlertDialog(GroupFragmentMainActivity.this,
                                            null, contant, GroupFragmentMainActivity.this
                                                    .getString(R.string.util_ok),
                                            GroupFragmentMainActivity.this
                                                    .getString(R.string.util_cancel),
                                            new UyiCommonCallBack() {

                                                @Override
                                                public void commonCallback(boolean isok,
                                                                           String key, String des) {

                                                }
                                            });
                                }
                            });

                        } else if ("3".equals(interfacecode)) {// login rejected, the user has to log in again
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.getAlertDialog(GroupFragmentMainActivity.this,
                                            null,
                                            GroupFragmentMainActivity.this
                                                    .getString(R.string.login_res_loginerror),
                                            GroupFragmentMainActivity.this
                                                    .getString(R.string.util_ok),
                                            GroupFragmentMainActivity.this
                                                    .getString(R.string.util_cancel),
                                            new UyiCommonCallBack() {
                                                @Override
                                                public void commonCallback(boolean isok,
                                                                           String key, String des) {
                                                    new Thread() {
                                                        public void run() {
                                                            SharePreferenceSave.getInstance(GroupFragmentMainActivity.this).saveOnlyParameters("FILTERUSERLEVEL","-1");
                                                            CommonData.getInstance()
                                                                    .exitLogin();
                                                            mHandler.sendEmptyMessageDelayed(5, 300);
                                                        }
                                                    }.start();
                                                }
                                            });
                                }
                            });
                        } else if ("2".equals(interfacecode)) {
                        } else {
                            long[] unReadNum = {0, 0};
                            LoginEntity mLoginInfo = DB_CommonData.getLoginInfo(null);
                            if (mLoginInfo == null || TextUtils.isEmpty(mLoginInfo.userid)) {// not logged in: only system messages count
                                countSystenMessage(unReadNum);
                                setUIHandler(1, unReadNum, 0);
                            } else {
                                List<ChatRecordEntity> mChatRecordEntityList = mChatRecordService.getListChatAnnal(mLoginInfo.userid);
                                if (mChatRecordEntityList != null) {
                                    FriendInfoService mFriendInfoService = new FriendInfoService();
                                    int unReadGeneralIM_other = 0;
                                    for (ChatRecordEntity chatRecord : mChatRecordEntityList) {
                                        FriendInfoEntity friendInfoEntity = mFriendInfoService.getFriendInfo(chatRecord.friend_id);
                                        if (friendInfoEntity != null && !TextUtils.isEmpty(friendInfoEntity.userid)) {
                                            unReadGeneralIM_other += mChatRecordService.getUnreadCount(chatRecord.friend_id, mLoginInfo.userid);
                                        }
                                    }
                                    unReadNum[0] += unReadGeneralIM_other;
                                }
                                if (mLoginInfo != null && !ChatroomUtil.isAnchor(mLoginInfo.role, ChatroomUtil.ANCHOR_MARK)) {
                                    unReadNum[0] += mAGChatrecordService.getUnreadCount(mLoginInfo.groupid);
                                }

                                if(MainMessageActivity.mGetNewLatestMessageRs != null && MainMessageActivity.mGetNewLatestMessageRs.pkey != null){
                                    try{
                                        int pkeyNum = Integer.parseInt(MainMessageActivity.mGetNewLatestMessageRs.pkey.count);
                                        unReadNum[0] += pkeyNum;
                                    }catch (Exception e){}
                                }
                                if(MainMessageActivity.mGetNewLatestMessageRs != null && MainMessageActivity.mGetNewLatestMessageRs.dkey != null){
                                    try{
                                        int dkeyNum = Integer.parseInt(MainMessageActivity.mGetNewLatestMessageRs.dkey.count);
                                        unReadNum[0] += dkeyNum;
                                    }catch (Exception e){}
                                }

                                countSystenMessage(unReadNum);
                                setUIHandler(1, unReadNum, 0);
                            }
                        }
                    }
                }.start();
            }
        };
        mMessageManageLogic.setCallback(mCallback);
        final LoginEntity storedLogin = DB_CommonData.getLoginInfo(this);
        if (storedLogin != null && !TextUtils.isEmpty(storedLogin.userid)) {// signed in before this start: into chat again, and the guild's lines fetched, as the sign-in screens do
            new Thread() {
                public void run() {
                    RqLogic.getInstance().sendLogin(getApplicationContext(), storedLogin.userid, storedLogin.password);
                    UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(getApplicationContext(), storedLogin, null);
                }
            }.start();
        }

        initUpdataLogic();
        handlerAppNoticeLogic();
        setFile1();
    }



    private void initUpdataLogic() {
        // emulator check first; fall back to the version check if the service does not answer in time
        Intent intent = new Intent(GroupFragmentMainActivity.this,
                EmulatorCheckService.class);
        bindService(intent,serviceConnection,BIND_AUTO_CREATE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!cpuInfoServiceHasCallBack)
                    new UpdataVersionLogic().setCallBack(new UyiLiveInterface.GetVersionCallBack() {

                        @Override
                        public void getVersionInfo(UpdateVersionRs updateVersionRs) {
                            showSpecialDialogLogic(updateVersionRs.dkey);
                            setVersionInfo(updateVersionRs.key);
                        }
                    }).updataVersionLogic(GroupFragmentMainActivity.this, false, "1");
            }
        },3000);
    }

    private boolean cpuInfoServiceHasCallBack = false;


    /**
     * Prompts for teenager mode when no teenager password has been set.
     * @param alertProtocttext
     */
    private void teenagerMode(final String alertProtocttext){
        if(TextUtils.isEmpty(LocalInformation.getSP(this,"local_baseinfo","teenager_password","")) && myDialog != null){
            String protocttext = GroupFragmentMainActivity.this.getString(R.string.system_res_teenager_content);
            if(!TextUtils.isEmpty(alertProtocttext)){
                protocttext = alertProtocttext;
            }
            myDialog.getAlertDialog(this,getString(R.string.teenager_model),protocttext,getString(R.string.syatem_res_teenager_pbutton),getString(R.string.util_cancel),new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean isok, String key, String des) {
                    if(isok){
                        Intent intent_teenager = new Intent(GroupFragmentMainActivity.this, TeenagerModelActivity.class);
                        startActivity(intent_teenager);
                    }

                }
            });
        }
    }


    public static UyiCommonCallBack mCallback;

    @Override
    protected void onResume() {
        super.onResume();
        isRunExit = false;
        reChangeAccount();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mHandler.sendEmptyMessage(3);
        }
        if(mFragmentAdapter != null && mFragmentAdapter.getIndex() == 0){// status bar colour for the first page
            boolean isLightFont = !isNightModeEnaabled();
            StatusBarUtil.setStatusBar(this,mStatusBarColor,isLightFont);
        }
    }

    private void init(int id) {

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        iv_tabs_bg = (ImageView)findViewById(R.id.iv_tabs_bg);

        m_zhibo_click = findViewById(R.id.m_zhibo_click);
        m_faxian_click = findViewById(R.id.m_faxian_click);
        m_xiaoxi_click = findViewById(R.id.m_xiaoxi_click);
        m_wode_click = findViewById(R.id.m_wode_click);
        m_shezhi_click = findViewById(R.id.m_shezhi_click);

        m_zhibo_image = findViewById(R.id.m_zhibo_image);
        m_faxian_image = findViewById(R.id.m_faxian_image);
        m_xiaoxi_image = findViewById(R.id.m_xiaoxi_image);
        m_wode_image = findViewById(R.id.m_wode_image);
        m_shezhi_image = findViewById(R.id.m_shezhi_image);

        m_zhibo_lottie = findViewById(R.id.m_zhibo_lottie);
        m_faxian_lottie = findViewById(R.id.m_faxian_lottie);
        m_xiaoxi_lottie = findViewById(R.id.m_xiaoxi_lottie);
        m_wode_lottie = findViewById(R.id.m_wode_lottie);
        m_shezhi_lottie = findViewById(R.id.m_shezhi_lottie);

        m_zhibo_text = findViewById(R.id.m_zhibo_text);
        m_faxian_text = findViewById(R.id.m_faxian_text);
        m_xiaoxi_text = findViewById(R.id.m_xiaoxi_text);
        m_wode_text = findViewById(R.id.m_wode_text);
        m_shezhi_text = findViewById(R.id.m_shezhi_text);

        m_zhibo_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentAdapter.setFragment(0);
            }
        });

        m_faxian_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentAdapter.setFragment(1);
            }
        });

        m_xiaoxi_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentAdapter.setFragment(2);
            }
        });

        m_wode_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentAdapter.setFragment(3);
            }
        });

        m_shezhi_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentAdapter.setFragment(4);
            }
        });

        newmessage_imageview = (ImageView)findViewById(R.id.newmessage_imageview);
        newmessage_textview = (TextView)findViewById(R.id.newmessage_textview);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    protected void initTobs() {
        String bg_bar_url = LocalInformation.getSP(this,"local_baseinfo","bg_bar_url","");
        if(!TextUtils.isEmpty(bg_bar_url)){
            Glide.with(MyApplicationProxy.getInstance().getApplication()).load(bg_bar_url).error(R.color.ue_daynight_color_topbar).into(iv_tabs_bg);
        }
        String fontColor = LocalInformation.getSP(this,"local_baseinfo","fontcolor","#515151");
        String sFontColor = LocalInformation.getSP(this,"local_baseinfo","sfontcolor","#29cc96");
        mStatusBarColor = LocalInformation.getSP(this,"local_baseinfo","bg_color_android","#ffffff");
        if(TextUtils.isEmpty(mStatusBarColor)){
            if(isNightModeEnaabled()){
                mStatusBarColor = "#333740";
            }else{
                mStatusBarColor = "#FFFFFF";
            }
        }

        if(TextUtils.isEmpty(fontColor)){
            fontColor = isNightModeEnaabled()?"#FFFFFF":"#515151";
        }
        if(TextUtils.isEmpty(sFontColor)){
            sFontColor = "#29cc96";
        }

        String bar_url_list = LocalInformation.getSP(this,"local_baseinfo","bar_url_list","");
        List<BarTopUrlEntity> bList = null;
        if(!TextUtils.isEmpty(bar_url_list)){
            bList = JSON.parseArray(bar_url_list,BarTopUrlEntity.class);
        }
        if(bList == null || bList.size() <= 4){
            setFragmentListData();
        }else{
            if(bList != null && bList.get(0) != null && !TextUtils.isEmpty(bList.get(0).surl)){
                mFragmentList.add(new FragmentBean(new  LiveRoomFragment(),"2", m_zhibo_text,m_zhibo_image,m_zhibo_lottie,bList.get(0).url, bList.get(0).surl));
                mFragmentList.add(new FragmentBean(new  RankingFragment(),"2", m_faxian_text,m_faxian_image,m_faxian_lottie,bList.get(1).url, bList.get(1).surl));
                mFragmentList.add(new FragmentBean(new  MessageFragment(),"2", m_xiaoxi_text,m_xiaoxi_image,m_xiaoxi_lottie,bList.get(2).url, bList.get(2).surl));
                mFragmentList.add(new FragmentBean(new  HallFragment(),"2", m_wode_text,m_wode_image,m_wode_lottie,bList.get(3).url, bList.get(3).surl));
                mFragmentList.add(new FragmentBean(new  SettingFragment(),"2", m_shezhi_text,m_shezhi_image,m_shezhi_lottie,bList.get(4).url, bList.get(4).surl));
            }else{
                setFragmentListData();
            }
        }
        mFragmentAdapter = new FragmentAdapter(this, mFragmentList,
                R.id.realtabcontent, GroupFragmentMainActivity.this
                .getSupportFragmentManager(),(mStatusBarColor),fontColor,sFontColor,isNightModeEnaabled());
    }

    private void setFragmentListData() {
        mFragmentList.add(new FragmentBean(new  LiveRoomFragment(),"1", m_zhibo_text,m_zhibo_image,m_zhibo_lottie, R.drawable.tab_zhibo,"dibu_bar_zhibo.json"));
        mFragmentList.add(new FragmentBean(new  RankingFragment(),"1", m_faxian_text,m_faxian_image,m_faxian_lottie, R.drawable.tab_faxian,"dibu_bar_faxian.json"));
        mFragmentList.add(new FragmentBean(new  MessageFragment(),"1", m_xiaoxi_text,m_xiaoxi_image,m_xiaoxi_lottie, R.drawable.tab_xiaoxi,"dibu_bar_xiaoxi.json"));
        mFragmentList.add(new FragmentBean(new  HallFragment(),"1", m_wode_text,m_wode_image,m_wode_lottie, R.drawable.tab_wode,"dibu_bar_wode.json"));
        mFragmentList.add(new FragmentBean(new  SettingFragment(),"1", m_shezhi_text,m_shezhi_image,m_shezhi_lottie, R.drawable.tab_shezhi,"dibu_bar_shezhi.json"));
    }

    public static class TabManager implements TabHost.OnTabChangeListener {
        private final FragmentActivity mActivity;
        private final TabHost mTabHost;
        private final int mContainerId;
        private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
        TabInfo mLastTab;

        // Supplies empty placeholder views; the real content is a fragment
        static class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }

        }

        static final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;
            private Fragment fragment;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }

        public TabManager(FragmentActivity activity, TabHost tabHost,
                          int containerId) {
            mActivity = activity;
            mTabHost = tabHost;
            mContainerId = containerId;
            mTabHost.setOnTabChangedListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mActivity));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            info.fragment = mActivity.getSupportFragmentManager()
                    .findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager()
                        .beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }

            mTabs.put(tag, info);
            mTabHost.addTab(tabSpec);
        }

        @Override
        public void onTabChanged(String tabId) {
            TabInfo newTab = mTabs.get(tabId);
            if (mLastTab != newTab) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager()
                        .beginTransaction();
                if (mLastTab != null) {
                    if (mLastTab.fragment != null) {
                        ft.detach(mLastTab.fragment);
                    }
                }
                if (newTab != null) {
                    if (newTab.fragment == null) {
                        newTab.fragment = Fragment.instantiate(mActivity,
                                newTab.clss.getName(), newTab.args);
                        ft.add(mContainerId, newTab.fragment, newTab.tag);
                    } else {
                        ft.attach(newTab.fragment);
                    }
                }

                mLastTab = newTab;
                ft.commitAllowingStateLoss();
                mActivity.getSupportFragmentManager()
                        .executePendingTransactions();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRunExit) {
                Intent intent_service = new Intent(GroupFragmentMainActivity.this, ChatroomSeparateService.class);
                stopService(intent_service);
                MyApplicationProxy.getInstance().exit(NotificationDownloadService.isRun);
                this.finish();
            } else {
                boolean isShowDialog = firstOpenAppDialog();
                if(!isShowDialog) {
                    isRunExit = true;
                    myDialog.getToast(getApplicationContext(), getString(R.string.util_exit_program));
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        }
        return false;
    }


    public void reChangeAccount() {
        LoginEntity mLoginInfo = DB_CommonData.getLoginInfo(this);
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {// was logged in before
            if (mLoginInfo != null && !TextUtils.isEmpty(mLoginInfo.userid)) {
                if (!mLoginEntity.userid.equals(mLoginInfo.userid)) {
                    mMessageManageLogic.runUYIMessageLogic(mLoginInfo);

                    requestGetBlackList(mLoginInfo);
                    requestTopLevelData();
                }
            } else if (mLoginInfo == null) {
                mMessageManageLogic.runUYIMessageLogic(mLoginInfo);
            }
        } else if (mLoginEntity == null && mLoginInfo != null) {
            mMessageManageLogic.runUYIMessageLogic(mLoginInfo);

            requestGetBlackList(mLoginInfo);
            requestTopLevelData();
        } else {
            mMessageManageLogic.runUYIMessageLogic(mLoginInfo);

        }
        mLoginEntity = mLoginInfo;
    }


    private void setUIHandler(int msgWhat, Object msgObj, long deleyTime) {
        Message msg = new Message();
        msg.what = msgWhat;
        msg.obj = msgObj;
        mHandler.sendMessageDelayed(msg, deleyTime);
    }

    private void requestTopLevelData() {
        UpPinfoRq mUpPinfoRq = new UpPinfoRq();
        mUpPinfoRq.userid = mLoginEntity == null ? "-1" : mLoginEntity.userid;// "-1" when not logged in
        mUpPinfoRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(this);
        mUpPinfoRq.channelID = LocalInformation.getChannelId(this);
        mUpPinfoRq.version = UpdataVersionLogic.mCurrentVersion;
        mUpPinfoRq.pnames = CommonData.getAllPackageName();
        mUpPinfoRq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_UPPINFO_ACTION,
                mUpPinfoRq);
    }

    /**
     * Fetches the chat blacklist and marks those users locally.
     *
     * @param loginEntity
     */
    private void requestGetBlackList(LoginEntity loginEntity) {
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.userid)) {
            return;
        }
        GetChatBlackListRq mGetChatBlackListRq = new GetChatBlackListRq();
        mGetChatBlackListRq.userid = loginEntity.userid;
        mGetChatBlackListRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetChatBlackListRq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                final GetChatBlackListRs getChatBlackListRs = msg.getData()
                        .getParcelable("result");
                if (getChatBlackListRs != null
                        && "0".equals(getChatBlackListRs.result)) {
                } else if (getChatBlackListRs != null
                        && "1".equals(getChatBlackListRs.result)) {
                    new Thread() {
                        public void run() {
                            if (loginEntity == null
                                    || TextUtils.isEmpty(loginEntity.userid)) {
                                return;
                            }
                            ArrayList<UserInfoRsEntity> mList = getChatBlackListRs.list;
                            if (mList != null && mList.size() > 0) {
                                FriendInfoService mFriendInfoService = new FriendInfoService();
                                for (int i = 0; i < mList.size(); i++) {
                                    FriendInfoEntity friendInfoEntity = mFriendInfoService
                                            .getFriendInfo(mList.get(i).userid);
                                    if (friendInfoEntity == null) {
                                        friendInfoEntity = CommonData.getInstance()
                                                .friendInfoTransform(
                                                        mList.get(i),
                                                        loginEntity.userid);
                                    }
                                    friendInfoEntity.isInBlack = "3";
                                    mFriendInfoService
                                            .saveSingleFriendInfo(friendInfoEntity);
                                }
                            }
                        }
                    }.start();
                }
            }
        }, HttpConstantUtil.MSG_GETCHATBLACKLIST_ACTION, mGetChatBlackListRq);
    }

    private void countSystenMessage(long[] num) {
        if(MainMessageActivity.mGetNewLatestMessageRs != null && MainMessageActivity.mGetNewLatestMessageRs.skey != null && CommonData.isNumeric(MainMessageActivity.mGetNewLatestMessageRs.skey.count)){
            num[1] = Integer.valueOf(MainMessageActivity.mGetNewLatestMessageRs.skey.count);
        }
    }

    private void showSpecialDialogLogic(GetDialogInfoEntity dkey){
        if(dkey != null) {
            new SpecialDialogLogic(this, dkey).handlerDialogLogic();
        }
    }


    private void setVersionInfo(UpdateVersionRsEntity key){
        LocalInformation.setSP(this, "local_baseinfo", "is_frist_install","1");
        if(key != null){
            if("1".equals(key.youngtype)){
                teenagerMode(key.youngdes);
            }else if("2".equals(key.youngtype)){

            }
        }
    }

    private void handlerAppNoticeLogic(){
        String json = mSave.getParameterSharePreference("appnoticejson");
        if(!KOStringUtil.getInstance().isNull(json) && !"-1".equals(json)){
            new WebJSNativeInvoke(this).invokebytype(json);
            mSave.saveOnlyParameters("appnoticejson","-1");
        }
    }

    private boolean firstOpenAppDialog(){
        boolean isShowDialog = false;
        GetDGiftListKeyEntity getDGiftListKeyEntity = MyApplicationProxy.getInstance().getDGiftListKeyEntity();
        if(getDGiftListKeyEntity != null && "2".equals(getDGiftListKeyEntity.isfopen)){
            String json = getDGiftListKeyEntity.specialdialogjson;
            if(!KOStringUtil.getInstance().isNull(json)){
                new WebJSNativeInvoke(this).specialDialog(json);
            }
            MyApplicationProxy.getInstance().setDGiftListKeyEntity(null);
            isShowDialog = true;
        }
        return isShowDialog;
    }

    // Renames "<channel>-<name>" icon files in the folder and writes matching flavor entries to readme.txt
    private void setFile(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/2024041001";
        File file = new File(path);
        if(file.exists() && file.isDirectory()){
            String readme = "";
            File[] files = file.listFiles();
            for(File file1:files){
                String fileName = file1.getName();
                Log.i("FFFFFFFF","\u6587\u4ef6\u540d\uff1a"+file1.getName());
                int dotIndex = fileName.lastIndexOf(".");
                // file name without extension
                String fileNameWithoutExtension = fileName;
                if (dotIndex != -1) {
                    fileNameWithoutExtension = fileName.substring(0, dotIndex);
                }
                Log.i("FFFFFFFF","\u6587\u4ef6\u540d111111\uff1a"+fileNameWithoutExtension);
                String[] fileNames = fileNameWithoutExtension.split("-",-1);
                Log.i("FFFFFFFF","fileNameWithoutExtension======="+fileNameWithoutExtension);
                Log.i("FFFFFFFF","fileNames.length======="+fileNames.length);
                try {
                    String flavorEntry = "_";
                    flavorEntry = flavorEntry+fileNames[0]
                            +" {\n" +
                            "manifestPlaceholders = [UMENG_CHANNEL_VALUE: \""+fileNames[0]+"\",\n" +
                            "qqappid: \"tencentYOUR_QQ_APP_ID\",\n" +
                            "app_icon   : \"@drawable/ic_launche_"+fileNames[0]+"\",\n" +
                            "APP_NAME: \""+fileNames[1]+"\"]\n" +"}\n";
                    readme = readme + flavorEntry;
                    file1.renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/2024041001/ic_launche_"+fileNames[0]+".png"));
                }catch (Exception e){

                }

            }
            Log.i("FFFFFFFF","xxx\uff1a"+readme);
            String writeFile = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/2024041001/"+"readme.txt";
            writeUdid2Sd(readme,writeFile);
        }else {
            Log.i("FFFFFFFF","\u6587\u4ef6\u540d\uff1a");
        }
    }
    private void setFile1(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/20240731";
        File file = new File(path);
        if(file.exists() && file.isDirectory()){
            String readme = "";
            File[] files = file.listFiles();
            for(File file1:files){
                String fileName = file1.getName();
                Log.i("FFFFFFFF","\u6587\u4ef6\u540d\uff1a"+file1.getName());
                int dotIndex = fileName.lastIndexOf(".");
                // file name without extension
                String fileNameWithoutExtension = fileName;
                if (dotIndex != -1) {
                    fileNameWithoutExtension = fileName.substring(0, dotIndex);
                }
                Log.i("FFFFFFFF","\u6587\u4ef6\u540d111111\uff1a"+fileNameWithoutExtension);
                String[] fileNames = fileNameWithoutExtension.split("-",-1);

                try {
                    String flavorEntry = "_";
                    flavorEntry = flavorEntry+fileNames[0]
                            +" {\n" +
                            "manifestPlaceholders = [UMENG_CHANNEL_VALUE: \""+fileNames[0]+"\",\n" +
                            "qqappid: \"tencentYOUR_QQ_APP_ID\",\n" +
                            "app_icon   : \"@drawable/ic_launche_"+fileNames[0]+"\",\n" +
                            "APP_NAME: \""+fileNames[1]+"\"]\n" +"}\n";
                    readme = readme + flavorEntry;
                    file1.renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/20240731/ic_launche_"+fileNames[0]+".png"));
                }catch (Exception e){

                }

            }
            Log.i("FFFFFFFF","xxx\uff1a"+readme);
            String writeFile = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/20240731/"+"readme.txt";
            writeUdid2Sd(readme,writeFile);
        }else {
            Log.i("FFFFFFFF","\u6587\u4ef6\u540d\uff1a");
        }
    }



    private static final void writeUdid2Sd(String udid,String fileName){
        File file = new File(fileName);
        if(!file.exists()){
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(udid.getBytes("utf-8"));
            fileOutputStream.flush();
            fileOutputStream.close();
        }catch (Exception e){

        }
    }

    final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IEmulatorCheck iEmulatorCheck = IEmulatorCheck.Stub.asInterface(service);
            if(iEmulatorCheck!=null){
                try {
                    cpuInfoServiceHasCallBack = true;
                    UyiPhoneInfo.saveCpuInfo(GroupFragmentMainActivity.this,iEmulatorCheck.isEmulator());
                    new UpdataVersionLogic().setCallBack(new UyiLiveInterface.GetVersionCallBack() {

                        @Override
                        public void getVersionInfo(UpdateVersionRs updateVersionRs) {
                            showSpecialDialogLogic(updateVersionRs.dkey);
                            setVersionInfo(updateVersionRs.key);
                        }
                    }).updataVersionLogic(GroupFragmentMainActivity.this, false, "1");
                    unbindService(this);
                } catch (RemoteException e) {
                }
            }
            requestTopLevelData();
        }
    };
}
