/*
 * Shows a bottom-anchored dialog that hosts a UyiDevoteFragment as a child fragment. Build it with
 * the Context constructor and pass login data, room data and a callback through setInitData before
 * showing it; setWindowSize can replace the computed height. onCreate applies the bottom style,
 * onCreateView inflates the shell and swaps in the child fragment, and onStart sizes the window
 * and pins it to the bottom. An instance rebuilt without a Context dismisses itself in onCreate.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.fragment.UyiDevoteFragment;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.PhoneInformationUtil;

public class DevotePopup extends DialogFragment {
    private Dialog mDialog;
    private Context mContext;
    private View mView;
    public UyiDevoteFragment.DevoteGuardianCallBack mDevoteGuardianCallBack;

    private UyiDevoteFragment fragment;
    private int windowsSize;
    private ChatroomRsEntity mChatroomRs;
    private LoginEntity mLoginEntity;

    /**
     * For the system, which rebuilds a showing dialog with this constructor; the rebuilt dialog has
     * no room and closes itself.
     */
    public DevotePopup() {
    }

    /**
     * The Context must be an Activity, because it is cast here for the screen metrics and later
     * for the inflater. The height is what remains below a full-width, three-quarter-height area
     * and the status bar. For example, a 1080x1920 screen with a 60-pixel status bar gives
     * 1080*3/4 = 810, then 1920 - 810 - 60 = 1050.
     */
    public DevotePopup(Context context) {
        this.mContext = context;
        PhoneInformationUtil util = PhoneInformationUtil.getInstance((Activity) mContext);
        int screenW = util.getScreenW();
        int screenH = util.getScreenH();
        int statusBarHeight = util.getStatusBarHeight();
        windowsSize = screenH - (screenW * 3 / 4) - statusBarHeight;
    }

    /**
     * Must run before the view is created, since setCurrentView hands these three values to the
     * new child fragment.
     */
    public DevotePopup setInitData(LoginEntity mLoginEntity, ChatroomRsEntity chatroomRs,
            UyiDevoteFragment.DevoteGuardianCallBack mDevoteGuardianCallBack) {
        this.mChatroomRs = chatroomRs;
        this.mLoginEntity = mLoginEntity;
        this.mDevoteGuardianCallBack = mDevoteGuardianCallBack;
        return this;
    }

    /**
     * Replaces the height computed in the constructor; onStart reads it, so call this before the
     * dialog starts.
     */
    public DevotePopup setWindowSize(int windowSize) {
        this.windowsSize = windowSize;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int windowTheme = R.style.BottomDialog;
        // setStyle has to run here, before the dialog is built, for the theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, windowTheme);
        if (mContext == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mDialog = getDialog();
        if (mDialog != null) {
            // The window fills the width and is windowsSize pixels tall, and bottom gravity holds
            // it against the screen's lower edge.
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowsSize);
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.popup_devote, null);
        setCurrentView();
        return mView;
    }

    public void setCurrentView() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        final UyiDevoteFragment fragment = new UyiDevoteFragment(mLoginEntity, mChatroomRs, mDevoteGuardianCallBack);
        transaction.replace(R.id.contaiin_lin, fragment);
        transaction.commit();
        // commit() only schedules the transaction, so the visibility hint is posted to the main
        // looper and sent 100 ms later, once the fragment has had time to attach.
        Handler mHandler = new Handler(mContext.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setUserVisibleHint(true);
            }
        }, 100);
    }
}
