/*
 * Drives a bottom popup of beauty controls with skin, face-shape and filter tabs sharing one seek
 * bar. The popup view is inflated and wired once on the first showPopupWindow call, and later
 * calls reshow that same window. Picking an item in a group moves the seek bar to that item's
 * stored value and sends the value to FunctionListener.beauty. Dragging the bar converts progress
 * to a value, stores it in BeautyParameterModel, then sends the stored value on. Filter taps save
 * the chosen index in shared preferences and send that filter's key, while FunctionPopLinsener
 * hears true when the popup is shown and false when it is dismissed.
 */
package com.ixretix.uevideo.pushlive;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.module.IFaceBeautyModule;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.beauty.BeautyParameterModel;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.BeautyNavigatGroup;
import com.ixretix.uevideo.view.BeautySelectGroup;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.HorizontalPickerView;

public class LiveroomBeautyPopLogic extends View{
    private Activity     mActivity;
    private FunctionListener mListener;
    private PopupWindow          mPopupWindow;
    private FURenderer         mFURenderer;
    private View                     mRootView;
    private BeautySelectGroup beauty_group_skin_beauty;
    private BeautySelectGroup beauty_group_face_shape;
    private SeekBar beauty_seekbar;
    private BeautyNavigatGroup beauty_navigat_group;
    private HorizontalPickerView mFilterPicker;
    private IFaceBeautyModule mIFaceBeautyModule;
    public LinearLayout filter_lin;
    /**
     * Index of the selected filter, used for both the child views of filter_lin and the entries of
     * fliter_key; it is loaded from preferences in initFliter.
     */
    private int currentFilterPosition = 0;
    public String[] fliter_title;
    public int[] fliter_images;
    public String[] fliter_key;
    private float numbersun=0;
    private FunctionPopLinsener mFunctionPopLinsener;

    /**
     * Callback the select and navigation groups use to report the id of the view the user picked.
     */
    public interface OnSelectBeaytyItem
    {
        void selectid(int id);
    }

    /**
     * Told true once the popup has been shown and false when it is dismissed.
     */
    public interface FunctionPopLinsener
    {
        public void showBeautyPop(boolean ni);
    }

    /**
     * Receives each beauty change as a view id, a value and a filter key; the key is empty for
     * every non-filter change sent from this class.
     */
    public interface FunctionListener {
        void beauty(int id, float value, String key);
        void flip();
        public FURenderer getFURenderer();
    }

    /**
     * Loads filter titles, keys and icon resource ids from array resources. initFliter reads all
     * three arrays with the same index, so they must be the same length.
     */
    public LiveroomBeautyPopLogic(Activity activity,FunctionListener listener,FunctionPopLinsener mFunctionPopLinsener) {
        super(activity);
        mActivity   = activity;
        mListener   = listener;
        this.mFunctionPopLinsener=mFunctionPopLinsener;
        fliter_title=mActivity.getResources().getStringArray(R.array.fliter_title);
        fliter_key=mActivity.getResources().getStringArray(R.array.fliter_key);
        TypedArray typedArray = mActivity.getResources().obtainTypedArray(R.array.fliter_images);
        if (typedArray != null)
        {
            int count=typedArray.length();
            fliter_images=new int[count];
            for (int i = 0; i < count; i ++)
            {
                // A missing resource at this index yields 0.
                fliter_images[i] =typedArray.getResourceId(i, 0);
            }
        }
    }

