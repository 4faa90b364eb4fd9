/*
 * Fetches the latest messages for a user and reports the outcome through a callback.
 * runUYIMessageLogic sends the request with this object's handler as the reply target. On a
 * successful reply the handler stores it in the static MainMessageActivity.mGetNewLatestMessageRs,
 * where other code can read it, and then calls back with true. When no reply was parsed, it calls
 * back with false instead. Separately, getMessageContent turns a message entity into display text
 * by filling its [img] marker with level markup.
 */
package com.ixretix.uevideo.function.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixretix.uevideo.activity.MainMessageActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.MessageService;
import com.ixretix.uevideo.http.entity.GetNewLatestMessageRq;
import com.ixretix.uevideo.http.entity.GetNewLatestMessageRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SharePreferenceSave;

/**
 * 功能描述：<BR>
 * 消息管理逻辑
 * 
 */
public class MessageManageLogic {
    
    private Context mContext;
    
    private UyiCommonCallBack mCallback;
    
    private MessageService mMessageService;
    
    private SharePreferenceSave mSave;
    
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this object, and construction must happen on a thread that has a looper, such as the main
     * thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                    
                case HttpConstantUtil.MSG_GETNEWLASTESTMESSAGE_ACTION:
                    GetNewLatestMessageRs getNewLatestMessageRs =
                            (GetNewLatestMessageRs) msg.getData().getParcelable("result");
                    if (getNewLatestMessageRs == null) { // 查询失败
                        // The callback is read only when the reply arrives, so it can be set any
                        // time before then; if none is set, nobody is told of the failure.
                        if (mCallback != null) {
                            mCallback.commonCallback(false, "1", null);
                        }
                    }
                    else if (getNewLatestMessageRs != null && "1".equals(getNewLatestMessageRs.result)) {
                        // A shared static slot, and each successful reply overwrites the one
                        // before it.
                        MainMessageActivity.mGetNewLatestMessageRs = getNewLatestMessageRs;
                        if (mCallback != null) {
                            mCallback.commonCallback(true, "1", null);
                        }
                    }
                    
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    
    public MessageManageLogic(Context context) {
        mContext = context;
        mMessageService = new MessageService();
        mSave = SharePreferenceSave.getInstance(mContext);
    }
    
    public void setCallback(UyiCommonCallBack callback) {
        mCallback = callback;
    }
    
    /**
     * 描述：请求最新消息
     *
     * @param loginEntity
     */
    public MessageManageLogic runUYIMessageLogic(LoginEntity loginEntity) {
        
        GetNewLatestMessageRq rq = new GetNewLatestMessageRq();
        // Without a logged-in user, the request is sent for userid "-1".
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.userid)) {
            rq.userid = "-1";
        }
        else {
            rq.userid = loginEntity.userid;
        }
        rq.channelID = LocalInformation.getChannelId(mContext);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(mContext);

        // 启动网络请求获取最新消息
        new HttpMessage(handler, HttpConstantUtil.MSG_GETNEWLASTESTMESSAGE_ACTION, rq);
        
        // Returns this for chaining; setCallback has to take effect before the reply is handled
        // for the outcome to be reported.
        return this;
    }

    /**
     * entityRs must be non-null. Level markup is built in the order riches, talent, experience,
     * skipping empty levels. Every "[img]" in spcontent is then replaced by that markup, or in
     * content when spcontent is empty. For example, spcontent "[img] joined" with only a riches
     * level becomes that level's markup followed by " joined". Returns null when both texts are
     * empty.
     */
    public static String getMessageContent(MessageEntityRs entityRs) {
        String content = "";

        if (!TextUtils.isEmpty(entityRs.richeslevel)) {
            content += ChatroomUtil.getUserLevel(null, entityRs.richeslevel,null,false);
        }

        if (!TextUtils.isEmpty(entityRs.talentlevel)) {
            content += ChatroomUtil.getTalentLevel(entityRs.talentlevel, false);
        }
        if (!TextUtils.isEmpty(entityRs.experiencelevel)) {
            content += ChatroomUtil.getExperienceLevel(entityRs.experiencelevel);
        }
        if (!TextUtils.isEmpty(entityRs.spcontent)) {
            return entityRs.spcontent.replace("[img]", content);
        }
        if (!TextUtils.isEmpty(entityRs.content)) {
            return entityRs.content.replace("[img]", content);
        }
        return null;
    }
}
