/*
 * Turns a hyphen-separated string of medal ids into badge images. Each id is looked up in the
 * medal map from UyiRequestGiftList, and every entry with a non-empty medalurl becomes a square
 * ImageView that Universal Image Loader fills asynchronously. The two getRankingMark overloads put
 * the row of badges into a LinearLayout or a RankingHorizontalScrollView, replacing what was
 * there. setRankingMark2Img shows only the first id's medal in an existing ImageView. One shared
 * instance is kept in a static field.
 */
package com.ixretix.uevideo.function.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.MedalEntity;
import com.ixretix.uevideo.view.RankingHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

public class RankingTypeLogic {

    private Context mContext;
    /**
     * Created lazily by getInstance with the first Context passed in; later calls return it
     * unchanged even when given a different Context.
     */
    private static RankingTypeLogic mInstance;

    public RankingTypeLogic(Context context) {
        mContext = context;
    }

    public static RankingTypeLogic getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RankingTypeLogic(context);
        }
        return mInstance;
    }

    /**
     * For example, with "5-12-99" where 5 and 12 are in the map with URLs and 99 is not, the row
     * gets two images and is visible. With an empty string or no matches, an empty GONE row is
     * still added, so old badges are cleared. The same container is returned; with a null
     * container the row is discarded and null is returned.
     */
    public LinearLayout getRankingMark(LinearLayout mrklayout, String rt_medal, int markWidth) {
        LinearLayout rankingMark = new LinearLayout(mContext);
        rankingMark.setOrientation(LinearLayout.HORIZONTAL);
        boolean isHave = false;
        // 勋章用-分割
        String[] strarr;
        // A limit of -1 keeps trailing empty pieces; any piece with no map entry or no URL is
        // simply skipped.
        if (!TextUtils.isEmpty(rt_medal) && (strarr = rt_medal.split("-", -1)) != null && strarr.length > 0) {
            HashMap<String, MedalEntity> list  = UyiRequestGiftList.getMedalList();
            if (list != null && list.size() > 0) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Built on every call; caches in memory and on disk, with a corner radius of 0 for
                // the rounded displayer.
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true)
                        .displayer(new RoundedBitmapDisplayer(0)).build();
                MedalEntity medalEntity;
                // One params object, markWidth pixels square, is shared by every badge in the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(markWidth, markWidth);
                for (int i = 0; i < strarr.length; i++) {
                    medalEntity = list.get(strarr[i]);
                    if (medalEntity!=null && !TextUtils.isEmpty(medalEntity.medalurl)) {
                        final ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(layoutParams);
                        imageLoader.displayImage(medalEntity.medalurl, imageView, defaultOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Clears the foreground bitmap and sets the loaded bitmap as the
                                // background instead. Android stretches a background to the view's
                                // bounds, so each badge fills its markWidth square whatever the
                                // bitmap's size.
                                imageView.setImageBitmap(null);
                                imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        rankingMark.addView(imageView);
                        isHave = true;
                    }
                }
            }
        }
        // Old content is removed before the new row is added, so repeated calls replace the badges
        // rather than adding to them.
        if (mrklayout != null) {
            mrklayout.removeAllViews();
        }
        if (isHave) {
            rankingMark.setVisibility(View.VISIBLE);
        } else {
            rankingMark.setVisibility(View.GONE);
        }
        if (mrklayout != null) {
            mrklayout.addView(rankingMark);
        }
        return mrklayout;
    }

    /**
     * Only the first id is used, so "12-5" shows medal 12. If that id has no entry or URL, the
     * ImageView is left as it was.
     */
    public void setRankingMark2Img(ImageView imageView, String rt_medal) {
        // 勋章用-分割，只显示第一个
        String[] strarr;
        if (!TextUtils.isEmpty(rt_medal) && (strarr = rt_medal.split("-", -1)) != null && strarr.length > 0) {
            HashMap<String, MedalEntity> list  = UyiRequestGiftList.getMedalList();
            if (list != null && list.size() > 0) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true)
                        .displayer(new RoundedBitmapDisplayer(0)).build();
                MedalEntity medalEntity;
                if (strarr.length > 0) {
                    medalEntity = list.get(strarr[0]);
                    if (medalEntity!=null && !TextUtils.isEmpty(medalEntity.medalurl)) {
                        imageLoader.displayImage(medalEntity.medalurl, imageView, defaultOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                imageView.setImageBitmap(null);
                                imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Same steps as the LinearLayout overload, with the row centred vertically. The removal before
     * adding matters here because a HorizontalScrollView accepts only one direct child and throws
     * when given a second.
     */
    public HorizontalScrollView getRankingMark(RankingHorizontalScrollView mrklayout, String rt_medal, int markWidth) {
        LinearLayout rankingMark = new LinearLayout(mContext);
        rankingMark.setOrientation(LinearLayout.HORIZONTAL);
        rankingMark.setGravity(Gravity.CENTER_VERTICAL);
        boolean isHave = false;
        // 勋章用-分割
        String[] strarr;
        if (!TextUtils.isEmpty(rt_medal) && (strarr = rt_medal.split("-", -1)) != null && strarr.length > 0) {
            HashMap<String, MedalEntity> list  = UyiRequestGiftList.getMedalList();
            if (list != null && list.size() > 0) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true)
                        .displayer(new RoundedBitmapDisplayer(0)).build();
                MedalEntity medalEntity;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(markWidth, markWidth);
                for (int i = 0; i < strarr.length; i++) {
                    medalEntity = list.get(strarr[i]);
                    if (medalEntity!=null && !TextUtils.isEmpty(medalEntity.medalurl)) {
                        final ImageView imageView = new ImageView(mContext);
                        imageView.setLayoutParams(layoutParams);
                        imageLoader.displayImage(medalEntity.medalurl, imageView, defaultOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                imageView.setImageBitmap(null);
                                imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        rankingMark.addView(imageView);
                        isHave = true;
                    }
                }
            }
        }
        if (mrklayout != null) {
            mrklayout.removeAllViews();
        }
        if (isHave) {
            rankingMark.setVisibility(View.VISIBLE);
        } else {
            rankingMark.setVisibility(View.GONE);
        }
        if (mrklayout != null) {
            mrklayout.addView(rankingMark);
        }
        return mrklayout;
    }
}