    /**
     * Any exception thrown while inflating, wiring or showing is printed and swallowed, so
     * showBeautyPop(true) is skipped in that case.
     */
    public void showPopupWindow(FURenderer fuRenderer) {
        try{
            this.mFURenderer=fuRenderer;
            if (mPopupWindow==null)
            {
                // Inflated only once; its views and listeners are reused on every later show.
                mRootView = mActivity.getLayoutInflater().inflate(R.layout.liveroom_beauty_pop, null);
                // Must run before the popup is built so every view field and listener is in place
                // before the user can touch anything.
                setCurrentView(mRootView);
                // Full width, with a height of 174 dp converted to pixels.
                mPopupWindow = new PopupWindow(mRootView, WindowManager.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity,174));
                //设置pop为可点击的。
                mPopupWindow.setFocusable(true);

                //设置pop的弹出和退出动画。animationStyle  是style文件中style的name
                mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
                // Gives the window a background so that, on platform versions that need one,
                // outside touches and back can dismiss the focusable popup.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

                // Registered once, because the same window is reused for all later shows.
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mFunctionPopLinsener.showBeautyPop(false);
                    }
                });

            }else
            {
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
            }



            mIFaceBeautyModule = mFURenderer.getFaceBeautyModule();
            mFunctionPopLinsener.showBeautyPop(true);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setCurrentView(View mSkinView) {

        // The seek bar is set up first because initSeekBar already moves it through seekToSeekBar.
        // Its change listener reads beauty_navigat_group, which is only assigned later, but that
        // listener only fires on user drags.
        initSeekBar(mSkinView);
        initSkin(mSkinView);
        initface(mSkinView);
        initFliter(mSkinView);
        initNavigatGroup(mSkinView);
    }

    private void initSkin(View mSkinView)
    {

        beauty_group_skin_beauty = (BeautySelectGroup) mSkinView.findViewById(R.id.beauty_group_skin_beauty_);
        beauty_group_skin_beauty.setOnSelectBeaytyItem(new OnSelectBeaytyItem() {
            @Override
            public void selectid(int id) {
                // Syncs the bar to the picked item's stored value first, then pushes that value to
                // the listener so the effect matches what the bar shows.
                seekToSeekBar(id);
                onChangeFaceBeautyLevel(id);
            }
        });
    }
    private void initface(View mSkinView)
    {
        beauty_group_face_shape = (BeautySelectGroup) mSkinView.findViewById(R.id.beauty_group_face_shape_);
        beauty_group_face_shape.setOnSelectBeaytyItem(new OnSelectBeaytyItem() {
            @Override
            public void selectid(int id) {
                seekToSeekBar(id);
                onChangeFaceBeautyLevel(id);
            }
        });
    }
    private void initNavigatGroup(View mSkinView)
    {
        beauty_navigat_group = (BeautyNavigatGroup) mSkinView.findViewById(R.id.beauty_navigat_group);
        beauty_navigat_group.setOnSelectBeaytyItem(new OnSelectBeaytyItem() {
            @Override
            public void selectid(int id) {
                // All three panels are hidden first, then only the one matching the tab is shown.
                // An id matching no tab leaves them all hidden.
                beauty_group_face_shape.setVisibility(View.GONE);
                beauty_group_skin_beauty.setVisibility(View.GONE);
                mFilterPicker.setVisibility(View.GONE);
                if (id == R.id.beauty_radio_skin_bt)
                {
                    // Resyncs the shared bar to this group's current item, since the bar may last
                    // have shown a face-shape value.
                    seekToSeekBar(beauty_group_skin_beauty.getCurrentSelectViewId());
                    beauty_seekbar.setVisibility(View.VISIBLE);
                    beauty_group_skin_beauty.setVisibility(View.VISIBLE);
                } else if (id == R.id.beauty_radio_face_bt)
                {
                    seekToSeekBar(beauty_group_face_shape.getCurrentSelectViewId());
                    beauty_seekbar.setVisibility(View.VISIBLE);
                    beauty_group_face_shape.setVisibility(View.VISIBLE);
                }else if(id==R.id.beauty_radio_fliter_bt){
                    // Filters have no strength slider here, so the bar is hidden.
                    beauty_seekbar.setVisibility(View.GONE);
                    mFilterPicker.setVisibility(View.VISIBLE);
                }
            }

        });
    }
    private void initSeekBar(View mSkinView) {
        beauty_seekbar =(SeekBar)mSkinView.findViewById(R.id.beauty_seekbar);
        // Zero thumb offset and padding let the track span the view edge to edge.
        beauty_seekbar.setThumbOffset(0);
        beauty_seekbar.setPadding(0,0,0,0);
        beauty_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are handled. The programmatic setProgress calls in seekToSeekBar
                // return here, so they never write a value back.
                if(!b) return;
                float valueF;
                int checkedRadioButtonId = beauty_navigat_group.getCurrentSelectViewId();
                if (checkedRadioButtonId == R.id.beauty_radio_skin_bt)
                {
                    int checkedId = beauty_group_skin_beauty.getCurrentSelectViewId();
                    // These three skin items use twice the scale: progress 50 becomes 100 here and
                    // 1.0 after the divide by 100. Other items map 50 to 0.5.
                    if (checkedId == R.id.beauty_box_blur_level || checkedId == R.id.beauty_box_color_level
                            || checkedId == R.id.beauty_box_red_level)
                    {
                        valueF = i * 2 * 1.0f;
                    } else
                    {
                        valueF = i * 1.0f;
                    }

                } else if( checkedRadioButtonId == R.id.beauty_radio_face_bt)
                {
                    int checkedId = beauty_group_face_shape.getCurrentSelectViewId();
                    valueF = i*1.0f;
                }else
                {
                    valueF = i * 1.0f;
                }
                // Converts to the stored range; the result is then saved and read back by
                // onChangeFaceBeautyLevel before it is sent.
                valueF = valueF / 100f;
                if(checkedRadioButtonId==R.id.beauty_radio_skin_bt)
                {
                    int checkedId = beauty_group_skin_beauty.getCurrentSelectViewId();
                    BeautyParameterModel.setValue(mActivity, checkedId, valueF);
                    onChangeFaceBeautyLevel(checkedId);
                }else if(checkedRadioButtonId==R.id.beauty_radio_face_bt)
                {
                    int checkedId = beauty_group_face_shape.getCurrentSelectViewId();
                    BeautyParameterModel.setValue(mActivity, checkedId, valueF);
                    onChangeFaceBeautyLevel(checkedId);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Starts the bar at the stored value of the colour-level item.
        seekToSeekBar(R.id.beauty_box_color_level);
    }
    private void initFliter(View mSkinView) {
        SharePreferenceSave mSharePreference=SharePreferenceSave.getInstance(mActivity);
        // The index is saved as a float, so it is truncated back to an int here.
        currentFilterPosition = (int) mSharePreference.getFloatSharePreference("filterValue_v6.9",0);
        mFilterPicker = mSkinView.findViewById(R.id.filterPicker);
        filter_lin=mSkinView.findViewById(R.id.filter_lin);;

        if (fliter_title!=null&&fliter_title.length>0)
        {
            for (int i=0; i<fliter_title.length; i++)
            {
                // One row is inflated per filter title and appended to filter_lin, so a row's
                // child index equals its filter index.
                View mBg= LayoutInflater.from(mActivity).inflate(R.layout.layout_beauty_filter,null);
                CircleImageView iv_icon=(CircleImageView)mBg.findViewById(R.id.beauty_img);
                final CircleImageView filterCover=(CircleImageView)mBg.findViewById(R.id.beauty_cover_img);
                TextView title=(TextView)mBg.findViewById(R.id.beauty_text);
                iv_icon.setImageResource(fliter_images[i]);
                title.setText(fliter_title[i]);
                // The tag carries the filter index that the click handler reads back.
                filterCover.setTag(i);
                mBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        view.setSelected(true);
                        filterCover.setVisibility(VISIBLE);
                        // Clears the cover and selection of the previously chosen row. The
                        // child-count check skips this when the saved index has no matching row.
                        if (filter_lin!=null&&filter_lin.getChildCount()>currentFilterPosition)
                        {
                            View v=filter_lin.getChildAt(currentFilterPosition);
                            v.findViewById(R.id.beauty_cover_img).setVisibility(GONE);
                            v.setSelected(false);
                        }
                        // Taken from the tag rather than the loop variable i.
                        currentFilterPosition=(int)filterCover.getTag();

                        if (mListener != null) {
                            // Shows the cover again because, when the tapped row was already
                            // current, the clearing step above has just hidden it.
                            filterCover.setVisibility(VISIBLE);
                            mSharePreference.saveOnlyFloatParameters("filterValue_v6.9",currentFilterPosition);
                            BeautyParameterModel.setFilter(mActivity, fliter_key[currentFilterPosition]);
                            // Filter changes always carry a fixed strength of 0.4 plus the key of
                            // the chosen filter.
                            mListener.beauty(R.id.beauty_radio_beauty_filter, 0.4f, fliter_key[currentFilterPosition]);
                        }
                    }
                });
                // Marks the row matching the saved index as selected when the list is built.
                if (i==currentFilterPosition)
                {
                    mBg.setSelected(true);
                    filterCover.setVisibility(VISIBLE);
                }

                filter_lin.addView(mBg);
            }

        }
    }


    private void seekToSeekBar(int id) {
        if (id == -1) return;
        // Reads the stored value and maps it onto a bar with a maximum of 100.
        seekToSeekBar(BeautyParameterModel.getValue(mActivity, id), 100, id);
    }
    private void seekToSeekBar(float v, int max, int id) {
        this.beauty_seekbar.setMax(max);
        // Reverses the onProgressChanged scaling. For blur, colour and red the value is divided by
        // 0.02, so 1.0 gives 50. Other items are multiplied by max, so 0.5 gives 50.
        if (id == R.id.beauty_box_blur_level) {
            this.beauty_seekbar.setProgress((int)(v / 0.02f));
        } else if (id == R.id.beauty_box_color_level || id == R.id.beauty_box_red_level) {
            this.beauty_seekbar.setProgress((int)(v / 0.02f));
        }else {
            this.beauty_seekbar.setProgress((int)(v * max));
        }
    }
    /**
     * Sends the stored value for every listed item id with an empty key. Ids not listed, and a
     * null listener, do nothing.
     */
    private void onChangeFaceBeautyLevel(int id) {
        if (id == -1) return;

        if (id == R.id.beauty_box_blur_level) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_color_level) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_radio_beauty_filter) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_red_level) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_eye_bright) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_tooth_whiten) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_circles) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_wrinkle) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_eye_enlarge) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_cheek_thinning) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_v) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_narrow) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_little) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_open_eyes) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_distance) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_angle) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_proboscis) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_shrinking) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_smile) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_chin) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_forehead) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }else if (id == R.id.beauty_box_intensity_nose) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        } else if (id == R.id.beauty_box_intensity_mouth) {
            if (mListener != null)
                mListener.beauty(id, BeautyParameterModel.getValue(mActivity, id),"");
        }
    }
}
