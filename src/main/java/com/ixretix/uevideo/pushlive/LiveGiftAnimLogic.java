/*
 * Routes each received gift to the matching player and moves every view change onto the main
 * thread. playGiftanimation decodes the message, chooses which kinds to play and calls the play
 * methods. Each of those posts its work to one main-looper Handler, so calls from any thread run
 * in the order they were posted. The screen-animation queue is built lazily by the first such post
 * and then reused. onDestroy drops pending posts and stops that queue.
 */
package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.chatroom.ChatroomGiftAnmiLogic;
import com.ixretix.uevideo.chatroom.ScreenAnimationLogic;
import com.ixretix.uevideo.function.logic.AnimManageLogic;
import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.http.entity.AnimTypeEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Plays the gifts of a live push or play page on the views of its holder, as the room activity
 * does: SVGA and frame animations share one ScreenAnimationLogic queue on svgorframanim_rl,
 * combination gifts' bars (on chatroom_giftbar_layout) and gesture gifts (on chatroom_giftanmi_layout)
 * go through ChatroomGiftAnmiLogic, and a single gift's image runs
 * along its trail over single_gift_animl_area_rl.
 */
public class LiveGiftAnimLogic {

    private final Activity mActivity;
    private final LivePushContentHolder holder;
    /**
     * Main-looper handler shared by every posting play method; onDestroy clears all of its pending
     * work with removeCallbacksAndMessages(null).
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
    /**
     * Two separate instances of the same logic, each bound to its own layout, so combination bars
     * and gesture gifts are drawn on different views.
     */
    private final ChatroomGiftAnmiLogic mGiftBarLogic;
    /**
     * Built once in the constructor and reused for every single gift; it moves the gift image
     * along the parsed trail.
     */
    private final AnimManageLogic mTopAnimManageLogic;
    /**
     * Stays null until the first playScreenAnim post runs, which is why onDestroy checks it before
     * use.
     */
    private ScreenAnimationLogic mScreenAnimationLogic;

    public LiveGiftAnimLogic(Activity activity, LivePushContentHolder holder) {
        mActivity = activity;
        this.holder = holder;
        mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(activity, holder.chatroom_giftanmi_layout);
        mGiftBarLogic = new ChatroomGiftAnmiLogic(activity, holder.chatroom_giftbar_layout);
        mTopAnimManageLogic = new AnimManageLogic(activity, 2, "3");
    }

