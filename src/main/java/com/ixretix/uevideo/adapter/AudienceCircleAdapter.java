/*
 * Renders room audience members as small cells, each with an avatar and an optional role tag.
 * setAudienceLists rebuilds the list from the nickname field of each GetRoomAudListRsEntity and
 * keeps only strings that split on "@userid" into at least six parts. getView then uses part 4 to
 * resolve the role tag through ChatroomUtil and loads part 5 with Glide as the avatar. A tap on a
 * cell reports its position to the IAudienceCircleAdapter given to the constructor.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.http.entity.GetRoomAudListRsEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.DipUtils;

import java.util.ArrayList;

public class AudienceCircleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the raw delimited strings, not entities. getView indexes part 5 of each entry, so
     * every entry must have passed the six-part check.
     */
    public ArrayList<String> mAudienceLists = new ArrayList<String>();
    private UyiLiveInterface.IAudienceCircleAdapter iAudienceCircleAdapter;
    /**
     * Room id used only for the room-scoped role lookup in analysisGuard.
     */
    private final String roomid;

    public AudienceCircleAdapter(Context context, String roomid, UyiLiveInterface.IAudienceCircleAdapter iAudienceCircleAdapter) {
        super();
        this.context = context;
        this.roomid = roomid;
        this.iAudienceCircleAdapter = iAudienceCircleAdapter;

    }

    private void optimizationAudienceList(String personMsg){
        // The -1 limit keeps trailing empty parts, so "a@userid@userid" counts as three parts; any
        // entry with fewer than six is dropped without notice.
        String[] info_praam = personMsg.split("@userid", -1);
        // getView reads index 5
        if(info_praam.length < 6) {
            return;
        }
        mAudienceLists.add(personMsg);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mAudienceLists != null) {
            count = mAudienceLists.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mAudienceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder();
        String personMsg = mAudienceLists.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audience_circle, null);
            holder.audience_iv = (ImageView) convertView.findViewById(R.id.audience_iv);
            holder.tag_iv = (ImageView) convertView.findViewById(R.id.tag_iv);
            holder.over_click_vw = convertView.findViewById(R.id.over_click_vw);

            // Each newly inflated cell is fixed at 40 by 32 dp, converted to pixels, whatever size
            // the XML layout declares.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(DipUtils.dip2px(context, 40), DipUtils.dip2px(context, 32)));

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        String[] info_praam = personMsg.split("@userid", -1);
        int tagId = analysisGuard(info_praam);
        // With no role tag, the previous background is cleared, so a recycled cell does not show
        // another user's tag.
        if(tagId != -1) {
            holder.tag_iv.setBackgroundResource(tagId);
        } else {
            holder.tag_iv.setBackgroundResource(0);
        }
        Glide.with(context).load(info_praam[5]).into(holder.audience_iv);

        // A fresh listener is attached on every bind, so the captured position matches the row
        // currently shown.
        holder.over_click_vw.setOnClickListener(new InerOnClickListener(position));
        return convertView;
    }

    /**
     * Resolves the tag drawable by a lookup with "1" and no room, then, if that yields "-1", a
     * lookup with "3" scoped to roomid. A result other than "-1" is parsed as a drawable id. From
     * the first lookup, small icons are swapped for their larger variants and unmatched ids pass
     * through unchanged. Returns -1 when neither lookup finds a role.
     */
    private int analysisGuard(String[] info_praam) {
        int res;
        String rst = ChatroomUtil.getUserRoleIdentity(info_praam[4], "1", null);
        if("-1".equals(rst)) {
            String str = ChatroomUtil.getUserRoleIdentity(info_praam[4], "3", roomid);
            if("-1".equals(str)) {
                res = -1;
            } else {
                res = Integer.valueOf(str);
            }
        } else {
            res = Integer.parseInt(rst);
            if(res == R.drawable.chatroomowner_img) {
                res = R.drawable.cr_anchor;
            } else if (res == R.drawable.mrg_identity) {
                res = R.drawable.cr_official;
            } else if (res == R.drawable.manage_img) {
                res = R.drawable.cr_manage;
            } else if (res == R.drawable.sociaty_identity) {
                res = R.drawable.sociaty_big_identity;
            } else if (res == R.drawable.sociatymer_identity) {
                res = R.drawable.sociatymer_big_identity;
            }
        }
        return res;
    }

    public void setAudienceLists(ArrayList<GetRoomAudListRsEntity> audienceLists) {
        // Clears before refilling, so the list reflects only the latest response; a null argument
        // throws when its size is read.
        mAudienceLists.clear();
        for(int i = 0; i < audienceLists.size(); i++) {
            optimizationAudienceList(audienceLists.get(i).nickname);
        }
    }

    class ItemViewHolder {
        public View over_click_vw;
        public ImageView audience_iv;
        public ImageView tag_iv;

    }

    class InerOnClickListener implements View.OnClickListener {
        private int position;
        public InerOnClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(position != -1 && iAudienceCircleAdapter != null) {
                iAudienceCircleAdapter.onClickPerson(position);
            }
        }
    }
}
