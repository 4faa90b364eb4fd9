/*
 * Lets the user draw a gift pattern by dragging a finger, placing a copy of a downloaded gift
 * bitmap as a small ImageView at each point on this RelativeLayout. onTouchEvent does not add
 * views itself; it posts each point to ShowImageHandler. The handler's addImageView creates the
 * view, records its corner as a fraction of the view size in mPoints and refreshes the count and
 * price label. selectDefine or setImagePaint must run first to reset state and load paintBitmap,
 * and setDraw_back must supply the backdrop before selectDefine or dismiss run.
 */
package com.ixretix.uevideo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势画画
 */

public class GestueGiftView extends RelativeLayout {
    /**
     * One entry per placed image, with keys "x" and "y" holding its top-left corner as string
     * fractions of the view width and height; selectDefine and setImagePaint clear it,
     * removeImageViews does not.
     */
    private ArrayList<HashMap<String, String>> mPoints = new ArrayList<HashMap<String, String>>();
    private ShowImageHandler handler;
    private OnGestureGiftListener gestureGiftListener;
    /**
     * Pixel position of the last placed image, which ACTION_MOVE measures distance from;
     * removeImageViews resets it to 0.
     */
    private int currentX;
    private int currrentY;
    /**
     * Null means no gift is selected yet, and touches then only show a toast.
     */
    private Bitmap paintBitmap;
    private String url;
    private Context context;
    private TextView gesture_discr_tv;
    private TextView count_tv;
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private RelativeLayout draw_back;
    private ImageView close_iv;
    private int mRoomStyle = 1;
    private PhoneInformationUtil mUtils;
    private MyDialog mMyDialog;
    private SharePreferenceSave mSave;
    private UyiImageCacheHandler uyiImageCacheHandler;

    public GestueGiftView(Context context) {
        super(context);
        init(context);
    }

    public GestueGiftView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Casts the context to Activity for the singleton helpers, so the view must be built with an
     * Activity context. Images are squares one fifteenth of the screen width, e.g. 72 px on a 1080
     * px screen.
     */
    private void init(Context context) {
        handler = new ShowImageHandler();
        this.context = context;
        mUtils = PhoneInformationUtil.getInstance((Activity) context);
        mSave = SharePreferenceSave.getInstance((Activity) context);
        mMyDialog = MyDialog.getInstance();
        imageWidth = mUtils.getScreenW() / 15;
        uyiImageCacheHandler = UyiImageCacheHandler.getInstance((Activity) context);
    }


    public void setRoomStyle(int style) {
        mRoomStyle = style;
    }

    private int imageWidth;
    private int price;

