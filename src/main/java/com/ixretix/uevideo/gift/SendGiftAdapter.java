/*
 * Shows a list of gift items, highlights the selected one and shows each gift's image, price,
 * stock badge and corner tag. The constructor prunes the incoming list once, and getView then
 * binds each entry onto a recycled ViewHolder. Text colours depend on the entry's send state, the
 * selected position and whether the look model resolves to the night style. The selected item's
 * image plays a breathing animation that restarts itself until the selection moves. Gift images
 * load through Glide into the ImageLoader memory cache, with a bundled drawable used when loading
 * fails; setCurrentPosition changes the selection and forces a rebind.
 */
package com.ixretix.uevideo.gift;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SendGiftAdapter extends BaseAdapter {
    /**
     * The list that getCount, getItem and getView read. fillerInvalideData sets it to the caller's
     * own list after pruning that list in place.
     */
    private ArrayList<GoodsListRsEntity> mGoodsList;
    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * -1 means no item is selected. getView and the animation listener compare this value with
     * each position, so changing it ends the breathing loop on the old item.
     */
    private int mSelectPosition = -1;
    /**
     * Passed to LookModelUtil.isNightTimeStyle on every bind. It stays null until setLookModel or
     * changeLookModel is called.
     */
    private String lookModel;
    /**
     * Image URLs whose fade-in has already played, so the 1000 ms fade runs only the first time
     * each URL is shown while this adapter lives. contains is a linear scan of the linked list.
     */
    private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
    private SharePreferenceSave mSave;
    /**
     * Returns the same list the adapter renders, not a copy. Callers that change it must call
     * notifyDataSetChanged for the views to match.
     */
    public ArrayList<GoodsListRsEntity> getGoodList(){
    	if(mGoodsList == null){
    		mGoodsList = new ArrayList<GoodsListRsEntity>();
    	}
    	return this.mGoodsList;
    }

    /**
     * data must be non-null, and each entry's pvalue must parse as an int, or fillerInvalideData
     * throws. The caller's list is pruned and then kept by reference.
     */
    public SendGiftAdapter(Activity context, ArrayList<GoodsListRsEntity> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mActivity = context;
        fillerInvalideData(data);
    	mSave = SharePreferenceSave.getInstance(context);
    }
    
    /**
     * Neither this setter nor changeLookModel refreshes views. The new model takes effect on the
     * next bind, for example after setCurrentPosition.
     */
    public SendGiftAdapter setLookModel(String lookModel){
    	this.lookModel = lookModel;
    	return this;
    }
    public SendGiftAdapter changeLookModel(String lookModel){
    	this.lookModel = lookModel;
    	return this;
    }
    
    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items have no stable id, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View mview = null;
        // The entity is read before the recycle check, so both branches bind the same entry.
        final GoodsListRsEntity entity = mGoodsList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sendgift_item, null);
            holder.sendgiftitem_root_layout = (RelativeLayout) convertView.findViewById(R.id.sendgiftitem_root_layout);
            holder.sendgiftitem_layout = (LinearLayout) convertView.findViewById(R.id.sendgiftitem_layout);
            holder.sendgiftitem_purl_layout = (LinearLayout) convertView.findViewById(R.id.sendgiftitem_purl_layout);
            holder.sendgiftitem_image = (ImageView) convertView.findViewById(R.id.sendgiftitem_image);
            holder.special_imageview = (ImageView)convertView.findViewById(R.id.special_imageview);
            holder.left_giftsign_imageview = (ImageView)convertView.findViewById(R.id.left_giftsign_imageview);
            holder.right_giftsign_imageview = (ImageView)convertView.findViewById(R.id.right_giftsign_imageview);
            holder.sendgiftitem_pname = (TextView) convertView.findViewById(R.id.sendgiftitem_pname);
            holder.sendgiftitem_pvalue = (TextView) convertView.findViewById(R.id.sendgiftitem_pvalue);
            holder.giftstockcount_nickname = (TextView)convertView.findViewById(R.id.giftstockcount_nickname);
            holder.selected_tag_iv = (ImageView)convertView.findViewById(R.id.selected_tag_iv);

            convertView.setTag(holder);

            mview = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            mview = convertView;
        }
        // Records which entry this holder now shows. The asynchronous image callbacks compare
        // against it to detect that the view was recycled for another gift before the load
        // finished.
        holder.goodentity = entity;

        // A recycled view may still carry the breathing animation from a previously selected item.
        // It is cleared here before deciding whether this entry gets one.
        holder.sendgiftitem_image.setAnimation(null);
        holder.sendgiftitem_image.clearAnimation();
        // Entries with issend "2" are drawn greyed out and never as selected, even when
        // mSelectPosition equals this position.
        if ("2".equals(entity.issend)){
        	if(LookModelUtil.isNightTimeStyle(this.mActivity , lookModel)){
        		holder.sendgiftitem_pvalue.setTextColor(this.mActivity.getResources().getColor(R.color.ue_night_color_595959));
        		holder.sendgiftitem_pname.setTextColor(this.mActivity.getResources().getColor(R.color.ue_night_color_595959));
        	}else{
        		holder.sendgiftitem_pvalue.setTextColor(this.mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
        		holder.sendgiftitem_pname.setTextColor(this.mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
        	}
            holder.sendgiftitem_layout.setSelected(false);
            holder.selected_tag_iv.setVisibility(View.GONE);
        } else {
            if (mSelectPosition == position) {
            	if(LookModelUtil.isNightTimeStyle(this.mActivity , lookModel)){
            		holder.sendgiftitem_pname.setTextColor(this.mActivity.getResources().getColor(R.color.ue_color_ff7fff));
            		holder.sendgiftitem_pvalue.setTextColor(this.mActivity.getResources().getColor(R.color.ue_night_color_595959));
            	}else{
            		holder.sendgiftitem_pname.setTextColor(this.mActivity.getResources().getColor(R.color.ue_color_333333));
            		holder.sendgiftitem_pvalue.setTextColor(this.mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
            	}
                holder.sendgiftitem_layout.setSelected(true);
                holder.selected_tag_iv.setVisibility(View.VISIBLE);

                // Starts the breathing effect on the selected gift's image. The listener below
                // keeps it running by chaining fresh copies.
                AnimationSet setSet = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_gift_breathing);
                setSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Each time a cycle ends, a new copy of the animation is loaded with this
                        // same listener, but only while this position is still selected. Once
                        // setCurrentPosition picks another item, the chain stops and the animation
                        // is detached.
                        if(mSelectPosition == position){
                            AnimationSet setSet = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.anim_gift_breathing);
                            setSet.setAnimationListener(this);

                            holder.sendgiftitem_image.clearAnimation();
                            holder.sendgiftitem_image.setAnimation(setSet);
                            setSet.start();
                        }else {
                            holder.sendgiftitem_image.setAnimation(null);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                holder.sendgiftitem_image.setAnimation(setSet);
                setSet.start();
            } else {
            	if(LookModelUtil.isNightTimeStyle(this.mActivity , lookModel)){
            		holder.sendgiftitem_pname.setTextColor(this.mActivity.getResources().getColor(R.color.ue_night_color_999999));
            		holder.sendgiftitem_pvalue.setTextColor(this.mActivity.getResources().getColor(R.color.ue_night_color_595959));
            	}else{
            		holder.sendgiftitem_pname.setTextColor(this.mActivity.getResources().getColor(R.color.ue_color_333333));
            		holder.sendgiftitem_pvalue.setTextColor(this.mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
            	}
                holder.sendgiftitem_layout.setSelected(false);
                holder.selected_tag_iv.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(entity.purl)) {
            // Loads through the application context rather than the activity, into a plain target,
            // so this adapter decides how and where the bitmap is applied.
            Glide.with( MyApplicationProxy.getInstance().getApplication())
                    .load(entity.purl)
					.asBitmap().
            into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The cache key is derived from the URL's file name, and an existing cache
                    // entry is never overwritten.
                    if(ImageLoader.getInstance().getMemoryCache().get(UyiImageCacheHandler.getFileName(entity.purl)) == null){
                        ImageLoader.getInstance().getMemoryCache().put(UyiImageCacheHandler.getFileName(entity.purl), bitmap);
                    }
                    // Without a bound product id, the bitmap is applied unconditionally. Otherwise
                    // it is applied only if the holder still shows the same product. For example,
                    // a view recycled from gift A to gift B ignores A's late result because B's
                    // productid differs.
                    if (holder.goodentity == null || TextUtils.isEmpty(holder.goodentity.productid)) {
                        holder.sendgiftitem_image.setImageBitmap(null);
                        // The bitmap is set as the background with the src cleared, so it fills
                        // the view's bounds instead of being scaled as image content.
                        holder.sendgiftitem_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        if (holder.goodentity != null
                                && !TextUtils.isEmpty(holder.goodentity.productid)
                                && holder.goodentity.productid.equals(entity.productid)) {
                            holder.sendgiftitem_image.setImageBitmap(null);
                            holder.sendgiftitem_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                    if (!mDisplayedImages.contains(entity.purl)) {
                        FadeInBitmapDisplayer.animate(holder.sendgiftitem_image, 1000);
                        mDisplayedImages.add(entity.purl);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);

                    try {
                        String name = UyiImageCacheHandler.getImageName(entity.purl);
                        int id = mActivity.getResources().getIdentifier(ConstantUtil.KEY_GIFTIMAGE_PREFIX + name, "drawable", mActivity.getPackageName());
                        Bitmap resourcebmp = BitmapFactory.decodeResource(mActivity.getResources(), id);
                        if (resourcebmp != null) {
                            // The same cache key, the same recycle check and the same one-time
                            // fade apply as for a successful network load.
                            if(ImageLoader.getInstance().getMemoryCache().get(UyiImageCacheHandler.getFileName(entity.purl)) == null){
                                ImageLoader.getInstance().getMemoryCache().put(UyiImageCacheHandler.getFileName(entity.purl), resourcebmp);
                            }
                            if (holder.goodentity == null || TextUtils.isEmpty(holder.goodentity.productid)) {
                                holder.sendgiftitem_image.setImageBitmap(null);
                                holder.sendgiftitem_image.setBackgroundDrawable(new BitmapDrawable(resourcebmp));
                            } else {
                                if (holder.goodentity != null
                                        && !TextUtils.isEmpty(holder.goodentity.productid)
                                        && holder.goodentity.productid.equals(entity.productid)) {
                                    holder.sendgiftitem_image.setImageBitmap(null);
                                    holder.sendgiftitem_image.setBackgroundDrawable(new BitmapDrawable(resourcebmp));
                                }
                            }
                            if (!mDisplayedImages.contains(entity.purl)) {
                                FadeInBitmapDisplayer.animate(holder.sendgiftitem_image, 1000);
                                mDisplayedImages.add(entity.purl);
                            }
                        }
                    }catch (Exception e2){
                    }
                }
            });

			UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(entity.purl,
					new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
						@Override
						public void getDrawable(Drawable drawable) {
						}
					});
        }
        // An empty name leaves the TextView's current text unchanged.
        if (!TextUtils.isEmpty(entity.pname)) {
            holder.sendgiftitem_pname.setText(Html.fromHtml(entity.pname));
        }

        // ptype "4" entries show no price at all.
        if ("4".equals(entity.ptype)) {
            holder.sendgiftitem_pvalue.setVisibility(View.GONE);
        } else {
            holder.sendgiftitem_pvalue.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.pvaluedes)) {
            	// Both flags come from shared preferences and together choose which price
            	// description is shown.
            	String goldDouLuckyGift = mSave.getParameterSharePreference("goldDouLuckyGift");
            	String specialdouLuckygift = mSave.getParameterSharePreference("specialdouLuckygift");
            	
            	// pvalueudoudes is shown only when goldDouLuckyGift is "1", pvalueudoudes is
            	// non-null and specialdouLuckygift is not "1". For example, flags "1" and "0" with
            	// both descriptions present show pvalueudoudes. Every other combination shows
            	// pvaluedes.
            	if(goldDouLuckyGift.equals("1")){//幸运礼物打开了
                    if(entity.pvalueudoudes == null) {//后台没有分渲染价钱
                        holder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvaluedes));
                    }else{
                    	if(specialdouLuckygift.equals("1")){
                    		holder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvaluedes));
                    	}else{
                    		holder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvalueudoudes));	
                    	}
                    }                    
                }else{
                	holder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvaluedes));
                }                
            } else {
                // With no description, the raw pvalue is rendered instead.
                holder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvalue));
            }
        }

        // The stock badge shows only for a numeric count above zero. "3" shows "3", while "0", ""
        // or "abc" hide it. The short-circuit means Integer.valueOf runs only after isNumeric
        // accepts the text.
        if(!TextUtils.isEmpty(entity.count)
                && CommonData.isNumeric(entity.count)
                && Integer.valueOf(entity.count) > 0){
            holder.giftstockcount_nickname.setVisibility(View.VISIBLE);
            holder.giftstockcount_nickname.setText(entity.count);
        }else {
            holder.giftstockcount_nickname.setVisibility(View.GONE);
        }

        // ispactivity "1" shows the special marker; any other value hides it.
        if("1".equals(entity.ispactivity)){
            holder.special_imageview.setVisibility(View.VISIBLE);
        }else {
            holder.special_imageview.setVisibility(View.GONE);
        }

        // giftsign 格式: 开关##位置##图片地址[##宽##高]
        if(!TextUtils.isEmpty(entity.giftsign)){
            // The -1 limit keeps trailing empty fields. "1##0##url####" therefore splits into five
            // parts whose empty width and height fall back to 20.
            String[] signs = entity.giftsign.split("##" , -1);
            // A tag is drawn only when its switch field is "1" and at least the switch, side and
            // image fields are present.
            if(signs.length >= 3 && "1".equals(signs[0])){
                int width = 20;
                int height = 20;
                // Width and height are in dp and converted with dip2px below. If either field
                // fails to parse, both are reset to 20.
                if(signs.length >= 5){
                	try{
                        width = !TextUtils.isEmpty(signs[3]) ? Integer.parseInt(signs[3]) : 20;
                        height = !TextUtils.isEmpty(signs[4]) ? Integer.parseInt(signs[4]) : 20;
                	}catch (Exception e2){
                        width = 20;
                        height = 20;
                    }
                }
                // Side "0" pins the tag to the parent's left edge with an 8 dp margin and hides
                // the right tag. "1" mirrors this on the right, and any other value hides both.
                if("0".equals(signs[1])){//左标签
                    holder.left_giftsign_imageview.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DipUtils.dip2px(mActivity , width),
                            DipUtils.dip2px(mActivity , height)
                    );
                    layoutParams.leftMargin = DipUtils.dip2px(mActivity , 8.0f);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    holder.left_giftsign_imageview.setLayoutParams(layoutParams);
                    holder.right_giftsign_imageview.setVisibility(View.GONE);
                    // The image is loaded at its original size, and a transparent drawable is used
                    // on error, so a broken tag URL shows nothing.
                    Glide.with(mActivity).load(signs[2])
							.asBitmap()
							.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
							.error(new ColorDrawable(Color.TRANSPARENT))
                            .into(holder.left_giftsign_imageview);
                }else if("1".equals(signs[1])){//右标签
                    holder.left_giftsign_imageview.setVisibility(View.GONE);
                    holder.right_giftsign_imageview.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DipUtils.dip2px(mActivity , width),
                            DipUtils.dip2px(mActivity , height)
                    );
                    layoutParams.rightMargin = DipUtils.dip2px(mActivity , 8.0f);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    holder.right_giftsign_imageview.setLayoutParams(layoutParams);
                    Glide.with(mActivity).load(signs[2])
							.asBitmap()
							.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
							.error(new ColorDrawable(Color.TRANSPARENT))
                            .into(holder.right_giftsign_imageview);
                }else {
                    holder.left_giftsign_imageview.setVisibility(View.GONE);
                    holder.right_giftsign_imageview.setVisibility(View.GONE);
                }
            }else {
                holder.left_giftsign_imageview.setVisibility(View.GONE);
                holder.right_giftsign_imageview.setVisibility(View.GONE);
            }
        }else{
            holder.left_giftsign_imageview.setVisibility(View.GONE);
            holder.right_giftsign_imageview.setVisibility(View.GONE);
        }

        // Re-applied on every bind so the badge follows the current look model even for recycled
        // views.
        setViewShowStyle(holder);
        return mview;
    }

    /**
     * Mutates both the entries and the list: an empty count becomes "0", and entries whose pvalue
     * is at most 0 and whose count is 0 are removed. For example, pvalue "0" with count "" is
     * dropped, while pvalue "0" with count "2" is kept. A non-numeric pvalue or count throws
     * NumberFormatException.
     */
    public void fillerInvalideData(ArrayList<GoodsListRsEntity> data){
        Iterator<GoodsListRsEntity> it = data.iterator();
        while (it.hasNext()){
            GoodsListRsEntity entity = it.next();
            if(TextUtils.isEmpty(entity.count)){
                entity.count = "0";
            }
            if(Integer.parseInt(entity.pvalue) <= 0 && Integer.valueOf(entity.count) == 0){
                it.remove();
            }
        }
        // The assignment comes after the loop, so an exception partway through leaves the previous
        // list in place.
        mGoodsList = data;
    }
    /**
     * Recolours only the stock badge's text and circular background for the night or day style. A
     * null holder is ignored.
     */
    private void setViewShowStyle(ViewHolder viewHolder){
    	if(viewHolder!= null){
    		if(LookModelUtil.isNightTimeStyle(this.mActivity , lookModel)){//夜间模式
    			viewHolder.giftstockcount_nickname.setTextColor(this.mActivity.getResources().getColor(R.color.ue_night_color_ffffff));
    			viewHolder.giftstockcount_nickname.setBackground(this.mActivity.getResources().getDrawable(R.drawable.ue_circle_gift_repertory_night_bg));
    		}else{//日间模式
    			viewHolder.giftstockcount_nickname.setTextColor(this.mActivity.getResources().getColor(R.color.white));
    			viewHolder.giftstockcount_nickname.setBackground(this.mActivity.getResources().getDrawable(R.drawable.ue_circle_gift_repertory_bg));
    		}
    	}
    }

    /**
     * Storing the position and then notifying makes every visible row rebind. This starts the
     * breathing loop on the new item and lets the old item's loop stop at its next cycle end.
     */
    public void setCurrentPosition(int position) {
        this.mSelectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Cached on each row view with setTag, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        RelativeLayout sendgiftitem_root_layout;
        LinearLayout sendgiftitem_layout;
        LinearLayout sendgiftitem_purl_layout;
        ImageView sendgiftitem_image;
        TextView sendgiftitem_pname;
        TextView sendgiftitem_pvalue;
        /**
         * Set on every bind. It is read later by image callbacks to check that a result still
         * belongs to the shown gift.
         */
        GoodsListRsEntity goodentity;
        ImageView special_imageview;

        ImageView left_giftsign_imageview;
        ImageView right_giftsign_imageview;
        TextView giftstockcount_nickname;
        ImageView selected_tag_iv;
    }
}
