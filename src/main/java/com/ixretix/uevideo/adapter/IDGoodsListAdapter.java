/*
 * Builds rows for a list of goods entries in which the user picks a count to buy, then joins or
 * buys the rest. getView binds the picture, the texts, a progress bar sized from ratio, the status
 * labels and an editable count. New listener objects created on each bind hold that row's holder
 * and entity. Counts typed by the user are kept in the edited map keyed by sku, so a recycled or
 * rebound row restores them; without an entry the count starts at "10". Touching the count field
 * records its row for setDown_position and asks JoinSnatchTreasureCallBack to scroll, and the join
 * and buy-all buttons forward the entity and its index to immediatelyJoin.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiIDGoodsInfoActivity;
import com.ixretix.uevideo.callback.JoinSnatchTreasureCallBack;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.SnatchTreasureState;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class IDGoodsListAdapter extends BaseAdapter {

    private Activity mActivity;

    private LayoutInflater mInflater;

    private ArrayList<GetIDGoodsInfoEntity> mList;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private JoinSnatchTreasureCallBack mJoinSnatchTreasureCallBack;

    /**
     * Index in mList of the row whose count field was last pressed; it is -1 until then and is
     * written both by the touch listener and by setDown_position.
     */
    public int down_position = -1;

    /**
     * The count field last pressed, kept so setDown_position can clear its focus.
     */
    private EditText last_donw_position;

    private GetIDGoodsInfoEntity down_idGoodsinfo;

    /** 手机信息类 */
    private PhoneInformationUtil mUtils;

    /**
     * Full bar width for ratio 1.0: screen width minus 84dp; getRatioParams scales it.
     */
    private int mRatioWidth = 0;

    /**
     * Maps a sku to its count text; positive counts are stored as typed and anything else as "0".
     * Entries outlive row recycling until clearEdited(true).
     */
    private HashMap<String, String> edited = new HashMap<String, String>();

    private InputMethodManager inputMethodManager;

    public IDGoodsListAdapter(Activity context,
            ArrayList<GetIDGoodsInfoEntity> list,
            JoinSnatchTreasureCallBack joinSnatchTreasureCallBack) {
        this.mActivity = context;
        this.mList = list;
        this.mImageLoader = ImageLoader.getInstance();
        mJoinSnatchTreasureCallBack = joinSnatchTreasureCallBack;
        mInflater = LayoutInflater.from(mActivity);
        mUtils = PhoneInformationUtil.getInstance(context);
        mRatioWidth = mUtils.getScreenW() - DipUtils.dip2px(mActivity, 84);
        // No stub, empty-URI or failure image is configured here.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetIDGoodsInfoEntity myIDGoodsinfoEntity = mList.get(position);
        ViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.idgoods_list_item, null);
            holder.goodspic_imageview = (ImageView) view
                    .findViewById(R.id.goodspic_imageview);
            holder.ratiobg_imageview = (ImageView) view
                    .findViewById(R.id.ratiobg_imageview);
            holder.ratio_imageview = (ImageView) view
                    .findViewById(R.id.ratio_imageview);
            holder.label_lin = (LinearLayout) view
                    .findViewById(R.id.label_lin);
            holder.goodsname_textview = (TextView) view
                    .findViewById(R.id.goodsname_textview);
            holder.total_textview = (TextView) view
                    .findViewById(R.id.total_textview);
            holder.times_tv = (TextView) view.findViewById(R.id.times_tv);
            holder.difference_textview = (TextView) view
                    .findViewById(R.id.difference_textview);
            holder.add_tag_iv = (ImageView) view
                    .findViewById(R.id.add_tag_iv);
            holder.ensure_buy_layout = (RelativeLayout) view
                    .findViewById(R.id.ensure_buy_layout);
            holder.num_et = (EditText) view.findViewById(R.id.num_et);
            holder.join_tv = (TextView) view.findViewById(R.id.join_tv);
            holder.buyall_tv = (TextView) view.findViewById(R.id.buyall_tv);
            holder.item_root_lin = (LinearLayout) view
                    .findViewById(R.id.item_root_lin);
            holder.subtract_imageview = (ImageView) view
                    .findViewById(R.id.subtract_imageview);
            holder.add_imageview = (ImageView) view
                    .findViewById(R.id.add_imageview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Fresh listeners are made on each bind so their callbacks act on the entity and holder
        // now shown in this row, not on whatever the recycled row showed before.
        final MyTextChangeListener listener = new MyTextChangeListener(
                myIDGoodsinfoEntity, holder, position);
        final MyTouchListener myTouchListener = new MyTouchListener(holder,
                myIDGoodsinfoEntity);
        final MyOnClickListener myOnClickListener = new MyOnClickListener(
                holder, myIDGoodsinfoEntity);

        // The previous watcher is kept in num_et's tag and removed before the new one is added;
        // otherwise a recycled row would collect watchers, and edits would also write into
        // entities bound earlier.
        holder.num_et.removeTextChangedListener((MyTextChangeListener) holder.num_et
                .getTag());
        holder.num_et.addTextChangedListener(listener);
        holder.num_et.setTag(listener);
        // One click listener is shared by several views and dispatches on the clicked view's id.
        holder.num_et.setOnTouchListener(myTouchListener);
        holder.add_tag_iv.setOnClickListener(myOnClickListener);
        holder.buyall_tv.setOnClickListener(myOnClickListener);
        holder.join_tv.setOnClickListener(myOnClickListener);
        holder.item_root_lin.setOnClickListener(myOnClickListener);
        holder.add_imageview.setOnClickListener(myOnClickListener);
        holder.subtract_imageview.setOnClickListener(myOnClickListener);

        if (!TextUtils.isEmpty(myIDGoodsinfoEntity.goodspic)) {
            final ViewHolder viewHolder = holder;
            mImageLoader.displayImage(myIDGoodsinfoEntity.goodspic,
                    holder.goodspic_imageview, mOptions,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String string, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String string, View view,
                                FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String string,
                                View view, Bitmap loadedImage) {
                            // The loaded bitmap becomes the background and the foreground bitmap
                            // is cleared, matching the else branch, which clears only the
                            // background.
                            viewHolder.goodspic_imageview.setImageBitmap(null);
                            viewHolder.goodspic_imageview
                                    .setBackgroundDrawable(new BitmapDrawable(
                                            mActivity.getResources(),
                                            loadedImage));
                        }

                        @Override
                        public void onLoadingCancelled(String string,
                                View view) {
                        }
                    });
        } else {
            // A row without a picture drops a pending load and the last picture.
            mImageLoader.cancelDisplayTask(holder.goodspic_imageview);
            holder.goodspic_imageview.setBackgroundDrawable(null);
        }

        if (!TextUtils.isEmpty(myIDGoodsinfoEntity.goodsname)) {
            holder.goodsname_textview.setText(Html
                    .fromHtml(myIDGoodsinfoEntity.goodsname));
        } else {
            holder.goodsname_textview.setText("");
        }
        if (!TextUtils.isEmpty(myIDGoodsinfoEntity.total)) {
            holder.total_textview.setText(Html
                    .fromHtml(myIDGoodsinfoEntity.total));
        } else {
            holder.total_textview.setText("");
        }
        // 次数
        if (!TextUtils.isEmpty(myIDGoodsinfoEntity.pcount)) {
            // The count is wrapped in parentheses with a leading space; for example, "5" shows as
            // " (5)".
            holder.times_tv.setText(" (" + myIDGoodsinfoEntity.pcount + ")");
        } else {
            holder.times_tv.setText("");
        }
        // 剩余
        if (!TextUtils.isEmpty(myIDGoodsinfoEntity.difference)) {
            holder.difference_textview.setText(Html
                    .fromHtml(myIDGoodsinfoEntity.difference));
        } else {
            holder.difference_textview.setText("");
        }

        // 比例
        try {
            // A ratio that is not a number leaves the bar with whatever layout params it already
            // had, which on a recycled row are the previous item's.
            RelativeLayout.LayoutParams ratioParams = getRatioParams(myIDGoodsinfoEntity.ratio);
            holder.ratio_imageview.setLayoutParams(ratioParams);
        } catch (NumberFormatException e) {
        }

        // 显示锁定的购买个数
        if (edited.containsKey(myIDGoodsinfoEntity.sku)) {
            // The watcher is already attached, so the setText below runs afterTextChanged, which
            // writes the same value back into edited and buyCount.
            myIDGoodsinfoEntity.buyCount = edited
                    .get(myIDGoodsinfoEntity.sku);
            holder.num_et.setText(edited.get(myIDGoodsinfoEntity.sku));
        } else {
            // With no stored entry the count defaults to "10". Because the watcher fires on
            // setText, edited gains sku→"10" during this first bind, so later binds take the
            // branch above.
            myIDGoodsinfoEntity.buyCount = "10";
            holder.num_et.setText(myIDGoodsinfoEntity.buyCount);
        }

        if (!TextUtils.isEmpty(holder.num_et.getText())) {
            // Moves the cursor to the end of the restored count.
            holder.num_et.setSelection(holder.num_et.getText().length());
        }
        // 显示标签
        createLabel(myIDGoodsinfoEntity.slist, myIDGoodsinfoEntity.mycount,
                holder.label_lin);

        // The join button is re-enabled on every bind, whatever state the recycled row had.
        holder.join_tv.setEnabled(true);

        // An istail of "1" marks the buy-all button as selected; any other value, null included,
        // clears it.
        if ("1".equals(myIDGoodsinfoEntity.istail)) {
            holder.buyall_tv.setSelected(true);
        } else {
            holder.buyall_tv.setSelected(false);
        }

        return view;
    }

    /**
     * 
     * @对象说明: 显示标签
     */
    private void createLabel(ArrayList<SnatchTreasureState> slist,
            String mycount, LinearLayout label_ll) {
        // Labels from a previous bind are removed first so a recycled row does not stack them;
        // slist must not be null.
        label_ll.removeAllViews();

        int labelSize = slist.size();
        for (int i = 0; i < labelSize; i++) {
            SnatchTreasureState snatchTreasureState = slist.get(i);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DipUtils.dip2px(mActivity, 48),
                    DipUtils.dip2px(mActivity, 16));
            // Every label but the last gets a 4dp bottom gap; for example, three labels get gaps
            // after the first and second only.
            if (i < labelSize - 1) {
                params.setMargins(0, 0, 0, DipUtils.dip2px(mActivity, 4));
            }

            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(DipUtils.dip2px(mActivity, 2));
            // The border is 1 pixel wide; Color.parseColor throws IllegalArgumentException for a
            // color string it cannot parse, so a bad bcolor aborts the bind.
            bg.setStroke(1, Color.parseColor(snatchTreasureState.bcolor));

            TextView label_tv = new TextView(mActivity);
            label_tv.setText(Html.fromHtml(snatchTreasureState.content));
            label_tv.setGravity(Gravity.CENTER);
            label_tv.setTextColor((mActivity.getResources()
                    .getColor(R.color.ue_myinfo_address_color)));
            // setTextSize(float) takes scaled pixels, so the label text is 10sp.
            label_tv.setTextSize(10);
            label_tv.setBackgroundDrawable(bg);
            label_ll.addView(label_tv, params);
        }
    }

    /**
     * The width is mRatioWidth times the parsed ratio, truncated, and the height is 16dp. A
     * positive width no wider than the height is raised to the height, so a tiny share still shows
     * as a square. For example, with mRatioWidth 800 and a height of 48 px, "0.5" gives 400,
     * "0.01" gives 8, which is raised to 48, and "0" stays 0. A non-numeric ratio throws
     * NumberFormatException, which getView catches.
     */
    public RelativeLayout.LayoutParams getRatioParams(String ratio) {
        float a = Float.parseFloat(ratio);
        int paramsW = (int) (mRatioWidth * a);
        int paramsH = DipUtils.dip2px(mActivity, 16);
        if (paramsW > 0 && paramsW <= paramsH) {
            paramsW = paramsH;
        }
        return new RelativeLayout.LayoutParams(paramsW, paramsH);
    }

    /**
     * 
     * @对象说明: 失去焦点
     */
    public void setDown_position(int down_position) {
        // The last pressed count field loses focus before the new index is stored, so its keyboard
        // input stops going to a row no longer tracked.
        if (last_donw_position != null) {
            last_donw_position.clearFocus();
        }
        this.down_position = down_position;
    }

    /**
     * 
     * @对象说明: 获取失去焦点
     */
    public int getDownPosition() {
        return down_position;
    }

    /**
     * 
     * @对象说明: 清除锁定
     */
    public void clearEdited(boolean isClearEdited) {
        // Passing false leaves every stored count in place.
        if (isClearEdited) {
            edited.clear();
        }
    }

    /**
     * Watches one row's count field for one bind and writes each change into the entity and the
     * edited map.
     */
    class MyTextChangeListener implements TextWatcher {
        private GetIDGoodsInfoEntity mEntity;

        ViewHolder viewHolder;

        int position;

        public MyTextChangeListener(GetIDGoodsInfoEntity entity,
                ViewHolder viewHolder, int position) {
            this.viewHolder = viewHolder;
            this.mEntity = entity;
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            mEntity.buyCount = s.toString();

            // 锁定购买数量
            if (CommonData.isNumeric(mEntity.buyCount)
                    && Integer.valueOf(mEntity.buyCount) > 0) {
                // Only a numeric value above zero is stored as typed; the join and minus buttons
                // are selected and the text takes the main color.
                edited.put(mEntity.sku, mEntity.buyCount);

                viewHolder.join_tv.setSelected(true);
                viewHolder.subtract_imageview.setSelected(true);

                viewHolder.num_et.setTextColor(mActivity.getResources()
                        .getColor(R.color.ue_main_bg));
            } else {
                // Empty, zero, negative or non-numeric text stores "0" in both the map and
                // buyCount, but the field keeps the typed text; for example, clearing the field
                // stores "0", so a later rebind shows "0".
                edited.put(mEntity.sku, "0");
                mEntity.buyCount = "0";

                viewHolder.join_tv.setSelected(false);
                viewHolder.subtract_imageview.setSelected(false);

                viewHolder.num_et.setTextColor(mActivity.getResources()
                        .getColor(R.color.ue_myinfo_address_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    }

    class MyTouchListener implements View.OnTouchListener {

        private ViewHolder viewHolder;

        private GetIDGoodsInfoEntity mEntity;

        MyTouchListener(ViewHolder viewHolder, GetIDGoodsInfoEntity entity) {
            this.viewHolder = viewHolder;
            this.mEntity = entity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press in the count field, the row's index is found with indexOf, which
                // returns the first equal entry, and the field takes focus; a press on any other
                // view is consumed.
                if (v.getId() == viewHolder.num_et.getId()) {
                    down_position = mList.indexOf(mEntity);
                    last_donw_position = viewHolder.num_et;

                    viewHolder.num_et.requestFocus();
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, the bottom edge of the row on screen (its top y plus its height) is
                // passed to smoothScroll. Returning false below still lets the EditText handle the
                // touch itself.
                if (v.getId() == R.id.num_et) {
                    final int[] location = new int[2];
                    viewHolder.item_root_lin.getLocationOnScreen(location); // 获取在整个屏幕内的绝对坐标
                    mJoinSnatchTreasureCallBack.smoothScroll(location[1]
                            + viewHolder.item_root_lin.getHeight());// 在保证在码数确认区域可见，且商品条目本身在屏幕之上
                }
                break;

            default:
                break;
            }

            return false;
        }
    }

    class MyOnClickListener implements View.OnClickListener {

        private ViewHolder viewHolder;

        private GetIDGoodsInfoEntity mEntity;

        private int[] location;

        MyOnClickListener(ViewHolder viewHolder, GetIDGoodsInfoEntity entity) {
            this.viewHolder = viewHolder;
            this.mEntity = entity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.item_root_lin:
                // Opens the detail screen with the entity as the "idgoodsinfo" extra.
                mActivity.startActivity(new Intent(mActivity,
                        UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo",
                        mEntity));
                break;
            case R.id.subtract_imageview:
                // The text returned by minusJcount or addJcount goes through setText, so the
                // watcher stores it in edited and buyCount as if typed.
                viewHolder.num_et.setText(mEntity.minusJcount());
                break;
            case R.id.add_imageview:
                viewHolder.num_et.setText(mEntity.addJcount());
                break;
            case R.id.join_tv:
                if (mJoinSnatchTreasureCallBack != null) {
                    // Join copies the field's current text into buyCount before the callback and
                    // passes false; buy-all below passes true without copying the count.
                    mEntity.buyCount = viewHolder.num_et.getText().toString();
                    mJoinSnatchTreasureCallBack.immediatelyJoin(mEntity,
                            mList.indexOf(mEntity), false);
                }
                break;
            case R.id.buyall_tv:
                if (mJoinSnatchTreasureCallBack != null) {
                    mJoinSnatchTreasureCallBack.immediatelyJoin(mEntity,
                            mList.indexOf(mEntity), true);
                }
                break;
            default:
                break;
            }

        }
    }

    /**
     * Child views are found once per inflated row and kept in its tag for reuse.
     */
    static class ViewHolder {
        ImageView goodspic_imageview;
        ImageView ratiobg_imageview;
        ImageView ratio_imageview;
        TextView goodsname_textview;
        TextView difference_textview;
        TextView total_textview;
        TextView times_tv;
        TextView join_tv;
        TextView buyall_tv;
        EditText num_et;
        LinearLayout label_lin;
        RelativeLayout ensure_buy_layout;
        LinearLayout item_root_lin;
        ImageView add_imageview;
        ImageView subtract_imageview;
        ImageView add_tag_iv;
    }

}
