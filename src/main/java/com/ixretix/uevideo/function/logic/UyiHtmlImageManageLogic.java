/*
 * Turns chat message HTML into styled text for a TextView. Html.fromHtml parses the markup,
 * mImageGetter resolves each img source through setHtmlDrawable, and MyTagHandler turns custom
 * tags such as gif_img, rich_img, aimg and rimg into image, color, size and click spans. After
 * parsing, setTextParseData and setTextURLSpanReturn copy the result into a SpannableStringBuilder
 * and replace every URLSpan with a click span that reports to a caller callback. Images are tried
 * first as bundled drawables, then in the Universal Image Loader memory cache keyed by
 * UyiImageCacheHandler.getFileName; on a miss a download starts, a placeholder is shown, and a
 * later refresh or re-parse shows the loaded bitmap. The fields mCallBack, mUyiCommonCallBack and
 * messageIndex are overwritten per call and read later by spans and load listeners, so an instance
 * reflects its most recent call.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.AGChattingListAdapter;
import com.ixretix.uevideo.balloon.UyiBalloonLogic;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomMessageAdapter;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.http.entity.RichKeyEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.richtext.ImageCommonSpan;
import com.ixretix.uevideo.richtext.UyiAGLevelImageSpan;
import com.ixretix.uevideo.richtext.UyiAnimationImageGetter;
import com.ixretix.uevideo.richtext.UyiImageCommonSpan;
import com.ixretix.uevideo.richtext.UyiRichesLevelImageSpan;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Each instance holds the context used for resources, dip conversions and layout inflation;
 * getIntance builds a new one on every call.
 */
