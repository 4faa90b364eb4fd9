/*
 * Shows a full-width, 250dp-high picker of ten TextViews and reports the tapped one's text as a
 * gift count. After onCreateView builds the window and onViewCreated binds the views, each tap
 * passes that TextView's text to the registered OnGiftNumLinstener and dismisses the dialog. The
 * look mode string decides whether night or day drawables and colours are applied. The night style
 * is applied when the view is created. Both styles can be re-applied later through
 * changeLookModel. The isShow flag follows the resume/destroy-view lifecycle so callers can check
 * whether the dialog is up.
 */
package com.ixretix.uevideo.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;

public class SGiftCountDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {


    /**
     * The ten selectable options, bound in initView; each one's displayed text is exactly the
     * value handed to the listener, and all are null until onViewCreated runs.
     */
    private TextView textview1, textview2, textview3, textview4, textview5, textview6, textview7, textview8, textview9, textview10;

    private Activity mActivity;
    private PhoneInformationUtil mUtils;
    /**
     * When no listener is set, taps are ignored and the dialog stays open, because onClick only
     * calls back and dismisses inside the null check.
     */
    private OnGiftNumLinstener mListener;

    private View mRootView;
    /**
     * Mode string handed to LookModelUtil to choose night or day styling; set through setLookModel
     * before showing or through changeLookModel while shown.
     */
    private String lookModel;
    /**
     * True from onResume until onDestroyView, so it reports whether the dialog's view is currently
     * live rather than whether show was called.
     */
    private boolean isShow = false;

    public interface OnGiftNumLinstener {
        void getGiftNum(String num);
    }

