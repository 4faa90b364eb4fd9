/*
 * Schedules the popups a user sees after entering a room. The constructor copies the given guide
 * list and builds a main-looper handler. The setters then store roomid, usertalentlevel and the
 * login callback, and initData must come after them, since it builds LoginFromRoomLogic from those
 * values. handlerFirstEnterRoomDialogLogic posts each type "4" entry as a delayed what-3 message
 * that opens SpecialDialogLogic, and each type "5" entry as what-4, which shows the login page.
 * onDestroy drops pending messages and nulls the handler, so it must be the last call.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GuideListEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;

import java.util.ArrayList;

/**
 * Description  ：用户引导逻辑处理
 */

public class UserGuideListLogic {
    private String            roomid;
    private LoginEntity       mLoginEntity;
    private Activity          mActivity;
    private MyDialog          mMyDialog;
    private Handler           mHandler;
    private LoginFromRoomLogic mLoginFromRoomLogic;
    private String usertalentlevel;
    private UyiLiveInterface.ILoginResult        mILoginResult;
    /**
     * A private copy, so later changes to the caller's list have no effect here.
     */
    private ArrayList<GuideListEntity> mUserGuideList = new ArrayList<>();


    public UserGuideListLogic(Activity context, ArrayList<GuideListEntity> mUserGuideList, final UyiLiveInterface.IH5AttentionCallBack mIH5BaseCallBack) {
        mLoginEntity = DB_CommonData.getLoginInfo(context);
        mActivity    = context;
        mMyDialog    = MyDialog.getInstance();
        if (mUserGuideList != null && mUserGuideList.size() > 0) {
            this.mUserGuideList.addAll(mUserGuideList);
        }
        // Bound to the main looper so the dialogs are built on the UI thread.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (mMyDialog == null) {
                            mMyDialog = MyDialog.getInstance();
                        }
                        break;
                    case 2:
                        mMyDialog.getProgressDialog(mActivity, null);
                        break;
                    case 3:
                        GetDialogInfoEntity dialogInfoEntitySpec = (GetDialogInfoEntity) msg.obj;
                        if (dialogInfoEntitySpec != null) {
                            new SpecialDialogLogic(mActivity, dialogInfoEntitySpec).setIH5BaseCallBAck(mIH5BaseCallBack).handlerDialogLogic();
                        }
                        break;
                    case 4:
                        GetDialogInfoEntity dialogInfoEntityLogin = (GetDialogInfoEntity) msg.obj;
                        if (dialogInfoEntityLogin != null) {
                            // Type "5" entries do nothing unless initData has created
                            // mLoginFromRoomLogic.
                            if (mLoginFromRoomLogic != null) {
                                mLoginFromRoomLogic.initLoginPageInfo(dialogInfoEntityLogin);
                                mLoginFromRoomLogic.showLoginPage();
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    public UserGuideListLogic initData() {
        mLoginFromRoomLogic = new LoginFromRoomLogic(mActivity, roomid, usertalentlevel);
        mLoginFromRoomLogic.setILogicResult(mILoginResult);
        return this;
    }

    public LoginFromRoomLogic getLoginFromRoomLogic() {
        return mLoginFromRoomLogic;
    }

    public UserGuideListLogic setRoomid(String roomid) {
        this.roomid = roomid;
        return this;
    }

    public UserGuideListLogic setUsertalentlevel(String usertalentlevel) {
        this.usertalentlevel = usertalentlevel;
        return this;
    }

    public UserGuideListLogic setILogicResult(UyiLiveInterface.ILoginResult mILoginResult) {
        this.mILoginResult = mILoginResult;
        return this;
    }

    /**
     * 处理第一次进入房间后需要弹出的弹窗信息
     */
    public void handlerFirstEnterRoomDialogLogic() {
        if (mUserGuideList != null) {
            int sizel = mUserGuideList.size();
            for (int i = 0; i < sizel; i++) {
                GuideListEntity mGetDialogInfoEntity = mUserGuideList.get(i);
                // Only types "4" and "5" are scheduled; other entries stay in the list for lookup
                // by type.
                if ("4".equals(mGetDialogInfoEntity.type)) {  //type 4:是引导后直接调用通用弹框触发方法
                    int time = 0;
                    // A non-numeric or missing time gives a delay of 0, so the popup is posted at
                    // once; "3" becomes 3000 ms.
                    if (CommonData.isNumeric(mGetDialogInfoEntity.time)) {
                        time = Integer.parseInt(mGetDialogInfoEntity.time);
                    }
                    sendHandlerMessage(mGetDialogInfoEntity.dialog_key, 3, time * 1000);
                } else if ("5".equals(mGetDialogInfoEntity.type)) {  //type 5:弹出登录页
                    int time = 0;
                    if (CommonData.isNumeric(mGetDialogInfoEntity.time)) {
                        time = Integer.parseInt(mGetDialogInfoEntity.time);
                    }
                    sendHandlerMessage(mGetDialogInfoEntity.dialog_key, 4, time * 1000);
                }
            }
        }
    }

    /**
     * Returns the first entry of the given type, or null for an empty type or no match.
     */
    public GuideListEntity getGetDialogInfoEntityByType(String type) {
        if (mUserGuideList != null && !TextUtils.isEmpty(type)) {
            int    size                    = mUserGuideList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    GuideListEntity mGetDialogInfoEntity = mUserGuideList.get(i);
                    if (type.equals(mGetDialogInfoEntity.type)) {
                        return mGetDialogInfoEntity;
                    }
                }
            }
        }
        return null;
    }
    public void removeGetDialogInfoEntityByType(String type) {
        if (!TextUtils.isEmpty(type)) {
            int    size                    = mUserGuideList.size();
            ArrayList<GuideListEntity> mGetDialogInfoEntityList = null;
            // Matches are collected first and removed together with removeAll, so the list is not
            // changed while it is being indexed; an empty list removes nothing.
            if (size > 0) {
                mGetDialogInfoEntityList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    GuideListEntity mGetDialogInfoEntity = mUserGuideList.get(i);
                    if (type.equals(mGetDialogInfoEntity.type)) {
                        mGetDialogInfoEntityList.add(mGetDialogInfoEntity);
                    }
                }
            }
            if(mGetDialogInfoEntityList != null){
                mUserGuideList.removeAll(mGetDialogInfoEntityList);
            }
        }
    }

    private void sendHandlerMessage(Object object, int type, long i) {
        Message msg = new Message();
        msg.what = type;
        msg.obj  = object;
        // The delay is in milliseconds, and the message is delivered on the main looper.
        mHandler.sendMessageDelayed(msg, i);
    }

    public void onDestroy() {
        if (mHandler != null) {
            // Clears every pending guide message so none fires after the room is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
