/*
 * Plays a full-screen frame-by-frame animation with an optional soundtrack, then removes itself
 * from its parent. palyBigAnimation resolves the animation URL, either from a decrypted animurl or
 * from the stored goods frameurl. It opens the local frame list via isCanPlay, downloading and
 * unzipping the package first if it is missing. playAnimal parses the list and posts it to
 * mHandle, which starts the music and then steps through frames one message at a time, each
 * delayed by that frame's time value. Teardown happens through message 0 or a direct cancle call,
 * which releases the player, clears state, detaches the view and reports to mUyiCommonCallBack.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.gift.DownBigAnimationRes;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.UnZipAndDelectUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 序列帧动画的播放
 */
public class ScreenFrameAnimImageView extends AppCompatImageView {
    /**
     * 用于序列动画播放
     */
    private JSONArray mFrameAnimList;
    /**
     * Notified on each frame step and when the frame index runs past the end of the list;
     * optional, and checked for null before each call.
     */
    private ProcessListener mProcessListener;
    /**
     * The entity of the animation last started through palyBigAnimation; animalUrlIsEqual compares
     * incoming entities against it.
     */
    private AnimkeyEntity mAnimkeyEntity;
    /**
     * 滑动取消动画的距离阈值
     */
    private float mTouchSlop = 150;
    /**
     * 按下时的Y值
     */
    private float mFirstY = 0;
    /**
     * 移动时的Y值
     */
    private float mCurrentY = 0;
    /**
     * Index of the next frame to show; zero means nothing has been shown yet, which both the swipe
     * cancel and animalIsRuning rely on, and cancle and a new start reset it to zero.
     */
    private int mFramePosition = 0;
    /**
     * Set by cancelBigAnimation; while it is true, play and playMusicRes return without doing
     * anything, which stops frames and music already queued.
     */
    private boolean isCancelAnim = false;
    /**
     * Bound to the looper of the thread that constructs the view, so frame steps, music start and
     * teardown run one after another on that thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 3 starts a new list, 2 starts music, 1 shows the next frame of the
            // folder in obj, 0 tears the view down.
            switch (msg.what) {
                case 3:
                    // Dropping every pending code first means a new start discards frames and any
                    // cancel still queued from an earlier run.
                    mHandle.removeMessages(0);
                    mHandle.removeMessages(1);
                    mHandle.removeMessages(2);
                    mHandle.removeMessages(3);
                    HashMap<String, Object> animMap = (HashMap<String, Object>) msg.obj;
                    if (animMap != null) {
                        mFrameAnimList = (JSONArray) animMap.get("animList");
                        mFramePosition = 0;
                        if (mFrameAnimList != null && mFrameAnimList.length() > 0) {
                            // Music is queued before the first frame, so with the synchronous
                            // prepare in playMusicRes the sound is loaded before frame 0 appears.
                            mHandle.sendEmptyMessage(2);
                            Message msgToPlay = mHandle.obtainMessage();
                            // A missing folderpath yields an empty string, so frame paths then
                            // resolve directly under the external files directory.
                            msgToPlay.obj = animMap.containsKey("folderpath") ? animMap.get("folderpath") : "";
                            msgToPlay.what = 1;
                            mHandle.sendMessage(msgToPlay);
                        }
                    }
                    break;
                case 2:
                    playMusicRes();
                    break;
                case 1:
                    String folderPath = (String) msg.obj;
                    play(folderPath);
                    break;
                case 0:
                    cancle();
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    private String mCurrentJsonUrl = null;
    private MediaPlayer mediaPlayer;
    private boolean isMusicOk = true;
    private boolean isMusicFinish = false;

    private UyiCommonCallBack mUyiCommonCallBack;

    public interface ProcessListener {
        void finish();

        void onStep(int top);
    }

    public ScreenFrameAnimImageView(Context context) {
        super(context);
    }

    public ScreenFrameAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenFrameAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the distance independent of the view's own position.
                mFirstY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑动
                mCurrentY = ev.getRawY();
                // Example: down at 400 and a move to 560 gives 160, over the 150 threshold; an
                // mFirstY of 0 means no down has been recorded yet and is ignored.
                if (mFirstY > 0 && Math.abs(mCurrentY - mFirstY) > mTouchSlop) {
                    // 已开始播放帧时才取消
                    if (mFramePosition != 0) {
                        cancelBigAnimation();
                    }
                }
                break;
            default:
                break;
        }
        // The event is passed on whether or not a cancel was triggered.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Cancels immediately only if the music failed or has already ended; otherwise the MediaPlayer
     * completion listener cancels when the sound stops.
     */
    public void onFinised() {
        if (!isMusicOk || isMusicFinish) {
            cancelBigAnimation();
        }
    }

