/*
 * Shows a screen-sized guide overlay from layout_over_chatroomactivity. Pressing its button stores
 * in shared preferences that the guide was seen and closes it.
 */
package com.ixretix.uevideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;

public class GuideDialog extends Dialog {
	private Context mContext;

	private PhoneInformationUtil phoneInformationUtil;

	public GuideDialog(Context context) {
		super(context, R.style.dialog_translucent);
		this.mContext = context;
		// The context must be an Activity because it is cast for PhoneInformationUtil; any other
		// context throws ClassCastException.
		phoneInformationUtil = PhoneInformationUtil
				.getInstance((Activity) context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置Dialog的宽高为屏幕一样
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is centred horizontally at offset 0,0, with its size taken from the screen
		// size that PhoneInformationUtil reports.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.width = phoneInformationUtil.getScreenW();
		params.height = phoneInformationUtil.getScreenH();
		params.x = 0;
		params.y = 0;
		getWindow().setAttributes(params);

		setContentView(R.layout.layout_over_chatroomactivity);
		RelativeLayout guide_layout = (RelativeLayout) findViewById(R.id.guide_layout);
		Button know_btn = (Button) findViewById(R.id.know_bt);
		know_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records that the guide was seen, as value "1", and closes it.
				LocalInformation.setSP(mContext, "local_baseinfo", "isfristlook", "1");
				dismiss();
			}
		});
		// This stops only outside touches from closing it; the back key can still cancel it, and
		// then no seen flag is written.
		setCanceledOnTouchOutside(false);
	}
}
