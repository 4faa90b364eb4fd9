/*
 * Shows a PhotoData full screen in a ViewPager. The data must be set through the static
 * setPhotoDataList before the screen starts, and it opens at the intent's "position" (0 when
 * absent). The pager adapter's tap callback finishes the screen, and finish is overridden to use
 * the fade animations. With no data set, the screen finishes at once.
 */
package com.ixretix.uevideo.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.adapter.ViewPagerAdapter;
import com.ixretix.uevideo.entity.PhotoData;

/**
 * 头像大图预览：数据由 setPhotoDataList 在启动前放入，intent 只带 position；点击图片关闭
 */
public class HeadImgActivity extends Activity {

    /**
     * Static, so it outlives each screen and holds the last value given until the next
     * setPhotoDataList call.
     */
    private static PhotoData mPhotoData;

    /**
     * Tells the preview that its photo was tapped.
     */
    public interface TLiveCommonListener {
        void commonCallback(boolean isok);
    }

    public static void setPhotoDataList(PhotoData photoData) {
        mPhotoData = photoData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headimg);
        // Without data the screen closes straight away; the layout is already set, so the pager is
        // never filled.
        if (mPhotoData == null) {
            finish();
            return;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.headimg_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(this, mPhotoData, new TLiveCommonListener() {
            @Override
            public void commonCallback(boolean isok) {
                finish();
            }
        }));
        // Set after setAdapter so the index applies to the adapter's pages.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade pair replaces the default exit animation.
        overridePendingTransition(R.anim.anim_preview_fade_in, R.anim.anim_preview_fade_out);
    }
}
