/*
 * Loads one fixed remote animated image into a Fresco SimpleDraweeView with auto-play on, through
 * a lazily created shared instance that holds no state.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * svga图片工具类
 */
public class ShowSvgaUtil {

    private static ShowSvgaUtil instance;

    private ShowSvgaUtil(Context ctx) {

    }

    public static ShowSvgaUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new ShowSvgaUtil(ctx);
        }
        return instance;
    }

    public void showSvga(SimpleDraweeView svgaImageView) {
        Uri loadUri= Uri.parse("http://img.huofar.com/data/jiankangrenwu/shizi.gif");
        // With auto-play on, Fresco starts the animation as soon as it is decoded, so the caller
        // does not start it.
        svgaImageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(loadUri)
                .setAutoPlayAnimations(true)
                .build());

    }
}
