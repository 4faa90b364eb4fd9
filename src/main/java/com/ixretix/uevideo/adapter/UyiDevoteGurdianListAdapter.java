/*
 * Binds a room's guardian list, where each entry is either a real guardian or an entry whose
 * userid is "-1". A real guardian row shows the name, an avatar loaded by Glide and a bronze,
 * silver or gold badge chosen by type. Tapping it opens that user's profile, or shows a toast if
 * it is the logged-in user. A "-1" row shows its name, clears the avatar, sets the
 * snatch_treasure_add_tag background and calls the fragment's callback on tap. Name colour for
 * real rows follows the look mode, which is read from shared preferences once in the constructor.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.http.entity.GetRoomGuardianListRsEntity;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;

public class UyiDevoteGurdianListAdapter extends BaseAdapter
{
	/**
	 * Supplied by the fragment and may be null; it is checked before each call.
	 */
	private UyiDevoteFragment.DevoteGuardianCallBack mDevoteGuardianCallBack;
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<GetRoomGuardianListRsEntity> mGetRoomGuardianListRsEntity = null;
	/**
	 * Read only in the constructor, so a change to the preference reaches only adapters built
	 * after it.
	 */
	private String lookModel;


	public UyiDevoteGurdianListAdapter(Activity mActivity, ArrayList<GetRoomGuardianListRsEntity> mGetRoomGuardianListRsEntity, UyiDevoteFragment.DevoteGuardianCallBack mDevoteGuardianCallBack)
	{
		super();
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity);
		this.mGetRoomGuardianListRsEntity = mGetRoomGuardianListRsEntity;
		this.mDevoteGuardianCallBack= mDevoteGuardianCallBack;
		SharePreferenceSave mShareSave=new SharePreferenceSave(mActivity);
		// 获取应该显示的模式
		lookModel = mShareSave.getParameterSharePreference("key_look_model");
		// A missing or empty preference falls back to mode "1".
		if(TextUtils.isEmpty(lookModel)){
			lookModel="1";
		}
	}

	@Override
	public int getCount()
	{
		return mGetRoomGuardianListRsEntity.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGetRoomGuardianListRsEntity.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final GetRoomGuardianListRsEntity entity = mGetRoomGuardianListRsEntity.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_devote_guardian, null);
			
			viewHolder.devoteguardian_defend_head_img = (CircleImageView) convertView.findViewById(R.id.devoteguardian_defend_head_img);
			viewHolder.devoteguardian_constellation_img = (ImageView) convertView.findViewById(R.id.devoteguardian_constellation_img);
			viewHolder.devoteguardian_name_tv = (TextView) convertView.findViewById(R.id.devoteguardian_name_tv);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(entity != null && !"-1".equals(entity.userid)){
			viewHolder.devoteguardian_name_tv.setText(entity.username);
			// Removes any background that a "-1" row left on a reused view before the avatar
			// loads.
			viewHolder.devoteguardian_defend_head_img.setBackgroundResource(0);
			// Glide uses the application context, so the request is not bound to this activity's
			// lifecycle. A failed load shows default_showimage.
			Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entity.headiconurl).error(R.drawable.default_showimage).into(viewHolder.devoteguardian_defend_head_img);
			// 等级
			if ("1".equals(entity.type))
			{
				viewHolder.devoteguardian_constellation_img.setImageResource(R.drawable.bronzeguardian_img);
			} else if ("2".equals(entity.type))
			{
				viewHolder.devoteguardian_constellation_img.setImageResource(R.drawable.silverguardian_img);
			} else if ("3".equals(entity.type))
			{
				viewHolder.devoteguardian_constellation_img.setImageResource(R.drawable.goldguardian_img);
			}
			convertView.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v)
				{
					// Only other users' profiles are opened; tapping your own entry shows a toast
					// instead.
					if(!DB_CommonData.isCurrentLoginUserId(entity.userid)){
						ChatroomActivity.isPressEnter = false;
						// Opens the profile as someone else's (ismeinterface false) for this row's
						// userid.
						mActivity.startActivity(
								new Intent(mActivity, MainMyInfoActivity.class)
										.putExtra("ismeinterface",false)
										.putExtra("friendid", entity.userid)
						);
					}else{
						MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
					}
				}});
			// 字体颜色
			if(LookModelUtil.isNightTimeStyle(mActivity, lookModel)){
				// The night style uses white text; otherwise the settings text colour is used.
				viewHolder.devoteguardian_name_tv.setTextColor(mActivity.getResources().getColor(R.color.white));
			}else{
				viewHolder.devoteguardian_name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
			}
		}else if("-1".equals(entity.userid)){
			// The "-1" entry: its name uses the main background colour.
			viewHolder.devoteguardian_name_tv.setText(entity.username);
			viewHolder.devoteguardian_name_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_main_bg));
			// Loading a null model cancels any pending Glide request on the view and clears its
			// image, so a recycled avatar does not show under the background tag.
			Glide.with(MyApplicationProxy.getInstance().getApplication()).load((String) null).into(viewHolder.devoteguardian_defend_head_img);
			viewHolder.devoteguardian_defend_head_img.setBackgroundResource(R.drawable.snatch_treasure_add_tag);
			// This click listener replaces the profile listener that a reused real row may carry.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(mDevoteGuardianCallBack!=null){
						mDevoteGuardianCallBack.devoteGuardianCallBack();
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches a row's avatar, badge and name views; it is static, so it holds no adapter reference.
	 */
	static class ViewHolder
	{
		CircleImageView devoteguardian_defend_head_img;
		ImageView devoteguardian_constellation_img;
		TextView devoteguardian_name_tv;
	}
}
