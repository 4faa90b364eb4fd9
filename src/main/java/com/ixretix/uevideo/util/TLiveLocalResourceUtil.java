/*
 * Looks up drawables by name, reads classpath resources under /assets into a string or a file,
 * measures text height for a font size, and switches a TextView between bold and normal styles.
 * The context and its Resources come from the constructor, and stream copying goes through
 * TLiveStreamUtil.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源工具类
 */
public class TLiveLocalResourceUtil {
    /**
     * Joined in front of a gift key to form the drawable name.
     */
    private String KEY_GIFT_PREFIX = "";
    public static final String KEY_ASSETS_ADDRESS = "/assets/address.json";
    public static final String KEY_ASSETS_WORDS = "/assets/words.data";
    public static final String KEY_ASSETS_FILEPATH = "file:///android_asset/";

    private Context mContext;
    private Resources mResources;

    public TLiveLocalResourceUtil(Context context) {
        mContext = context;
        mResources = mContext.getResources();
    }

    public int getGiftDrawableId(String key) {
        return getDrawableIdFromLocal(key, KEY_GIFT_PREFIX);
    }

    public int getDrawableIdFromLocal(String key, String keyType) {
        // getIdentifier resolves the name at runtime and returns 0 when no drawable named keyType
        // + key exists in this package; e.g. keyType "gift_" and key "12" looks up gift_12.
        return mResources.getIdentifier(keyType + key, "drawable", mContext.getPackageName());
    }

    /**
     * 读取资源内容为字符串
     *
     * @param filepath 资源路径
     */
    public String getAssetsResource(String filepath) throws IOException {
        // An empty or null path returns "" without reading; otherwise the path is resolved through
        // the context class's getResourceAsStream, so it takes the "/assets/..." form of the
        // constants above, and the bytes are decoded with the platform default charset.
        return TextUtils.isEmpty(filepath) ? "" : new String(new TLiveStreamUtil().InputStreamToByte(mContext.getClass().getResourceAsStream(filepath)));
    }

    /**
     * 把assets中的资源写入文件
     *
     * @param file     文件对象
     * @param filepath assets中的文件名
     */
    public void getAssetsFile(File file, String filepath) throws IOException {
        // Callers pass only the name inside assets; the "/assets/" prefix is added here.
        InputStream is = getClass().getResourceAsStream("/assets/" + filepath);
        try {
            // Errors while writing are printed rather than thrown; only the close in finally can
            // pass an IOException to the caller.
            new TLiveStreamUtil().writeBytesToFile(is, file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                is.close();
        }
    }

    /**
     * 测量出某段字符串占用textView的高度
     *
     * @param size   字体大小
     */
    public int getTextViewHight(float size) {
        // A throwaway TextView measured with UNSPECIFIED specs yields the natural height of the
        // util_ok string at this text size.
        TextView view = new TextView(mContext);
        view.setTextSize(size);
        view.setText(mContext.getString(R.string.util_ok));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 粗体带渐变设置
     *
     * @param textView TextView
     * @param pretty true为设置style，否则默认
     */
    public void setPrettyCodeTextViewStyles(TextView textView, boolean pretty) {
        TextPaint paint = textView.getPaint();
        // The bold branch changes only the paint typeface; the normal branch resets typeface and
        // shader and invalidates so the view redraws.
        if (pretty)
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            paint.setShader(null);
            textView.invalidate();
        }
    }
}
