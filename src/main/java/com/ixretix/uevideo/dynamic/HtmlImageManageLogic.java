/*
 * Turns an HTML string into styled, clickable text on a TextView. Each setter parses the HTML with
 * Html.fromHtml, all but setTextURLSpanReturn through MyTagHandler so that rimg tags become image
 * spans. It then copies the result into a SpannableStringBuilder and replaces every URLSpan with
 * an inner ClickableSpan on the same range. MyURLSpan decodes its href as Base64 MessageLinkEntity
 * JSON and passes the entity to a LiveroomMessageAdapterListener, while CommanURLSpan hands the
 * raw href to a TLiveCommonListener. The spans read this instance's listener fields at tap time,
 * so a later setter call on the same instance replaces the listener for text set earlier.
 */
package com.ixretix.uevideo.dynamic;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.adapter.LiveroomMessageAdapter;
import com.ixretix.uevideo.callback.TLiveCommonListener;
import com.ixretix.uevideo.entity.CommonEntity;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.TextViewFixTouchConsume;

/**富文本图片管理类**/
public class HtmlImageManageLogic {

    private Activity mActivity;
    /**
     * Pixel size of 20 dp, computed once in the constructor.
     */
    private int mTwentyPx = 0;
    /**
     * Scale handed to each MyTagHandler for rimg width and height; each setter reads it when
     * building the handler, so set it before calling one.
     */
    private float mEnlargeMultiple = 1;//默认是1
    private TLiveCommonListener mTLiveCommonListener;
    private TLiveLocalResourceUtil mResourceUtils;
    /**
     * Read by MyURLSpan when a link is tapped, not when the span is created.
     */
    private LiveroomMessageAdapter.LiveroomMessageAdapterListener mListener;

    public HtmlImageManageLogic(Activity activity) {
        this.mActivity = activity;
        this.mResourceUtils = new TLiveLocalResourceUtil(this.mActivity);
        this.mTwentyPx = DipUtils.dip2px(mActivity, 20);
    }

    /**
     * Returns a new instance on every call; nothing is cached, so each caller gets its own
     * listener fields.
     */
    public static HtmlImageManageLogic getIntance(Activity activity) {
        return new HtmlImageManageLogic(activity);
    }

    public void setEnlargeMultiple(float mEnlargeMultiple) {
        this.mEnlargeMultiple = mEnlargeMultiple;
    }

    /**设置TextView可以解析图文混排，可以点击**/
    public synchronized void setTextParseData(TextView tv, String data, LiveroomMessageAdapter.LiveroomMessageAdapterListener listener) {

        // A null view or empty data leaves the TextView unchanged.
        if(null == tv || KOStringUtil.getInstance().isNull(data)){
            return;
        }

        mListener = listener;
        //要让这个控件支持了文字点击事件，不然会失效
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //设置text文本,data的Html标签就用png等图片的图文混排
        try {
            MyTagHandler imgGetter = new MyTagHandler(tv);
            imgGetter.setEnlargeMultiple(this.mEnlargeMultiple);
            // If parsing throws, the exception is dropped and the view keeps its previous text,
            // which the rewrite below then processes.
            tv.setText(Html.fromHtml(data, null, imgGetter));
        } catch (Exception e) {

        }

        // 将默认的链接span替换为自定义span，并重新设置颜色和图片span
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // When the view's text is not Spannable, the spans are left exactly as fromHtml produced
        // them.
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = spannable.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = spannable.getSpans(0, end, ImageSpan.class);
            // The builder copies the text together with its spans, so offsets read from spannable
            // stay valid for style. For example, a URLSpan over characters 12 to 20 of spannable
            // becomes a MyURLSpan over characters 12 to 20 of style.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                // The original URLSpan is taken off so a tap reaches only MyURLSpan, with its
                // decoding, rather than URLSpan's direct handling of the href.
                style.removeSpan(span);
                style.setSpan(new MyURLSpan(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan span : foregroundColorSpans) {
                style.removeSpan(span);
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan span : imageSpans) {
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);

        }
    }

