/*
 * Gives Html.fromHtml handling for a custom rimg tag, turning it into an ImageCommonSpan whose
 * drawable GlideImageGetter loads from the tag's src. On each rimg opening or closing, handleTag
 * first reads the element's attributes into mAttributes by reflection on the XML parser. The
 * closing tag then scales width and height by mEnlargeMultiple, converts them from dp to pixels
 * and places the span over the last output character. One handler serves one TextView and keeps at
 * most one GlideImageGetter at a time.
 */
package com.ixretix.uevideo.dynamic;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixretix.uevideo.richtext.GlideImageGetter;
import com.ixretix.uevideo.richtext.ImageCommonSpan;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

/**富文本标签处理器**/
public class MyTagHandler implements Html.TagHandler {
    /**
     * Name-to-value map that processAttributes fills and endFont reads.
     */
    final HashMap<String, String> mAttributes = new HashMap<>();
    private int startIndex = 0;
    private int stopIndex = 0;
    private TextView mTextView;
    private GlideImageGetter mImageGetter;
    /**
     * Multiplies width and height only; dx and dy are used unscaled.
     */
    private float mEnlargeMultiple = 1;//默认是1

    public MyTagHandler(TextView textView) {
        this.mTextView = textView;
    }

    public void setEnlargeMultiple(float enlargeMultiple) {
        this.mEnlargeMultiple = enlargeMultiple;
    }

    @Override
    public void handleTag(
            boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names match regardless of case; other tags get no handling here.
        if (tag.equalsIgnoreCase("rimg")) {
            processAttributes(xmlReader);
            if (opening) startFont(tag, output, xmlReader);
            else endFont(tag, output, xmlReader);
        }
    }

    public void startFont(String tag, Editable output, XMLReader xmlReader) {
        startIndex = output.length();
    }

    public void endFont(String tag, Editable output, XMLReader xmlReader) {
        stopIndex = output.length();
        if (tag.equalsIgnoreCase("rimg")) {
            int l = output.length();
            // Missing or non-numeric values become 0. For example, width="20" with a multiple of
            // 1.5 gives 30, which getGlideDrawable then converts from dp into pixels.
            int width = CommonData.isNumeric(mAttributes.get("width")) ? (int) (Integer.parseInt(mAttributes.get("width")) * this.mEnlargeMultiple) : 0;
            int height = CommonData.isNumeric(mAttributes.get("height")) ? (int) (Integer.parseInt(mAttributes.get("height")) * this.mEnlargeMultiple) : 0;
            int dx = CommonData.isNumeric(mAttributes.get("dx")) ? Integer.parseInt(mAttributes.get("dx")) : 0;
            int dy = CommonData.isNumeric(mAttributes.get("dy")) ? Integer.parseInt(mAttributes.get("dy")) : 0;
            String imgUrl = mAttributes.get("src");
            // Without a src, no span is added and the tag leaves no mark in the text.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageCommonSpan span = new ImageCommonSpan(mTextView.getContext(), getGlideDrawable(imgUrl, mTextView, width, height), dx, dy);
                // The image span covers the last character emitted before the closing tag, or a
                // placeholder character when nothing has been emitted yet.
                if (l == 0) {
                    output.append('\uFFFC');
                    l = output.length();
                }
                output.setSpan(span, l - 1, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The previous getter is cleared and dropped before a new one is made, so the handler holds
     * only the getter of the latest image.
     */
    public Drawable getGlideDrawable(String imageUrl, TextView textview, int width, int height) {
        if (mImageGetter != null) {
            mImageGetter.clear();
            mImageGetter = null;
        }
        mImageGetter = new GlideImageGetter(textview.getContext(), textview, DipUtils.dip2px(textview.getContext(), width), DipUtils.dip2px(textview.getContext(), height));
        return mImageGetter.getDrawable(imageUrl);
    }

    /**
     * Get the value of a property using reflection.
     */
    private void processAttributes(final XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) return;
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);
            for (int i = 0; i < len; i++) {
                // The parser's attribute store keeps five strings per attribute, read here as name
                // at offset 1 and value at offset 4; attribute i=2, for example, comes from
                // data[11] and data[14].
                this.mAttributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
            // A failed reflective lookup is logged and leaves mAttributes as it was.
            e.printStackTrace();
        }
    }
}