    /**
     * Shows frame mFramePosition from folderPath and schedules itself through message 1 after that
     * frame's time in milliseconds. Example with three items: indices 0, 1, 2 are shown and onStep
     * receives 1, 2, 3; the next call sees position 3 beyond length-1 = 2 and calls finish
     * instead.
     */
    private void play(String folderPath) {
        if (isCancelAnim) {
            return;
        }
        try {
            if (mFrameAnimList == null) {
                return;
            }
            int length = mFrameAnimList.length();
            if (length > 0 && mFramePosition <= length - 1) {
                JSONObject item = (JSONObject) mFrameAnimList.get(mFramePosition);

                String image = "";
                String time = "";
                if (item.has("image")) {
                    image = item.getString("image");
                }
                if (item.has("time")) {
                    time = item.getString("time");
                }
                // An entry with no image or a non-numeric time schedules nothing, so stepping
                // stops there without finish being called.
                if (!TextUtils.isEmpty(image) && CommonData.isNumeric(time)) {
                    String assetName = CommonData.getExternalFilesDir() + folderPath + "/" + image;
                    // Frames are read from external storage at folder/image, where the folder is
                    // the name derived from the animation URL.
                    FileInputStream open = new FileInputStream(assetName);
                    setImageBitmap(BitmapFactory.decodeStream(open));
                    open.close();
                    // 50 ms is used only if parsing throws despite the numeric check.
                    int timerr = 50;
                    try {
                        timerr = Integer.parseInt(time);
                    } catch (Exception e) {
                    }
                    // Advancing before scheduling makes the next message read the following entry
                    // and makes onStep report the count of frames shown.
                    mFramePosition++;
                    final Message msgToPlay = mHandle.obtainMessage();
                    msgToPlay.obj = folderPath;
                    msgToPlay.what = 1;
                    mHandle.sendMessageDelayed(msgToPlay, timerr);
                    if (mProcessListener != null) {
                        mProcessListener.onStep(mFramePosition);
                    }
                }
            } else if (length > 0) {
                if (mProcessListener != null) {
                    mProcessListener.finish();
                }
            }
        } catch (Exception e) {
            // Any read or decode failure tears down directly, without setting isCancelAnim.
            cancle();
        }
    }

    /**
     * Returns a reader on the local frame list for mCurrentJsonUrl, or null if it is absent, the
     * URL is empty or opening fails. Freshly unzipped data.json and data.mp3 are renamed to the
     * URL-derived _fram and _mp3 names, which later runs and playMusicRes look up.
     */
    private FileReader isCanPlay() {
        FileReader fileReader = null;
        try {
            if (!TextUtils.isEmpty(mCurrentJsonUrl)) {
                String fileName = CommonData.getFileName(mCurrentJsonUrl);
                File file = new File(CommonData.getExternalFilesDir() + fileName, "data.json");
                File fileMp4 = new File(CommonData.getExternalFilesDir() + fileName, CommonData.getAnimFileName(mCurrentJsonUrl, "_fram"));
                if (file.exists()) {
                    // If the rename fails and no file has the new name, opening it throws and null
                    // is returned.
                    file.renameTo(fileMp4);
                    fileReader = new FileReader(fileMp4);
                } else {
                    if (fileMp4.exists()) {
                        fileReader = new FileReader(fileMp4);
                    }
                }

                File fileMp3 = new File(CommonData.getExternalFilesDir() + fileName, "data.mp3");
                if (fileMp3.exists()) {
                    File renamedMp3 = new File(CommonData.getExternalFilesDir() + fileName, CommonData.getAnimFileName(mCurrentJsonUrl, "_mp3"));
                    fileMp3.renameTo(renamedMp3);
                }
            }
            return fileReader;
        } catch (Exception e) {
        }
        return fileReader;

    }


