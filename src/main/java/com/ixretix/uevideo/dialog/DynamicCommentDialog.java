/*
 * Shows a small popup over a comment that offers copy and, when allowed, delete. Callers pass the
 * comment and its context as arguments under entity, did, publicid, position, sposition and
 * isdelete. onCreateView reads them and sizes the window, initView shows one or two options, and
 * onClick either copies text to the clipboard or sends the delete request and notifies the
 * TLiveDynamicListener. The host activity is dimmed while the popup is open and brought back in
 * onDismiss.
 */
package com.ixretix.uevideo.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.DeleteCommentRq;
import com.ixretix.uevideo.http.entity.GetDynamicCEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;

/**
 * 留言删除或者复制
 * 
 */
public class DynamicCommentDialog extends DialogFragment implements
		View.OnClickListener {

	private Activity mActivity;

	private PhoneInformationUtil mUtils;

	private GetDynamicCEntity mGetDynamicCEntity;

	private String mDid;

	private String mPublicid;

	/**
	 * Index of the comment in the caller's list, handed back to the listener on delete.
	 */
	private int mSelectPosition = -1;

	/**
	 * -1 means the top comment itself; any other value indexes the entries in its splist.
	 */
	private int mSPosition = -1;

	private UyiLiveInterface.TLiveDynamicListener mListener;

	private LoginEntity mLoginEntity;

	private boolean isDelete = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogloginreg);
	}

	public void setListener(UyiLiveInterface.TLiveDynamicListener listener) {
		this.mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mUtils = PhoneInformationUtil.getInstance(mActivity);

		// Read when the view is built, so the delete request uses whatever login is current at
		// that moment.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

		Bundle mBundle = getArguments();
		if (mBundle != null) {
			mGetDynamicCEntity = (GetDynamicCEntity) mBundle
					.getParcelable("entity");

			mDid = mBundle.getString("did");

			mPublicid = mBundle.getString("publicid");

			mSelectPosition = mBundle.getInt("position");

			// Once arguments exist this comes from "isdelete", and Bundle.getBoolean gives false
			// for a missing key, which hides the delete option.
			isDelete = mBundle.getBoolean("isdelete");

			// Bundle.getInt gives 0 for a missing key, so a caller who means the top comment must
			// pass sposition as -1 explicitly.
			mSPosition = mBundle.getInt("sposition");
		}

		Window window = getDialog().getWindow();
		View view = inflater.inflate(R.layout.dialog_dynamiccomment,
				(ViewGroup) window.findViewById(android.R.id.content), false);
		// ColorDrawable(0) is fully transparent, so only the layout's own backgrounds show.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Width is the screen width less 64dp. Height is 48dp per option shown: 48dp with copy
		// only, 96dp with copy and delete.
		if (!isDelete) {
			window.setLayout(
					mUtils.getScreenW() - DipUtils.dip2px(mActivity, 64),
					DipUtils.dip2px(mActivity, 48));
		} else {
			window.setLayout(
					mUtils.getScreenW() - DipUtils.dip2px(mActivity, 64),
					DipUtils.dip2px(mActivity, 96));
		}
		// Dims the host activity to half opacity; onDismiss sets it back to 1.
		backgroundAlpha(0.5f);
		getDialog().setCanceledOnTouchOutside(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {

		LinearLayout root_layout = (LinearLayout) view
				.findViewById(R.id.root_layout);
		View comment_view = view.findViewById(R.id.comment_view);

		TextView copy_text = (TextView) view.findViewById(R.id.copy_textview);
		copy_text.setOnClickListener(this);

		TextView delete_text = (TextView) view
				.findViewById(R.id.delete_textview);
		delete_text.setOnClickListener(this);

		comment_view.setVisibility(View.VISIBLE);
		// The copy option is always shown. When isDelete is false the delete option and the
		// divider are hidden, leaving only the copy option.
		copy_text.setVisibility(View.VISIBLE);

		if (!isDelete) {
			comment_view.setVisibility(View.GONE);
			delete_text.setVisibility(View.GONE);
			// Whichever option is shown last takes the dialog_myalert background.
			copy_text.setBackgroundResource(R.drawable.dialog_myalert);
		} else {
			delete_text.setBackgroundResource(R.drawable.dialog_myalert);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copy_textview:
			if (mGetDynamicCEntity != null) {
				ClipboardManager cmb = (ClipboardManager) mActivity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (mSPosition == -1) {
					cmb.setText(mGetDynamicCEntity.content.trim());
				} else {
					// Copies the sub-comment at mSPosition from the entity's splist; in both
					// branches surrounding whitespace is trimmed.
					cmb.setText(mGetDynamicCEntity.splist.get(mSPosition).content.trim());
				}
				dismiss();
			}
			break;
		case R.id.delete_textview:
			// Delete acts only when a listener is set. The listener is told at once, without
			// waiting for the server, since the request's handler ignores the reply.
			if (mListener != null) {
				requestDeleteComment();
				mListener.deleteComment(mSelectPosition, mSPosition);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除留言
	 */
	private void requestDeleteComment() {
		// A missing login, did or pid is sent as "-1". type goes together with pid, so an entity
		// with an empty pid also sends type "-1".
		DeleteCommentRq myrq = new DeleteCommentRq();
		if (mLoginEntity != null) {
			myrq.userid = mLoginEntity.userid;
			myrq.p = mLoginEntity.password;
		} else {
			myrq.userid = "-1";
			myrq.p = "-1";
		}
		if (!TextUtils.isEmpty(mDid)) {
			myrq.did = mDid;
		} else {
			myrq.did = "-1";
		}
		if (mGetDynamicCEntity != null
				&& !TextUtils.isEmpty(mGetDynamicCEntity.pid)) {
			myrq.pid = mGetDynamicCEntity.pid;
			myrq.type = mGetDynamicCEntity.type;
		} else {
			myrq.pid = "-1";
			myrq.type = "-1";
		}
		// publicid is sent exactly as read from the arguments, possibly null.
		myrq.publicid = mPublicid;
		myrq.version = UpdataVersionLogic.mCurrentVersion;
		myrq.channelID = LocalInformation.getChannelId(mActivity);
		myrq.deviceid = LocalInformation.getUdid(mActivity);
		new HttpMessage(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		}, HttpConstantUtil.MSG_DELETECOMMENT_ACTION, myrq);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		backgroundAlpha(1f);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the host activity's window, not this dialog's, so mActivity must already be set,
		// which onCreateView does.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}

}