    /**
     * Queues an SVGA ("3") or frame ("4") animation. isoveranim is the room's ("1" until it is
     * known); it is read only when the queue is first made.
     */
    public void playScreenAnim(final String productid, final AnimkeyEntity animkeyEntity, final String type,
                               final String isoveranim) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked and set inside the posted runnable, so the queue is only ever created on
                // the main thread and needs no locking.
                if (mScreenAnimationLogic == null) {
                    mScreenAnimationLogic = new ScreenAnimationLogic(mActivity, holder.svgorframanim_rl, isoveranim);
                }
                mScreenAnimationLogic.addDataToQueue(productid, animkeyEntity, type);
            }
        });
    }

    // The gifts arrive on the chat's thread; the views are changed on the main one.
    public void playCombinationAnim(final String body, final Bitmap bitmap) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The bar goes to mGiftBarLogic rather than mChatroomGiftAnmiLogic, so it lands on
                // the bar layout and not the gesture one.
                mGiftBarLogic.startGiftAnmi(body, bitmap);
            }
        });
    }

    public void playCustomGesutreAnim(final JSONObject jsonObject, final Bitmap bitmap) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mChatroomGiftAnmiLogic.startGestureGiftAnim(holder.hdgift_rl, jsonObject, bitmap);
            }
        });
    }

    /**
     * Unlike the play methods this does not post, so it touches holder.hdgift_rl on whatever
     * thread calls it; callers must already be on the main thread.
     */
    public void startGestureDraw(String screenurl, int delay) {
        holder.hdgift_rl.setImagePaint(screenurl, delay);
    }

    // A numeric image name is a resource id.
    public void playSingGiftAnim(GoodsListRsEntity goodsListEntity) {
        // Parsed on the caller's thread before posting. A null or empty ganimlistjson makes Gson
        // return null, which the check below turns into no animation; malformed JSON throws from
        // here.
        final ArrayList<AnimTrailEntity> trailList = new Gson().fromJson(goodsListEntity.ganimlistjson,
                new TypeToken<ArrayList<AnimTrailEntity>>() {
                }.getType());
        final String image = goodsListEntity.pburl;
        // An empty trail list still plays; only a missing list or a missing image stops it.
        if (trailList == null || TextUtils.isEmpty(image)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // pburl made only of digits is passed as an Integer, so Glide treats it as a
                // resource; any other text is loaded as a path or URL. Glide delivers the drawable
                // to this SimpleTarget on the main thread.
                Glide.with(mActivity).load(CommonData.isNumeric(image) ? Integer.valueOf(Integer.parseInt(image)) : image).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        holder.single_gift_anim_iv.setBackgroundDrawable(resource);
                        // The view takes the drawable's intrinsic width and height, replacing
                        // earlier layout params, so each gift image keeps its own size.
                        holder.single_gift_anim_iv.setLayoutParams(new RelativeLayout.LayoutParams(resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
                        // Raised above its siblings before the trail starts so the moving image is
                        // not hidden behind them.
                        holder.single_gift_animl_area_rl.bringToFront();
                        mTopAnimManageLogic.startAnim(holder.single_gift_animl_area_rl, holder.single_gift_anim_iv, trailList);
                    }
                });
            }
        });
    }

    /**
     * A received gift, as the room plays it: the animkey (field 15, seventh "@zz" part) lists the
     * animations to play, unless it says none ("issanim" 1); without one the gift's own resources
     * pick one, in the order SVGA, frames, gesture, combination, single gift.
     */
    public void playGiftanimation(String body, JSONObject defineObj, Bitmap bitmap, GoodsListRsEntity entity,
                                  String productid, String isoveranim) {
        // With no goods entry nothing plays, even if the animkey lists animations.
        if (entity == null) {
            return;
        }
        // Limit -1 keeps trailing empty fields, so positions stay fixed. Example: a body of 16 or
        // more "@userid" parts makes bodys[15] the extras; with 15 or fewer, extras is empty and
        // neither the animkey nor extras[2] is read.
        String[] bodys = body.split("@userid", -1);
        String[] extras = bodys.length >= 16 ? bodys[15].split("@zz", -1) : new String[0];
        AnimkeyEntity animkeyEntity = null;
        // extras[6] holds Base64; its decoded JSON becomes the animkey, and an empty decode leaves
        // it null so the resource fallback further down runs instead.
        if (extras.length > 6 && !KOStringUtil.getInstance().isNull(extras[6])) {
            String json = CommonData.getUidFromBase64(extras[6]);
            if (!TextUtils.isEmpty(json)) {
                animkeyEntity = new Gson().fromJson(json, AnimkeyEntity.class);
            }
        }
        if (animkeyEntity != null) {
            // Once an animkey exists, issanim "1" or a missing list ends here; the resource
            // fallback is not tried.
            if ("1".equals(animkeyEntity.issanim) || animkeyEntity.list == null) {
                return;
            }
            // Entries play in list order and each one fires, so a list of "3" then "1" queues an
            // SVGA and also runs the single-gift trail; empty or unknown types are skipped, and a
            // repeated type plays twice.
            for (AnimTypeEntity type : animkeyEntity.list) {
                if (type == null || TextUtils.isEmpty(type.type)) {
                    continue;
                }
                switch (type.type) {
                    case "5":
                        playCustomGesutreAnim(defineObj, bitmap);
                        break;
                    case "4":
                        // Types "3" and "4" hand the animkey itself to the queue, whereas the
                        // fallback passes null.
                        playScreenAnim(productid, animkeyEntity, "4", isoveranim);
                        break;
                    case "2":
                        playCombinationAnim(body, bitmap);
                        break;
                    case "1":
                        playSingGiftAnim(entity);
                        break;
                    case "3":
                        playScreenAnim(productid, animkeyEntity, "3", isoveranim);
                        break;
                }
            }
        } else if (!TextUtils.isEmpty(entity.svgaurl)) {
            playScreenAnim(productid, null, "3", isoveranim);
        } else if (!TextUtils.isEmpty(entity.frameurl)) {
            playScreenAnim(productid, null, "4", isoveranim);
        } else if (defineObj != null && "1".equals(defineObj.optString("isdefineanim"))) {
            playCustomGesutreAnim(defineObj, bitmap);
        } else if (extras.length > 2 && !TextUtils.isEmpty(extras[2])) {
            playCombinationAnim(body, bitmap);
        } else if (!TextUtils.isEmpty(entity.ganimlistjson)) {
            playSingGiftAnim(entity);
        }
    }

    public void onDestroy() {
        // Pending posts are dropped first so no queued runnable can create or feed the screen
        // queue after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mScreenAnimationLogic != null) {
            mScreenAnimationLogic.onDestroy();
        }
    }
}
