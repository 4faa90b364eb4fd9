/*
 * Hosts a full-screen gift animation (either a ScreenAnimationView driven by SVGA callbacks or a
 * ScreenFrameAnimImageView) and overlays a panel with two users' nicknames and avatars.
 * setCanvasView hooks the animation's callbacks: an early step shows the panel when the current
 * AnimkeyEntityExp has isadd "1", and the finish callback fades the panel out before telling the
 * animation view it has finished. That finish notice can come from either the delayed runnable or
 * the fade-out's end listener, and the shared per-type flags let only the first caller run it.
 * setmAnimkeyEntity must be called before the first step fires, and the child views exist only
 * after onFinishInflate.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntityExp;
import com.ixretix.uevideo.util.DipUtils;
import com.opensource.svgaplayer.SVGACallback;

public class ScreenAnimlRelativeLayout extends RelativeLayout {

    /**
     * Passed as the first argument of every photoClicked callback, so the listener can tell this
     * event apart.
     */
    public static final String PHOTOCLICKEd = "photoclicked";
    /**
     * The animation view that gets the callbacks. Touches are forwarded to it, and onAnimationEnd
     * uses its type to pick which finish task to run.
     */
    private View canvasView;

    /**
     * Becomes true the first time svgFinsihTask reaches onFinised. Nothing here sets it back to
     * false, so later calls on this layout skip onFinised.
     */
    boolean svgFinshTaskhasPerform = false;
    /**
     * 帧动画结束任务是否已经执行
     */
    boolean frameFinshTaskhasPerform = false;

    /**
     * Looked up in onFinishInflate; the panel and its views stay null until then.
     */
    private RelativeLayout gift_phooto_rl;
    private ImageView gift_left_photo_iv;
    private ImageView gift_right_photo_iv;
    private TextView left_nickname_tv;
    private TextView right_nickname_tv;
    private Animation animationIn;
    private Animation animationOut;
    /**
     * Only an AnimkeyEntityExp whose isadd is "1" makes the step callbacks show the panel.
     */
    private AnimkeyEntity mAnimkeyEntity;
    private OnListener onListener;

    public ScreenAnimlRelativeLayout(Context context) {
        super(context);
        init();
    }

    public ScreenAnimlRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenAnimlRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both fades are loaded with the application context. Only animationOut gets a listener,
     * because its end is what hides the panel and finishes the animation.
     */
    private void init() {
        animationIn = AnimationUtils.loadAnimation(MyApplicationProxy.getInstance().getApplication(), R.anim.alpha_gift_photo_in);
        animationOut = AnimationUtils.loadAnimation(MyApplicationProxy.getInstance().getApplication(), R.anim.alpha_gift_photo_out);
        animationOut.setAnimationListener(animationListener);
    }

    /**
     * Keeps the view for touch forwarding. If its type is neither of the two handled types, no
     * callbacks are registered.
     */
    public void setCanvasView(View view) {

        this.canvasView = view;
        if (view instanceof ScreenAnimationView) {
            final ScreenAnimationView screenSvgView = (ScreenAnimationView) view;
            if (screenSvgView != null) {
                screenSvgView.setCallback(new SVGACallback() {

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // If the panel is showing, it starts fading out and the finish task waits
                        // 300 ms. Otherwise the task is posted with no delay.
                        int time = 0;
                        if (gift_phooto_rl != null) {
                            if (gift_phooto_rl.getVisibility() == View.VISIBLE) {
                                hidePhotoImage();
                                time = 300 * 1;
                            }
                        }
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fade-out's end listener also calls svgFinsihTask. Whichever
                                // runs first calls onFinised, and the flag turns the other into a
                                // no-op.
                                svgFinsihTask(screenSvgView);
                            }
                        }, time);
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {
                        // The SVGA player reports steps by frame index; index 1 is treated as the
                        // moment to show the panel.
                        if (i == 1) {

                            if (mAnimkeyEntity instanceof AnimkeyEntityExp) {
                                AnimkeyEntityExp mAnimkeyEntity2 = (AnimkeyEntityExp) mAnimkeyEntity;
                                if (mAnimkeyEntity != null && "1".equals(mAnimkeyEntity2.isadd)) {
                                    showPhotoImage(mAnimkeyEntity2.bodys);
                                }
                            }
                        }
                    }
                });
            }
        } else if (view instanceof ScreenFrameAnimImageView) {
            final ScreenFrameAnimImageView screenFrameView = (ScreenFrameAnimImageView) view;
            if (screenFrameView != null) {
                screenFrameView.setmProcessListener(new ScreenFrameAnimImageView.ProcessListener() {

                    @Override
                    public void onStep(int i) {
                        // Frame animations report index 0 as their first step, so the panel shows
                        // at the start, as with SVGA's index 1.
                        if (i == 0) {
                            if (mAnimkeyEntity instanceof AnimkeyEntityExp) {
                                AnimkeyEntityExp mAnimkeyEntity2 = (AnimkeyEntityExp) mAnimkeyEntity;
                                if (mAnimkeyEntity != null && "1".equals(mAnimkeyEntity2.isadd)) {
                                    showPhotoImage(mAnimkeyEntity2.bodys);
                                }
                            }
                        }
                    }

                    @Override
                    public void finish() {
                        // Same timing as the SVGA branch: wait 300 ms only when a fade-out was
                        // started.
                        int time = 0;
                        if (gift_phooto_rl != null) {
                            if (gift_phooto_rl.getVisibility() == View.VISIBLE) {
                                hidePhotoImage();
                                time = 300 * 1;
                            }
                        }
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                frameFinishTask(screenFrameView);
                            }
                        }, time);
                    }
                });
            }
        }
    }

    /**
     * Called from both the delayed runnable and onAnimationEnd. The flag check keeps onFinised to
     * a single call per layout instance.
     */
    private void svgFinsihTask(ScreenAnimationView svgView) {
        Log.e("动画", "frameFinishTask1111111111111");
        if (svgView != null) {
            if (!svgFinshTaskhasPerform) {
                Log.e("动画", "frameFinishTask222222222222");
                svgFinshTaskhasPerform = true;
                svgView.onFinised();
            }
        }
    }

    /**
     * Frame-animation counterpart of svgFinsihTask, guarded by its own flag.
     */
    private void frameFinishTask(ScreenFrameAnimImageView frameView) {
        if (frameView != null) {
            if (!frameFinshTaskhasPerform) {
                frameFinshTaskhasPerform = true;
                frameView.onFinised();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canvasView != null) {
            canvasView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The panel is looked up by the id gift_phooto_lin. If an id is missing from the layout,
        // that field stays null.
        gift_phooto_rl = (RelativeLayout) findViewById(R.id.gift_phooto_lin);
        gift_left_photo_iv = (ImageView) findViewById(R.id.gift_left_photo_iv);
        gift_right_photo_iv = (ImageView) findViewById(R.id.gift_right_photo_iv);
        left_nickname_tv = (TextView) findViewById(R.id.left_nickname_tv);
        right_nickname_tv = (TextView) findViewById(R.id.right_nickname_tv);
    }

    /**
     * Sets the panel's top margin to 48 dp, converted with the activity's density. The other three
     * margins are overwritten with 0.
     */
    public void setPhotoImageMarginTop(Activity activity, int marginTop) {
        gift_phooto_rl.measure(0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gift_phooto_rl.getLayoutParams();
        layoutParams.setMargins(0, DipUtils.dip2px(activity, 48.0F), 0, 0);
        gift_phooto_rl.setLayoutParams(layoutParams);
    }

    /**
     * Makes the panel visible and fades it in before checking the payload. A payload that is not a
     * String[] leaves the panel empty, and an array shorter than 13 entries throws after it is
     * already visible; the catch below swallows that.
     */
    public void showPhotoImage(Object bodys) {
        if (bodys == null) {
            return;
        }

        try {
            gift_phooto_rl.setVisibility(View.VISIBLE);
            if (animationIn != null) {
                gift_phooto_rl.startAnimation(animationIn);
            }

            if (bodys instanceof String[]) {
                // body[1..6] describe the left user, body[7..12] the right user
                final String[] body = (String[]) bodys;
                // Each side's six fields are joined with "@userid" for isStealthUser. For example,
                // left fields n,2,3,4,5,u become "n@userid2@userid3@userid4@userid5@useridu".
                String leftUserInfo = body[1] + "@userid" + body[2] + "@userid" + body[3] + "@userid" + body[4] + "@userid" + body[5] + "@userid" + body[6];
                final String rightNameurl = body[1 + 6] + "@userid" + body[2 + 6] + "@userid" + body[3 + 6] + "@userid" + body[4 + 6] + "@userid" + body[5 + 6] + "@userid" + body[6 + 6];
                left_nickname_tv.setText(body[1]);
                right_nickname_tv.setText(body[7]);

                // The callback's userId argument gets the whole joined right-side string, and
                // showId gets body[8].
                gift_phooto_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListener != null) {
                            onListener.photoClicked(PHOTOCLICKEd, rightNameurl, body[8]);
                        }
                    }
                });

                // The left avatar shows only when body[2] and body[6] are both non-empty. A
                // stealth user gets the default visitor drawable instead of the image loaded from
                // body[6].
                if (!TextUtils.isEmpty(body[2]) && !TextUtils.isEmpty(body[6])) {
                    gift_left_photo_iv.setVisibility(View.VISIBLE);
                    if (!ChatroomUtil.isStealthUser(leftUserInfo)) {
                        Glide.with(MyApplicationProxy.getInstance().getApplication()).load(body[6]).into(gift_left_photo_iv);
                    }else {
                        gift_left_photo_iv.setImageResource(R.drawable.default_visitor);
                    }
                } else {
                    gift_left_photo_iv.setVisibility(View.GONE);
                }

                // The right side follows the same rule, using body[8] and body[12].
                if (!TextUtils.isEmpty(body[8]) && !TextUtils.isEmpty(body[6 + 6])) {
                    gift_right_photo_iv.setVisibility(View.VISIBLE);
                    if (!ChatroomUtil.isStealthUser(rightNameurl)) {
                        Glide.with(MyApplicationProxy.getInstance().getApplication()).load(body[6 + 6]).into(gift_right_photo_iv);
                    }else {
                        gift_right_photo_iv.setImageResource(R.drawable.default_visitor);
                    }
                } else {
                    gift_right_photo_iv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posting runs the fade-out on a later pass of the UI message loop. The panel stays VISIBLE
     * until animationOut ends and its listener sets it to GONE.
     */
    public void hidePhotoImage() {
        post(new Runnable() {
            @Override
            public void run() {
                if (gift_phooto_rl != null) {
                    if (animationOut != null) {
                        gift_phooto_rl.startAnimation(animationOut);
                    }
                }
            }
        });
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Read in the step callbacks, so it must be set before the animation reaches its first step.
     */
    public void setmAnimkeyEntity(AnimkeyEntity animkeyEntity) {
        this.mAnimkeyEntity = animkeyEntity;
    }

    /**
     * photoClicked receives PHOTOCLICKEd, the joined right-user string and body[8].
     */
    public interface OnListener {
        void photoClicked(String photoclicked, String userId, String showId);
    }

    /**
     * Attached only to animationOut, so it fires when the panel's fade-out ends.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the panel, then runs the finish task for the canvas type. If the delayed
            // runnable already ran it, the flag makes this call do nothing.
            if (gift_phooto_rl != null) {
                gift_phooto_rl.setVisibility(View.GONE);
            }
            if (canvasView != null && canvasView instanceof ScreenAnimationView) {
                ScreenAnimationView svgView = (ScreenAnimationView) canvasView;
                svgFinsihTask(svgView);
            } else if(canvasView != null && canvasView instanceof ScreenFrameAnimImageView){
                ScreenFrameAnimImageView frameView = (ScreenFrameAnimImageView) canvasView;
                frameFinishTask(frameView);
            }
        }
    };
}