    /**设置TextView可以解析图文混排，可以点击**/
    public synchronized void setTextViewFixTouchConsume(TextView tv, String data, LiveroomMessageAdapter.LiveroomMessageAdapterListener listener) {

        if(null == tv || KOStringUtil.getInstance().isNull(data)){
            return;
        }

        mListener = listener;
        //要让这个控件支持了文字点击事件，不然会失效
        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        //设置text文本,data的Html标签就用png等图片的图文混排
        try {
            MyTagHandler imgGetter = new MyTagHandler(tv);
            imgGetter.setEnlargeMultiple(this.mEnlargeMultiple);
            Spanned spanned = Html.fromHtml(data, null, imgGetter);
            tv.setText(spanned);
        } catch (Exception e) {

        }

        // 将默认的链接span替换为自定义span，并重新设置颜色和图片span
        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = spannable.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = spannable.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                style.removeSpan(span);
                style.setSpan(new MyURLSpan(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan span : foregroundColorSpans) {
                style.removeSpan(span);
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan span : imageSpans) {
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);
        }
    }

    /**
     * As an inner class it reaches the enclosing instance, so onClick uses whatever mListener
     * holds at tap time.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Nothing happens without a listener or an href. The href must be Base64 of
            // MessageLinkEntity JSON; a click on any other href is ignored.
            if(null == mListener || TextUtils.isEmpty(mUrl)){
                return;
            }
            // A Base64 or JSON failure ends the click silently, while a null result from fromJson
            // is still passed to the listener.
            MessageLinkEntity entity;
            try {
                String data = new String(Base64.decode(mUrl, Base64.DEFAULT));
                entity = new Gson().fromJson(data, MessageLinkEntity.class);
            } catch (Exception e) {
                return;
            }
            mListener.clickableSpan(entity);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in the paint's link color and, unlike the default ClickableSpan look,
            // without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**设置TextView可以解析图文混排，可以点击
     * 结果是带链接地址的CommonEntity回调,不是跳转
     * **/
    public synchronized void setTextURLSpanReturn(TextView tv, String data, TLiveCommonListener listener) {

        if(null == tv || KOStringUtil.getInstance().isNull(data)){
            return;
        }

        // Replaces any listener given to an earlier call on this instance.
        mTLiveCommonListener = listener;
        //要让这个控件支持了文字点击事件，不然会失效
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //设置text文本
        try {
            // No tag handler is passed here, so rimg tags are not turned into images.
            tv.setText(Html.fromHtml(data, null, null));
        } catch (Exception e) {

        }

        // 将默认的链接span替换为自定义span，并重新设置颜色和图片span
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = spannable.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = spannable.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                style.removeSpan(span);
                // The href is kept undecoded, because CommanURLSpan passes it on unchanged.
                style.setSpan(new CommanURLSpan(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan span : foregroundColorSpans) {
                style.removeSpan(span);
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan span : imageSpans) {
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);
        }
    }

    private class CommanURLSpan extends ClickableSpan {
        private String mUrl;

        CommanURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if(null == mTLiveCommonListener || TextUtils.isEmpty(mUrl)){
                return;
            }
            // The raw href goes into a CommonEntity reported with success true; no page is opened
            // here.
            mTLiveCommonListener.commonCallback(true, new CommonEntity(mUrl, null));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is set, so the text keeps the color already in the paint rather
            // than taking a link color.
            ds.setUnderlineText(true);
        }
    }

    /**
     * Runs the same parse and span rewrite as setTextParseData but sets no movement method, so the
     * view keeps whatever movement method it already has.
     */
    public synchronized void setUnMovementTextView(TextView tv, String data, LiveroomMessageAdapter.LiveroomMessageAdapterListener  listener) {
        if(null == tv || KOStringUtil.getInstance().isNull(data)){
            return;
        }

        mListener = listener;
        //设置text文本
        try {
            MyTagHandler imgGetter = new MyTagHandler(tv);
            imgGetter.setEnlargeMultiple(this.mEnlargeMultiple);
            tv.setText(Html.fromHtml(data, null, imgGetter));
        } catch (Exception e) {

        }
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = spannable.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = spannable.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                style.removeSpan(span);
                style.setSpan(new MyURLSpan(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan span : foregroundColorSpans) {
                style.removeSpan(span);
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan span : imageSpans) {
                style.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);

        }
    }

}