    public void setListener(OnGiftNumLinstener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before DialogFragment builds its Dialog, or the custom
        // theme would not apply.
        setStyle(STYLE_NORMAL, R.style.dialogloginreg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mUtils = PhoneInformationUtil.getInstance(mActivity);
        Window window = getDialog().getWindow();
        // The window's content view is passed only so the layout params resolve; attachToRoot is
        // false because DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_sgiftcount, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A colour of 0 is fully transparent, so only the layout's own backgrounds show and no
        // default dialog frame is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        int height = DipUtils.dip2px(mActivity, 250);
        // Full screen width from PhoneInformationUtil by a fixed 250dp height, converted to pixels
        // for the current density by DipUtils.
        window.setLayout(mUtils.getScreenW(), height);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        // Sets the host activity's window alpha to 1, so the page behind stays fully opaque while
        // this picker is up.
        backgroundAlpha(1f);
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * Only stores the mode and returns this for chaining; nothing is restyled here because the
     * views may not exist yet, and the stored value is read in onViewCreated.
     */
    public SGiftCountDialog setLookModel(String look) {

        this.lookModel = look;
        return this;
    }

    /**
     * Restyles at once when the view exists. Each style method tests its own mode, so at most one
     * of them changes anything, and if the mode matches neither the views keep their current look.
     */
    public void changeLookModel(String look) {
        this.lookModel = look;
        setViewShowStyle();
        setDayViewShowStyle();
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isShow = false;
    }

    private void setViewShowStyle() {

        // Both guards matter: before onCreateView mActivity is null, and before onViewCreated
        // mRootView and the TextView fields are null. In those cases the call is a no-op and the
        // stored lookModel waits for onViewCreated.
        if (mActivity != null && mRootView != null) {
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                textview1.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftleft_night_bg));
                textview1.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));
                // Divider views are looked up from mRootView on each call instead of being kept in
                // fields. The vertical and space lines between each row get the same night divider
                // colour.
                View line_one_ver_vw = mRootView.findViewById(R.id.line_one_ver_vw);
                line_one_ver_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));

                mRootView.findViewById(R.id.line_one_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));

                textview2.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftright_night_bg));
                textview2.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));
                textview3.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_night_bg));
                textview3.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));

                mRootView.findViewById(R.id.line_two_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
                mRootView.findViewById(R.id.line_two_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));

                textview4.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_night_bg));
                textview4.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));
                textview5.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_night_bg));
                textview5.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));

                mRootView.findViewById(R.id.line_three_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
                mRootView.findViewById(R.id.line_three_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));

                textview6.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_night_bg));
                textview6.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));
                textview7.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_night_bg));
                textview7.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));

                mRootView.findViewById(R.id.line_four_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
                mRootView.findViewById(R.id.line_four_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));

                textview8.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_night_bg));
                textview8.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));
                textview9.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftleftbuttom_night_bg));
                textview9.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));

                mRootView.findViewById(R.id.line_five_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));

                textview10.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftrightbuttom_night_bg));
                textview10.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));

            }
        }
    }

    /**
     * Mirrors the night method on the same views, with the day drawables, text colour and divider
     * colour. It is reached only through changeLookModel, never from onViewCreated.
     */
    private void setDayViewShowStyle() {

        if (mActivity != null && mRootView != null) {
            if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
                textview1.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftleft_bg));
                textview1.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                View line_one_ver_vw = mRootView.findViewById(R.id.line_one_ver_vw);
                line_one_ver_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));

                mRootView.findViewById(R.id.line_one_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));

                textview2.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftright_bg));
                textview2.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                textview3.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_bg));
                textview3.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));

                mRootView.findViewById(R.id.line_two_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
                mRootView.findViewById(R.id.line_two_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));

                textview4.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_bg));
                textview4.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                textview5.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_bg));
                textview5.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));

                mRootView.findViewById(R.id.line_three_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
                mRootView.findViewById(R.id.line_three_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));

                textview6.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_bg));
                textview6.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                textview7.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_bg));
                textview7.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));

                mRootView.findViewById(R.id.line_four_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
                mRootView.findViewById(R.id.line_four_space_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));

                textview8.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_gift_bg));
                textview8.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                textview9.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftleftbuttom_bg));
                textview9.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));

                mRootView.findViewById(R.id.line_five_ver_vw).setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));

                textview10.setBackground(mActivity.getResources().getDrawable(R.drawable.dialog_giftrightbuttom_bg));
                textview10.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));

            }
        }
    }

    /**
     * Removes any existing instance of this fragment from the manager before showing it again. Any
     * exception, such as one from a manager whose state is already saved, is printed and
     * swallowed, so the dialog can silently fail to appear.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRootView must be assigned before setViewShowStyle, whose guard checks it; otherwise the
        // night styling would be skipped.
        mRootView = view;
        initView(view);
        // Only the night style is applied at creation; in any other mode the layout keeps the look
        // it was inflated with.
        setViewShowStyle();
    }

    /**
     * Every option shares this fragment as its click listener, so onClick tells them apart by view
     * id alone.
     */
    private void initView(View view) {
        textview1 = view.findViewById(R.id.textview1);
        textview1.setOnClickListener(this);
        textview2 = view.findViewById(R.id.textview2);
        textview2.setOnClickListener(this);
        textview3 = view.findViewById(R.id.textview3);
        textview3.setOnClickListener(this);
        textview4 = view.findViewById(R.id.textview4);
        textview4.setOnClickListener(this);
        textview5 = view.findViewById(R.id.textview5);
        textview5.setOnClickListener(this);
        textview6 = view.findViewById(R.id.textview6);
        textview6.setOnClickListener(this);
        textview7 = view.findViewById(R.id.textview7);
        textview7.setOnClickListener(this);
        textview8 = view.findViewById(R.id.textview8);
        textview8.setOnClickListener(this);
        textview9 = view.findViewById(R.id.textview9);
        textview9.setOnClickListener(this);
        textview10 = view.findViewById(R.id.textview10);
        textview10.setOnClickListener(this);

    }

    /**
     * Changes the alpha of the host activity's whole window, not the dialog's. It needs mActivity,
     * which is assigned only in onCreateView.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View view) {
        // For example, if textview3 displays "66", tapping it calls getGiftNum("66") and then
        // dismisses; the ids here must match the ones bound in initView.
        switch (view.getId()) {
            case R.id.textview1:
                if (mListener != null) {
                    mListener.getGiftNum(textview1.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview2:
                if (mListener != null) {
                    mListener.getGiftNum(textview2.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview3:
                if (mListener != null) {
                    mListener.getGiftNum(textview3.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview4:
                if (mListener != null) {
                    mListener.getGiftNum(textview4.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview5:
                if (mListener != null) {
                    mListener.getGiftNum(textview5.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview6:
                if (mListener != null) {
                    mListener.getGiftNum(textview6.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview7:
                if (mListener != null) {
                    mListener.getGiftNum(textview7.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview8:
                if (mListener != null) {
                    mListener.getGiftNum(textview8.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview9:
                if (mListener != null) {
                    mListener.getGiftNum(textview9.getText().toString());
                    dismiss();
                }
                break;
            case R.id.textview10:
                if (mListener != null) {
                    mListener.getGiftNum(textview10.getText().toString());
                    dismiss();
                }
                break;
            default:
                break;
        }

    }
}