    /**
     * The layout must contain close_iv, gesture_discr_tv and count_tv; the close button clears
     * this view before telling the listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        close_iv = (ImageView) this.findViewById(R.id.close_iv);
        gesture_discr_tv = (TextView) this.findViewById(R.id.gesture_discr_tv);
        count_tv = (TextView) this.findViewById(R.id.count_tv);
        close_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                gestureGiftListener.dismis();
            }
        });
        count_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        setCountNum("0", "0");
    }

    public GestueGiftView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Runs addImageView on the looper of the thread that built the view, for messages with what 1
     * carrying an int[] of {x, y}.
     */
    @SuppressLint("HandlerLeak")
    private class ShowImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int[] ints = (int[]) msg.obj;
                addImageView(ints[0], ints[1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Message message;
        int[] ints;

        // Returning true below consumes ACTION_DOWN, which lets the ACTION_MOVE events of the same
        // gesture reach this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down places an image at the touch point, makes it the move reference and hides
                // the hint text.
                if (paintBitmap != null) {
                    hidDrawDescr();
                    message = handler.obtainMessage();
                    ints = new int[2];
                    ints[0] = (int) event.getX();
                    ints[1] = (int) event.getY();
                    currentX = ints[0];
                    currrentY = ints[1];
                    message.obj = ints;
                    message.what = 1;
                    handler.sendMessage(message);
                } else if (paintBitmap == null && getVisibility() == VISIBLE) {
                    mMyDialog.getToast(context, context.getString(R.string.chatroom_res_pleaseselectgift));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // place a new image only once the finger has moved far enough from the last one
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    // The loop walks the batched historical samples and then, at index
                    // getHistorySize(), the current position, so fast strokes still leave spaced
                    // images. A sample counts once either axis differs by more than 50 px: with
                    // the last image at (100,100), a sample at (130,160) has dy 60, so an image
                    // goes there and becomes the new reference.
                    int sampleX = (int) (i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX());
                    int sampleY = (int) (i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY());
                    int deltaX = sampleX - currentX;
                    int deltaY = sampleY - currrentY;

                    if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {
                        int[] points = new int[2];
                        points[0] = sampleX;
                        points[1] = sampleY;
                        currentX = points[0];
                        currrentY = points[1];
                        message = handler.obtainMessage();
                        message.obj = points;
                        message.what = 1;
                        handler.sendMessage(message);

                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }

        return true;

    }


    /**
     * In room style 1, y is shifted up by a 56 dp bar and clamped at 0: with 56 dp as 112 px, y
     * 300 becomes 188 and y 80 becomes 0.
     */
    private void addImageView(int x, int y) {
        if (mRoomStyle == 1) {
            int toolBarHeight = DipUtils.dip2px(context, 56);
            if (y > toolBarHeight) {
                y = y - toolBarHeight;
            } else {
                y = 0;
            }
        }

        if (paintBitmap != null && imageViews.size() < 1314) {// 最多1314个图片
            HashMap<String, String> hashMap = new HashMap<String, String>();
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            // These margins centre the image on the point.
            relativeLayout.setMargins(x - imageWidth / 2, y - imageWidth / 2, 0, 0);
            imageView.setImageBitmap(paintBitmap);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(relativeLayout);
            imageViews.add(imageView);
            // The stored fractions use the top-left corner: with imageWidth 72 and a 1080 px wide
            // view, x 540 gives (540 - 36) / 1080 ≈ 0.4667.
            String x1 = String.valueOf((x - imageWidth / 2 + 0.0) / (double) (this.getWidth()));
            String y1 = String.valueOf((y - imageWidth / 2 + 0.0) / (double) (this.getHeight()));
            hashMap.put("x", x1);
            hashMap.put("y", y1);
            mPoints.add(hashMap);
            addView(imageView);

            // Count and total come from imageViews, e.g. 3 images at price 10 show 3 and 30.
            setCountNum(imageViews.size() + "", (imageViews.size() * price) + "");
        }

    }


    /**
     * Removes only the views this class added and leaves the layout's own children.
     */
    public void removeImageViews() {
        for (int i = 0; i < imageViews.size(); i++) {
            this.removeView(imageViews.get(i));
        }
        imageViews.clear();
        currentX = 0;
        currrentY = 0;
    }


    /**
     * With paintBitmap null, later touches place nothing until a gift is selected again.
     */
    public void dismiss() {
        paintBitmap = null;
        this.setVisibility(View.GONE);
        draw_back.setVisibility(View.GONE);
        removeImageViews();

    }

    /**
     * Clears images and points, shows this view and draw_back, zeroes the label and requests the
     * gift image.
     */
    public void selectDefine(String url, int price) {
        removeImageViews();
        this.url = url;
        this.price = price;
        draw_back.setVisibility(View.VISIBLE);
        this.setVisibility(VISIBLE);
        mPoints.clear();
        setCountNum("0", "0");
        downloadPanitBitmap();
        gesture_discr_tv.setVisibility(View.VISIBLE);
    }


    /**
     * Same reset as selectDefine, but leaves the visibility of this view and draw_back as it is.
     */
    public void setImagePaint(String url, int price) {

        removeImageViews();
        this.price = price;
        this.url = url;
        mPoints.clear();
        setCountNum("0", "0");
        downloadPanitBitmap();
        gesture_discr_tv.setVisibility(View.VISIBLE);
    }


    private void hidDrawDescr() {
        gesture_discr_tv.setVisibility(View.GONE);
    }

    /**
     * An empty url leaves paintBitmap unchanged. Until the callback runs, paintBitmap keeps its
     * previous value; the callback casts the drawable to BitmapDrawable.
     */
    private void downloadPanitBitmap() {

        if (!TextUtils.isEmpty(url)) {
            uyiImageCacheHandler.handlerGiftImage(url, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                @Override
                public void getDrawable(Drawable bitmap) {
                    paintBitmap = ((BitmapDrawable) bitmap).getBitmap();
                }
            });
        }
    }

    /**
     * The listener receives imageViews.size() rather than the num argument, and is skipped while
     * unset.
     */
    private void setCountNum(String num, String price) {
        mSave.getParameterSharePreference("goldDouLuckyGift");
        String des = "<font color='" + "#ffffff" + "'>礼物</font>" + "<font color='" + "#ff7fff" + "'>" + num + "</font>" +
                "<font color='" + "#ffffff" + "'>个，</font>" +
                "<font color='" + "#ffffff" + "'>合计</font>" + "<font color='" + "#ff7fff" + "'>" + price + "</font>" +
                "<font color='" + "#ffffff" + "'>币</font>";

        count_tv.setText(Html.fromHtml(des));
        if (gestureGiftListener != null) {
            gestureGiftListener.getGestureNum(imageViews.size());
        }
    }


    /**
     * Only gift_type "1" yields the points; any other type gives an empty array.
     */
    public JSONArray getJsonPoints(String gift_type) {
        JSONArray jsonArray = new JSONArray();
        if (gift_type.equals("1")) {
            for (int i = 0; i < mPoints.size(); i++) {
                HashMap<String, String> hashMap = mPoints.get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("x", hashMap.get("x"));
                    jsonObject.put("y", hashMap.get("y"));
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonArray;

    }


    /**
     * A JSONException drops only that point from the result.
     */
    public JSONArray getJsonPoints() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mPoints.size(); i++) {
            HashMap<String, String> hashMap = mPoints.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("x", hashMap.get("x"));
                jsonObject.put("y", hashMap.get("y"));
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;

    }


    public void setDraw_back(RelativeLayout draw_back) {
        this.draw_back = draw_back;
    }


    public interface OnGestureGiftListener {
        void getGestureNum(int num);

        void dismis();
    }

    public void setGiftNumListener(OnGestureGiftListener gestureGiftListener) {
        this.gestureGiftListener = gestureGiftListener;
    }

}
