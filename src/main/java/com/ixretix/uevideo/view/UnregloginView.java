/*
 * Builds a login bar for users who are not logged in and opens LoginActivity when its button is
 * pressed. Call getUnregloginView to inflate the bar. setAuthorTalentlevel and setRoomId supply
 * values that go with the login intent, but only when the instance was created for a chat room.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.LoginActivity;
import com.ixretix.uevideo.activity.R;

public class UnregloginView implements View.OnClickListener
{
	private static UnregloginView instance;
	private Activity mActivity;
	private RelativeLayout unregbar_relativelayout;
	private LinearLayout unreglogin = null;
	private Button user_login = null;
	private View mUnregbar = null;//登录栏
    private String mAuthorTalent = "";//主播才艺等级
    private String roomId = "";

	public  static final  int KEY_SENDBROADCAST_INTENT=10005;
	public  static final  int KEY_SENDREDENVELOPES=10006;

	private static final String TAG = "UnregloginView";


	//true 代表聊天室房间，登录时带上等级和房间号
	private boolean isChatroom;

	public UnregloginView(Activity activity, boolean isChatroom) {
		this.mActivity = activity;
		this.isChatroom = isChatroom;
	}
	
	/**
	 * Returns a new instance on every call.
	 */
	public static UnregloginView getInstance(Activity activity, boolean isChatroo){
		return new UnregloginView(activity,isChatroo);
	}
	
	public View getUnregloginView(){
		// The bar is inflated with a null parent, so the caller adds the returned view to its own
		// layout. Each call inflates a new bar and replaces the stored references.
		mUnregbar = ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.unregbar, null);
		unregbar_relativelayout = (RelativeLayout) mUnregbar.findViewById(R.id.unregbar_relativelayout);
		unreglogin = (LinearLayout) mUnregbar.findViewById(R.id.unreglogin);
		// Returning true consumes every touch on this area, so views beneath it receive none.
		unreglogin.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 拦截触摸，不向下层传递
				return true;
			}
		});
		user_login = (Button) mUnregbar.findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		return mUnregbar;
	}

    public void setAuthorTalentlevel(String mAuthorTalent) {
        this.mAuthorTalent = mAuthorTalent;
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_login:
			// Clears the static flag on ChatroomActivity before leaving for login.
			ChatroomActivity.isPressEnter = false;
			// Chat room callers send the level and room id as extras; other callers start
			// LoginActivity with no extras.
			if (isChatroom) {
				// The intent is built with the application context but started from the activity,
				// so no new-task flag is needed.
				intent = new Intent(mActivity.getApplicationContext(), LoginActivity.class);
				intent.putExtra("wealth_leve", mAuthorTalent);
				intent.putExtra("room_id", roomId);
				mActivity.startActivity(intent);
			}else{
				intent= new Intent(mActivity.getApplicationContext(), LoginActivity.class);
				mActivity.startActivity(intent);
			}

			break;

		default:
			break;
		}
		
		
	}
}
