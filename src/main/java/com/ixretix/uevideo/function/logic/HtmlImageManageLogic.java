/*
 * Turns HTML message text into styled, clickable TextView content. Each of the three setters
 * parses the HTML with Html.fromHtml and sets the result. It then rebuilds the text in a
 * SpannableStringBuilder, where each URLSpan is swapped for an inner ClickableSpan and colour and
 * image spans are set again over their ranges. MyURLSpan decodes its link as Base64 JSON into a
 * MessageLinkEntity for the adapter listener; CommanURLSpan passes the raw link to a common
 * listener. The spans read the listener fields when clicked, so a click reports to whichever
 * listener the latest setter call stored.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.google.gson.JsonParseException;
import com.ixretix.uevideo.adapter.LiveroomMessageAdapter;
import com.ixretix.uevideo.callback.TLiveCommonListener;
import com.ixretix.uevideo.dynamic.MyTagHandler;
import com.ixretix.uevideo.entity.CommonEntity;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;

/**
 * Description：HTML文本解析及链接点击
 */
public class HtmlImageManageLogic {

    private Activity mActivity;

    //链接点击回调
    private LiveroomMessageAdapter.LiveroomMessageAdapterListener mListener;
    //链接点击通用回调
    private TLiveCommonListener mTLiveCommonListener;

    private int mTwentyPx = 0;

    /**
     * Scale handed to each MyTagHandler built by setTextParseData and setUnMovementTextView;
     * defaults to 1.0.
     */
    private float mEnlargeMultiple = 1.0f;


    private TLiveLocalResourceUtil mResourceUtils;

    public HtmlImageManageLogic(Activity activity) {
        mActivity = activity;
        mResourceUtils = new TLiveLocalResourceUtil(mActivity);
        mTwentyPx = DipUtils.dip2px(mActivity, 20);
    }

    /**
     * Returns a new instance on each call, so listeners and scale set on one result do not carry
     * over to another.
     */
    public static HtmlImageManageLogic getIntance(Activity activity) {
        return new HtmlImageManageLogic(activity);
    }

    public void setEnlargeMultiple(float mEnlargeMultiple) {
        this.mEnlargeMultiple = mEnlargeMultiple;
    }

