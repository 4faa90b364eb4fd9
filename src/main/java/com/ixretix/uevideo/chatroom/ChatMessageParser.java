/*
 * Turns chat-message HTML into styled Android text. setTextParseData runs Html.fromHtml with this
 * class's image getter and a custom tag handler. It then swaps link spans for an underline-free
 * ClickableSpan, re-flags color and image spans, and lays one text-appearance style over the whole
 * result. Image sources resolve through setHtmlDrawable, which tries a numeric resource id, then a
 * drawable named after the source, then the image loader's memory cache; on a cache miss for a URL
 * it starts a download so that a later parse finds the bitmap. getImageWH gives fixed dp sizes for
 * known local icons. agDynamicContentParse separately rewires links so that taps reach a listener.
 */
package com.ixretix.uevideo.chatroom;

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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.AGChattingListAdapter;
import com.ixretix.uevideo.balloon.UyiBalloonLogic;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.UyiHtmlImageManageLogic;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.richtext.ImageCommonSpan;
import com.ixretix.uevideo.richtext.MyTextAppearanceSpan;
import com.ixretix.uevideo.richtext.UyiAGLevelImageSpan;
import com.ixretix.uevideo.richtext.UyiAnimationImageGetter;
import com.ixretix.uevideo.richtext.UyiImageCommonSpan;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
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
 * 对消息的一些解析
 */
public class ChatMessageParser {

    /**
     * Used for resources, dp conversion, layout inflation and, when it is an Activity, for posting
     * downloads to the UI thread.
     */
    private Context mContext;
    /**
     * Handed to Html.fromHtml for every img tag; it delegates to setHtmlDrawable, so img tags and
     * the custom image tags resolve sources the same way.
     */
    public Html.ImageGetter mImageGetter;
    /**
     * Options for background downloads: cached in memory and on disk, decoded as RGB_565, which
     * stores two bytes per pixel instead of four.
     */
    protected DisplayImageOptions mOptions;
    /**
     * The shared ImageLoader singleton; its memory cache is where setHtmlDrawable looks for
     * bitmaps that downLoadImage has stored.
     */
    private ImageLoader mImageLoader;

    /**
     * The image getter is created before mContext is assigned, but it only calls setHtmlDrawable
     * later, during parsing, when mContext is already set.
     */
    public ChatMessageParser(Context context) {
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mImageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(final String source) {
                return setHtmlDrawable(source);
            }
        };
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Returns a new UyiHtmlImageManageLogic for the given context on every call; it does not
     * return an instance of this class or a shared one.
     */
    public static UyiHtmlImageManageLogic getIntance(Context mContext) {
        return new UyiHtmlImageManageLogic(mContext);
    }


    /**
     * @Description 通过给出的Resource的ID 给出相对应的Drawable
     */
    private Drawable getDrawableByID(int id) {
        // Bounds come from getImageWH, so known icons keep fixed dp sizes whatever their bitmap
        // size is.
        Resources res = mContext.getResources();
        // 获取图片的真实大小
        Drawable d = res.getDrawable(id);
        int[] sizeWH = getImageWH(id);
        // Fallback of 16 dp square, used when getImageWH recognises none of its lists and returns
        // {0, 0}.
        int nDefaultImageWH = DipUtils.dip2px(mContext, 16);
        if (sizeWH[0] == 0 && sizeWH[0] == 0) {
            sizeWH[0] = nDefaultImageWH;
            sizeWH[1] = nDefaultImageWH;
        }
        // A Drawable with unset bounds draws at zero size inside a span, so bounds must be set
        // before it is returned.
        d.setBounds(0, 0, sizeWH[0], sizeWH[1]);
        return d;
    }

