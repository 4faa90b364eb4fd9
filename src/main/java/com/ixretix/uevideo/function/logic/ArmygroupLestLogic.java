/*
 * Builds a horizontal row of contributor tiles from a JSON array. One shared instance serves the
 * whole process, and each getInstance call swaps in the caller's Activity before views are built
 * with it. getMyMemberView inflates one tile per array element and fills in the avatar, rank text
 * and value text. Each text's background is chosen from the rank string: "1", "2", or any other
 * value.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贡献榜、PK贡献榜 逻辑
 */

public class ArmygroupLestLogic {
	//贡献榜、PK贡献榜 逻辑
	private static ArmygroupLestLogic instance = null;
	private Activity mActivity;

	/**
	 * These fields hold the values parsed for the item being built. They are reassigned for every
	 * element inside getMyMemberView and kept between calls, not reset.
	 */
	String headurl, num, userid, value;

	private ArmygroupLestLogic(Activity activity) {
		this.mActivity = activity;

	}

	/**
	 * The Activity passed in by the latest call is kept and used to build views; each call
	 * replaces the previously held Activity.
	 */
	public static ArmygroupLestLogic getInstance(Activity activity) {
		if (instance == null) {
			instance = new ArmygroupLestLogic(activity);
		}
		instance.mActivity = activity;
		return instance;
	}

	//获取 贡献
	public View getMyMemberView(JSONArray alist) {
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout pkdevo_auditorium_view = new LinearLayout(mActivity);
		pkdevo_auditorium_view.setOrientation(LinearLayout.HORIZONTAL);
		pkdevo_auditorium_view.setLayoutParams(linearParams);

		// Each tile is an eighth of the screen width, using integer division. For example, 1080 px
		// gives 135 px per tile, so eight tiles fill the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				PhoneInformationUtil.getInstance(mActivity).getScreenW()/ 8, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A null list counts as empty, so the null branch below returns an empty row.
		int length = alist == null ? 0 : alist.length();
		if (alist == null || alist.length() == 0) {
			return pkdevo_auditorium_view;
		} else {
			for (int a = 0; a < length; a++) {
				try {
					JSONObject jo = alist.getJSONObject(a);
					// A missing key gives "", and the matching text and background checks below
					// are then skipped, so that view keeps its inflated state.
					headurl = (jo != null && jo.has("headurl")) ? jo.getString("headurl") : "";
					num = (jo != null && jo.has("num")) ? jo.getString("num") : "";
					userid = (jo != null && 0 < jo.length() && jo.has("userid")) ? jo.getString("userid") : "";
					value = (jo != null && 0 < jo.length() && jo.has("value")) ? jo.getString("value") : "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.chatroomdevotelist_item, null);
				view.setLayoutParams(layoutParams);
				CircleImageView devoteiv = (CircleImageView) view.findViewById(R.id.devote_iv);
				TextView devotetv = (TextView) view.findViewById(R.id.devote_tv);
				TextView devotexv = (TextView) view.findViewById(R.id.devote_xv);

				// Glide is given the application context rather than the Activity, so the image
				// request is bound to the application's lifetime.
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(headurl).error(R.drawable.default_visitor).into(devoteiv);
				if (!TextUtils.isEmpty(num)) {
					devotetv.setText(num);
					if ("1".equals(num)) {
						devotetv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_item_o));
					} else if ("2".equals(num)) {
						devotetv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_item_s));
					} else {
						devotetv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_item_t));
					}
				}
				// The value background is chosen by the rank in num, not by value. For example,
				// num "2" with value "300" gets the itemd_s drawable, and an empty num falls to
				// the itemd_t drawable.
				if (!TextUtils.isEmpty(value)) {
					devotexv.setText(value);
					if ("1".equals(num)) {
						devotexv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_itemd_o));
					} else if ("2".equals(num)) {
						devotexv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_itemd_s));
					} else {
						devotexv.setBackground(mActivity.getResources().getDrawable(R.drawable.chatroom_devote_itemd_t));
					}
				}

				pkdevo_auditorium_view.addView(view);
			}
		}
		return pkdevo_auditorium_view;
	}
}
