/*
 * Uploads locally stored retention records to the server and deletes them from the database once
 * the server accepts them. uploadData takes a snapshot of every row from RetentionDBManager into
 * mRetentionList, and if there are any rows, requestData serializes the whole list as JSON into
 * the request content along with channel, version, device and user id. The reply arrives on
 * mHandler, which deletes by _id each entity then held in mRetentionList when the result is "1".
 * The list is shared between sending and replying, so calling uploadData again before a reply
 * refills the list the handler deletes from.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.service.RetentionDBManager;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.UpdateventRq;
import com.ixretix.uevideo.http.entity.UpdateventRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  ：上传留存
 */

public class UpdataRetentLogic {
    /**
     * Rows sent in the latest request; the success handler deletes exactly the entities held here,
     * so they must stay unchanged between request and reply.
     */
    private List<RetentionEntity> mRetentionList  = new ArrayList<>();
    private RetentionDBManager    mRetentionDBManager;
    private LoginEntity           mLoginEntity;
    private Activity              mActivity;

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so an instance must be
     * created on a thread that has one, such as the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_UPDATEVENT_ACTION:   //数据上报接口
                    UpdateventRs updateventRs = msg.getData().getParcelable("result");
                    // Only a result of "1" deletes rows; a null reply or any other result leaves
                    // them stored, so the next uploadData sends them again.
                    if (updateventRs != null && "1".equals(updateventRs.result)) {
                        for (int i = 0; i < mRetentionList.size(); i++) {
                            if (mRetentionDBManager != null) {
                                RetentionEntity entity = mRetentionList.get(i);
                                if (entity != null) {
                                    mRetentionDBManager.deleteRetentionById(entity._id);
                                }
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    });

    public UpdataRetentLogic(Activity mActivity) {
        this.mLoginEntity        = DB_CommonData.getLoginInfo(mActivity);
        this.mActivity           = mActivity;
        this.mRetentionDBManager = new RetentionDBManager();
    }

    public void uploadData() {
        // Cleared first so rows from an earlier upload are neither sent nor deleted twice; an
        // empty table sends no request at all.
        mRetentionList.clear();
        mRetentionList.addAll(mRetentionDBManager.getAllRetentionList());
        if (mRetentionList.size() > 0) {
            requestData();
        }
    }

    private void requestData() {
        UpdateventRq mUpdateventRq = new UpdateventRq();
        //渠道
        mUpdateventRq.channelID = LocalInformation.getChannelId(mActivity);
        //版本
        mUpdateventRq.version = UpdataVersionLogic.mCurrentVersion;
        //设备ID
        mUpdateventRq.deviceid = LocalInformation.getUdid(mActivity);
        //用户id
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mUpdateventRq.userid = mLoginEntity.userid;
        } else {
            // -1 + "" gives the string "-1" when no user is logged in or the userid is empty.
            mUpdateventRq.userid = -1 + "";
        }
        mUpdateventRq.content = new Gson().toJson(mRetentionList);
        // The reply is read in mHandler under MSG_UPDATEVENT_ACTION, with the parsed response
        // stored as the parcelable "result".
        new HttpMessage(mHandler, HttpConstantUtil.MSG_UPDATEVENT_ACTION, mUpdateventRq);
    }
}