    /**
     * @param source 地址有可能是本地资源，也是是网络资源，需要进行不同处理
     * @Description 增加对加载中和加载出错时候的图片的设定
     */
    private Drawable setHtmlDrawable(final String source) {
        // Starts as the unsupported-image drawable with zero bounds; if nothing below resolves the
        // source, or any step throws, this invisible placeholder is returned.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatroom_unsupport);
        drawable.setBounds(0, 0, 0, 0);
        try {
            if (!TextUtils.isEmpty(source)) {
                Resources res = mContext.getResources();
                // A purely numeric source is taken as a resource id. For example, "2130837504"
                // goes straight to getDrawableByID.
                if (CommonData.isNumeric(source)) {
                    drawable = getDrawableByID(Integer.parseInt(source));
                } else {
                    // 如果本地资源存在，则是本地资源
                    String name = UyiImageCacheHandler.getImageName(source);
                    int resId = 0;
                    if (!TextUtils.isEmpty(name)) {
                        // Looks up a drawable whose resource name is the name taken from the
                        // source; if none exists, it retries with the gift-image prefix in front
                        // of that name.
                        resId = res.getIdentifier(name, "drawable", mContext.getPackageName());
                        if (resId == 0) {
                            resId = res.getIdentifier(
                                    ConstantUtil.KEY_GIFTIMAGE_PREFIX + name, "drawable",
                                    mContext.getPackageName());
                        }
                    }
                    if (resId != 0) { // 说明在本地存储中找到了相对应的ID
                        drawable = getDrawableByID(resId);
                    } else { // 没有找到则进行网络请求
                        // Only a source that CommonData reports as a URL can trigger a download;
                        // other unresolved sources can only hit the memory cache.
                        if (CommonData.isNetUrl(source)) { // 是url形式的
                            Bitmap bitmap;
                            // The cache key is the file name derived from the source, which is the
                            // same key downLoadImage uses on completion, so a finished download is
                            // found here on the next call.
                            bitmap = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(source));
                            // Width and height in dp come from the source via
                            // UyiImageCacheHandler; when fewer than two values are present, the
                            // size defaults to 16 by 16 dp.
                            String[] size = UyiImageCacheHandler.getImageSize(source);
                            if (size != null && size.length > 1) {
                                drawable.setBounds(0, 0,
                                        DipUtils.dip2px(mContext, Integer.parseInt(size[0])),
                                        DipUtils.dip2px(mContext, Integer.parseInt(size[1])));
                            } else {
                                drawable.setBounds(0, 0,
                                        DipUtils.dip2px(mContext, 16),
                                        DipUtils.dip2px(mContext, 16));
                            }
                            // Cache miss: a BitmapDrawable sized like the placeholder is returned
                            // now, and the download is started so that a later parse of the same
                            // source gets the real bitmap.
                            if (null == bitmap) {
                                drawable = new BitmapDrawable(bitmap);
                                if (size != null && size.length > 1) {
                                    drawable.setBounds(0, 0,
                                            DipUtils.dip2px(mContext, Integer.parseInt(size[0])),
                                            DipUtils.dip2px(mContext, Integer.parseInt(size[1])));
                                } else {
                                    drawable.setBounds(0, 0,
                                            DipUtils.dip2px(mContext, 16),
                                            DipUtils.dip2px(mContext, 16));
                                }

                                // When the context is an Activity, the load request is posted to
                                // its UI thread; otherwise it is issued directly on the calling
                                // thread.
                                if (mContext != null && mContext instanceof Activity) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            downLoadImage(source);
                                        }
                                    });
                                } else {
                                    downLoadImage(source);
                                }
                            } else {
                                // Cache hit: the bounds already computed for the placeholder are
                                // carried over to the drawable built from the cached bitmap.
                                Drawable sized = drawable;
                                drawable = new BitmapDrawable(bitmap);
                                drawable.setBounds(sized.getBounds());
                            }
                        } else { // 非URL形式的
                            // A non-URL source that has no local resource is shown only if its
                            // bitmap is already in the memory cache; otherwise the zero-size
                            // placeholder stays.
                            Bitmap bitmap = mImageLoader.getMemoryCache().get(UyiImageCacheHandler.getFileName(source));
                            if (null != bitmap) {
                                String[] sizes = UyiImageCacheHandler.getImageSize(source);
                                drawable = new BitmapDrawable(bitmap);
                                if (null != sizes && sizes.length > 1) {
                                    drawable.setBounds(0, 0, DipUtils.dip2px(mContext, Integer
                                                    .parseInt(sizes[0])),
                                            DipUtils.dip2px(mContext,
                                                    Integer.parseInt(sizes[1])));
                                } else {
                                    drawable.setBounds(0, 0,
                                            DipUtils.dip2px(mContext, 16),
                                            DipUtils.dip2px(mContext, 16));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        // Any exception above, such as a non-numeric size part, is swallowed, and whatever
        // drawable was assigned last is returned.
        return drawable;
    }

    //下载图片资源
    private void downLoadImage(final String url) {
        // Loads with mOptions; only completion has an effect, so a failed or cancelled load leaves
        // the cache unchanged and the placeholder keeps showing.
        mImageLoader.loadImage(url, mOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          final Bitmap loadedImage) {
                // Stores the bitmap under the same file-name key that setHtmlDrawable reads, which
                // links the two methods.
                mImageLoader.getMemoryCache().put(UyiImageCacheHandler.getFileName(url), loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * @Description 得到每个图片的宽和高
     */
    private int[] getImageWH(int nResId) {
        // Result is {width, height} in pixels. It stays {0, 0} when no list matches, and
        // getDrawableByID then substitutes 16 dp.
        int[] sizeWH = new int[]{0, 0};
        int nDefaultImageWidthHeigh = 24;
        int nImageWH = 0;
        boolean isMatch = true;
        // The lists are checked in a fixed order and the first match wins. For example, an id
        // found in mUserLevelsDrawable gets 40 by 16 dp, even if it also appears in
        // mGiftsDrawable, because gifts are checked later.
        for (int i = 0; i < EmojiSpecies.mEmojiResId.length; i++) {
            if (nResId == EmojiSpecies.mEmojiResId[i]) {
                nImageWH = nDefaultImageWidthHeigh;
                sizeWH[0] = DipUtils.dip2px(mContext, nImageWH);
                sizeWH[1] = DipUtils.dip2px(mContext, nImageWH);
                isMatch = false;
                break;
            }
        }
        if (isMatch) {
            // Talent-level icons are wider than tall: 24 by 16 dp.
            for (int i = 0; i < LevelManageLogic.mTalentLevelsDrawable.length; i++) {
                if (nResId == LevelManageLogic.mTalentLevelsDrawable[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, nDefaultImageWidthHeigh);
                    sizeWH[1] = DipUtils.dip2px(mContext, 16);
                    isMatch = false;
                    break;
                }
            }
        }

        if (isMatch) {
            for (int i = 0; i < LevelManageLogic.mUserLevelsDrawable.length; i++) {
                if (nResId == LevelManageLogic.mUserLevelsDrawable[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, 40);
                    sizeWH[1] = DipUtils.dip2px(mContext, 16);
                    isMatch = false;
                    break;
                }
            }
        }
        if (isMatch) {
            if (nResId == R.drawable.stealth_riches_img) {
                sizeWH[0] = DipUtils.dip2px(mContext, 40);
                sizeWH[1] = DipUtils.dip2px(mContext, 16);
            }
        }
        if (isMatch) {
            for (int i = 0; i < LevelManageLogic.mGiftsDrawable.length; i++) {
                if (nResId == LevelManageLogic.mGiftsDrawable[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, nDefaultImageWidthHeigh);
                    sizeWH[1] = DipUtils.dip2px(mContext, nDefaultImageWidthHeigh);
                    isMatch = false;
                    break;
                }
            }
        }
        if (isMatch) {
            for (int i = 0; i < UyiBalloonLogic.POPULARBALLOON.length; i++) {
                if (nResId == UyiBalloonLogic.POPULARBALLOON[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, nDefaultImageWidthHeigh);
                    sizeWH[1] = DipUtils.dip2px(mContext, nDefaultImageWidthHeigh);
                    isMatch = false;
                    break;
                }
            }
        }
        if (isMatch) {
            for (int i = 0; i < LevelManageLogic.EXPERIENCELEVELIMAGE.length; i++) {
                if (nResId == LevelManageLogic.EXPERIENCELEVELIMAGE[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, nDefaultImageWidthHeigh);
                    sizeWH[1] = DipUtils.dip2px(mContext, 16);
                    isMatch = false;
                    break;
                }
            }
        }
        // Identity badges (room owner, manager and similar) are a square of 16 dp.
        if (isMatch) {
            if (nResId == R.drawable.chatroomowner_img
                    || nResId == R.drawable.manage_img
                    || nResId == R.drawable.mrg_identity
                    || nResId == R.drawable.sell_identity
                    || nResId == R.drawable.sociaty_identity
                    || nResId == R.drawable.sociatymer_identity) {
                sizeWH[0] = DipUtils.dip2px(mContext, 16);
                sizeWH[1] = DipUtils.dip2px(mContext, 16);
                isMatch = false;
            }
        }
        if (isMatch) {
            if (nResId == R.drawable.bronzeguardian_img
                    || nResId == R.drawable.goldguardian_img
                    || nResId == R.drawable.silverguardian_img) {
                sizeWH[0] = DipUtils.dip2px(mContext, 16);
                sizeWH[1] = DipUtils.dip2px(mContext, 16);
                isMatch = false;
            }
        }
        if (isMatch) {
            if (nResId == R.drawable.mrg_identity
                    || nResId == R.drawable.sell_identity) {
                sizeWH[0] = DipUtils.dip2px(mContext, 16);
                sizeWH[1] = DipUtils.dip2px(mContext, 16);
            }
        }
        if (isMatch) {
            if (nResId == R.drawable.small_balloon) {
                sizeWH[0] = DipUtils.dip2px(mContext, (float) (14));
                sizeWH[1] = DipUtils.dip2px(mContext, 20);
            }
        }

        if (isMatch) {
            // Red-envelope icons are 20 by 24 dp, taller than wide.
            if (nResId == R.drawable.envelop_commod_small
                    || nResId == R.drawable.envelop_lucky_small
                    || nResId == R.drawable.envelop_fans_small) {
                sizeWH[0] = DipUtils.dip2px(mContext, (float) (20));
                sizeWH[1] = DipUtils.dip2px(mContext, 24);
                isMatch = false;
            }
        }
        if (isMatch) {
            // AG-level and society-level badges share a flat 40 by 14 dp size.
            for (int i = 0; i < LevelManageLogic.mAGLevelsDrawable.length; i++) {
                if (nResId == LevelManageLogic.mAGLevelsDrawable[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, 40);
                    sizeWH[1] = DipUtils.dip2px(mContext, 14);
                    isMatch = false;
                    break;
                }
            }
        }
        if (isMatch) {
            for (int i = 0; i < LevelManageLogic.mSociatyLevelsDrawable.length; i++) {
                if (nResId == LevelManageLogic.mSociatyLevelsDrawable[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, 40);
                    sizeWH[1] = DipUtils.dip2px(mContext, 14);
                    isMatch = false;
                    break;
                }
            }
        }
        if (isMatch) {
            if (nResId == R.drawable.sytemmessage_public_img) {
                sizeWH[0] = DipUtils.dip2px(mContext, 40);
                sizeWH[1] = DipUtils.dip2px(mContext, 16);
                isMatch = false;
            }
        }
        if (isMatch) {
            // The two D-level lists both map to a 16 dp square.
            for (int i = 0; i < LevelManageLogic.D_ClevelDrawable.length; i++) {
                if (nResId == LevelManageLogic.D_ClevelDrawable[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, 16);
                    sizeWH[1] = DipUtils.dip2px(mContext, 16);
                    isMatch = false;
                    break;
                }
            }
        }
        if (isMatch) {
            for (int i = 0; i < LevelManageLogic.D_BlevelDrawable.length; i++) {
                if (nResId == LevelManageLogic.D_BlevelDrawable[i]) {
                    sizeWH[0] = DipUtils.dip2px(mContext, 16);
                    sizeWH[1] = DipUtils.dip2px(mContext, 16);
                    isMatch = false;
                    break;
                }
            }
        }
        return sizeWH;
    }

    /**
     * An ImageSpan that places its drawable relative to the bottom of the line instead of using
     * ImageSpan's own placement.
     */
    public class StickerSpan extends ImageSpan {
        public StickerSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Offset from the line bottom to the top of the drawable, raised a further 10 dp. For
            // example, bottom 60 px, drawable height 40 px and 10 dp equal to 20 px give 60 - 40 -
            // 20 = 0.
            int transY = bottom - b.getBounds().bottom;
            transY -= DipUtils.dip2px(mContext, 10);

            // With baseline alignment, the image moves up by the font descent only if the text
            // contains at least one letter or digit; text made only of symbols or placeholders
            // keeps the lower position.
            if (mVerticalAlignment == ALIGN_BASELINE) {
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    if (Character.isLetterOrDigit(text.charAt(i))) {
                        transY -= paint.getFontMetricsInt().descent;
                        break;
                    }
                }
            }
            // The canvas is saved before and restored after, so the translation does not shift
            // whatever is drawn after this span.
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * @Description 自定义的一个方法，其他地方也可以进行调用，返回的是一个Spanned类型
     */
    public synchronized Spanned setTextParseData(String content) {
        Spanned spannedResult = null;
        // Returns null, not an empty Spanned, when KOStringUtil reports the content as null;
        // callers must handle null.
        if (KOStringUtil.getInstance().isNull(content)) {
            return spannedResult;
        }
        MyTagHandler myTagHandler = new MyTagHandler();
        // An empty message list is set so that the handler's list is non-null; the raw content is
        // stored alongside it.
        myTagHandler.setMessageList(new ArrayList<PublicMessageEntity>(), content);
        Spanned html = Html.fromHtml(content, mImageGetter, myTagHandler);
        int length = html.length();
        URLSpan[] spans = html.getSpans(0, length, URLSpan.class);
        ForegroundColorSpan[] fgspans = html.getSpans(0, length, ForegroundColorSpan.class);
        ImageSpan[] imgspans = html.getSpans(0, length, ImageSpan.class);
        // The builder copies the text and spans of html; positions are still read from html, which
        // is safe because the text is identical.
        SpannableStringBuilder msp = new SpannableStringBuilder(html);
        // Each link span is replaced by MyURLSpan over the same range, which drops the underline.
        for (URLSpan span : spans) {
            msp.removeSpan(span);
            msp.setSpan(new MyURLSpan(span.getURL()), html.getSpanStart(span), html.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Re-setting the same color span object only changes its flags to exclusive, so text later
        // inserted at either edge does not pick up the color.
        for (ForegroundColorSpan spanx : fgspans) {
            msp.removeSpan(spanx);
            msp.setSpan(spanx, html.getSpanStart(spanx), html.getSpanEnd(spanx),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Image spans are re-flagged the same way; they are not removed first, because setSpan on
        // an attached span just moves it.
        for (ImageSpan span : imgspans) {
            msp.setSpan(span, html.getSpanStart(span), html.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The danchatmsg appearance is applied last and covers the whole text, from 0 to the
        // length of the builder.
        msp.setSpan(new MyTextAppearanceSpan(mContext, R.style.danchatmsg), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedResult = msp;

        return spannedResult;
    }

    /**
     * AG聊天中动态消息的处理，因为要支持动态消息对其进行点击
     */
    public static SpannableStringBuilder agDynamicContentParse(String content, AGChattingListAdapter.AgDynamicClickListener listener) {
        // Returns null for empty content or a missing listener, so callers must check the result
        // before showing it.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (listener == null) {
            return null;
        }
        // Parsed without an image getter or tag handler, so only standard HTML is interpreted
        // here.
        Spanned fromHtml = Html.fromHtml(content);
        URLSpan[] spans2 = fromHtml.getSpans(0, fromHtml.length(), URLSpan.class);
        SpannableStringBuilder msp = new SpannableStringBuilder(fromHtml);
        for (int i = 0; i < spans2.length; i++) {
            msp.removeSpan(spans2[i]);
            // Each link becomes an AgDynamicHrefClick from UyiHtmlImageManageLogic over the same
            // range, carrying the raw href and the listener.
            msp.setSpan(new UyiHtmlImageManageLogic.AgDynamicHrefClick(spans2[i].getURL(), listener), fromHtml.getSpanStart(spans2[i]),
                    fromHtml.getSpanEnd(spans2[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }

    /**
     * @Description 自定义的TagHandler,用于对自定义的标签进行处理
     */

    public class MyTagHandler implements Html.TagHandler {

        /**
         * Set through setMessageList and passed on only to the animation getter in
         * getFrameAnimDrawable.
         */
        private ArrayList<PublicMessageEntity> mMessageList;
        private String msg;
        /**
         * 聊天文字相关
         */
        private final String TAG_BLUE_FONT = "font_1";
        /**
         * Tag names are matched case-insensitively in handleTag, except for media_img and
         * ballon_img, which need an exact match there.
         */
        private final String TAG_GIF_IMG = "gif_img";
        private final String TAG_AGLEVEL_IMA = "aglevel_img";//AG等级标签，在ag仅用
        private final String TAG_CHATCOMMON_IMAGE = "chatcommon_img";
        public final String TAG_PRETTYCODE_IMG = "pretty_code_bg";
        public final String TAG_MEDIA_IMG = "media_img";
        public final String TAG_BALLON_IMG = "ballon_img";

        public void setMessageList(ArrayList<PublicMessageEntity> msg, String message) {
            this.mMessageList = msg;
            this.msg = message;
        }

        /**
         * Length of the output at the last opening tag; endFont uses it as the start of the span
         * it adds.
         */
        private int startIndex = 0;
        private int stopIndex = 0;
        /**
         * Filled by processAttributes from the element the parser is currently handling, then read
         * by endFont.
         */
        private HashMap<String, String> attributes = new HashMap<String, String>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            // Any other tag is ignored here and left to the default handling of Html.
            if (tag.equalsIgnoreCase(TAG_BLUE_FONT)
                    || tag.equalsIgnoreCase(TAG_GIF_IMG)
                    || tag.equalsIgnoreCase(TAG_AGLEVEL_IMA)
                    || tag.equalsIgnoreCase(TAG_CHATCOMMON_IMAGE)
                    || tag.equalsIgnoreCase(TAG_PRETTYCODE_IMG)
                    || tag.equalsIgnoreCase("rimg")
                    || tag.equals(TAG_MEDIA_IMG)
                    || tag.equals(TAG_BALLON_IMG)) {
                // Attributes are read for both opening and closing events before dispatching.
                processAttributes(xmlReader);
                if (opening) {
                    startFont(tag, output, xmlReader);
                } else {
                    endFont(tag, output, xmlReader);
                }
            }
        }

        public void startFont(String tag, Editable output, XMLReader xmlReader) {
            // Recording the length marks where the tag's text begins in the output.
            startIndex = output.length();
        }

        public void endFont(String tag, Editable output, XMLReader xmlReader) {
            // From startIndex to stopIndex is the text written between the opening and closing
            // tags.
            stopIndex = output.length();
            if (tag.equalsIgnoreCase(TAG_BLUE_FONT)) {
                String color = attributes.get("color");
                if (!TextUtils.isEmpty(color)) {
                    // Color.parseColor throws IllegalArgumentException for an unrecognised color
                    // string, and nothing here catches it.
                    output.setSpan(
                            new ForegroundColorSpan(Color.parseColor(color)),
                            startIndex, stopIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                String size = attributes.get("size");
                if (!TextUtils.isEmpty(size)) {
                    // A size such as "14px" splits into "14", which becomes an AbsoluteSizeSpan of
                    // 14 pixels.
                    String[] sizes = size.split("px");
                    String output_size = sizes[0];
                    if (!TextUtils.isEmpty(output_size)) {
                        output.setSpan(new AbsoluteSizeSpan(Integer
                                        .parseInt(output_size)), startIndex, stopIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if (tag.equalsIgnoreCase(TAG_GIF_IMG)) {
                output.length();
                String srcIds = attributes.get("src");
                if (!TextUtils.isEmpty(srcIds)) {
                    srcIds.split("##", -1);
                }
            } else if (tag.equalsIgnoreCase(TAG_AGLEVEL_IMA)) {
                int length = output.length();
                String srcIds = attributes.get("src");
                if (!TextUtils.isEmpty(srcIds)) {
                    // Expects "label##resId##n". For example, "x##123##5" gives resource 123, the
                    // integer 5 and the label "x"; fewer than three parts adds no span.
                    String[] src = srcIds.split("##", -1);
                    if (src != null && src.length > 2) {
                        try {
                            int resId = Integer.parseInt(src[1]);
                            UyiAGLevelImageSpan imageCommonSpan = new UyiAGLevelImageSpan(
                                    mContext, Integer.parseInt(src[2]), resId, src[0]);
                            // The span covers only the last character already in the output, so it
                            // needs at least one character there.
                            output.setSpan(imageCommonSpan, length - 1, length,
                                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } catch (NumberFormatException e) {

                        }
                    }
                }
            } else if (tag.equalsIgnoreCase(TAG_CHATCOMMON_IMAGE)) {
                int length = output.length();

                String size = attributes.get("size");
                int nsize = 0;
                // A missing or non-numeric size gives 0, which is passed to UyiImageCommonSpan.
                if (!TextUtils.isEmpty(size) && CommonData.isNumeric(size)) {
                    nsize = Integer.parseInt(size);
                }

                String srcIds = attributes.get("src");
                if (!TextUtils.isEmpty(srcIds)) {
                    // Sources resolve exactly as for img tags, so local resource names, numeric
                    // ids and cached URLs all work.
                    final Drawable src_m = setHtmlDrawable(srcIds);
                    if (null != src_m) {
                        output.setSpan(new UyiImageCommonSpan(mContext, src_m, nsize), length - 1, length,
                                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } else if (tag.equalsIgnoreCase(TAG_MEDIA_IMG)) {
                int length = output.length();
                String size = attributes.get("size");
                int nsize = 0;
                if (!TextUtils.isEmpty(size) && CommonData.isNumeric(size)) {
                    nsize = Integer.parseInt(size);
                }

                String srcIds = attributes.get("src");
                if (!TextUtils.isEmpty(srcIds)) {
                    final Drawable src_m = setHtmlDrawable(srcIds);
                    if (null != src_m) {
                        output.setSpan(new UyiImageCommonSpan(mContext, src_m, nsize), length - 1, length,
                                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // A medalid adds a second span, a clickable one carrying the title and id, on the
                // same last character as the image.
                String medalId = attributes.get("medalid");
                String title = attributes.get("title");
                if (!TextUtils.isEmpty(medalId)) {
                    output.setSpan(new MedalImgURLSpan(title, medalId), length - 1,
                            length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


            } else if (tag.equalsIgnoreCase(TAG_PRETTYCODE_IMG)) {//解析靓号
                int length = output.length();
                String srcIds = attributes.get("src");
                String srcText = attributes.get("value");
                String color_style = attributes.get("color_style");
                // Both the background source and the number text are required; if either is
                // missing, no span is added.
                if (!TextUtils.isEmpty(srcIds) && !TextUtils.isEmpty(srcText)) {
                    Drawable src = setHtmlDrawable(srcIds);
                    if (null != src) {
                        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_prettycode, null);
                        TextView tv_id = (TextView) layout.findViewById(R.id.prettyid_textview);
                        // The src value must be a numeric resource id here, because it is parsed
                        // for the background; a non-numeric value throws NumberFormatException.
                        layout.findViewById(R.id.pretty_layout).setBackgroundResource(Integer.parseInt(srcIds));
                        tv_id.setHorizontallyScrolling(false);
                        tv_id.setText(srcText);
                        tv_id.setTextColor(CommonData.getPrettyCodeColorByType(color_style));
                        new TLiveLocalResourceUtil(mContext).setPrettyCodeTextViewStyles(tv_id, true);
                        // The inflated layout is rendered to a bitmap, so the styled number is
                        // drawn as a single image inside the text.
                        UyiImageCommonSpan netImageSpan = new UyiImageCommonSpan(mContext, CommonData.convertViewToBitmap(layout));
                        output.setSpan(netImageSpan, length - 1, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }


            } else if (tag.equalsIgnoreCase("rimg")) {//解析图片的位置问题
                //默认值
                int length = output.length();
                // Any attribute that is missing or not numeric stays 0.
                int width = 0, height = 0, dx = 0, dy = 0;
                boolean hasWidth = CommonData.isNumeric(attributes.get("width"));
                if (hasWidth) {
                    width = Integer.parseInt(attributes.get("width"));
                }
                boolean hasHeight = CommonData.isNumeric(attributes.get("height"));
                if (hasHeight) {
                    height = Integer.parseInt(attributes.get("height"));
                }
                boolean hasdeltaX = CommonData.isNumeric(attributes.get("dx"));
                if (hasdeltaX) {
                    dx = Integer.parseInt(attributes.get("dx"));
                }
                boolean hasdeltaY = CommonData.isNumeric(attributes.get("dy"));
                if (hasdeltaY) {
                    dy = Integer.parseInt(attributes.get("dy"));
                }
                String srcIds = attributes.get("src");

                if (!TextUtils.isEmpty(srcIds)) {
                    final Drawable src_m = setHtmlDrawable(srcIds);
                    if (null != src_m) {
                        // The image span covers the last character already written, or a
                        // placeholder character when nothing has been written yet.
                        if (length == 0) {
                            output.append('\uFFFC');
                            length = output.length();
                        }
                        // Only the dx and dy offsets reach ImageCommonSpan, which uses them to
                        // position the image.
                        output.setSpan(new ImageCommonSpan(mContext, src_m, dx, dy), length - 1, length,
                                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }


        /**
         * 获得自定义标签里面的属性
         */
        private void processAttributes(final XMLReader xmlReader) {
            try {
                // Reaches into the private fields of the HTML parser behind Html.fromHtml, because
                // Html.TagHandler is not given the tag's attributes.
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
                // Number of attributes in use. For example, with src and size, len is 2: names sit
                // at 1 and 6, values at 4 and 9.
                int len = (Integer) lengthField.get(atts);

                // 每个属性在data中占5个位置：下标1为名称，下标4为值
                for (int i = 0; i < len; i++) {
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                }
            } catch (Exception e) {
            }
        }

        /**
         * 读取AnimationDrawable的图片文件.
         */
        public Drawable getFrameAnimDrawable(String id, TextView textView) {
            // Frames are sized 40 by 16 dp and use the message list and text from setMessageList,
            // so that call must come first.
            UyiAnimationImageGetter uyiAnimationImageGetter =
                    new UyiAnimationImageGetter(textView, mMessageList,
                            msg, DipUtils.dip2px(textView.getContext(), 40),
                            DipUtils.dip2px(textView.getContext(), (float) 16));
            return uyiAnimationImageGetter.getDrawable(id);
        }
    }

    /**
     * Replaces standard links so that they keep their range but are drawn without an underline;
     * the URL is kept in mUrl.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * 单独为Img添加点击事件，带覆写
     */
    private class MedalImgURLSpan extends ClickableSpan {
        /**
         * mUrl holds the medal id from the tag, not a web address.
         */
        private String mUrl;
        private String mTitle;

        MedalImgURLSpan(String title, String url) {
            mUrl = url;
            mTitle = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the theme's link color but removes the underline that ClickableSpan would
            // draw.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * 动态消息中链接的点击，链接内容为Base64编码的JSON，包含type和id
     */
    public static class AgDynamicHrefClick extends ClickableSpan {
        private String hrefContent;
        private AGChattingListAdapter.AgDynamicClickListener clickListener;

        public AgDynamicHrefClick(String hrefContent, AGChattingListAdapter.AgDynamicClickListener clickListener) {
            this.hrefContent = hrefContent;
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(hrefContent)) {
                try {
                    // If the decoded text is not valid JSON, the exception is printed and the
                    // listener is not called.
                    JSONObject json = new JSONObject(CommonData.getUidFromBase64(hrefContent));
                    // A missing key becomes an empty string, so the listener always receives two
                    // non-null values.
                    String type = json.has("type") ? json.getString("type") : "";
                    String id = json.has("id") ? json.getString("id") : "";
                    clickListener.callBack(type, id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去掉下划线
        }
    }


}
