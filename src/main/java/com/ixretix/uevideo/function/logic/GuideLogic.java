/*
 * Builds full-screen guide overlays: it inflates an overlay layout, positions it against the
 * status bar, the navigation bar or a target image, adds it on top of the decor view and removes
 * it when the user taps the right spot. The instance show methods share one overlay slot,
 * mRootView, so only the most recently shown overlay can be removed through this object. The type
 * field gates hideLeftUpGesture, and the ballonIsShow flag gates showRightDownGesture. The two
 * startShowGuide variants show a popup window or a GuideView highlight instead.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.GuideView;
import com.photopicker.utils.Utils;

/**
 * The context given at construction must be an Activity, because the constructor and the show
 * methods cast it.
 */
public class GuideLogic {
    private Context mContext;


    /**
     * Parent that overlays are added to and removed from; the instance show methods do nothing
     * unless it is a ViewGroup.
     */
    private View mDecorView;

    //气泡
    private View mRootView;
    /**
     * Tag compared by hideLeftUpGesture. The gesture touch handlers pass this same field, so their
     * own removal always passes the check.
     */
    private String type = "1";
    /**
     * When false, showRightDownGesture returns at once without adding an overlay.
     */
    private boolean ballonIsShow = true;// 气泡是否显示

    public GuideLogic(Context context, View decorView) {
        mContext = context;
        mDecorView = decorView;

        // Kept for the screen width in showLeftUpGesture; the cast throws ClassCastException if
        // the context is not an Activity.
        mphoneUtils = PhoneInformationUtil.getInstance((Activity) mContext);
    }


    PhoneInformationUtil mphoneUtils;


