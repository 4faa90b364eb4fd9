/*
 * Resolves a gift image string to a Drawable and hands it to a callback. handlerGiftImage tries a
 * numeric resource id first, then a drawable resource found by the name taken from the path, plain
 * and then with the gift prefix, and only then calls downLoadImage. downLoadImage answers from the
 * shared ImageLoader memory cache or starts an asynchronous load on the UI thread. A finished load
 * is stored back into that cache under the same getFileName key. The static helpers cut names out
 * of paths for both the resource lookup and the cache keys.
 */
package com.ixretix.uevideo.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 图片缓存、加载处理类
 * 加载：传入地址若为资源ID直接加载，否则按图片名称查找本地资源
 *       本地没有资源时，若为网络地址则先从内存加载，内存没有则下载后回调
 */
public class UyiImageCacheHandler {
    /**
     * Supplies resources, the package name and runOnUiThread for every lookup and load.
     */
    private Activity mActivity;
    /**
     * Built once in the constructor and passed to every network load; RGB_565 stores two bytes per
     * pixel and no alpha.
     */
    private DisplayImageOptions mOptions;
    /**
     * The process-wide ImageLoader singleton, so all handlers share one memory cache; its cache is
     * read and written directly with getFileName keys.
     */
    private ImageLoader mImageLoader;

    /**
     * Called at most once per request: synchronously from handlerGiftImage for local or
     * memory-cached images, or later from onLoadingComplete after a download. Failed or cancelled
     * loads call nothing.
     */
    public interface UyiImageCacheHandlerCallBack
    {
        /**
         * 获取图片后回调
         *
         * @param drawable
         */
        void getDrawable(Drawable drawable);
    }

    /**
     * 返回当前类实例
     *
     * @return 返回当前类实例
     */
    public static UyiImageCacheHandler getInstance(Activity act) {
        // Returns a new handler on every call rather than a shared one.
        return new UyiImageCacheHandler(act);
    }


