/*
 * Binds MessageEntityRs rows into a ListView using one of two row layouts, chosen once by the type
 * string passed to the constructor. Types "1" and "2" use the message layout filled by
 * getPSystemView, and type "3" uses the dynamic-comment layout filled by getDCommentView. Each
 * bind reloads every view of a recycled row from its entity and reattaches click and long-press
 * listeners that capture that entity and position. When the user long-presses a row and picks
 * delete, its position is appended as a string to the public mPositionList, and
 * requestDeleteMessage is then called on the host activity if it is the matching list activity:
 * "1" for the message list, "2" for the comment list.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.TLiveDynamicDetailsActivity;
import com.ixretix.uevideo.activity.UyiMessageDynamicCommentListActivity;
import com.ixretix.uevideo.activity.UyiMessageListActivity;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.chatroom.ChatroomMessageAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.dynamic.HtmlImageManageLogic;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.function.logic.MessageManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.UyiHtmlImageManageLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.RankingHorizontalScrollView;

import java.util.ArrayList;

/**
 * Description: 消息的适配器
 */
public class HallMessageListAdapter extends BaseAdapter {
    private Activity mActivity;
    private MyDialog mMyDialog;
    /**
     * The caller's list is kept by reference, not copied, so getCount and getItem always read its
     * current contents.
     */
    private ArrayList<MessageEntityRs> mMessageList;
    private LayoutInflater mInflater;
    /**
     * Read once in the constructor; the header-click check in getDCommentView compares against
     * this snapshot, so a login made later is not seen.
     */
    private LoginEntity mLoginEntity;
    /**
     * Positions the user chose to delete, stored as decimal strings; entries are only ever
     * appended here, so deleting the same row twice stores its position twice.
     */
    public ArrayList<String> mPositionList = new ArrayList<String>();
    /**
     * mParams2 is a single object shared by every message row; each bind in getPSystemView
     * rewrites its bottom margin before applying it.
     */
    private LinearLayout.LayoutParams mParams1, mParams2;
    /**
     * Fixed for the adapter's life, so every convertView comes from the same layout and its
     * ViewHolder tag has the fields that layout fills.
     */
    private String mType;
    private boolean isDarkMode = false;