    /**
     * 显示直播间新手引导
     *
     * @param context
     * @param decorView
     */
    public void showLiveRoomGuideView(final Context context, final View decorView) {
        // Uses the context and decor view passed here rather than the stored ones, but still
        // writes the shared mRootView slot. Nothing happens when the decor view is not a
        // ViewGroup.
        if (decorView instanceof ViewGroup) {
            //把蒙版加进去
            mRootView = LayoutInflater.from(context).inflate(R.layout.layout_over_chatroomactivity, null);

            final RelativeLayout guideLayout = mRootView.findViewById(R.id.guide_layout);

            Button knowBt = mRootView.findViewById(R.id.know_bt);

            // Returning true consumes every touch, so taps do not reach the screen underneath
            // while the mask is shown; only the button dismisses it.
            mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            knowBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records in shared preferences that the guide was seen, then removes the mask
                    // and clears the slot so a later hideLeftUpGesture does not remove it again.
                    LocalInformation.setSP(context, "local_baseinfo", "isfristlook", "1");
                    ((ViewGroup) decorView).removeView(mRootView);
                    mRootView = null;
                }
            });

            Activity activity = (Activity) context;
            int top = PhoneInformationUtil.getInstance(activity).getStatusBarHeight();

            // Pads the guide content below the status bar and, when a navigation bar exists, above
            // it, so neither bar covers it.
            if (CommonData.isNavigationBarExist(activity)) {
                //有虚拟导航栏
                guideLayout.setPadding(0, top, 0, Utils.getNavigationBarHeight(context));
            } else {
                guideLayout.setPadding(0, top, 0, 0);
            }

            ViewGroup viewGroup = (ViewGroup) decorView;
            mRootView.bringToFront();
            // Adding the mask as the last child draws it above the decor view's existing children.
            viewGroup.addView(mRootView);
        }
    }


    // click要在隐藏前
    public void showLeftUpGesture(final ImageView imageView, final View.OnClickListener click) {
        // Overlays a copy of the image at its place with a breathing gesture hint and a tip label,
        // and consumes all touches until the user releases inside the copy. Then the click
        // listener runs with the original image, and after that the overlay is removed.
        if (mDecorView instanceof ViewGroup) {
            // 把蒙版加进去
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.gesture_leftup, null);
            RelativeLayout guideRl = mRootView.findViewById(R.id.guide_layout);
            ImageView gestureLeftup = mRootView.findViewById(R.id.gesture_leftup);
            final ImageView ballon_bg = mRootView.findViewById(R.id.ballon_bg);
            TextView tip_tv = mRootView.findViewById(R.id.tip_tv);

            int top = PhoneInformationUtil.getInstance((Activity) mContext).getStatusBarHeight();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideRl.getLayoutParams();
            RelativeLayout.LayoutParams gestureParams = (RelativeLayout.LayoutParams) gestureLeftup.getLayoutParams();
            RelativeLayout.LayoutParams ballonParams = (RelativeLayout.LayoutParams) ballon_bg.getLayoutParams();
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tip_tv.getLayoutParams();

            layoutParams.topMargin = top;
            guideRl.setLayoutParams(layoutParams);

            // getX and getY are relative to the image's parent, so the copy lines up only when
            // that parent starts where the guide layout below the status bar does.
            int y = (int) imageView.getY();
            int x = (int) imageView.getX();
            ballonParams.topMargin = y;
            ballonParams.leftMargin = x;
            gestureParams.topMargin = y;
            gestureParams.leftMargin = x;

            gestureLeftup.setLayoutParams(gestureParams);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_breathing);
            gestureLeftup.startAnimation(animation);

            ballon_bg.setLayoutParams(ballonParams);
            // Reusing the image's drawable makes the bubble look like the target it covers.
            ballon_bg.setImageDrawable(imageView.getDrawable());
            Animation animationbg = AnimationUtils.loadAnimation(mContext, R.anim.anim_gestureleftup_bg);
            ballon_bg.startAnimation(animationbg);

            // offset is 12dp and viewheight 26dp; half of viewheight stands in as the bubble's
            // half-width when comparing against the screen centre.
            int offset = DipUtils.dip2px(mContext, 12);
            int screenWidth = mphoneUtils.getScreenW();
            int center = screenWidth / 2;
            int viewheight = DipUtils.dip2px(mContext, 26);
            int harfviewheight = viewheight / 2;

            // Chooses which bubble edge the tip aligns to. Example at density 1 on a 1080 px
            // screen: offset 12, centre 540, half 13. A bubble at left 5 gives leftMargin -7 with
            // left alignment; a bubble at left 300 passes 540 > 313, so the tip is left-aligned
            // with margin 12.
            if (ballonParams.leftMargin <= offset) {
                tipParams.leftMargin = -(offset - ballonParams.leftMargin);
                tipParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ballon_bg);
                // Passing 0 clears the opposite alignment rule the layout may carry, so only one
                // edge constrains the tip.
                tipParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            } else {
                // Bubble left of the screen centre: the tip starts 12dp right of the bubble's left
                // edge.
                if (center > ballonParams.leftMargin + harfviewheight) {
                    tipParams.leftMargin = offset;
                    tipParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ballon_bg);
                    tipParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                } else {
                    if ((screenWidth - tipParams.leftMargin - viewheight) <= offset) {
                        tipParams.rightMargin = -(screenWidth - tipParams.leftMargin - viewheight);
                        tipParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ballon_bg);
                        tipParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                    } else {
                        // Bubble right of the centre: the tip's right edge is aligned with the
                        // bubble's and ends 12dp inside it.
                        if (center < harfviewheight + ballonParams.leftMargin) {
                            tipParams.rightMargin = offset;
                            tipParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ballon_bg);
                            tipParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        }
                    }
                }

            }
            tip_tv.setLayoutParams(tipParams);

            guideRl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Only an ACTION_UP whose raw screen point lies inside the bubble counts;
                    // every other event, including the DOWN, is swallowed by returning true.
                    if (CommonData.isTouchPointInView(ballon_bg, (int) ev.getRawX(), (int) ev.getRawY()) && ev.getAction() == MotionEvent.ACTION_UP) {
                        if (click != null)
                            click.onClick(imageView);
                        hideLeftUpGesture(type);
                    }
                    return true;
                }
            });

            ViewGroup viewGroup = (ViewGroup) mDecorView;
            mRootView.bringToFront();
            viewGroup.addView(mRootView);
        }
    }


    /**
     * Removes the current overlay when the stored type is empty or equals the argument. For
     * example, with the default "1", hideLeftUpGesture("2") leaves it shown. When no overlay is
     * held, the call does nothing, so repeated calls are harmless.
     */
    public void hideLeftUpGesture(String type) {
        if (TextUtils.isEmpty(this.type) || this.type.equals(type)) {
            if (mRootView != null) {
                ((ViewGroup) mDecorView).removeView(mRootView);
                mRootView = null;
            }
        }
    }

    // click要在隐藏前
    public void showRightDownGesture(final ImageView imageView, final View clickedView) {
        // Unlike the left-up variant, positions come from getLocationOnScreen, so they are
        // absolute screen pixels, and touches inside the bubble are forwarded to clickedView
        // instead of calling a listener.
        if (!ballonIsShow) {
            return;
        }
        if (mDecorView instanceof ViewGroup) {
            //获取底层button位置
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);

            // 把蒙版加进去
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.gesture_rightdown, null);
            RelativeLayout guide_rl = mRootView.findViewById(R.id.guide_layout);
            ImageView gesture_leftup = mRootView.findViewById(R.id.gesture_leftup);
            final ImageView ballon_bg = mRootView.findViewById(R.id.ballon_bg);

            RelativeLayout.LayoutParams gestureParams = (RelativeLayout.LayoutParams) gesture_leftup.getLayoutParams();
            RelativeLayout.LayoutParams ballonParams = (RelativeLayout.LayoutParams) ballon_bg.getLayoutParams();

            ballonParams.topMargin = location[1];
            ballonParams.leftMargin = location[0];
            gestureParams.topMargin = location[1];
            // The gesture hint sits 12dp left of the bubble.
            gestureParams.leftMargin = location[0] - DipUtils.dip2px(mContext, 12);

            gesture_leftup.setLayoutParams(gestureParams);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_breathing);
            gesture_leftup.startAnimation(animation);

            ballon_bg.setLayoutParams(ballonParams);
            ballon_bg.setImageDrawable(imageView.getDrawable());

            guide_rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (CommonData.isTouchPointInView(ballon_bg, (int) ev.getRawX(), (int) ev.getRawY())) {
                        // Copies the event and moves it from guide-layout coordinates into
                        // clickedView's. Adding rawX minus x gives the screen position, and
                        // subtracting the view's screen origin makes it local. Example: rawX 500,
                        // x 500, view at screen x 400 gives an offset of -400, so the view sees x
                        // 100. The copy comes from a pool and is recycled after dispatch.
                        MotionEvent forwarded = MotionEvent.obtain(ev);
                        int[] clickedLocation = new int[2];
                        clickedView.getLocationOnScreen(clickedLocation);
                        forwarded.offsetLocation(ev.getRawX() - ev.getX() - clickedLocation[0], ev.getRawY() - ev.getY() - clickedLocation[1]);
                        clickedView.dispatchTouchEvent(forwarded);
                        forwarded.recycle();
                        // The overlay is removed only after the UP has been delivered to
                        // clickedView.
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            hideLeftUpGesture(type);
                        }
                    }
                    return true;
                }
            });

            ViewGroup viewGroup = (ViewGroup) mDecorView;
            mRootView.bringToFront();
            viewGroup.addView(mRootView);

        }
    }


    /**
     * Changes the tag hideLeftUpGesture compares against; null or empty lets any call remove the
     * overlay.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Read only at the start of showRightDownGesture, so changing it does not remove an overlay
     * already shown.
     */
    public void ballonIsShow(boolean flag) {
        this.ballonIsShow = flag;
    }

    public boolean isBallonIsShow() {
        return ballonIsShow;
    }

    /**
     * Created once and reused by later calls to startShowGuide(Context).
     */
    private PopupWindow mPopupWindow;

    /**
     * The popup keeps the content view it was first created with. Being focusable and
     * outside-touchable with a background drawable lets outside touches dismiss it.
     */
    public void startShowGuide(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_over_chatroomactivity, null);

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 设置焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Static variant that hands clickView to the GuideView builder as the target. It also passes
     * two empty wrap-content image views and a rectangle shape with radius 10, offset (0, 80),
     * bottom direction and a translucent background colour.
     */
    public static void startShowGuide(Context context, View clickView) {
        // 文字组件
        ImageView textGuide = new ImageView(context);
        RelativeLayout.LayoutParams textGuideParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textGuide.setLayoutParams(textGuideParams);

        // 图片组件
        ImageView customGuideView = new ImageView(context);
        RelativeLayout.LayoutParams customGuideParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        customGuideView.setLayoutParams(customGuideParams);

        GuideView.Builder.newInstance(context)
                .setTargetView(clickView)
                .setTextGuideView(textGuide)
                .setCustomGuideView(customGuideView)
                .setOffset(0, 80)
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setRadius(10)
                .setContain(false)
                .setBgColor(context.getResources().getColor(R.color.ue_color_88000000))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {

                    }
                })
                .build().show();
    }
}
