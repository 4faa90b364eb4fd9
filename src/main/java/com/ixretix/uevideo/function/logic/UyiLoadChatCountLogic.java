package com.ixretix.uevideo.function.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.ixretix.uevideo.activity.MainMessageActivity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.util.DB_CommonData;

/**
 * 后台统计当前用户的未读私信数，统计完成后（isNotify 为 true 时）通知观察者
 */
public class UyiLoadChatCountLogic extends AsyncTask<Void, Void, Long> {

    private Context mContext;
    private boolean isNotify;

    public UyiLoadChatCountLogic(Context context, boolean isNotify) {
        this.mContext = context;
        this.isNotify = isNotify;
    }

    @Override
    protected Long doInBackground(Void... params) {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(mContext);
        if (loginEntity == null) {
            return 0L;
        }
        return new ChatRecordService().getUnreadAllCount(loginEntity.userid);
    }

    @Override
    protected void onPostExecute(Long count) {
        if (isNotify) {
            MyObservableLogic.getInstance().post(count);
            if (MainMessageActivity.mCallback != null) {// no observer takes the count: the Messages list and the tab's unread mark are built again
                MainMessageActivity.mCallback.commonCallback(true, "1", null);
            }
        }
    }
}
