/*
 * Shows a ranked list of FansDevoteEntity records, each with an icon loaded by Glide, a group
 * logo, a name, an HTML-formatted value and a rank badge. getView reuses rows through a
 * ViewHolder. It chooses the ArmyGroupUtil logo builder from leveltype and the badge image from
 * the row's position, while the rank text always comes from the entity's rankingNo. The name,
 * value and rank text are set on every bind, so a recycled row does not keep another entry's text.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.http.entity.FansDevoteEntity;

import java.util.ArrayList;

public class ArmyFansDevoteAdapter extends BaseAdapter
{

    private Context mContext;

    private ArrayList<FansDevoteEntity> mUserInfoList;

    private LayoutInflater mInflater;

    public ArmyFansDevoteAdapter(Context context, ArrayList<FansDevoteEntity> userList)
    {
        mContext = context;
        mUserInfoList = userList;

        mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount()
    {
        int count = 0;
        if (mUserInfoList != null)
        {
            count = mUserInfoList.size();

        }
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Without a list, the position itself is returned boxed as an Integer rather than an
        // entity.
        if (mUserInfoList != null)
        {
            return mUserInfoList.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        final FansDevoteEntity entity = mUserInfoList.get(position);

        if (convertView == null)
        {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_armyfansdevote, null);

            holder.agheader_imageview = (ImageView)convertView.findViewById(R.id.agheader_imageview);
            holder.armygroup_aglevel_imageview = (ImageView)convertView.findViewById(R.id.armygroup_aglevel_imageview);
            holder.userinfo_position_imageview = (ImageView)convertView.findViewById(R.id.userinfo_position_imageview);
            holder.userinfo_position_textview = (TextView)convertView.findViewById(R.id.userinfo_position_textview);

            holder.agname_textview = (TextView)convertView.findViewById(R.id.agname_textview);
            holder.count_textview = (TextView)convertView.findViewById(R.id.count_textview);

            holder.armygroup_shortname_textview = (TextView)convertView.findViewById(R.id.armygroup_shortname_textview);

            holder.hot_ag_ag_logo = (LinearLayout)convertView.findViewById(R.id.hot_ag_ag_logo);

            holder.divider_line_imageview = (ImageView)convertView.findViewById(R.id.divider_line_imageview);
           
            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Glide loads the head icon asynchronously into the reused ImageView and shows the
        // ic_launche drawable if the load fails.
        Glide.with(mContext).load(entity.agheadiconurl).error(R.drawable.ic_launche).into(holder.agheader_imageview);
        
        // leveltype "2" builds the guild logo from the sociaty fields. Any other value, including
        // null, builds the army group logo from the ag fields, and both are drawn into the same
        // LinearLayout.
        if ("2".equals(entity.leveltype)) {
        	// guild logo
			ArmyGroupUtil.getInstance().getSociatyLogo(mContext, holder.hot_ag_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
		} else {
			
			// army group logo
			ArmyGroupUtil.getInstance().getAgLogo(mContext, holder.hot_ag_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}

        if (!TextUtils.isEmpty(entity.agname))
        {
            holder.agname_textview.setText(entity.agname);
        }
        else
        {

            holder.agname_textview.setText("");
        }

        // agvalue may carry HTML markup, so it is parsed with Html.fromHtml before display; an
        // empty or null value clears the view.
        if (!TextUtils.isEmpty(entity.agvalue))
        {
            holder.count_textview.setText(Html.fromHtml(entity.agvalue));
        }
        else
        {

            holder.count_textview.setText("");
        }

        // Badges depend on the row's position, not on rankingNo. Positions 0, 1 and 2 get the
        // first, second and third badges, and later rows get the plain badge. For example, the
        // fifth row (position 4) gets rank_nomal with its own rankingNo as text.
        if (position == 0)
        {
            holder.userinfo_position_imageview.setImageResource(R.drawable.rank_one);
            holder.userinfo_position_textview.setText(entity.rankingNo);
        }
        else if (position == 1)
        {
            holder.userinfo_position_imageview.setImageResource(R.drawable.rank_two);
            holder.userinfo_position_textview.setText(entity.rankingNo);

        }
        else if (position == 2)
        {
            holder.userinfo_position_imageview.setImageResource(R.drawable.rank_three);
            holder.userinfo_position_textview.setText(entity.rankingNo);

        }
        else
        {

            holder.userinfo_position_imageview.setImageResource(R.drawable.rank_nomal);
            holder.userinfo_position_textview.setText(entity.rankingNo);

        }

        return convertView;
    }

    /**
     * Holds the child views looked up once at inflation and kept as the row's tag.
     */
    class ViewHolder
    {
        ImageView agheader_imageview;
        
        ImageView armygroup_aglevel_imageview;

        ImageView userinfo_position_imageview;
        TextView userinfo_position_textview;

        TextView agname_textview;
        TextView count_textview;

        TextView armygroup_shortname_textview;
        
        LinearLayout hot_ag_ag_logo;
      
        ImageView divider_line_imageview;
    }
}
