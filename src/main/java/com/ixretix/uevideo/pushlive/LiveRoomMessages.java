package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.RoomGiftRankEntity;
import com.ixretix.uevideo.http.entity.UserLimitEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;

/**
 * The room messages that the live push and play pages show alike, read as the room activity
 * reads them.
 */
public final class LiveRoomMessages {
    private LiveRoomMessages() {
    }

    /** A 15 message: field 9 is the number of balloons sent; a short or non-numeric one counts one. */
    public static String ballonNum(String body) {
        String[] fields = body.split("@userid", -1);
        return fields.length > 9 && CommonData.isNumeric(fields[9]) ? fields[9] : "1";
    }

    /** A 30 message: fields 2 and 3 are the dialog's title and text. */
    public static void showDialog(Activity activity, String body) {
        String[] fields = body.split("@userid", -1);
        if (fields.length >= 4) {
            MyDialog.getInstance().getAlertDialog(activity, true, fields[2], fields[3],
                    activity.getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isOk, String title, String content) {
                        }
                    });
        }
    }

    /** A 40 message: the user's limits, the input length ("-1" none) and the balloon pace. */
    public static void applyUserLimit(LivePushContentHolder holder, PopularLoveLogic popularLoveLogic, String json) {
        UserLimitEntity limit = new Gson().fromJson(json, UserLimitEntity.class);
        if (limit == null) {
            return;
        }
        if (!"-1".equals(limit.limit) && CommonData.isNumeric(limit.limit)) {
            holder.send_msg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(limit.limit))});
        }
        if (popularLoveLogic != null) {
            popularLoveLogic.updataBallonlevel(limit.btime, limit.bcount);
        }
    }

    /** A 45 message: field 2 is the room's gift ranking, in Base64 JSON. */
    public static void showGiftRank(LivePushContentHolder holder, String[] fields) {
        if (fields.length > 2) {
            String json = CommonData.getUidFromBase64(fields[2]);
            if (!TextUtils.isEmpty(json)) {
                holder.gift_rank_layout.upDataGiftInfo(new Gson().fromJson(json, RoomGiftRankEntity.class));
            }
        }
    }

    /** A 52 message: field 1 is a room task in Base64 JSON, whose task type is its type. */
    public static FunctionItem roomTask(String[] fields) {
        if (fields.length < 2 || TextUtils.isEmpty(fields[1])) {
            return null;
        }
        FunctionItem item = new Gson().fromJson(CommonData.getUidFromBase64(fields[1]), FunctionItem.class);
        if (item != null) {
            item.type = item.tasktype;
        }
        return item;
    }
}
