/*
 * Shows a small popup near the top-right of the screen and fills its ranking, time and count text
 * views with data fetched for the current chatroom and user. showPopupWindow stores both entities,
 * builds a main-looper handler, shows the window and then sends the request. The reply arrives on
 * that handler, which either fills the views through setTopLineInfo or hides the content with
 * setViewGone. The window and its inflated view are created once per instance and reused, but
 * getInstance builds a new instance on every call, so reuse happens only when the caller keeps the
 * same object.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetRoomTGInfoRq;
import com.ixretix.uevideo.http.entity.GetRoomTGInfoRs;
import com.ixretix.uevideo.http.entity.GetRoomTGInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;

public class UpTopLinePopLogic {
    /**
     * Looked up from mRootView by setCurrentView once, when the layout is first inflated; the
     * handler writes to them only after that.
     */
    private TextView tranking_textview, toptime_textview, topcount_textview;
    private PopupWindow mPopupWindow;

    private View mRootView;
    private MyDialog mMyDialog;
    private Activity mActivity;
    private Handler mUIHandler;
    private LoginEntity mLoginEntity;
    private ChatroomRsEntity mChatroomRsEntity;
    private int mScreenWidth;

    public UpTopLinePopLogic(Activity act) {
        mActivity = act;
        mMyDialog = MyDialog.getInstance();
    }

    public static UpTopLinePopLogic getInstance(Activity act) {
        return new UpTopLinePopLogic(act);
    }

    /**
     * Keeps both entities for the request built at the end. The handler is replaced on every call,
     * so only the newest handler gets reply MSG_GETROOMTGINFO_ACTION.
     */
    public void showPopupWindow(ChatroomRsEntity chatroomRsEntity, LoginEntity loginEntity) {
        mLoginEntity = loginEntity;
        mChatroomRsEntity = chatroomRsEntity;
        // The handler runs on the activity's main looper, so the view updates below happen on the
        // UI thread. MSG_GETROOMTGINFO_ACTION must match the code passed to HttpMessage in
        // requestGetRoomTGInfo.
        mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpConstantUtil.MSG_GETROOMTGINFO_ACTION:
                        Bundle bundle = msg.getData();
                        GetRoomTGInfoRs getRoomTGInfoRs = bundle.getParcelable("result");
                        if (getRoomTGInfoRs == null) {
                            //gone
                            setViewGone();
                            return false;
                        }
                        // A result of "0" shows the server's msg as a toast and hides the content;
                        // any result other than "0" or "1" leaves the views as they are.
                        if ("0".equals(getRoomTGInfoRs.result)) {
                            mMyDialog.getToast(mActivity, getRoomTGInfoRs.msg);
                            setViewGone();
                            return false;
                        }
                        // 1成功
                        if ("1".equals(getRoomTGInfoRs.result)) {
                            GetRoomTGInfoRsEntity getRoomTGInfoRsEntity = getRoomTGInfoRs.key;
                            setTopLineInfo(getRoomTGInfoRsEntity);
                        }
                        break;
                }
                return false;
            }
        });
        mScreenWidth = PhoneInformationUtil.getInstance(mActivity)
                .getScreenW();

        // Inflation, view lookup and window creation run only on the first call for this instance;
        // later calls reuse the same view and window, still holding whatever text the last reply
        // set.
        if (mPopupWindow == null) {
            mRootView = mActivity.getLayoutInflater().inflate(R.layout.uptoplinepopview, null);
            setCurrentView();
            // Fixed size of 140dp by 70dp, independent of the text it holds.
            mPopupWindow = new PopupWindow(mRootView, DipUtils.dip2px(mActivity, 140), DipUtils.dip2px(mActivity, 70));
        }
        // location is never filled, so location[1] stays 0 and the y offset is just 24dp. The x
        // offset leaves 6dp between the window's right edge and the screen edge: with 3px per dp
        // on a 1080px-wide screen, x = 1080 - 438 = 642px, and the 420px-wide window ends at
        // 1062px.
        int[] location = new int[2];
        mPopupWindow.setFocusable(true);
        // Setting a background together with focus lets the back key and outside touches dismiss
        // the window on platform versions that need a background for that.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(mRootView, Gravity.TOP | Gravity.LEFT, mScreenWidth - DipUtils.dip2px(mActivity, 146),
                location[1] + DipUtils.dip2px(mActivity, 24));
        // Sent only after the window is shown, so the earlier or layout text stays visible until
        // the reply arrives.
        this.requestGetRoomTGInfo();
    }

    private void setCurrentView() {

        tranking_textview = (TextView) mRootView.findViewById(R.id.tranking_textview);
        toptime_textview = (TextView) mRootView.findViewById(R.id.toptime_textview);
        topcount_textview = (TextView) mRootView.findViewById(R.id.topcount_textview);
    }

    /**
     * Each field is written only when non-empty, so an empty field keeps the previous text. count
     * and tcount both go to topcount_textview, and when both are present tcount, set second, is
     * what remains. A null entity hides the content.
     */
    private void setTopLineInfo(GetRoomTGInfoRsEntity getRoomTGInfoRsEntity) {
        if (getRoomTGInfoRsEntity != null) {
            if (!TextUtils.isEmpty(getRoomTGInfoRsEntity.tranking)) {
                tranking_textview.setText(Html.fromHtml(getRoomTGInfoRsEntity.tranking));
            }
            if (!TextUtils.isEmpty(getRoomTGInfoRsEntity.time)) {
                toptime_textview.setText(Html.fromHtml(getRoomTGInfoRsEntity.time));
            }
            if (!TextUtils.isEmpty(getRoomTGInfoRsEntity.count)) {
                topcount_textview.setText(Html.fromHtml(getRoomTGInfoRsEntity.count));
            }
            if (!TextUtils.isEmpty(getRoomTGInfoRsEntity.tcount)) {
                topcount_textview.setText(Html.fromHtml(getRoomTGInfoRsEntity.tcount));
            }
        } else {
            //gone
            setViewGone();
        }
    }

    /**
     * Hides only the inflated content; the PopupWindow itself stays shown until it is dismissed.
     * No code here sets the content back to visible.
     */
    private void setViewGone() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Missing login or room ids are sent as "-1" instead of empty. The reply goes to mUIHandler
     * under MSG_GETROOMTGINFO_ACTION, so showPopupWindow must create the handler before calling
     * this.
     */
    private void requestGetRoomTGInfo() {
        GetRoomTGInfoRq rq = new GetRoomTGInfoRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            rq.userid = "-1";
        }

        if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.roomid)) {
            rq.roomid = mChatroomRsEntity.roomid;
        } else {
            rq.roomid = "-1";
        }

        rq.version = UpdataVersionLogic.mCurrentVersion;

        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.deviceid = LocalInformation.getUdid(mActivity);

        new HttpMessage(mUIHandler, HttpConstantUtil.MSG_GETROOMTGINFO_ACTION, rq);
    }

}
