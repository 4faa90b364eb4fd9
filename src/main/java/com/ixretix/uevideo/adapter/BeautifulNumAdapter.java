/*
 * Lists GetBeautifulNumItemEntity items as rows with a title and HTML content, shown in one of two
 * text views depending on whether the item is a styled pretty code. Rows with type "2" and a
 * non-empty prettycode take their background and text color from CommonData using the third
 * "-"-separated part, then get extra styling from TLiveLocalResourceUtil. Other rows use the plain
 * view and a fixed color. Divider layout params built once in the constructor are assigned per row
 * by position.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.GetBeautifulNumItemEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;

import java.util.ArrayList;

public class BeautifulNumAdapter extends BaseAdapter
{

    private ArrayList<GetBeautifulNumItemEntity> itemDatas;
    
    private Context context;
    
    /**
     * mParams1 is a full-width divider one pixel high and indented 15 dp on the left; mParams2 is
     * the same divider without the indent.
     */
    private LinearLayout.LayoutParams mParams1 = null;
    private LinearLayout.LayoutParams mParams2 = null;
    
    
    public BeautifulNumAdapter(Context context,ArrayList<GetBeautifulNumItemEntity> itemDatas) {
        super();
        this.context = context;
        this.itemDatas = itemDatas;

        mParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mParams1.leftMargin = DipUtils.dip2px(context, 15);
        mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    public int getCount() {
        int count = 0;
        if(itemDatas != null) {
            count = itemDatas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Without a list, the position itself is returned boxed as an Integer.
        if(itemDatas != null) {
            return itemDatas.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final GetBeautifulNumItemEntity entity = itemDatas.get(position);
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_beautiful_num, null);
            
            holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
            holder.content_tv = (TextView)convertView.findViewById(R.id.content_tv);
            
            holder.content1_tv = (TextView)convertView.findViewById(R.id.content1_tv);
            
            holder.pretty_layout = (LinearLayout)convertView.findViewById(R.id.pretty_layout);
            
            holder.line_vw = convertView.findViewById(R.id.line_vw);
            holder.line1_view = convertView.findViewById(R.id.line1_view);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        holder.title_tv.setText(entity.title);
        // Both views receive the same parsed content, and the branch below decides which one is
        // visible.
        holder.content_tv.setText(Html.fromHtml(entity.content));
        holder.content1_tv.setText(Html.fromHtml(entity.content));
       
        if (!TextUtils.isEmpty(entity.prettycode) && "2".equals(entity.type)) {
			holder.content_tv.setVisibility(View.VISIBLE);
			holder.content1_tv.setVisibility(View.GONE);
		    // With the -1 limit, a code like "123-a-0" yields ["123", "a", "0"], so str[2] is "0".
		    // With fewer than three parts, the background and color step is skipped.
		    String[] str = entity.prettycode.split("-", -1);		
		    if (str.length > 2) {
		        holder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(str[2]));
		        holder.content_tv.setTextColor(CommonData.getPrettyCodeColorByType(str[2]));
				if ("0".equals(str[2])) {
					TLiveLocalResourceUtil utils = new TLiveLocalResourceUtil(context);
					utils.setPrettyCodeTextViewStyles(holder.content_tv, true);
				} else {
					TLiveLocalResourceUtil utils = new TLiveLocalResourceUtil(context);
					utils.setPrettyCodeTextViewStyles(holder.content_tv, true);
				}
				
			}
		} else {
			holder.content_tv.setVisibility(View.GONE);
			holder.content1_tv.setVisibility(View.VISIBLE);
			// Non-pretty rows clear the background so a recycled row does not keep a pretty-code
			// background.
			holder.pretty_layout.setBackgroundDrawable(null);
			holder.content1_tv.setTextColor(context.getResources().getColor(R.color.ue_myinfo_address_color));
		}
        
        // Only the first row shows the extra top line. The last row's divider runs full width, and
        // every other row's divider is indented. With a single item, the position 0 branch wins,
        // so that row gets the top line and the indented divider.
        if (position == 0) {
            holder.line1_view.setVisibility(View.VISIBLE);
            holder.line_vw.setLayoutParams(mParams1);
        } else {
            
            if (position == (itemDatas.size() - 1)) {
                holder.line1_view.setVisibility(View.GONE);
                holder.line_vw.setLayoutParams(mParams2);
            } else 
            {
                holder.line1_view.setVisibility(View.GONE);
                holder.line_vw.setLayoutParams(mParams1);
            }
            
            
        }
        return convertView;
    }

    /**
     * Child views found once at inflation and stored as the row's tag.
     */
    class ViewHolder {
        public TextView title_tv;
        public TextView content_tv;
        public TextView content1_tv;
        
        public LinearLayout pretty_layout;
        
        public View line_vw;
        public View line1_view;
    }
}