    /**
     * 设置解析数据
     *
     * @param txtView
     * @param content
     */
    public synchronized void setTextParseData(TextView txtView, String content, LiveroomMessageAdapter.LiveroomMessageAdapterListener mListener) {
        // A null view, or content KOStringUtil reports as null, leaves the view and the stored
        // listener untouched.
        if (null == txtView || KOStringUtil.getInstance().isNull(content)) {
            return;
        }
        // Stored before parsing so MyURLSpan clicks report to it; it also replaces the listener
        // seen by spans from earlier calls.
        this.mListener = mListener;
        // LinkMovementMethod routes taps on ClickableSpans to their onClick.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());//让地址可点击
        CharSequence charSequence;
        // If parsing throws, the exception is dropped and the steps below run on whatever text the
        // view already held.
        try {
            MyTagHandler tagHandler = new MyTagHandler(txtView);
            tagHandler.setEnlargeMultiple(mEnlargeMultiple);
            charSequence = Html.fromHtml(content, null, tagHandler);
            txtView.setText(charSequence);
        } catch (Exception exception) {

        }
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        charSequence = txtView.getText();
        // Spans are rebuilt only when the view holds Spannable text; otherwise the text stays as
        // set.
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable sp = (Spannable) txtView.getText();

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            // The builder copies the text with its spans. Each URLSpan is removed and a MyURLSpan
            // set over its old range, read from sp, which still holds the original.
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            for (URLSpan url : urls) {
                style.removeSpan(url);
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Colour spans are removed and set again on the same range with EXCLUSIVE_EXCLUSIVE
            // flags.
            for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                style.removeSpan(foregroundColorSpan);
                style.setSpan(foregroundColorSpan, sp.getSpanStart(foregroundColorSpan), sp.getSpanEnd(foregroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Image spans are set again without removal, which updates the existing span's flags
            // in place.
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Setting the builder as the text makes the swapped spans take effect.
            txtView.setText(style);
        }
    }

    /**
     * 设置解析数据
     *
     * @param txtView
     * @param content
     */
    public synchronized void setTextURLSpanReturn(TextView txtView, String content,
                                                  TLiveCommonListener tLiveCommonListener) {
        // Same flow as setTextParseData, but parsing uses no tag handler and ignores the scale,
        // and links become CommanURLSpan reporting to the common listener.
        if (null == txtView || KOStringUtil.getInstance().isNull(content)) {
            return;
        }
        this.mTLiveCommonListener = tLiveCommonListener;
        txtView.setMovementMethod(LinkMovementMethod.getInstance());//让地址可点击
        CharSequence charSequence;
        try {
            charSequence = Html.fromHtml(content, null, null);
            txtView.setText(charSequence);
        } catch (Exception exception) {

        }
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        charSequence = txtView.getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable sp = (Spannable) txtView.getText();

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            for (URLSpan url : urls) {
                style.removeSpan(url);
                CommanURLSpan myURLSpan = new CommanURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                style.removeSpan(foregroundColorSpan);
                style.setSpan(foregroundColorSpan, sp.getSpanStart(foregroundColorSpan), sp.getSpanEnd(foregroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtView.setText(style);
        }
    }

    /**
     * 设置解析数据
     *
     * @param txtView
     * @param content
     */
    public synchronized void setUnMovementTextView(TextView txtView, String content, LiveroomMessageAdapter.LiveroomMessageAdapterListener mListener) {
        // Same as setTextParseData but never sets LinkMovementMethod, so links are styled yet taps
        // reach them only if the view already has a movement method that dispatches them.
        if (null == txtView || KOStringUtil.getInstance().isNull(content)) {
            return;
        }
        this.mListener = mListener;
        CharSequence charSequence;
        try {
            MyTagHandler tagHandler = new MyTagHandler(txtView);
            tagHandler.setEnlargeMultiple(mEnlargeMultiple);
            charSequence = Html.fromHtml(content, null, tagHandler);
            txtView.setText(charSequence);
        } catch (Exception exception) {

        }


        charSequence = txtView.getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable sp = (Spannable) txtView.getText();

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            for (URLSpan url : urls) {
                style.removeSpan(url);
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                style.removeSpan(foregroundColorSpan);
                style.setSpan(foregroundColorSpan, sp.getSpanStart(foregroundColorSpan), sp.getSpanEnd(foregroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtView.setText(style);
        }
    }

    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Nothing happens without a listener or with an empty URL.
            if (mListener != null && !TextUtils.isEmpty(mUrl)) {
                // 链接内容为Base64编码的JSON
                MessageLinkEntity entity;
                try {
                    // Base64.decode throws IllegalArgumentException on bad input and Gson throws
                    // JsonParseException on malformed JSON; both end the click silently. An empty
                    // decoded string makes Gson return null, and that null entity is still passed
                    // on.
                    String textTran = new String(Base64.decode(mUrl, Base64.DEFAULT));

                    Gson gson = new Gson();
                    entity = gson.fromJson(textTran, MessageLinkEntity.class);
                } catch (IllegalArgumentException | JsonParseException e) {
                    return;
                }
                mListener.clickableSpan(entity);
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            //这里设置字体颜色为链接颜色
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); //这里设置去掉下划线

        }
    }

    /**
     * 点击链接回调通用监听
     */
    private class CommanURLSpan extends ClickableSpan {
        private String mUrl;

        CommanURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Wraps the raw URL in a CommonEntity with a null second argument and reports it with
            // true.
            if (mTLiveCommonListener != null && !TextUtils.isEmpty(mUrl)) {
                mTLiveCommonListener.commonCallback(true, new CommonEntity(mUrl, null));
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true); //这里设置显示下划线
        }
    }
}