    /**
     * 构造方法
     */
    public UyiImageCacheHandler(Activity act) {
        this.mActivity = act;

        // ImageLoader图片加载、缓存机制
        mImageLoader = ImageLoader.getInstance();
        // 初始化加载图片的参数
        // 设置下载的图片是否缓存在内存中
        // 设置下载的图片是否缓存在SD卡中
        // 图片的质量
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 处理礼物图片（礼物接口）
     * @param url
     * @param callback
     */
    public void handlerGiftImage(String url, final UyiImageCacheHandlerCallBack callback) {
        // 定义图片
        Drawable mDrawable = null;
        // 非空判断
        if (!TextUtils.isEmpty(url)) {
            // Any exception, such as a NumberFormatException from parseInt, is swallowed and
            // leaves mDrawable null, so no callback fires. getIdentifier returns 0 when no
            // drawable has the name, which triggers the prefixed retry and then the download.
            try
            {
                // 判断URI是否为数字，若为数字判断为是需要加载的资源ID
                if (CommonData.isNumeric(url)) {
                    // 根据资源ID加载
                    mDrawable = mActivity.getResources().getDrawable(Integer.parseInt(url));
                }
                else {
                    // 获取图片名称
                    String imageName = getImageName(url);
                    // 非空判断
                    if (!TextUtils.isEmpty(imageName)) {
                        // 根据名称获取到当前资源
                        int imageResID = mActivity.getResources().getIdentifier(imageName, "drawable", mActivity.getPackageName());
                        // 若资源不存在
                        if (imageResID == 0) {
                            // 加上礼物图片前缀重新读取
                            imageResID = mActivity.getResources().getIdentifier(ConstantUtil.KEY_GIFTIMAGE_PREFIX + imageName, "drawable", mActivity.getPackageName());
                        }
                        // 若存在当前资源
                        if (imageResID != 0) {
                            // 根据ID加载
                            mDrawable = mActivity.getResources().getDrawable(imageResID);
                        }
                        else {
                            // 本地没资源，下载
                            mDrawable = downLoadImage(url, callback);
                        }
                    } // 非空判断
                    else {
                        // 本地没资源，下载
                        mDrawable = downLoadImage(url, callback);
                    }
                }
            }
            catch (Exception e) {

            }
        }

        // 返回图片
        if (mDrawable != null && callback != null)
        {
            // Reached with a non-null drawable only on the resource and memory-cache paths; a
            // started download returns null here and reports through its listener instead.
            callback.getDrawable(mDrawable);
        }
    }

    /**
     * 下载图片（下载在主线程中发起）
     *
     * @param url   传入需要下载的地址
     */
    private Drawable downLoadImage(final String url, final UyiImageCacheHandlerCallBack callback) {
        // 判断传入的URL是否为网络地址
        if (CommonData.isNetUrl(url)) {
            // 先从内存加载
            Bitmap cacheBitmap = mImageLoader.getMemoryCache().get(getFileName(url));
            // 判断内存中是否存在
            if (cacheBitmap != null) {
                // Memory hit, returned for a synchronous callback; the key is getFileName(url), so
                // URLs that end in the same file name share one cache entry.
                return new BitmapDrawable(cacheBitmap);
            }

            // 通过activity切换到主线程加载
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    // ImageLoader图片加载、缓存机制
                    mImageLoader.loadImage(url, mOptions, new ImageLoadingListener() {
                        // UIL holds the view it loads into only weakly and drops the load, with no
                        // callback, once that view is collected; this keeps it until the load ends.
                        private View mLoadingView;

                        // 开始加载
                        @Override
                        public void onLoadingStarted(String imageUri, View view)
                        {
                            mLoadingView = view;
                        }

                        // 加载完成
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage)
                        {
                            // 自己实现加载到内存的方法
                            mImageLoader.getMemoryCache().put(getFileName(url), loadedImage);

                            // Runs only on success; the cache put just above lets the next request
                            // for the same file name be served synchronously.
                            if (callback != null)
                            {
                                callback.getDrawable(new BitmapDrawable(loadedImage));
                            }
                        }

                        // 加载失败
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                        {
                        }

                        // 加载停止
                        @Override
                        public void onLoadingCancelled(String imageUri, View view)
                        {
                        }
                    });
                }
            });
        }
        // Null both for non-network URLs, which therefore produce no image, and after a download
        // is queued, whose result arrives only through the callback.
        return null;
    }

    
    /**
     * 获取图片名称
     */
    public static String getImageName(String imagePath) {
        // 定义反回值
        String mImageName = "";
        // 判断传入参数是否为空
        if (TextUtils.isEmpty(imagePath)) {
            // An empty or null path gives the empty string, which handlerGiftImage treats as no
            // local name and so falls through to downloading.
            return mImageName;
        }

        // 获取图片名称
        imagePath = getFileName(imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            // Uses the last path segment, still starting with "/", with "/" and "." as the
            // delimiters passed to KOStringUtil.
            mImageName = KOStringUtil.getInstance().getSubString(imagePath, "/", ".");
        }

        return mImageName;
    }

    /**
     * Splits on "x" the text that KOStringUtil returns between "_" and "." in the file name, so
     * "120x80" gives {"120", "80"}; any exception yields null.
     */
    public static String[] getImageSize(String imagePath) {
        // 定义反回值
        String[] result = null;

        try {
            // 获取图片名称
            imagePath = getFileName(imagePath);
            result = KOStringUtil.getInstance().getSubString(imagePath, "_", ".").split("x");
        }
        catch (Exception e) {

        }

        return result;
    }

    /**
     * 获取文件名称（从最后一个"/"开始截取）
     */
    public static String getFileName(String imagePath) {
        // 定义反回值
        String mImageName;

        try {
            // 获取图片名称
            mImageName = imagePath.substring(imagePath.lastIndexOf("/"));
            return mImageName;
        }
        catch (Exception e) {
            return imagePath;
        }
    }
}