    /**
     * Resolves the animation URL and plays it from local files, or downloads it first. A
     * decryptable entity animurl wins; otherwise the goods row for productId supplies frameurl.
     * Any exception, including a missing goods row when that fallback is needed, ends the call
     * silently.
     */
    public void palyBigAnimation(String productId, AnimkeyEntity entity) {
        try {
            mAnimkeyEntity = entity;
            GoodsListService goodsListService = new GoodsListService();
            GoodsListRsEntity goodsByProductid = goodsListService.getGoodsByProductid(productId);
            if (!(entity == null || TextUtils.isEmpty(entity.animurl))) {
                try {
                    AESOperator aesOperator = new AESOperator("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
                    mCurrentJsonUrl = aesOperator.decrypt(entity.animurl);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decrypt failure falls back to the goods frameurl.
                    mCurrentJsonUrl = goodsByProductid.frameurl;
                }
            } else {
                mCurrentJsonUrl = goodsByProductid.frameurl;
            }

            if (!TextUtils.isEmpty(mCurrentJsonUrl)) {
                FileReader fileReader = isCanPlay();
                if (fileReader != null) {
                    playAnimal(fileReader);
                } else {
                    // With no local files, playback starts later from the unzip callback.
                    downLoadRes(mCurrentJsonUrl);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the whole file into one string, takes its list array and posts it with the folder name
     * as message 3; an empty file, a missing or empty list, or bad JSON posts nothing.
     */
    private void playAnimal(FileReader fileReader) {
        try {
            BufferedReader bf = new BufferedReader(fileReader);
            String content = "";
            StringBuffer stringBuffer = new StringBuffer();
            while ((content = bf.readLine()) != null) {
                stringBuffer.append(content);
            }
            String fileName = CommonData.getFileName(mCurrentJsonUrl);
            HashMap<String, Object> map = new HashMap<>();
            JSONArray animList = null;
            if (!TextUtils.isEmpty(stringBuffer)) {
                JSONObject jsonObject = new JSONObject(String.valueOf(stringBuffer));
                if (jsonObject.has("list")) {
                    animList = jsonObject.getJSONArray("list");
                }
            }
            if (animList == null || animList.length() <= 0) {
                return;
            }
            // The folder is the same URL-derived name isCanPlay used, so play resolves frames
            // inside the unpacked package.
            map.put("folderpath", fileName);
            map.put("animList", animList);
            Message message = mHandle.obtainMessage();
            message.obj = map;
            message.what = 3;
            mHandle.sendMessage(message);
        } catch (Exception e) {
        }


    }

    /**
     * Downloads the package at url, unzips it, then plays it only if mCurrentJsonUrl still equals
     * the string the unzip step reports, so a download that finishes after another animation was
     * requested does not replace it.
     */
    private void downLoadRes(String url) {
        DownBigAnimationRes down = new DownBigAnimationRes(url);
        down.setIDownFinish(new UyiLiveInterface.IDownFinish() {
            @Override
            public void downFinish(String downloadPath) {
                new UnZipAndDelectUtil().setUnZipFinish(new UyiLiveInterface.IUnZipFinish() {
                    @Override
                    public void unZipfinish(String zipFileString) {
                        if (!TextUtils.isEmpty(mCurrentJsonUrl) && mCurrentJsonUrl.equals(zipFileString)) {
                            FileReader fileReader = isCanPlay();
                            if (fileReader != null) {
                                playAnimal(fileReader);
                            }
                        }
                    }
                }).execute(downloadPath);
            }
        });
        down.startDownn();
    }

    /**
     * Marks the run cancelled at once, so queued frames and music do nothing, and leaves teardown
     * to message 0 on the handler thread.
     */
    public void cancelBigAnimation() {
        isCancelAnim = true;
        mHandle.sendEmptyMessage(0);
    }

    /**
     * Releases the player, resets frame state, clears the image, removes the view from its parent,
     * which must be a ViewGroup, and reports true to mUyiCommonCallBack. Player errors are ignored
     * so the rest still runs.
     */
    private void cancle() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {
        }
        // Resetting the position makes animalIsRuning false and disarms the swipe cancel.
        mFramePosition = 0;
        mFrameAnimList = null;
        setImageBitmap(null);
        ViewParent parent = this.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        if (mUyiCommonCallBack != null) {
            mUyiCommonCallBack.commonCallback(true, null, null);
        }
    }


    /**
     * 加载播放音乐
     */
    private void playMusicRes() {
        if (TextUtils.isEmpty(mCurrentJsonUrl)) {
            return;
        }
        if (isCancelAnim) {
            return;
        }
        // The sound path matches the _mp3 file that isCanPlay renamed inside the URL-derived
        // folder.
        String assetName = CommonData.getExternalFilesDir() + CommonData.getFileName(mCurrentJsonUrl) + "/" + CommonData.getAnimFileName(mCurrentJsonUrl, "_mp3");
        try {
            // The player and its listeners are created once; reset before setDataSource lets the
            // same instance be loaded again.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                // When the sound ends the whole animation is cancelled, even if frames remain.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            isMusicFinish = true;
                            cancelBigAnimation();
                        } catch (Exception e) {
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        try {
                            isMusicOk = false;
                            isMusicFinish = true;
                            cancelBigAnimation();
                        } catch (Exception e) {
                        }
                        // Returning false makes MediaPlayer also call the completion listener,
                        // which cancels again.
                        return false;
                    }
                });
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(assetName);
            // prepare is synchronous and blocks the handler thread until the file is loaded.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            // A missing or unreadable sound file leaves the frames running, and a later onFinised
            // call then cancels immediately instead of waiting for music.
            isMusicOk = false;
            e.printStackTrace();
        }
    }

    /**
     * 判断序列帧动画是否正在播放
     */
    public boolean animalIsRuning() {
        // True from the first frame shown until cancle resets the position; false before frame 0
        // appears.
        return mFramePosition != 0;
    }

    /**
     * Cancels only when entity matches the current animation under the animalUrlIsEqual rules, and
     * reports whether it matched.
     */
    public boolean cancelAnimByURL(AnimkeyEntity entity) {
        boolean isEqual = animalUrlIsEqual(entity);
        if (isEqual) {
            cancelBigAnimation();
        }
        return isEqual;
    }


    /**
     * Two entities match if their animurl values are equal. If either animurl is empty, the
     * decrypted animurl of one is compared with the stored goods frameurl of the other's product.
     * If both are empty, the two stored frameurl values are compared. A null entity throws; with
     * no mAnimkeyEntity nothing matches.
     */
    public boolean animalUrlIsEqual(AnimkeyEntity entity) {
        if (mAnimkeyEntity == null) {
            return false;
        }
        if (TextUtils.isEmpty(entity.animurl) || TextUtils.isEmpty(mAnimkeyEntity.animurl)) {
            if (!TextUtils.isEmpty(entity.animurl)) {
                GoodsListService goodsListService = new GoodsListService();
                GoodsListRsEntity goodsByProductid = goodsListService.getGoodsByProductid(mAnimkeyEntity.productid);
                if (goodsByProductid != null) {
                    String current = "";
                    try {
                        AESOperator aesOperator = new AESOperator("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
                        current = aesOperator.decrypt(entity.animurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty decrypt result, as after a failure, never equals a non-empty
                    // frameurl, so it counts as no match.
                    if (!TextUtils.isEmpty(goodsByProductid.frameurl) && goodsByProductid.frameurl.equals(current)) {
                        return true;
                    }
                }
            } else if (!TextUtils.isEmpty(mAnimkeyEntity.animurl)) {
                GoodsListService goodsListService = new GoodsListService();
                GoodsListRsEntity goodsByProductid = goodsListService.getGoodsByProductid(entity.productid);
                if (goodsByProductid != null) {
                    String current = "";
                    try {
                        AESOperator aesOperator = new AESOperator("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
                        current = aesOperator.decrypt(mAnimkeyEntity.animurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(goodsByProductid.frameurl) && goodsByProductid.frameurl.equals(current)) {
                        return true;
                    }
                }
            } else {
                GoodsListService goodsListService = new GoodsListService();
                GoodsListRsEntity entity1 = goodsListService.getGoodsByProductid(entity.productid);
                GoodsListRsEntity entity2 = goodsListService.getGoodsByProductid(mAnimkeyEntity.productid);
                // Requiring entity1.frameurl to be non-empty keeps two products without frame URLs
                // from matching.
                if (entity1 != null && entity2 != null && !TextUtils.isEmpty(entity1.frameurl) && entity1.frameurl.equals(entity2.frameurl)) {
                    return true;
                }
            }
        } else if (entity.animurl.equals(mAnimkeyEntity.animurl)) {
            return true;
        }

        return false;
    }


    /**
     * The callback receives commonCallback(true, null, null) each time cancle runs.
     */
    public void setCommonCallBack(UyiCommonCallBack uyiCommonCallBack) {
        this.mUyiCommonCallBack = uyiCommonCallBack;
    }


    public void setmProcessListener(ProcessListener mProcessListener) {
        this.mProcessListener = mProcessListener;
    }
}
