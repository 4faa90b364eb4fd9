/*
 * Fills the grid cells of one recommendation group. For each cell it looks through the entry's
 * item list for items of type "2" and splits each item's prettycode on "-". The second part is
 * shown as HTML, and the third part picks the background and text color through CommonData. The
 * price comes from key.pricestyle. A click hands the entry and the code shown to the
 * IBuyPrettyCode callback.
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
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendtListEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;

import java.util.ArrayList;

public class PrettyCodeRecommendContentAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<PrettyCodeRecommendtListEntity> list;
	private UyiLiveInterface.IBuyPrettyCode iBuyPrettyCode;
	
	public PrettyCodeRecommendContentAdapter(Context context, ArrayList<PrettyCodeRecommendtListEntity> list, UyiLiveInterface.IBuyPrettyCode iBuyPrettyCode){
		super();
		this.context = context;
		this.list = list;
		this.iBuyPrettyCode = iBuyPrettyCode;
	}
	
	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) 
	{
		ViewHolder holder;
		PrettyCodeRecommendtListEntity entity = list.get(position);
		// Stays null unless a type "2" item has a code with at least three parts; in that case the
		// click listener passes null.
		String prettycode = null;
		if (contentView == null){
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.item_recommend_content, null);
			holder.price_tv = (TextView) contentView.findViewById(R.id.price_tv);
			holder.pretty_layout = (LinearLayout) contentView.findViewById(R.id.pretty_layout);
			holder.prettyid_textview = (TextView) contentView.findViewById(R.id.prettyid_textview);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder)contentView.getTag();
		}
		
		if (entity.list !=null && entity.list.size()>0) {
			// The loop does not stop at the first match, so when several type "2" items qualify,
			// the last one sets the text, colors and code.
			for (int i = 0; i < entity.list.size(); i++) {
				GetBeautifulNumItemEntity getBeautifulNumItemEntity = entity.list.get(i);
				if (getBeautifulNumItemEntity!=null && "2".equals(getBeautifulNumItemEntity.type)) {
					// With limit -1, trailing empty strings are kept. "a-b-c" gives split[1] "b"
					// and split[2] "c", and "a-b-" also has three parts, with an empty split[2].
					String[] split = getBeautifulNumItemEntity.prettycode.split("-", -1);
					if (split.length > 2) {
						holder.prettyid_textview.setText(Html.fromHtml(split[1]));
						holder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(split[2]));
						holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(split[2]));
						prettycode = split[1];
						if("0".equals(split[2])){
							new TLiveLocalResourceUtil(context).setPrettyCodeTextViewStyles(holder.prettyid_textview,true);
						}else{
							new TLiveLocalResourceUtil(context).setPrettyCodeTextViewStyles(holder.prettyid_textview,true);
						}
					}
				}
			}
		}
		// The price is set only when pricestyle has text. Otherwise the cell keeps whatever text
		// it already had.
		if (entity.key !=null && !TextUtils.isEmpty(entity.key.pricestyle)) {
			holder.price_tv.setText(Html.fromHtml(entity.key.pricestyle));
		}
		// A new listener on each bind ties a recycled cell to the entry it now shows, not to the
		// one it was built for.
		contentView.setOnClickListener(new InnerListener(entity, prettycode));
		return contentView;
	}
	
	public class ViewHolder{
		public TextView price_tv,prettyid_textview;
		public LinearLayout pretty_layout;
	}
	
	/**
	 * Keeps the entry and the code as they were at bind time, so a click reports what the cell
	 * showed then.
	 */
	public class InnerListener implements View.OnClickListener{
		private PrettyCodeRecommendtListEntity entity;
		private String prettycode;
		
		public InnerListener(PrettyCodeRecommendtListEntity entity, String prettycode) {
			super();
			this.entity = entity;
			this.prettycode = prettycode;
		}

		@Override
		public void onClick(View paramView) {
			// With no callback, clicks do nothing.
			if (iBuyPrettyCode!=null) {
				iBuyPrettyCode.selectPrettyCode(entity, prettycode);
			}
		}
		
	}
}