    /**
     * Both parameter sets get a 12dp top margin converted to pixels, and mParams2 also gets 12dp
     * left and right margins; isdarkmode only changes the content strings at bind time.
     */
    public HallMessageListAdapter(Activity context, ArrayList<MessageEntityRs> messagelist, String type, boolean isdarkmode) {
        this.mActivity = context;
        this.mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        mInflater = LayoutInflater.from(mActivity);
        mMessageList = messagelist;
        mType = type;
        isDarkMode = isdarkmode;
        mParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams1.topMargin = DipUtils.dip2px(mActivity, 12);

        mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams2.topMargin = DipUtils.dip2px(mActivity, 12);
        mParams2.leftMargin = DipUtils.dip2px(mActivity, 12);
        mParams2.rightMargin = DipUtils.dip2px(mActivity, 12);
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any type other than "1", "2" or "3" falls through and returns convertView unchanged,
        // which is null when the list has no recycled view to offer.
        if ("1".equals(mType)) {
            return getPSystemView(position, convertView, parent);
        } else if ("2".equals(mType)) {
            return getPSystemView(position, convertView, parent);
        } else if ("3".equals(mType)) {
            return getDCommentView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * Fills the message layout: time, bold HTML title, parsed content with link spans and an
     * optional detail link, plus a long-press delete that only type "2" lists offer.
     */
    private View getPSystemView(final int position, View convertView, ViewGroup parent) {
        final MessageEntityRs entity = mMessageList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hallmessage_list_show_item, null);

            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            holder.detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
            holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);

            holder.messageitem_layout = (LinearLayout) convertView.findViewById(R.id.messageitem_layout);
            holder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
            holder.title_textview = (TextView) convertView.findViewById(R.id.title_textview);
            holder.content_textview = (TextView) convertView.findViewById(R.id.content_textview);
            holder.detail_textview = (TextView) convertView.findViewById(R.id.detail_textview);
            holder.delete_imageview = (ImageView) convertView.findViewById(R.id.delete_imageview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The delete icon is always hidden and its listener dropped, so a recycled row cannot keep
        // a handler from an earlier row.
        holder.delete_imageview.setVisibility(View.GONE);
        holder.delete_imageview.setOnClickListener(null);
        // Only the last row gets a 24dp bottom margin; in a 5-item list that is position 4, and
        // every other bind resets the shared margin to 0.
        if ((position + 1) == mMessageList.size()) {
            mParams2.bottomMargin = DipUtils.dip2px(mActivity, 24);
        } else {
            mParams2.bottomMargin = 0;
        }
        holder.messageitem_layout.setLayoutParams(mParams2);
        holder.time_textview.setVisibility(View.VISIBLE);
        // An empty time clears the text so a recycled row does not keep the previous row's time.
        if (!TextUtils.isEmpty(entity.time)) {
            holder.time_textview.setText(CommonData.getInstance().checkAddTimeWhole(entity.time));
        } else {
            holder.time_textview.setText("");
        }

        isExistPosition(position + "");

        holder.title_textview.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(entity.title)) {
            holder.title_textview.setText(Html.fromHtml(entity.title));
        } else {
            holder.title_textview.setText("");
        }

        // MessageManageLogic builds the markup from content and spcontent, so either field alone
        // is enough to render the row.
        if (!TextUtils.isEmpty(entity.content) || !TextUtils.isEmpty(entity.spcontent)) {
            String content = MessageManageLogic.getMessageContent(entity);
            // In dark mode every occurrence of the text 333333 in the built markup is replaced by
            // ffffff before parsing; the pattern has no regex metacharacters, so replaceAll acts
            // as a literal replace.
            if (isDarkMode) {
                if (content.contains("333333")) {
                    content = content.replaceAll("333333", "ffffff");
                }
            }
            UyiHtmlImageManageLogic.getIntance(mActivity).setTextParseData(holder.content_textview, content, null, new ChatroomMessageAdapter.ChatroomMessageAdapterCallBack() {
                @Override
                public boolean clickableSpan(String b64Content) {
                    // 解码
                    if (!TextUtils.isEmpty(b64Content)) {
                        // The span payload is Base64 of a JSON MessageLinkEntity, turned into a
                        // String with the platform default charset; nothing here catches the
                        // exception Base64.decode or Gson throws on a malformed payload. Only type
                        // "1" opens UyiWebPageActivity with id as the url, and the callback
                        // returns false in every case.
                        String content = new String(Base64.decode(b64Content, Base64.DEFAULT));
                        MessageLinkEntity linkEntity = new Gson().fromJson(content, MessageLinkEntity.class);
                        if (linkEntity != null) {
                            if ("1".equals(linkEntity.type)) {
                                Intent intent = new Intent(mActivity, UyiWebPageActivity.class);
                                intent.putExtra("url", linkEntity.id);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                    return false;
                }

                @Override
                public boolean medalClicked(String cmd, String type) {
                    return false;
                }

                @Override
                public void notifyDataSetChanged() {

                }
            });
        } else {
            holder.content_textview.setText("");
        }

        // An isdetails value of "1" or "2" shows the detail link, using detailsdes or the default
        // resource text; any other value hides the link and clears its text.
        if ("1".equals(entity.isdetails) || "2".equals(entity.isdetails)) {
            holder.detail_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.detailsdes)) {
                holder.detail_textview.setText(entity.detailsdes);
            } else {
                holder.detail_textview.setText(mActivity.getString(R.string.message_res_detail));
            }
        } else {
            holder.detail_layout.setVisibility(View.GONE);
            holder.detail_textview.setText("");
        }

        // Reattached on every bind so the click acts on the current entity; for rows that have
        // details, the whole entity is serialised to JSON and handed to
        // WebJSNativeInvoke.invokebytype.
        holder.content_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(entity.isdetails) || "2".equals(entity.isdetails)) {
                    WebJSNativeInvoke jsnativeinvoke = new WebJSNativeInvoke(mActivity);
                    jsnativeinvoke.invokebytype(new Gson().toJson(entity));
                }
            }
        });

        // Only type "2" shows the delete dialog; for other types this returns false, leaving the
        // long press unconsumed.
        holder.content_layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if ("2".equals(mType)) {
                    mMyDialog.getAlertDialogList(mActivity, new String[]{mActivity.getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the value captured when this row was bound, stored as a
                            // string so isExistPosition can compare it.
                            mPositionList.add(position + "");
                            if (mActivity instanceof UyiMessageListActivity) {
                                ((UyiMessageListActivity) mActivity).requestDeleteMessage("1");
                            }
                        }
                    });
                }
                return "2".equals(mType);
            }
        });
        return convertView;
    }

    /**
     * Fills the dynamic-comment layout: commenter avatar, name, medal marks, comment text, and the
     * commented dynamic shown as an image or as text; tapping opens the dynamic when d_delete is
     * "1".
     */
    private View getDCommentView(final int position, View convertView, ViewGroup parent) {
        final MessageEntityRs entity = mMessageList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dcomment_list_show_item, null);
            holder.dcontent_layout = (LinearLayout) convertView.findViewById(R.id.dcontent_layout);

            holder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
            holder.header_view = convertView.findViewById(R.id.header_view);
            holder.header_imageview = (CircleImageView) convertView.findViewById(R.id.header_imageview);
            holder.list_username = (TextView) convertView.findViewById(R.id.list_username);
            holder.list_content = (TextView) convertView.findViewById(R.id.list_content);

            holder.dcontent_textview = (TextView) convertView.findViewById(R.id.dcontent_textview);
            holder.dcontent_imageview = (ImageView) convertView.findViewById(R.id.dcontent_imageview);
            holder.rankingtype_layout = (RankingHorizontalScrollView) convertView.findViewById(R.id.rankingtype_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Opens the dynamic's detail screen only when d_delete is "1", passing a
        // GetDynamicBaseEntity holding d_did and friendid, -1 as postion, "hallmessage" as select,
        // and d_pid.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(entity.d_delete)) {
                    GetDynamicBaseEntity detailentity = new GetDynamicBaseEntity();
                    detailentity.did = entity.d_did;
                    detailentity.userid = entity.friendid;
                    Intent intent = new Intent(mActivity, TLiveDynamicDetailsActivity.class);
                    intent.putExtra("entity", detailentity);
                    intent.putExtra("postion", -1);
                    intent.putExtra("select", "hallmessage");
                    intent.putExtra("pid", entity.d_pid);
                    mActivity.startActivity(intent);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Unlike the message layout, this long press always shows the delete dialog and
                // always consumes the event.
                mMyDialog.getAlertDialogList(mActivity, new String[]{mActivity.getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPositionList.add(position + "");
                        if (mActivity instanceof UyiMessageDynamicCommentListActivity) {
                            ((UyiMessageDynamicCommentListActivity) mActivity).requestDeleteMessage("2");
                        }
                    }
                });
                return true;
            }
        });

        // Glide is given the application context, so the load is not tied to this activity's
        // lifecycle; dynamic_bg is shown while loading and when the load fails.
        Glide.with(mActivity.getApplicationContext()).load(entity.d_headurl).placeholder(R.drawable.dynamic_bg).error(R.drawable.dynamic_bg).dontAnimate().centerCrop().into(holder.header_imageview);
        holder.header_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the friend's profile unless friendid equals the logged-in user id; with no
                // login entity or an empty user id, the profile always opens.
                if (null == mLoginEntity || TextUtils.isEmpty(mLoginEntity.userid) || !mLoginEntity.userid.equals(entity.friendid)) {
                    Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
                    intent.putExtra("friendid", entity.friendid);
                    mActivity.startActivity(intent);
                }
            }
        });

        // A non-empty medalmark is drawn by RankingTypeLogic at 16dp height, and an empty one
        // hides the row's medal strip.
        if (!TextUtils.isEmpty(entity.medalmark)) {
            RankingTypeLogic.getInstance(MyApplicationProxy.getInstance().getApplication()).getRankingMark(holder.rankingtype_layout, entity.medalmark, DipUtils.dip2px(mActivity, 16));
        } else {
            holder.rankingtype_layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.d_username)) {
            holder.list_username.setText(Html.fromHtml(entity.d_username));
        } else {
            holder.list_username.setText("");
        }

        holder.time_textview.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(entity.time)) {
            holder.time_textview.setText(entity.d_time);
        } else {
            holder.time_textview.setText("");
        }
        // entity.content is overwritten with the converted text: emoji text becomes image ids at
        // size 16, "<img" becomes "1<rimg", and every tag starting with "<a" or "</a" is removed.
        // For example "<a href='x'>hi</a>" becomes "hi".
        if (!TextUtils.isEmpty(entity.content)) {
            entity.content = SwitcheSpan.textToImageId(entity.content, 16);
            entity.content = entity.content.replace("<img", "1<rimg");
            entity.content = entity.content.replaceAll("</{0,1}a[\\W\\w+]{0,}?>", "");
            // A tap on a span in the comment text follows the same rule as the row click: it opens
            // the dynamic only when d_delete is "1".
            HtmlImageManageLogic.getIntance(mActivity).setUnMovementTextView(holder.list_content, entity.content, new LiveroomMessageAdapter.LiveroomMessageAdapterListener() {
                @Override
                public boolean clickableSpan(MessageLinkEntity content) {
                    if ("1".equals(entity.d_delete)) {
                        GetDynamicBaseEntity detailentity = new GetDynamicBaseEntity();
                        detailentity.did = entity.d_did;
                        detailentity.userid = entity.friendid;
                        Intent intent = new Intent(mActivity, TLiveDynamicDetailsActivity.class);
                        intent.putExtra("entity", detailentity);
                        intent.putExtra("postion", -1);
                        intent.putExtra("select", "hallmessage");
                        intent.putExtra("pid", entity.d_pid);
                        mActivity.startActivity(intent);
                    }
                    return false;
                }

                @Override
                public void notifyDataSetChanged() {

                }
            });
        } else {
            holder.list_content.setText("");
        }

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // A d_type of "1" treats d_des as an image URL and shows only the picture; any other value
        // shows d_des as text and hides the picture.
        if ("1".equals(entity.d_type)) {
            holder.dcontent_layout.setVisibility(View.GONE);
            holder.dcontent_imageview.setVisibility(View.VISIBLE);

            Glide.with(mActivity.getApplicationContext()).load(entity.d_des).dontAnimate().centerCrop().into(holder.dcontent_imageview);
        } else {
            holder.dcontent_layout.setVisibility(View.VISIBLE);
            holder.dcontent_imageview.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.d_des)) {
                // d_des gets the same emoji, img and anchor conversion as the comment text and is
                // saved back to the entity.
                entity.d_des = SwitcheSpan.textToImageId(entity.d_des, 16);
                entity.d_des = entity.d_des.replace("<img", "1<rimg");
                entity.d_des = entity.d_des.replaceAll("</{0,1}a[\\W\\w+]{0,}?>", "");

                // The dark-mode colour swap is made on a local copy, so entity.d_des keeps the
                // unswapped text.
                String content = entity.d_des;
                if (isDarkMode) {
                    if (content.contains("333333")) {
                        content = content.replaceAll("333333", "ffffff");
                    }
                }
                // Spans in the dynamic's own text do nothing when tapped.
                HtmlImageManageLogic.getIntance(mActivity).setUnMovementTextView(holder.dcontent_textview, content, new LiveroomMessageAdapter.LiveroomMessageAdapterListener() {
                    @Override
                    public boolean clickableSpan(MessageLinkEntity content) {
                        return false;
                    }

                    @Override
                    public void notifyDataSetChanged() {

                    }
                });
            } else {
                holder.dcontent_textview.setText("");
            }

        }

        return convertView;
    }

    /**
     * Linear search of mPositionList by string equality; an empty list returns false, and for
     * example "3" matches only an entry "3", not "03".
     */
    private boolean isExistPosition(String position) {
        int size = mPositionList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (position.equals(mPositionList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One holder type serves both layouts; each layout fills only the fields it uses, and the rest
     * stay null.
     */
    static class ViewHolder {//显示容器
        LinearLayout detail_layout;
        LinearLayout root_layout;
        LinearLayout content_layout;
        LinearLayout dcontent_layout;
        LinearLayout dcontentroot_layout;

        LinearLayout messageitem_layout;
        TextView time_textview;
        TextView title_textview;
        TextView detail_textview;
        TextView content_textview;
        ImageView delete_imageview;

        CircleImageView header_imageview;
        View header_view;
        TextView list_content;
        TextView list_username;
        TextView dcontent_textview;
        ImageView dcontent_imageview;
        RankingHorizontalScrollView rankingtype_layout;
    }
}