public class UyiHtmlImageManageLogic {
    /**
     * Set by setTextParseData and read by MyURLSpan, MedalImgURLSpan and downLoadImage; while it
     * is null, taps and finished downloads are ignored.
     */
    private ChatroomMessageAdapter.ChatroomMessageAdapterCallBack mCallBack;
    /**
     * Shared by every download this class starts: bitmaps are kept in memory and on disc and
     * decoded as RGB_565, two bytes per pixel without alpha.
     */
    protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    private Context mContext;
    private ImageLoader mImageLoader;
    /**
     * Html.fromHtml calls this for each img tag with its src value; the returned drawable's bounds
     * decide how much room the image takes in the line.
     */
    public Html.ImageGetter mImageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            return setHtmlDrawable(source);
        }
    };
    private TextView mTextView;
    /**
     * Compared with "50" in MyURLSpan.onClick to decide whether a link is decoded into a user
     * reference; set through setMessageIndex before parsing.
     */
    private String messageIndex;
    /**
     * Receiver for CommanURLSpan taps, replaced by each setTextURLSpanReturn call.
     */
    private UyiCommonCallBack mUyiCommonCallBack;

    /**
     * The ImageLoader is the library singleton, so its memory cache is shared by every instance of
     * this class.
     */
    public UyiHtmlImageManageLogic(Context context) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Returns a fresh instance on every call, so state such as messageIndex and the callbacks is
     * not shared between callers that use it.
     */
    public static UyiHtmlImageManageLogic getIntance(Context context) {
        return new UyiHtmlImageManageLogic(context);
    }

    /**
     * Returns this so it can be chained before setTextParseData.
     */
    public UyiHtmlImageManageLogic setMessageIndex(String messageIndex) {
        this.messageIndex = messageIndex;
        return this;
    }

    /**
     * Loads a bundled drawable and sizes it from getImageWH; when that table has no entry for the
     * id, a 16 dp square is used. For example an emoji resource id gets 24 by 24 dp bounds.
     */
    private Drawable getDrawableByID(int id) {
        Resources res = mContext.getResources();
        Drawable drawable = res.getDrawable(id);
        int[] wh = getImageWH(id);
        int defaultWH = DipUtils.dip2px(mContext, 16);
        if (wh[0] == 0 && wh[0] == 0) {
            wh[0] = defaultWH;
            wh[1] = defaultWH;
        }
        drawable.setBounds(0, 0, wh[0], wh[1]);
        return drawable;
    }

    /**
     * Resolves an image source and returns the first hit: a numeric string is a resource id, a
     * name from UyiImageCacheHandler.getImageName is looked up as a drawable with and without the
     * gift prefix, and otherwise the memory cache is read under the source's file name. A network
     * source missing from the cache starts a download and returns the placeholder, as does any
     * exception.
     */
    private Drawable setHtmlDrawable(final String source) {
        // The placeholder gets empty bounds, so when nothing is found it takes no width in the
        // text.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatroom_unsupport);
        drawable.setBounds(0, 0, 0, 0);
        if (TextUtils.isEmpty(source))
            return drawable;
        int resID = 0;
        try {
            Resources res = mContext.getResources();
            // For example source "123" is parsed and sized by getDrawableByID without touching the
            // cache.
            if (CommonData.isNumeric(source)) {
                resID = Integer.parseInt(source);
                return getDrawableByID(resID);
            }
            // A source whose image name matches a bundled drawable is served locally and never
            // reaches the cache or network steps below.
            String imageName = UyiImageCacheHandler.getImageName(source);
            if (!TextUtils.isEmpty(imageName)) {
                resID = res.getIdentifier(imageName, "drawable", mContext.getPackageName());
                // Zero means no drawable of that name exists, so the same name is tried again with
                // ConstantUtil.KEY_GIFTIMAGE_PREFIX in front.
                if (resID == 0) {
                    resID = res.getIdentifier(ConstantUtil.KEY_GIFTIMAGE_PREFIX + imageName, "drawable", mContext
                            .getPackageName());
                }
            }
            if (resID != 0) {
                return getDrawableByID(resID);
            }

            String[] picSize;
            // From here only the memory cache is used; the two branches differ in whether a miss
            // starts a download.
            if (CommonData.isNetUrl(source)) {
                Bitmap bitmap = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(source));
                if (bitmap != null) {
                    picSize = UyiImageCacheHandler.getImageSize(source);
                    drawable = new BitmapDrawable(bitmap);
                } else {
                    // When the context is an Activity the download request is posted to its UI
                    // thread instead of being made from the parsing thread; either way the
                    // placeholder is returned at once.
                    if (mContext != null && mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downLoadImage(source);
                            }
                        });
                        return drawable;
                    }
                    downLoadImage(source);
                    return drawable;
                }
            } else {
                // Sources that are not network URLs are never downloaded; a cache miss simply
                // returns the placeholder.
                Bitmap bitmap = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(source));
                if (bitmap == null)
                    return drawable;
                picSize = UyiImageCacheHandler.getImageSize(source);
                drawable = new BitmapDrawable(bitmap);
            }

            // Sizes come from UyiImageCacheHandler.getImageSize as dp strings: a pair such as "30"
            // and "20" gives 30 by 20 dp bounds, and anything shorter falls back to 16 by 16 dp. A
            // parse failure is swallowed and leaves the bounds as they were.
            try {
                if (picSize != null && picSize.length > 1) {
                    drawable.setBounds(0, 0, DipUtils.dip2px(mContext, Integer.parseInt(picSize[0])), DipUtils
                            .dip2px(mContext, Integer.parseInt(picSize[1])));
                } else {
                    drawable.setBounds(0, 0, DipUtils.dip2px(mContext, 16), DipUtils.dip2px(mContext, 16));
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // 找不到

        }
        return drawable;
    }

    /**
     * Fetches source asynchronously and, on success, stores the bitmap in the memory cache under
     * the same file-name key setHtmlDrawable reads, then asks the adapter callback to refresh so a
     * later parse can find it. Failures and cancellations do nothing, so the placeholder stays.
     */
    private void downLoadImage(final String source) {
        mImageLoader.loadImage(source, mOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mImageLoader.getMemoryCache().put(UyiImageCacheHandler.getFileName(source), bitmap);
                if (mCallBack != null) {
                    mCallBack.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Maps a resource id to its width and height in pixels by scanning known image groups in
     * order; most groups return on the first match. Emoji, gift and balloon images are 24 by 24
     * dp, talent and experience levels 24 by 16 dp, user levels 40 by 16 dp, AG and society levels
     * 40 by 14 dp, and identity, guardian, D_Clevel and D_Blevel images 16 by 16 dp. An id found
     * nowhere yields {0, 0}, which getDrawableByID turns into a 16 dp square.
     */
    private int[] getImageWH(int id) {
        int[] result = {0,0};
        int defaultWH24 = DipUtils.dip2px(mContext, 24);
        int defaultWH40 = DipUtils.dip2px(mContext, 40);
        int defaultWH16 = DipUtils.dip2px(mContext, 16);
        for (int i = 0; i < EmojiSpecies.mEmojiResId.length; i++) {
            if (id == EmojiSpecies.mEmojiResId[i]) {
                result[0] = defaultWH24;
                result[1] = defaultWH24;
                return result;
            }
        }

        for (int i = 0; i < LevelManageLogic.mTalentLevelsDrawable.length; i++) {
            if (id == LevelManageLogic.mTalentLevelsDrawable[i]) {
                result[0] = defaultWH24;
                result[1] = defaultWH16;
                return result;
            }
        }

        for (int i = 0; i < LevelManageLogic.mUserLevelsDrawable.length; i++) {
            if (id == LevelManageLogic.mUserLevelsDrawable[i]) {
                result[0] = defaultWH40;
                result[1] = defaultWH16;
                return result;
            }
        }

        if (id == R.drawable.stealth_riches_img) {
            result[0] = defaultWH40;
            result[1] = defaultWH16;
        }

        for (int i = 0; i < LevelManageLogic.mGiftsDrawable.length; i++) {
            if (id == LevelManageLogic.mGiftsDrawable[i]) {
                result[0] = defaultWH24;
                result[1] = defaultWH24;
                return result;
            }
        }

        for (int i = 0; i < UyiBalloonLogic.POPULARBALLOON.length; i++) {
            if (id == UyiBalloonLogic.POPULARBALLOON[i]) {
                result[0] = defaultWH24;
                result[1] = defaultWH24;
                return result;
            }
        }

        for (int i = 0; i < LevelManageLogic.EXPERIENCELEVELIMAGE.length; i++) {
            if (id == LevelManageLogic.EXPERIENCELEVELIMAGE[i]) {
                result[0] = defaultWH24;
                result[1] = defaultWH16;
                return result;
            }
        }

        if (id == R.drawable.chatroomowner_img || id == R.drawable.manage_img || id == R.drawable.mrg_identity || id == R.drawable.sell_identity || id == R.drawable.sociaty_identity || id == R.drawable.sociatymer_identity) {
            result[0] = defaultWH16;
            result[1] = defaultWH16;
            return result;
        }

        if (id == R.drawable.bronzeguardian_img || id == R.drawable.goldguardian_img || id == R.drawable.silverguardian_img) {
            result[0] = defaultWH16;
            result[1] = defaultWH16;
            return result;
        }

        if (id == R.drawable.mrg_identity || id == R.drawable.sell_identity) {
            result[0] = defaultWH16;
            result[1] = defaultWH16;
        }

        if (id == R.drawable.small_balloon) {
            result[0] = DipUtils.dip2px(mContext, 14);
            result[1] = DipUtils.dip2px(mContext, 20);
        }

        // The three envelope images are taller than wide, 20 by 24 dp.
        if (id == R.drawable.envelop_commod_small || id == R.drawable.envelop_lucky_small || id == R.drawable.envelop_fans_small) {
            result[0] = DipUtils.dip2px(mContext, 20);
            result[1] = DipUtils.dip2px(mContext, 24);
            return result;
        }

        for (int i = 0; i < LevelManageLogic.mAGLevelsDrawable.length; i++) {
            if (id == LevelManageLogic.mAGLevelsDrawable[i]) {
                result[0] = defaultWH40;
                result[1] = DipUtils.dip2px(mContext, 14);
                return result;
            }
        }

        for (int i = 0; i < LevelManageLogic.mSociatyLevelsDrawable.length; i++) {
            if (id == LevelManageLogic.mSociatyLevelsDrawable[i]) {
                result[0] = defaultWH40;
                result[1] = DipUtils.dip2px(mContext, 14);
                return result;
            }
        }

        if (id == R.drawable.sytemmessage_public_img) {
            result[0] = defaultWH40;
            result[1] = defaultWH16;
            return result;
        }

        for (int i = 0; i < LevelManageLogic.D_ClevelDrawable.length; i++) {
            if (id == LevelManageLogic.D_ClevelDrawable[i]) {
                result[0] = defaultWH16;
                result[1] = defaultWH16;
                return result;
            }
        }

        for (int i = 0; i < LevelManageLogic.D_BlevelDrawable.length; i++) {
            if (id == LevelManageLogic.D_BlevelDrawable[i]) {
                result[0] = defaultWH16;
                result[1] = defaultWH16;
                return result;
            }
        }
        return result;
    }


    /**
     * Parses msg into the view with an empty message list and the LocalLinkMovementMethod of
     * TextViewFixTouchConsume, a link movement method being what lets ClickableSpans receive taps.
     * Nothing happens for a null view or a message KOStringUtil reports as null. Calls on one
     * instance run one at a time, and each replaces mCallBack, so spans from earlier calls report
     * to the newest callback.
     */
    public synchronized void setTextParseData(final TextView textView, final String msg, final RelativeLayout rlPraise, final ChatroomMessageAdapter.ChatroomMessageAdapterCallBack callback) {
        if (textView == null || KOStringUtil.getInstance().isNull(msg)) {
            return;
        }
        mCallBack = callback;
        mTextView = textView;
        textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        try {
            // A new handler per parse starts with fresh startIndex and attributes; a parse
            // exception is swallowed and leaves the view's previous text.
            MyTagHandler tagHandler = new MyTagHandler(textView);
            tagHandler.setMessageList(new ArrayList<PublicMessageEntity>(), msg);
            Spanned htmlSpann = Html.fromHtml(msg, mImageGetter, tagHandler);
            textView.setText(htmlSpann);
        } catch (Exception e) {
        }
        textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Html.fromHtml yields a Spanned, so this branch normally runs and rebuilds the text with
        // click handling.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            // The builder copies the text together with its spans; ranges are read from sp, which
            // holds the same positions.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Each URLSpan is replaced at the same range by a MyURLSpan so taps go to mCallBack
            // instead of opening the URL.
            for (URLSpan url : urls) {
                style.removeSpan(url);
                style.setSpan(new MyURLSpan(url.getURL(), textView.getContext()), sp.getSpanStart(url), sp
                        .getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Color and image spans are re-set in place with exclusive flags, so text inserted at
            // their edges does not take them on.
            for (ForegroundColorSpan span : foregroundColorSpans) {
                style.removeSpan(span);
                style.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Image spans are only re-set, not removed, since the copy already holds them.
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The view ends up showing only this rebuilt copy.
            textView.setText(style);
        }
    }

    /**
     * Same flow as the overload above, but the caller's message list is handed to MyTagHandler,
     * which passes it to UyiAnimationImageGetter for animated rich-level images, and the standard
     * LinkMovementMethod is used.
     */
    public synchronized void setTextParseData(final TextView textView, final String msg, final RelativeLayout rlPraise,
                                              ArrayList<PublicMessageEntity> messageList,
                                              final ChatroomMessageAdapter.ChatroomMessageAdapterCallBack callback) {
        if (textView == null || KOStringUtil.getInstance().isNull(msg)) {
            return;
        }
        mCallBack = callback;
        mTextView = textView;
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        try {
            MyTagHandler tagHandler = new MyTagHandler(textView);
            tagHandler.setMessageList(messageList, msg);
            Spanned htmlSpann = Html.fromHtml(msg, mImageGetter, tagHandler);
            textView.setText(htmlSpann);
        } catch (Exception e) {
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            for (URLSpan url : urls) {
                style.removeSpan(url);
                style.setSpan(new MyURLSpan(url.getURL(), textView.getContext()), sp.getSpanStart(url), sp
                        .getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (ForegroundColorSpan span : foregroundColorSpans) {
                style.removeSpan(span);
                style.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Returns the rich-level image size in pixels, 40 by 16 dp by default. When richKeyEntity is
     * given, its w and h each override only if both are numeric and that value is positive, e.g. w
     * "30", h "0" gives 30 by 16 dp. Without an entity a numeric level widens the image: level 43
     * gives 50 dp, level 48 gives 60 dp, level 40 keeps 40 dp.
     */
    private int[] getRichLevelWH(String level, final RichKeyEntity richKeyEntity) {
        int richLevelShinWidth = DipUtils.dip2px(mContext, 40);
        int richLevelShinHeight = DipUtils.dip2px(mContext, 16);
        // Whenever an entity is given the level is ignored, even when its w or h cannot be used.
        if (richKeyEntity != null) {
            if (!TextUtils.isEmpty(richKeyEntity.w) && !TextUtils.isEmpty(richKeyEntity.h)) {
                if (CommonData.isFloatNumeric(richKeyEntity.w) && CommonData.isFloatNumeric(richKeyEntity.h)) {
                    float w = Float.parseFloat(richKeyEntity.w);
                    float h = Float.parseFloat(richKeyEntity.h);
                    if (w > 0) {
                        richLevelShinWidth = DipUtils.dip2px(mContext, w);
                    }

                    if (h > 0) {
                        richLevelShinHeight = DipUtils.dip2px(mContext, h);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(level) && CommonData.isNumeric(level)) {
            int iLevel = Integer.valueOf(level);
            if (iLevel >= 41 && iLevel <= 45)
                richLevelShinWidth = DipUtils.dip2px(mContext, 50);
            else if (iLevel >= 46 && iLevel <= 51)
                richLevelShinWidth = DipUtils.dip2px(mContext, 60);
        }
        int result[] = {richLevelShinWidth, richLevelShinHeight};
        return result;
    }

    /**
     * Click span for links in chat messages; the href goes to mCallBack.clickableSpan, and for
     * messageIndex "50" it is first decoded into a user reference.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        MyURLSpan(String url, Context context) {
            mUrl = url;
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            if (mCallBack != null) {
                try {
                    String url = mUrl;
                    // Here the href is Base64-encoded JSON; for
                    // {"type":"1","userid":"9","isonstealth":"0"} the callback gets
                    // "50@userid1@userid9@userid0". Missing keys become empty parts, and an empty
                    // decode sends an empty string.
                    if ("50".equals(UyiHtmlImageManageLogic.this.messageIndex)) {
                        String json = CommonData.getUidFromBase64(mUrl);
                        url = "";
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jsonObject = new JSONObject(json);
                            String type = "";
                            String userId = "";
                            String isOnStealth = "";
                            if (jsonObject.has("type")) {
                                type = jsonObject.getString("type");
                            }
                            if (jsonObject.has("userid")) {
                                userId = jsonObject.getString("userid");
                            }
                            if (jsonObject.has("isonstealth")) {
                                isOnStealth = jsonObject.getString("isonstealth");
                            }

                            url = messageIndex + "@userid" + type + "@userid" + userId + "@userid" + isOnStealth;
                        }
                    }
                    // A JSON error lands in the catch and skips the callback entirely.
                    mCallBack.clickableSpan(url);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 重写此方法可以改变普通文本超链接的默认样式
            ds.setUnderlineText(false);// 取消超链接下划线
        }
    }

    /**
     * Click span placed on media_img images that carry a medalid; it reports the tag's title and
     * medalid to mCallBack.medalClicked.
     */
    private class MedalImgURLSpan extends ClickableSpan {
        private String mUrl;
        private String mTitle;

        MedalImgURLSpan(String title, String url) {
            mUrl = url;
            mTitle = title;
        }

        @Override
        public void onClick(View widget) {
            if (mCallBack != null) {
                mCallBack.medalClicked(mTitle, mUrl);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 重写此方法可以改变普通文本超链接的默认样式
            // Uses the paint's link color for the span's text.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);// 取消超链接下划线
        }
    }

    /*
     * 表情和图片
     */
    public class StickerSpan extends ImageSpan {

        public StickerSpan(Drawable b) {
            super(b);
        }

        /**
         * Draws the drawable so its bottom sits 10 dp above the line's bottom; with baseline
         * alignment it is raised further by the font descent when the text passed in contains any
         * letter or digit. For example bottom 100 px, drawable bottom 48 px and 10 dp as 20 px
         * give transY 32 px before that adjustment.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            Drawable b = getDrawable();
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            int transY = bottom - b.getBounds().bottom - DipUtils.dip2px(mContext, 10);
            if (mVerticalAlignment == ALIGN_BASELINE) {
                int textLength = text.length();
                for (int i = 0; i < textLength; i++) {
                    char alpha = text.charAt(i);
                    if (Character.isLetterOrDigit(alpha)) {
                        transY -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Html.fromHtml calls handleTag for tags it does not know, once on opening and once on
     * closing. Opening records the output length in startIndex; closing turns either that range or
     * the last character before the tag end into a span built from the tag's attributes.
     */
    public class MyTagHandler implements Html.TagHandler {
        private final String TAG_BLUE_FONT = "font_1";
        private final String TAG_GIF_IMG = "gif_img";
        private final String TAG_RICH_IMG = "rich_img";
        private final String TAG_AGLEVEL_IMA = "aglevel_img";
        private final String TAG_CHATCOMMON_IMAGE = "chatcommon_img";
        public final String TAG_PRETTYCODE_IMG = "pretty_code_bg";
        public final String TAG_MEDIA_IMG = "media_img";
        /**
         * Passed to UyiAnimationImageGetter along with msg; msg is also what load callbacks parse
         * again when a rich image arrives.
         */
        private ArrayList<PublicMessageEntity> mMessageList;
        private TextView mTextView;
        private String msg;
        /**
         * A single start position, so a tag opened inside another overwrites the outer tag's
         * start.
         */
        private int startIndex = 0;
        private int stopIndex = 0;
        /**
         * Shared by all tags this handler parses and refilled each time a tag's attributes are
         * read, so the closing call sees the values of the last opened tag.
         */
        private HashMap<String, String> attributes = new HashMap<String, String>();

        public MyTagHandler(TextView textView) {
            mTextView = textView;
        }

        /**
         * Call before parsing: msg is what load callbacks re-parse, and both values feed
         * getFrameAnimDrawable.
         */
        public void setMessageList(ArrayList<PublicMessageEntity> messageList, String msg) {
            mMessageList = messageList;
            this.msg = msg;
        }

        /**
         * Tags are matched case-insensitively except media_img, rich_img and aimg, which must
         * match exactly here; other tags are ignored. Attributes are re-read on both the opening
         * and the closing call.
         */
        @Override
        public void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
            if (tag.equalsIgnoreCase(TAG_BLUE_FONT) || tag.equalsIgnoreCase(TAG_GIF_IMG) || tag.equalsIgnoreCase
                    (TAG_AGLEVEL_IMA) || tag.equalsIgnoreCase(TAG_CHATCOMMON_IMAGE) || tag.equalsIgnoreCase
                    (TAG_PRETTYCODE_IMG) || tag.equalsIgnoreCase("rimg") || tag.equals(TAG_MEDIA_IMG) || tag.equals
                    ("rich_img") || tag.equals("aimg")) { //处理标签<font1>或者<gif_img>
                processAttributes(xmlReader);
                if (opening) {
                    startFont(tag, editable, xmlReader);
                } else {
                    endFont(tag, editable, xmlReader);
                }
            }
        }

        /**
         * Only records where the tag's content starts in the output.
         */
        public void startFont(String tag, Editable output, XMLReader xmlReader) {
            startIndex = output.length();
        }

        /**
         * font_1 colors and sizes the range since the opening tag; the image tags attach their
         * span to the single character just before the closing tag, len - 1 to len, so each needs
         * at least one character of output before it, and rimg appends U+FFFC when there is none.
         */
        public void endFont(String tag, Editable output, XMLReader xmlReader) {
            stopIndex = output.length();
            if (tag.equalsIgnoreCase(TAG_BLUE_FONT)) {
                // color goes through Color.parseColor, e.g. "#ff0000"; an unparseable value throws
                // IllegalArgumentException out of handleTag.
                String color = attributes.get("color");
                if (!TextUtils.isEmpty(color)) {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, stopIndex, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String size = attributes.get("size");
                if (!TextUtils.isEmpty(size)) {
                    // The size is taken as pixels with the "px" suffix cut off: "14px" gives
                    // AbsoluteSizeSpan(14), and a bare "14" works the same.
                    String[] temp = size.split("px");
                    String _size = temp[0];
                    if (!TextUtils.isEmpty(_size)) {
                        output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(_size)), startIndex, stopIndex,
                                Spannable
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                // gif_img: src has the form "resource##rest"; the part before ## is parsed as a
                // resource id and the rest is handed to getFrameAnimDrawable.
                if (tag.equalsIgnoreCase(TAG_GIF_IMG)) {
                    int len = output.length();
                    String src = attributes.get("src");
                    RichKeyEntity richKeyEntity = new RichKeyEntity();
                    // Custom sizing exists only when a w attribute is present; without it
                    // richKeyEntity is null and getRichLevelWH falls back to the richlevel
                    // attribute.
                    if (attributes.containsKey("w")) {
                        richKeyEntity.w = attributes.get("w");
                        richKeyEntity.h = attributes.get("h");
                        richKeyEntity.type = attributes.get("type");
                        richKeyEntity.richlevel = attributes.get("richlevel");
                        richKeyEntity.content = attributes.get("content");
                    } else {
                        richKeyEntity = null;
                    }
                    String richLevel = "";
                    // richlevel is read apart from the entity because getRichLevelWH uses it
                    // whenever the entity is null.
                    if (attributes.containsKey("richlevel")) {
                        richLevel = attributes.get("richlevel");
                    }
                    // When type is "2" the image at content is used as well: if it is cached the
                    // span is built with that bitmap, otherwise a load starts and the span is
                    // built without it for now.
                    if (richKeyEntity != null && "2".equals(richKeyEntity.type)) {
                        Bitmap bitmap = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(richKeyEntity.content));
                        if (bitmap == null) {
                            // On completion the bitmap is cached and the whole msg is parsed again
                            // with this handler, so this time the cached branch is taken; the
                            // result goes through the same URL, color and image span rebuild as
                            // setTextParseData and replaces mTextView's text.
                            mImageLoader.loadImage(richKeyEntity.content, mOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                                    mImageLoader.getMemoryCache().put(UyiImageCacheHandler.getFileName(url), loadedImage);
                                    Spannable htmlSpann = (Spannable) Html.fromHtml(msg, mImageGetter,
                                            MyTagHandler.this);
                                    if (htmlSpann != null) {
                                        int end = htmlSpann.length();
                                        URLSpan[] urls = htmlSpann.getSpans(0, end, URLSpan.class);
                                        ForegroundColorSpan[] foregroundColorSpans = htmlSpann.getSpans(0, end,
                                                ForegroundColorSpan.class);
                                        ImageSpan[] imageSpans = htmlSpann.getSpans(0, end, ImageSpan.class);
                                        SpannableStringBuilder style = new SpannableStringBuilder(htmlSpann);
                                        for (URLSpan url1 : urls) {
                                            style.removeSpan(url1);
                                            style.setSpan(new MyURLSpan(url1.getURL(), mTextView.getContext()),
                                                    htmlSpann.getSpanStart(url1), htmlSpann.getSpanEnd(url1),
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }

                                        for (ForegroundColorSpan span : foregroundColorSpans) {
                                            style.removeSpan(span);
                                            style.setSpan(span, htmlSpann.getSpanStart(span), htmlSpann.getSpanEnd(span), Spannable
                                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        for (ImageSpan imageSpan : imageSpans) {
                                            style.setSpan(imageSpan, htmlSpann.getSpanStart(imageSpan), htmlSpann
                                                    .getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        mTextView.setText(style);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                            if (!TextUtils.isEmpty(src)) {
                                // The -1 limit keeps trailing empty parts, so "12##" still splits
                                // into two parts and passes the length check. A non-numeric first
                                // part is skipped by the catch.
                                String[] richLevels = src.split("##", -1);
                                if (richLevels != null && richLevels.length > 1) {
                                    try {
                                        int richImageResource = Integer.parseInt(richLevels[0]);
                                        output.setSpan(new UyiRichesLevelImageSpan(mTextView.getContext(), richImageResource, getFrameAnimDrawable
                                                (richLevel, richKeyEntity, richLevels[1], mTextView), richKeyEntity), len - 1, len, Spannable
                                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(src)) {
                                String[] richLevels = src.split("##", -1);
                                if (richLevels != null && richLevels.length > 1) {
                                    try {
                                        int richImageResource = Integer.parseInt(richLevels[0]);
                                        output.setSpan(new UyiRichesLevelImageSpan(mTextView.getContext(), richImageResource, bitmap,
                                                getFrameAnimDrawable(richLevel, richKeyEntity, richLevels[1], mTextView), richKeyEntity), len - 1, len, Spannable
                                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            }
                        }
                    } else {
                        // Without type "2", or without a w attribute, the span uses only the
                        // resource and the animation drawable.
                        if (!TextUtils.isEmpty(src)) {
                            String[] richLevels = src.split("##", -1);
                            if (richLevels != null && richLevels.length > 1) {
                                try {
                                    int richImageResource = Integer.parseInt(richLevels[0]);
                                    output.setSpan(new UyiRichesLevelImageSpan(mTextView.getContext(), richImageResource, getFrameAnimDrawable
                                            (richLevel, richKeyEntity, richLevels[1], mTextView), richKeyEntity), len - 1, len, Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                    }
                } else if (tag.equalsIgnoreCase(TAG_RICH_IMG)) {
                    // rich_img: size is an optional numeric value passed to UyiImageCommonSpan, 0
                    // when missing; src is a resource id resolved through setHtmlDrawable and
                    // sized by getRichLevelWH.
                    int len = output.length();
                    String imgSize = attributes.get("size");
                    int len2 = 0;
                    if (!TextUtils.isEmpty(imgSize) && CommonData.isNumeric(imgSize)) {
                        len2 = Integer.parseInt(imgSize);
                    }
                    String src = attributes.get("src");
                    RichKeyEntity richKeyEntity = new RichKeyEntity();
                    if (attributes.containsKey("w")) {
                        richKeyEntity.w = attributes.get("w");
                        richKeyEntity.h = attributes.get("h");
                        richKeyEntity.type = attributes.get("type");
                        richKeyEntity.richlevel = attributes.get("richlevel");
                        richKeyEntity.content = attributes.get("content");
                    } else {
                        richKeyEntity = null;
                    }
                    String richLevel = "";
                    if (attributes.containsKey("richlevel")) {
                        richLevel = attributes.get("richlevel");
                    }

                    if (richKeyEntity != null && "2".equals(richKeyEntity.type)) {
                        Bitmap bitmap = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(richKeyEntity.content));
                        if (bitmap == null) {
                            // Same re-parse on load as in gif_img; the second parse takes the
                            // cached branch and shows the loaded bitmap.
                            mImageLoader.loadImage(richKeyEntity.content, mOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                                    mImageLoader.getMemoryCache().put(UyiImageCacheHandler.getFileName(url), loadedImage);
                                    Spannable htmlSpann = (Spannable) Html.fromHtml(msg, mImageGetter, MyTagHandler.this);
                                    if (htmlSpann != null) {
                                        int end = htmlSpann.length();
                                        URLSpan[] urls = htmlSpann.getSpans(0, end, URLSpan.class);
                                        ForegroundColorSpan[] foregroundColorSpans = htmlSpann.getSpans(0, end, ForegroundColorSpan.class);
                                        ImageSpan[] imageSpans = htmlSpann.getSpans(0, end, ImageSpan.class);
                                        SpannableStringBuilder style = new SpannableStringBuilder(htmlSpann);
                                        for (URLSpan url1 : urls) {
                                            style.removeSpan(url1);
                                            style.setSpan(new MyURLSpan(url1.getURL(), mTextView.getContext()),
                                                    htmlSpann.getSpanStart(url1), htmlSpann.getSpanEnd(url1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }

                                        for (ForegroundColorSpan span : foregroundColorSpans) {
                                            style.removeSpan(span);
                                            style.setSpan(span, htmlSpann.getSpanStart(span), htmlSpann.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        for (ImageSpan imageSpan : imageSpans) {
                                            style.setSpan(imageSpan, htmlSpann.getSpanStart(imageSpan), htmlSpann.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                        mTextView.setText(style);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                            if (!TextUtils.isEmpty(src)) {
                                // Until the load finishes, the resource named by src is shown with
                                // shine turned off.
                                Drawable drawableImage = setHtmlDrawable(src);
                                if (drawableImage != null) {
                                    int[] richWH = getRichLevelWH(richLevel, richKeyEntity);
                                    drawableImage.setBounds(0, 0, richWH[0], richWH[1]);
                                    UyiRichesLevelImageSpan richSpan = new UyiRichesLevelImageSpan(mTextView.getContext(), Integer.valueOf(src), drawableImage, richKeyEntity);
                                    richSpan.setHasShine(false);
                                    output.setSpan(richSpan, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        } else {
                            // Cached bitmap: drawn as a plain image span sized by getRichLevelWH.
                            Drawable rich_level_pic_drawable = new BitmapDrawable(bitmap);
                            int[] richWH = getRichLevelWH(richLevel, richKeyEntity);
                            rich_level_pic_drawable.setBounds(0, 0, richWH[0], richWH[1]);
                            output.setSpan(new UyiImageCommonSpan(mTextView.getContext(), rich_level_pic_drawable, len2), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(src)) {
                            Drawable drawableImage = setHtmlDrawable(src);
                            if (drawableImage != null) {
                                int[] richWH = getRichLevelWH(richLevel, richKeyEntity);
                                drawableImage.setBounds(0, 0, richWH[0], richWH[1]);
                                UyiRichesLevelImageSpan richSpan = new UyiRichesLevelImageSpan(mTextView.getContext(), Integer.valueOf(src), drawableImage, richKeyEntity);
                                richSpan.setHasShine(false);
                                output.setSpan(richSpan, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                } else if (tag.equalsIgnoreCase(TAG_AGLEVEL_IMA)) {
                    // aglevel_img: src needs at least three ## parts; for "a##3##456" the span is
                    // built with 456, 3 and "a", in that order. A non-numeric part skips the span.
                    int len = output.length();
                    String src = attributes.get("src");
                    if (!TextUtils.isEmpty(src)) {
                        String[] agLevels = src.split("##", -1);
                        if (agLevels != null && agLevels.length > 2) {
                            try {
                                int first = Integer.parseInt(agLevels[1]);
                                output.setSpan(new UyiAGLevelImageSpan(mTextView.getContext(), Integer.parseInt(agLevels
                                        [2]), first, agLevels[0]), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                } else if (tag.equalsIgnoreCase(TAG_CHATCOMMON_IMAGE)) {
                    // chatcommon_img: resolves src with setHtmlDrawable and wraps it with the
                    // optional numeric size.
                    int len = output.length();
                    String imgSize = attributes.get("size");
                    int len2 = 0;
                    if (!TextUtils.isEmpty(imgSize) && CommonData.isNumeric(imgSize)) {
                        len2 = Integer.parseInt(imgSize);
                    }
                    String src = attributes.get("src");
                    if (!TextUtils.isEmpty(src)) {
                        Drawable drawable = setHtmlDrawable(src);
                        if (drawable != null) {
                            output.setSpan(new UyiImageCommonSpan(mTextView.getContext(), drawable, len2), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else if (tag.equalsIgnoreCase(TAG_MEDIA_IMG)) {
                    // media_img: the same image span as chatcommon_img, plus a MedalImgURLSpan on
                    // the same character when medalid is set, so tapping the image reports the
                    // medal.
                    int len = output.length();
                    String imgSize = attributes.get("size");
                    int len2 = 0;
                    if (!TextUtils.isEmpty(imgSize) && CommonData.isNumeric(imgSize)) {
                        len2 = Integer.parseInt(imgSize);
                    }
                    String src = attributes.get("src");
                    if (!TextUtils.isEmpty(src)) {
                        Drawable drawable = setHtmlDrawable(src);
                        if (drawable != null) {
                            output.setSpan(new UyiImageCommonSpan(mTextView.getContext(), drawable, len2), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    String medalid = attributes.get("medalid");
                    String medalTitle = attributes.get("title");
                    if (!TextUtils.isEmpty(medalid)) {
                        output.setSpan(new MedalImgURLSpan(medalTitle, medalid), len - 1, len, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (tag.equalsIgnoreCase(TAG_PRETTYCODE_IMG)) {
                    // pretty_code_bg: needs both src and value; src must be a numeric drawable id,
                    // used as the background of an inflated layout whose text is value.
                    int len = output.length();
                    String src = attributes.get("src");
                    String value = attributes.get("value");
                    String color_style = attributes.get("color_style");
                    // setHtmlDrawable is called here only as a check; its result is not used for
                    // drawing.
                    if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(value) && setHtmlDrawable(src) != null) {
                        View prettyCodeView = LayoutInflater.from(mContext).inflate(R.layout.layout_prettycode,
                                null);
                        prettyCodeView.findViewById(R.id.pretty_layout).setBackgroundResource(Integer.parseInt(src));
                        TextView textView = (TextView) prettyCodeView.findViewById(R.id.prettyid_textview);
                        textView.setHorizontallyScrolling(false);
                        textView.setText(value);
                        textView.setTextColor(CommonData.getPrettyCodeColorByType(color_style));
                        TLiveLocalResourceUtil mLiveLocalResourceUtil = new TLiveLocalResourceUtil(mContext);
                        mLiveLocalResourceUtil.setPrettyCodeTextViewStyles(textView, true);
                        // CommonData.convertViewToBitmap renders the inflated view, which is never
                        // attached to a window, and that bitmap becomes the span's image.
                        Bitmap b = CommonData.convertViewToBitmap(prettyCodeView);
                        output.setSpan(new UyiImageCommonSpan(mContext, b), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (tag.equalsIgnoreCase("aimg")) {
                    // aimg: w and h are dp converted to pixels, 0 when missing or non-numeric; src
                    // is looked up in the memory cache by file name.
                    final int len = output.length();
                    String src = "";
                    if (attributes.containsKey("src")) {
                        src = attributes.get("src");
                    }
                    int w = 0;
                    if (CommonData.isNumeric(attributes.get("w"))) {
                        w = Integer.parseInt(attributes.get("w"));
                        w = DipUtils.dip2px(mContext, w);
                    }
                    int h = 0;
                    if (CommonData.isNumeric(attributes.get("h"))) {
                        h = Integer.parseInt(attributes.get("h"));
                        h = DipUtils.dip2px(mContext, h);
                    }

                    if (mImageLoader != null) {
                        Bitmap richImg = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(src));
                        // Cached: the span is placed during this parse.
                        if (richImg != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(richImg);
                            bitmapDrawable.setBounds(0, 0, w, h);
                            output.setSpan(new UyiImageCommonSpan(mContext, bitmapDrawable, 0), len - 1, len,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Not cached: the size is captured for the listener, and the span is
                            // applied later to the view's text at the position recorded now.
                            final int finalWidth = w;
                            final int finalHeight = h;
                            mImageLoader.loadImage(src, mOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // Caching first means a later parse of this message takes the
                                    // cached branch.
                                    mImageLoader.getMemoryCache().put(UyiImageCacheHandler.getFileName(s), bitmap);
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                    bitmapDrawable.setBounds(0, 0, finalWidth, finalHeight);
                                    // Sets the span on a copy of the text the view shows after
                                    // loading completes, and shows that copy.
                                    SpannableStringBuilder shown = new SpannableStringBuilder(mTextView.getText());
                                    // The guard skips the span when the view's text is now shorter
                                    // than the recorded position, e.g. empty, instead of letting
                                    // setSpan throw.
                                    if (len > 0 && len <= shown.length()) {
                                        shown.setSpan(new UyiImageCommonSpan(mContext, bitmapDrawable, 0), len - 1, len,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    mTextView.invalidate();
                                    mTextView.setText(shown);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                        }
                    }
                } else if (tag.equalsIgnoreCase("rimg")) {
                    // rimg: dx and dy are numeric offsets handed to ImageCommonSpan, 0 when
                    // missing or non-numeric.
                    int len = output.length();
                    int width = 0;
                    if (CommonData.isNumeric(attributes.get("width"))) {
                        width = Integer.parseInt(attributes.get("width"));
                    }
                    int height = 0;
                    if (CommonData.isNumeric(attributes.get("height"))) {
                        height = Integer.parseInt(attributes.get("height"));
                    }
                    int dx = 0;
                    if (CommonData.isNumeric(attributes.get("dx"))) {
                        dx = Integer.parseInt(attributes.get("dx"));
                    }
                    int dy = 0;
                    if (CommonData.isNumeric(attributes.get("dy"))) {
                        dy = Integer.parseInt(attributes.get("dy"));
                    }

                    String src = attributes.get("src");
                    if (!TextUtils.isEmpty(src)) {
                        Drawable drawable = setHtmlDrawable(src);
                        if (drawable != null) {
                            // With no output yet there is no character to attach to, so an object
                            // replacement character U+FFFC is appended first.
                            if (len == 0) {
                                output.append('\uFFFC');
                                len = output.length();
                            }
                            output.setSpan(new ImageCommonSpan(mTextView.getContext(), drawable, dx, dy), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        /**
         * Reads the current tag's attributes, which Html.TagHandler does not receive, by
         * reflection on the XMLReader's private fields theNewElement, theAtts, data and length.
         * The attribute store keeps five strings per attribute, so index 1 is the local name and
         * index 4 the value; for src="a" w="5" the map becomes {src=a, w=5}.
         */
        private void processAttributes(final XMLReader xmlReader) {
            try {
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);

                // Cleared only after all fields were read, so a tag whose attributes cannot be
                // read keeps the previous tag's values.
                attributes.clear();
                for (int i = 0; i < len; i++) {
                    // 这里就不在乎是啥属性了，就按照里面的内容好了,总是保证有值
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Builds the animated drawable for gif_img at the size from getRichLevelWH, using an
         * UyiAnimationImageGetter tied to textView and this handler's message list and msg.
         */
        public Drawable getFrameAnimDrawable(final String level, final RichKeyEntity richKeyEntity, final String
                src, final TextView textView) {
            int[] wh = getRichLevelWH(level, richKeyEntity);
            UyiAnimationImageGetter mAnimationImageGetter = new UyiAnimationImageGetter(textView, mMessageList, msg, wh[0], wh[1]);
            return mAnimationImageGetter.getDrawable(src);
        }
    }

    /**
     * Click span for links in AG dynamic content: the href is decoded from Base64 into JSON and
     * its type and id go to the listener.
     */
    public static class AgDynamicHrefClick extends ClickableSpan {
        private AGChattingListAdapter.AgDynamicClickListener clickListener;
        private String hrefContent;

        public AgDynamicHrefClick(String hrefContent, AGChattingListAdapter.AgDynamicClickListener clickListener) {
            this.hrefContent = hrefContent;
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(hrefContent)) {
                String type = "";
                String id = "";
                try {
                    // For {"type":"3","id":"77"} the listener gets ("3", "77"); missing keys are
                    // empty strings, and invalid JSON is printed and skips the listener.
                    JSONObject jsonObject = new JSONObject(CommonData.getUidFromBase64(hrefContent));
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (jsonObject.has("id")) {
                        id = jsonObject.getString("id");
                    }
                    clickListener.callBack(type, id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Plain HTML parse without images or custom tags; every URLSpan becomes an AgDynamicHrefClick
     * at the same range. Returns null when content is empty or listener is null.
     */
    public static SpannableStringBuilder agDynamicContentParse(String content, AGChattingListAdapter.AgDynamicClickListener listener) {
        SpannableStringBuilder result = null;
        if (!TextUtils.isEmpty(content) && listener != null) {
            Spanned span = Html.fromHtml(content);
            URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
            result = new SpannableStringBuilder(span);
            for (int i = 0; i < urls.length; i++) {
                result.removeSpan(urls[i]);
                result.setSpan(new AgDynamicHrefClick(urls[i].getURL(), listener), span.getSpanStart(urls[i]), span.getSpanEnd(urls[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * Variant for plain links: no image getter or tag handler, and links become CommanURLSpan
     * instances that report to callBack. A null view or empty msg returns early and leaves the
     * view untouched; mUyiCommonCallBack is replaced on each call.
     */
    public synchronized void setTextURLSpanReturn(final TextView textView, final String msg, final UyiCommonCallBack callBack) {
        if (textView == null || TextUtils.isEmpty(msg)) {
            return;
        }
        mUyiCommonCallBack = callBack;
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        try {
            // With a null getter and handler, img tags get Html's default image and custom tags
            // are dropped while their text stays.
            Spanned htmlSpann = Html.fromHtml(msg, null, null);
            textView.setText(htmlSpann);
        } catch (Exception e) {
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan url : urls) {
                style.removeSpan(url);
                style.setSpan(new CommanURLSpan(url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (ForegroundColorSpan span : foregroundColorSpans) {
                style.removeSpan(span);
                style.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Underlined link span; a tap with a non-empty URL calls commonCallback(true, url, "") on the
     * latest mUyiCommonCallBack.
     */
    private class CommanURLSpan extends ClickableSpan {
        private String mUrl;

        CommanURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (mUyiCommonCallBack != null && !TextUtils.isEmpty(mUrl)) {
                mUyiCommonCallBack.commonCallback(true, mUrl, "");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 重写此方法可以改变普通文本超链接的默认样式
            ds.setUnderlineText(true);
        }
    }
}
