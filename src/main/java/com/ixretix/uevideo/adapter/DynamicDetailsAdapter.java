/*
 * Lists the comments on one dynamic, one row per GetDynamicCEntity in a list shared with the
 * caller, and keeps the dynamic's base entity for ownership checks. getView binds the avatar,
 * medal marks, name, time and content, and wires each row's gestures. Taps on the row or its
 * content broadcast a "publiccomment" intent so a reply can be started elsewhere, taps on the
 * avatar or name open the profile screen, and a long press opens DynamicCommentDialog for
 * deletion. Login info is read once in the constructor and every action needs it to be non-null;
 * user ids are then compared so that taps on the user's own comments do nothing.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.DynamicCommentDialog;
import com.ixretix.uevideo.dynamic.HtmlImageManageLogic;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.function.logic.DynamicCommentLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.GetDynamicCEntity;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;

public class DynamicDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Activity mActivity;
    // 动态列表数据
    private ArrayList<GetDynamicCEntity> mList;
    // 登录信息
    private LoginEntity mLoginEntity;
    // 动态基础数据
    private GetDynamicBaseEntity mGetDynamicBaseEntity;

    public DynamicDetailsAdapter(Activity activity, GetDynamicBaseEntity dynamicBaseEntity, ArrayList<GetDynamicCEntity> list) {
        this.mActivity = activity;
        this.mList = list;
        this.mGetDynamicBaseEntity = dynamicBaseEntity;

        // 获得登录信息
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        mInflater = LayoutInflater.from(this.mActivity);
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every listener is reattached on each bind so it captures this row's position and entity
     * instead of those of the item the recycled view showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vHashMap = null;
        ViewHolder vHolder = null;
        final GetDynamicCEntity entity = mList.get(position);
        if (convertView == null) {
            vHolder = new ViewHolder();

            vHashMap = mInflater.inflate(R.layout.dynamicdetails_item, null);
            vHolder.dynamicdetails_layout = (RelativeLayout) vHashMap.findViewById(R.id.dynamicdetails_layout);
            vHolder.dcontentroot_layout = (LinearLayout) vHashMap.findViewById(R.id.dcontentroot_layout);
            vHolder.header_imageview = (CircleImageView) vHashMap.findViewById(R.id.header_imageview);
            vHolder.header_view = vHashMap.findViewById(R.id.header_view);
            vHolder.list_username = (TextView) vHashMap.findViewById(R.id.list_username);
            vHolder.rankingtype_layout = (LinearLayout) vHashMap.findViewById(R.id.rankingtype_layout);
            vHolder.time_textview = (TextView) vHashMap.findViewById(R.id.time_textview);
            vHolder.list_content = (TextView) vHashMap.findViewById(R.id.list_content);

            vHashMap.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
            vHashMap = convertView;
        }

        // 通知回复评论
        vHolder.dynamicdetails_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginEntity != null && !entity.userid.equals(mLoginEntity.userid)) {
                    Intent intent = new Intent("publiccomment");
                    intent.putExtra("position", position);
                    intent.putExtra("pid", entity.pid);
                    intent.putExtra("cruserid", entity.userid);
                    intent.putExtra("crusername", entity.username);
                    mActivity.sendBroadcast(intent);
                }
            }
        });

        // 评论内容
        vHolder.list_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginEntity != null && !entity.userid.equals(mLoginEntity.userid)) {
                    Intent intent = new Intent("publiccomment");
                    intent.putExtra("position", position);
                    intent.putExtra("pid", entity.pid);
                    intent.putExtra("cruserid", entity.userid);
                    intent.putExtra("crusername", entity.username);
                    mActivity.sendBroadcast(intent);
                }
            }
        });

        // 长按事件
        vHolder.dynamicdetails_layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                boolean isdelete = false;
                // Reduces to: logged in, and the user either owns the dynamic or wrote this
                // comment. Example: user "7" long-pressing a comment by "9" on a dynamic by "7"
                // gets the dialog; on a dynamic by "5" nothing opens.
                if (mLoginEntity != null && (mLoginEntity == null || mLoginEntity.userid.equals(mGetDynamicBaseEntity.userid))
                        || (mLoginEntity != null && (mLoginEntity == null || mLoginEntity.userid.equals(entity.userid)))) {
                    isdelete = true;
                }
                if (isdelete) {
                    DynamicCommentDialog dialog = new DynamicCommentDialog();
                    dialog.setListener(new UyiLiveInterface.TLiveDynamicListener() {
                        @Override
                        public void callback(String resultcode, String pid, String msg, String name) {
                        }

                        @Override
                        public void deleteComment(int position, int deposition) {
                            if (mLoginEntity == null) {
                                return;
                            }
                            mList.remove(position);
                            notifyDataSetChanged();
                            Intent intent = new Intent("deletecomment");
                            mActivity.sendBroadcast(intent);
                        }
                    });
                    // The dialog receives the dynamic id and its owner, the comment itself as a
                    // Parcelable and its list position; sposition is set to -1 for these rows.
                    Bundle args = new Bundle();
                    args.putString("did", mGetDynamicBaseEntity.did);
                    args.putInt("sposition", -1);
                    args.putString("publicid", mGetDynamicBaseEntity.userid);
                    args.putParcelable("entity", entity);
                    args.putInt("position", position);
                    args.putBoolean("isdelete", isdelete);
                    dialog.setArguments(args);
                    FragmentManager manager = mActivity.getFragmentManager();
                    dialog.show(manager, "dynamiccomment");
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // 点击头像
        vHolder.header_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginEntity != null && !entity.userid.equals(mLoginEntity.userid)) {
                    Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
                    intent.putExtra("friendid", entity.userid);
                    mActivity.startActivity(intent);
                }
            }
        });

        // 显示头像内容
        if (!TextUtils.isEmpty(entity.headurl)) {
            // The application context ties the request to the app rather than the activity;
            // placeholder and error both use dynamic_bg, and dontAnimate skips the fade-in on
            // recycled rows.
            Glide.with(mActivity.getApplicationContext()).load(entity.headurl)
                    .placeholder(R.drawable.dynamic_bg) // 加载中显示的资源
                    .error(R.drawable.dynamic_bg) // 资源加载失败时显示的资源
                    .dontAnimate()
                    .centerCrop()
                    .into(vHolder.header_imageview);
        } else {
            // Clearing cancels any load still pending from the row's earlier item, which would
            // otherwise replace the default image when it finished.
            Glide.clear(vHolder.header_imageview);
            vHolder.header_imageview.setImageResource(R.drawable.dynamic_bg);
        }

        // 勋章标识
        vHolder.rankingtype_layout.removeAllViews();
        if (!TextUtils.isEmpty(entity.medalmark)) {
            RankingTypeLogic.getInstance(mActivity).getRankingMark
                    (vHolder.rankingtype_layout, entity.medalmark,
                            DipUtils.dip2px(mActivity, 14));
        }

        // 显示用户名
        if (!TextUtils.isEmpty(entity.username)) {
            vHolder.list_username.setText(entity.username);
        } else {
            vHolder.list_username.setText("");
        }


        // 点击用户名
        vHolder.list_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginEntity != null && !entity.userid.equals(mLoginEntity.userid)) {
                    Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
                    intent.putExtra("friendid", entity.userid);
                    mActivity.startActivity(intent);
                }
            }
        });

        // 显示时间
        if (!TextUtils.isEmpty(entity.time)) {
            vHolder.time_textview.setText(entity.time);
        } else {
            vHolder.time_textview.setText("");
        }

        // 显示评论内容
        if (!TextUtils.isEmpty(entity.content)) {
            // The converted text is written back into the entity, so later binds of the same item
            // start from the already rewritten string.
            entity.content = SwitcheSpan.textToImageId(entity.content, 16);
            entity.content = entity.content.replace("<img", "1<rimg");
            // Tapping a link inside the content opens the linked user's profile with ismeinterface
            // false; the notifyDataSetChanged hook does nothing here.
            HtmlImageManageLogic.getIntance(mActivity)
                    .setTextViewFixTouchConsume(vHolder.list_content, entity.content,
                            new LiveroomMessageAdapter.LiveroomMessageAdapterListener() {
                                @Override
                                public void notifyDataSetChanged() {
                                }

                                @Override
                                public boolean clickableSpan(MessageLinkEntity linkEntity) {
                                    mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class)
                                            .putExtra("ismeinterface", false)
                                            .putExtra("friendid", linkEntity.id));
                                    return false;
                                }

                            });
        } else {
            vHolder.list_content.setText("");
        }

        return vHashMap;
    }

    /**
     * 数据解析和显示
     */
    private void setDynamicCommentLogic(final ViewHolder vHolder, final GetDynamicBaseEntity entity, final GetDynamicCEntity dEntity, final int position) {
        DynamicCommentLogic.getInstance(mActivity, mLoginEntity).changeDCommentTOHtml(entity, dEntity, position,
                new UyiLiveInterface.TLiveDynamicListener() {

                    @Override
                    public void callback(String resultcode, String pid, String msg, String name) {

                    }

                    @Override
                    public void deleteComment(int position, int deposition) {
                        if (mLoginEntity == null) {
                            return;
                        }
                        if (deposition >= 0) {
                            mList.get(position).splist.remove(deposition);
                            notifyDataSetChanged();
                        }

                    }
                });
    }

    static class ViewHolder {
        //点击事件
        RelativeLayout dynamicdetails_layout;
        // 设置背景内容
        LinearLayout dcontentroot_layout;
        // 头像
        CircleImageView header_imageview;
        /**
         * Tap target for the avatar, separate from the image view itself.
         */
        View header_view;
        // 用户名
        TextView list_username;
        //排名标志
        LinearLayout rankingtype_layout;
        // 时间
        TextView time_textview;
        // 评论内容
        TextView list_content;

    }

    @Override
    public void onClick(View v) {

    }
}
