/*
 * Plays full-screen gift animations by adding one overlay layout per animation to a shared parent
 * RelativeLayout, either an SVGA overlay for type "3" or a frame-sequence overlay for type "4".
 * addDataToQueue builds the entry and drops it when an equal animation is already on screen,
 * unless the over-anim flag is "2". Otherwise it starts the entry at once, or queues it when the
 * parent already holds more than ten children. Only the completion callbacks of started animations
 * poll the queue, so queued entries move only when a running animation finishes. Listeners keyed
 * by product id hear about finished SVGA animations and photo clicks.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.ScreenAnimalListener;
import com.ixretix.uevideo.callback.ScreenSvgAnimalListener;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntityExp;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.ScreenAnimationView;
import com.ixretix.uevideo.view.ScreenAnimlRelativeLayout;
import com.ixretix.uevideo.view.ScreenFrameAnimImageView;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class ScreenAnimationLogic {


    /**
     * Type codes passed as the type argument and stored on each entry; startPlayAnim does nothing
     * for any other value.
     */
    public static final String KEY_SVGAANIM = "3";
    public static final String KEY_FRAMEANIM = "4";
    private Activity mActivity;
    private RelativeLayout mParentLayout;

    /**
     * Entries waiting because the parent was full. addDataToQueue and startGuardAnimal fill it,
     * completion callbacks drain it one entry at a time, and clearAnimKeyQueue empties it.
     */
    private LinkedBlockingQueue<AnimkeyEntity> mAnimkeyQueue = new LinkedBlockingQueue<>();

    /**
     * Height of a full-width 4:3 area, screen width × 3 / 4; a 1080 px wide screen gives 810.
     */
    public int videoHight = 0;
    /**
     * When this is "2", addDataToQueue skips the duplicate check, so identical animations may play
     * at the same time.
     */
    private String mIsOverAnim;

    /**
     * One listener per product id; adding another for the same id replaces the first.
     */
    private HashMap<String, ScreenAnimalListener> listeners = new HashMap<>();

    private GoodsListService mGoodsListService;

    public PhoneInformationUtil phoneInformationUtil;
    /**
     * Top margin given to each overlay's photo image: videoHight less 64dp, e.g. 810 - 192 = 618
     * px at density 3.
     */
    public int phtotoMarginTopBase;

    /**
     * animurl values are held in encrypted form, as cancelAnimAndQueue decrypts them with the same
     * key and IV.
     */
    private AESOperator aesOperator;

    public ScreenAnimationLogic(Activity activity, RelativeLayout layout, String isOverAnim) {
        this.mActivity = activity;
        this.mParentLayout = layout;
        this.mIsOverAnim = isOverAnim;
        mGoodsListService = new GoodsListService();
        phoneInformationUtil = PhoneInformationUtil.getInstance(mActivity);
        videoHight = phoneInformationUtil.getScreenW() * 3 / 4;
        phtotoMarginTopBase = videoHight - DipUtils.dip2px(mActivity, 64);

        aesOperator = new AESOperator("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
    }

    /**
     * 通过判断当前要播放的礼物动画是否正在播放决定动画的播放
     *
     * @param productid
     * @param extra     这个字段可能会有url
     * @param type      3:代表svg动画
     *                  4:代表序列帧动画
     * @return 是否已有相同的动画正在播放
     */
    public boolean addDataToQueue(String productid, AnimkeyEntity extra, String type) {

        // Any exception is caught and false is returned, the same result as "no duplicate", even
        // though nothing was started or queued.
        try {
            //如果要播放的gift动画已经存在的话，就取消本次动画播放
            boolean animalingContaineAnimkeyEntity = false;

            AnimkeyEntity param = null;
            if (extra != null) {
                // The caller's entity is reused, so its productid and type fields are overwritten
                // in place.
                param = extra;
                param.productid = productid;
                param.type = type;
            } else {
                param = new AnimkeyEntity();
                param.productid = productid;
                param.type = type;
            }

            if (!"2".equals(mIsOverAnim))
                animalingContaineAnimkeyEntity = animalingContaineAnimkeyEntity(param);

            if (!animalingContaineAnimkeyEntity) {
                // Capacity rule: with up to ten children already present the animation starts now;
                // with 11 or more it waits in the queue.
                if (mParentLayout.getChildCount() <= 10) {
                    startPlayAnim(param, type);
                } else {
                    mAnimkeyQueue.add(param);
                }
            }
            // True means the request was dropped because an equal animation is already on screen.
            return animalingContaineAnimkeyEntity;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 启动守护动画
     *
     * @param entity
     * @param type
     */
    public void startGuardAnimal(final AnimkeyEntity entity, final String type) {
        // If the extracted guard animation file already exists, the given entity is played or
        // queued directly. Otherwise ChatroomUtil.parseGuardianAnimal first runs in the
        // background.
        String filePath = CommonData.getExternalFilesDir() + "f912e08f786ac3d3_20201126103316";
        String svgaFileName = CommonData.md5("f912e08f786ac3d3_20201126103316_svga");
        File svgaFile = new File(filePath, svgaFileName);
        if (svgaFile.exists()) {
            if (mParentLayout.getChildCount() <= 10) {
                startPlayAnim(entity, type);
            } else {
                mAnimkeyQueue.add(entity);
            }
        } else {
            // The callback runs on the main thread after the background parse, and ParseAsynac
            // always reports status true.
            new ParseAsynac(new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean status, String extra, String extra1) {
                    try {
                        AnimkeyEntity animkeyEntity = new AnimkeyEntity();
                        // After the parse, a new entity holding the encrypted archive URL and SVGA
                        // type is played with the caller's type argument. When the parent is full,
                        // the caller's entity is queued instead.
                        animkeyEntity.animurl = aesOperator.encrypt("http://d1.media-host.example/anim/v2.0/f912e08f786ac3d3_20201126103316.zip");
                        animkeyEntity.type = KEY_SVGAANIM;

                        if (mParentLayout.getChildCount() <= 10) {
                            startPlayAnim(animkeyEntity, type);
                        } else {
                            mAnimkeyQueue.add(entity);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * @param entity
     * @param type   3:动画种类svg动画
     *               4:动画种类序列帧
     */
    public void startPlayAnim(AnimkeyEntity entity, String type) {
        // Each branch inflates an overlay, gives it the entity and its canvas view, hooks the
        // completion callback, adds the overlay over the parent's full area, and then starts
        // playback.
        if (KEY_SVGAANIM.equals(type)) {
            ScreenAnimlRelativeLayout screenAnimlRelativeLayout = (ScreenAnimlRelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_svgaimageview, null);
            ScreenAnimationView canvasView = (ScreenAnimationView) screenAnimlRelativeLayout.findViewById(R.id.svg_iv);

            /*
             * 必须进行这一步设置，设定数据
             */
            screenAnimlRelativeLayout.setmAnimkeyEntity(entity);
            screenAnimlRelativeLayout.setCanvasView(canvasView);

            // On completion every registered listener gets animalFinish whatever its product id.
            // Then one queued entry starts if the parent has room; if the parent is still full,
            // the queue waits for the next completion.
            canvasView.setCommonCallBack(new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean b, String s, String s1) {
                    Collection<ScreenAnimalListener> values = listeners.values();
                    if (null != values) {
                        Iterator<ScreenAnimalListener> iterator = values.iterator();
                        if (null != iterator) {
                            while (iterator.hasNext()) {
                                ScreenAnimalListener next = iterator.next();
                                if (null != next) {
                                    next.animalFinish();
                                }
                            }
                        }
                    }
                    if (mAnimkeyQueue.size() > 0) {
                        if (mParentLayout.getChildCount() <= 10) {
                            AnimkeyEntity poll = mAnimkeyQueue.poll();
                            // The queued entry's own type is passed, so SVGA and frame entries
                            // each reach their own branch.
                            startPlayAnim(poll, poll.type);
                        }
                    }
                }
            });
            // Raising the parent above its siblings makes the new overlay draw over them.
            mParentLayout.bringToFront();
            mParentLayout.addView(screenAnimlRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            screenAnimlRelativeLayout.setPhotoImageMarginTop(mActivity, phtotoMarginTopBase);

            /*
             * 开始进行动画播放
             */
            canvasView.palyBigAnimation(entity.productid, entity);
            // Only extended entries with isadd "1" get a click handler. It forwards photo clicks
            // to the listener registered for the clicked product id, and only when that listener
            // is a ScreenSvgAnimalListener.
            if (entity instanceof AnimkeyEntityExp) {
                AnimkeyEntityExp animkeyEntityExp = (AnimkeyEntityExp) entity;
                if ("1".equals(animkeyEntityExp.isadd)) {
                    screenAnimlRelativeLayout.setOnListener(new ScreenAnimlRelativeLayout.OnListener() {
                        @Override
                        public void photoClicked(String productid, String monthlyrank, String isClick) {
                            ScreenAnimalListener screenAnimalListener = listeners.get(productid);
                            if (screenAnimalListener instanceof ScreenSvgAnimalListener) {
                                ScreenSvgAnimalListener screenSvgAnimalListener = (ScreenSvgAnimalListener) screenAnimalListener;
                                screenSvgAnimalListener.photoClicked(monthlyrank, isClick);
                            }
                        }
                    });
                }
            }


        } else if (KEY_FRAMEANIM.equals(type)) {
            ScreenAnimlRelativeLayout screenAnimlRelativeLayout = (ScreenAnimlRelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_framanimimageview, null);
            ScreenFrameAnimImageView canvasView = (ScreenFrameAnimImageView) screenAnimlRelativeLayout.findViewById(R.id.frame_iv);

            /*
             * 必须进行这一步设置，设定数据
             */
            screenAnimlRelativeLayout.setmAnimkeyEntity(entity);
            screenAnimlRelativeLayout.setCanvasView(canvasView);

            // Frame animations do not notify listeners when they finish; their callback only
            // advances the queue.
            canvasView.setCommonCallBack(new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean b, String s, String s1) {
                    if (mAnimkeyQueue.size() > 0) {
                        if (mParentLayout.getChildCount() <= 10) {
                            AnimkeyEntity poll = mAnimkeyQueue.poll();
                            startPlayAnim(poll, poll.type);
                        }
                    }
                }
            });

            mParentLayout.bringToFront();
            mParentLayout.addView(screenAnimlRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            screenAnimlRelativeLayout.setPhotoImageMarginTop(mActivity, phtotoMarginTopBase);
            /*
             * 开始进行动画播放
             */
            canvasView.palyBigAnimation(entity.productid, entity);
        }
    }

    /**
     * Runs ChatroomUtil.parseGuardianAnimal off the main thread, then calls the callback once on
     * the main thread. The reference is cleared afterwards so the finished task no longer holds
     * the callback.
     */
    public static class ParseAsynac extends AsyncTask {

        private UyiCommonCallBack callBack;

        public ParseAsynac(UyiCommonCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ChatroomUtil.parseGuardianAnimal();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (null != callBack) {
                callBack.commonCallback(true, "", "");
            }
            callBack = null;
            super.onPostExecute(o);
        }
    }


    /**
     * Works like the SVGA branch of startPlayAnim, but playback goes through palyBigSVGA with the
     * whole entity, and there is no ten-child capacity check before adding. Queued entries drained
     * by its callback come back through this method, so only type "3" entries get an overlay;
     * others are polled without playing.
     */
    public void startPlaySVGA(AnimkeyEntity entity, String type) {
        if (KEY_SVGAANIM.equals(type)) {
            ScreenAnimlRelativeLayout screenAnimlRelativeLayout = (ScreenAnimlRelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_svgaimageview, null);
            ScreenAnimationView canvasView = (ScreenAnimationView) screenAnimlRelativeLayout.findViewById(R.id.svg_iv);
            screenAnimlRelativeLayout.setmAnimkeyEntity(entity);
            screenAnimlRelativeLayout.setCanvasView(canvasView);
            canvasView.setCommonCallBack(new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean b, String s, String s1) {
                    Collection<ScreenAnimalListener> values = listeners.values();
                    if (null != values) {
                        Iterator<ScreenAnimalListener> iterator = values.iterator();
                        if (null != iterator) {
                            while (iterator.hasNext()) {
                                ScreenAnimalListener next = iterator.next();
                                if (null != next) {
                                    next.animalFinish();
                                }
                            }
                        }
                    }
                    if (mAnimkeyQueue.size() > 0) {
                        if (mParentLayout.getChildCount() <= 10) {
                            AnimkeyEntity poll = mAnimkeyQueue.poll();
                            startPlaySVGA(poll, poll.type);
                        }
                    }
                }
            });
            mParentLayout.bringToFront();
            mParentLayout.addView(screenAnimlRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            screenAnimlRelativeLayout.setPhotoImageMarginTop(mActivity, phtotoMarginTopBase);
            canvasView.palyBigSVGA(entity);

            if (entity instanceof AnimkeyEntityExp) {
                AnimkeyEntityExp animkeyEntityExp = (AnimkeyEntityExp) entity;
                if ("1".equals(animkeyEntityExp.isadd)) {
                    screenAnimlRelativeLayout.setOnListener(new ScreenAnimlRelativeLayout.OnListener() {
                        @Override
                        public void photoClicked(String productid, String monthlyrank, String isClick) {
                            ScreenAnimalListener screenAnimalListener = listeners.get(productid);
                            if (screenAnimalListener instanceof ScreenSvgAnimalListener) {
                                ScreenSvgAnimalListener screenSvgAnimalListener = (ScreenSvgAnimalListener) screenAnimalListener;
                                screenSvgAnimalListener.photoClicked(monthlyrank, isClick);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 遍历正在播放的视图，查看是否包含参数中的动画
     *
     * @param entity
     * @return
     */
    private boolean animalingContaineAnimkeyEntity(AnimkeyEntity entity) {
        // A null parent counts as nothing playing, so false is returned.
        if (mParentLayout != null) {
            int childCount = mParentLayout.getChildCount();

            // Each overlay child is compared through its SVGA view, or through its frame view if
            // it has no SVGA view. A bare ScreenFrameAnimImageView child is compared directly. The
            // scan returns at the first match, and equality is whatever animalUrlIsEqual decides.
            for (int i = 0; i < childCount; ++i) {
                View childAt = mParentLayout.getChildAt(i);
                if (childAt != null) {
                    if (childAt instanceof ScreenAnimlRelativeLayout) {
                        ScreenAnimlRelativeLayout screenAnimlRelativeLayout = (ScreenAnimlRelativeLayout) childAt;
                        ScreenAnimationView screenAnimationView = (ScreenAnimationView) screenAnimlRelativeLayout.findViewById(R.id.svg_iv);
                        boolean sc = false;
                        if (screenAnimationView != null) {
                            sc = screenAnimationView.animalUrlIsEqual(entity);
                        } else {
                            ScreenFrameAnimImageView frameView = (ScreenFrameAnimImageView) screenAnimlRelativeLayout.findViewById(R.id.frame_iv);
                            if (frameView != null) {
                                sc = frameView.animalUrlIsEqual(entity);
                            }
                        }
                        if (sc) {
                            return true;
                        }
                    } else if (childAt instanceof ScreenFrameAnimImageView) {
                        ScreenFrameAnimImageView frameAnimImageView = (ScreenFrameAnimImageView) childAt;
                        boolean sc = frameAnimImageView.animalUrlIsEqual(entity);
                        if (sc) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 取消播放列表中的所有类似产品id和url的动画
     *
     * @param entity
     */
    private void cancelAnimAndQueue(AnimkeyEntity entity) {
        //首先与通过遍历当前正在播放的视图进行比较
        if (mParentLayout != null) {
            // childCount is read once before the loop. After a removal, getChildAt returns null
            // for indexes past the new end, and the null check below covers that.
            int childCount = mParentLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View childAt = mParentLayout.getChildAt(i);
                if (childAt != null) {
                    if (childAt instanceof ScreenAnimlRelativeLayout) {
                        ScreenAnimlRelativeLayout screenAnimlRelativeLayout = (ScreenAnimlRelativeLayout) childAt;
                        ScreenAnimationView screenAnimationView = (ScreenAnimationView) screenAnimlRelativeLayout.findViewById(R.id.svg_iv);
                        boolean sc = screenAnimationView.cancelAnimByURL(entity);
                        if (sc) {
                            mParentLayout.removeView(childAt);
                        }
                    } else if (childAt instanceof ScreenFrameAnimImageView) {
                        ScreenFrameAnimImageView frameAnimImageView = (ScreenFrameAnimImageView) childAt;
                        boolean sc = frameAnimImageView.cancelAnimByURL(entity);
                        if (sc) {
                            mParentLayout.removeView(childAt);
                        }
                    }
                }
            }
        }
        //其次是对播放队列进行操作,因为队列里可能存在相关的动画信息
        if (mAnimkeyQueue.size() > 0) {
            // The queue's iterator is weakly consistent, so removing entries inside this loop does
            // not throw.
            Iterator<AnimkeyEntity> iterator = mAnimkeyQueue.iterator();
            if (null != iterator) {
                while (iterator.hasNext()) {
                    AnimkeyEntity next = iterator.next();
                    // Queued entries with the same product id are removed when their animurl
                    // equals the given one, when they have no animurl, or when goods info exists
                    // and their decrypted URL equals its svgaurl (type "3") or frameurl (type
                    // "4"). With no goods info, an entry with a different non-empty URL stays.
                    if (next.productid.equals(entity.productid)) {
                        if (!TextUtils.isEmpty(entity.animurl) && entity.animurl.equals(next.animurl)) {
                            //比较entity和next的动画url如果相同的话，就代表是同一个动画
                            mAnimkeyQueue.remove(next);
                            continue;
                        }
                        //如果相同productid下存在多个动画的情况
                        GoodsListRsEntity goodsInfoById = mGoodsListService.getGoodsByProductid(entity.productid);
                        if (next != null && !TextUtils.isEmpty(next.animurl)) {
                            if (goodsInfoById != null) {
                                String nextHttpUrl = null;
                                try {
                                    // A failed decryption gives an empty string, which never
                                    // equals a non-empty goods URL, so that entry stays queued.
                                    nextHttpUrl = new AESOperator("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY").decrypt(next.animurl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    nextHttpUrl = "";
                                }
                                if (KEY_SVGAANIM.equals(entity.type)) {
                                    if (!TextUtils.isEmpty(goodsInfoById.svgaurl)) {
                                        if (goodsInfoById.svgaurl.equals(nextHttpUrl)) {
                                            mAnimkeyQueue.remove(next);
                                        }
                                    }
                                } else if (KEY_FRAMEANIM.equals(entity.type)) {
                                    if (!TextUtils.isEmpty(goodsInfoById.frameurl)) {
                                        if (goodsInfoById.frameurl.equals(nextHttpUrl)) {
                                            mAnimkeyQueue.remove(next);
                                        }
                                    }
                                }
                            }
                        } else {
                            mAnimkeyQueue.remove(next);
                        }
                    }
                }
            }
        }
    }

    /**
     * 注意该方法的使用，当对mParentLayout进行释放资源时使用
     */
    public void onDestroy() {
        // The queue is cleared first, so any completion callback that runs during cancellation
        // finds nothing to start.
        clearAnimKeyQueue();
        //遍历当前正在播放的视图并取消动画
        if (mParentLayout != null) {
            int childCount = mParentLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View childAt = mParentLayout.getChildAt(i);
                if (childAt != null) {
                    if (childAt instanceof ScreenAnimlRelativeLayout) {
                        ScreenAnimlRelativeLayout screenAnimlRelativeLayout = (ScreenAnimlRelativeLayout) childAt;
                        ScreenAnimationView screenAnimationView = (ScreenAnimationView) screenAnimlRelativeLayout.findViewById(R.id.svg_iv);
                        if (screenAnimationView != null) {
                            screenAnimationView.cancelBigAnimation();
                        } else {
                            ScreenFrameAnimImageView frameView = (ScreenFrameAnimImageView) screenAnimlRelativeLayout.findViewById(R.id.frame_iv);
                            if (frameView != null) {
                                frameView.cancelBigAnimation();
                            }
                        }
                    } else if (childAt instanceof ScreenFrameAnimImageView) {
                        ScreenFrameAnimImageView frameAnimImageView = (ScreenFrameAnimImageView) childAt;
                        frameAnimImageView.cancelBigAnimation();
                    }
                }
            }
            // After cancelling, every child is removed, including any that are not animation
            // views.
            mParentLayout.removeAllViews();
        }
    }

    /**
     * Drops waiting entries only; animations already playing go on.
     */
    public void clearAnimKeyQueue() {
        mAnimkeyQueue.clear();
    }


    /*
     * 点亮的监听
     */
    public void addLiftListener(String productid, ScreenAnimalListener listener) {
        // Replaces any listener already stored for this product id.
        listeners.put(productid, listener);
    }

    /**
     * 移除点亮监听
     *
     * @param listener
     */
    public void removeListener(ScreenAnimalListener listener) {
        // Removes one mapping whose value equals the listener, through the map's live values view;
        // its product id key goes with it.
        listeners.values().remove(listener);
    }
}
