/*
 * Shows recommendation groups as rows, each with a title and a GridView. On each bind the grid
 * gets a new PrettyCodeRecommendContentAdapter built from that group's tlist. The IBuyPrettyCode
 * callback passed in here goes to every inner adapter, so a click on any grid cell reaches it.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendRsListEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

import java.util.ArrayList;

public class PrettyCodeRecommendAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<PrettyCodeRecommendRsListEntity> recommendRsLists;
	private UyiLiveInterface.IBuyPrettyCode iBuyPrettyCode;
	
	public PrettyCodeRecommendAdapter(Context context,ArrayList<PrettyCodeRecommendRsListEntity> recommendRsLists,UyiLiveInterface.IBuyPrettyCode iBuyPrettyCode){
		super();
		this.context = context;
		this.recommendRsLists = recommendRsLists;
		this.iBuyPrettyCode = iBuyPrettyCode;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing on size().
		return recommendRsLists == null?0:recommendRsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendRsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) 
	{
		ViewHolder holder;
		PrettyCodeRecommendRsListEntity recommendRsListEntity = recommendRsLists.get(position);
		if (contentView == null)
		{
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.item_prettycode_recommd, null);
			holder.title_tv = (TextView) contentView.findViewById(R.id.title_tv);
			holder.recommend_gv = (GridView) contentView.findViewById(R.id.recommend_gv);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder)contentView.getTag();
		}
		holder.title_tv.setText(recommendRsListEntity.title);
		// A recycled row may now show a different group, so a new inner adapter is built for the
		// current position's tlist. Reusing the old one would leave the previous group's codes in
		// the grid.
		PrettyCodeRecommendContentAdapter prettyCodeRecommendAdapter = new PrettyCodeRecommendContentAdapter(context, recommendRsListEntity.tlist, iBuyPrettyCode);
		holder.recommend_gv.setAdapter(prettyCodeRecommendAdapter);
		return contentView;
	}
	
	/**
	 * Caches the title and grid views of an inflated row in its tag.
	 */
	class ViewHolder{
		public TextView title_tv;
		public GridView recommend_gv;
	}
}
