/*
 * Feeds a ViewPager with one page per gift category, where each page is a GridView backed by a
 * SendGiftAdapter that holds the goods GoodsListService returns for that category's ptype. The
 * categories come from setSendgiftTitle: either the list passed in, or four built-in tabs when
 * that list is null. Each page's adapter is kept in a map keyed by page position, so
 * changeLookModel and refreshAdapter can update pages that already exist. Tapping a grid item
 * records it and reports it through SendgiftSelectCallback with the page index, unless the item's
 * issend is "2", in which case its issenddes text is shown as a toast.
 */
package com.ixretix.uevideo.gift;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GiftStyleTitleEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SendGiftPagerAdapter extends PagerAdapter {
	/**
	 * Key is the page position as a decimal string; entries are added only in instantiateItem and
	 * destroyItem leaves them in place, so later updates also reach adapters of pages the pager
	 * has dropped.
	 */
	private HashMap<String, SendGiftAdapter> mAdapterHashMap;
	/**
	 * Tab snapshot whose length is the page count, so an empty array means zero pages.
	 */
	private GiftStyleTitleEntity[] SENDGIFT_TITLES = {};
	private ArrayList<GiftStyleTitleEntity> mNewlist;
	private GoodsListService mGoodsListService;
	private Activity mActivity;
	/**
	 * Last tapped item, overwritten on every grid click even when the tap is refused.
	 */
	private GoodsListRsEntity mSelectGoods;
	private SendgiftSelectCallback mCallBack;
	/**
	 * Passed to each adapter created afterwards, and pushed to existing ones by changeLookModel.
	 */
	private String lookModel;
	private MyDialog mMyDialog;

	public SendGiftPagerAdapter(Activity activity,
			ArrayList<GiftStyleTitleEntity> newlist,
			SendgiftSelectCallback callback) {
		mAdapterHashMap = new HashMap<String, SendGiftAdapter>();
		SENDGIFT_TITLES = new GiftStyleTitleEntity[] {};
		mNewlist = new ArrayList<GiftStyleTitleEntity>();
		mActivity = activity;
		mGoodsListService = new GoodsListService();
		mCallBack = callback;
		mMyDialog = MyDialog.getInstance();
		// Runs after mActivity is set because the null branch reads string resources through it.
		setSendgiftTitle(newlist);
	}

	/**
	 * A non-empty list replaces the tabs, an empty list keeps the current ones (zero pages
	 * straight after construction), and null installs the defaults; once the pager is attached,
	 * callers must call notifyDataSetChanged when the count changes, as PagerAdapter requires.
	 */
	public void setSendgiftTitle(ArrayList<GiftStyleTitleEntity> newlist) {
		if (newlist != null) {
			int size = newlist.size();
			if (size > 0) {
				// The tab array is copied here, so later edits to the passed list do not change
				// the page count.
				mNewlist = newlist;
				SENDGIFT_TITLES = new GiftStyleTitleEntity[newlist.size()];
				for (int i = 0; i < size; i++) {
					SENDGIFT_TITLES[i] = mNewlist.get(i);
				}
			}
		} else {
			SENDGIFT_TITLES = new GiftStyleTitleEntity[4];
			SENDGIFT_TITLES[0] = new GiftStyleTitleEntity();
			SENDGIFT_TITLES[0].ptype = "1";
			SENDGIFT_TITLES[0].tabname = mActivity.getString(R.string.chatroom_res_commongift);

			SENDGIFT_TITLES[1] = new GiftStyleTitleEntity();
			SENDGIFT_TITLES[1].ptype = "2";
			SENDGIFT_TITLES[1].tabname = mActivity.getString(R.string.chatroom_res_luckygift);

			SENDGIFT_TITLES[2] = new GiftStyleTitleEntity();
			SENDGIFT_TITLES[2].ptype = "3";
			SENDGIFT_TITLES[2].tabname = mActivity.getString(R.string.chatroom_res_specialgift);

			SENDGIFT_TITLES[3] = new GiftStyleTitleEntity();
			SENDGIFT_TITLES[3].ptype = "4";
			SENDGIFT_TITLES[3].tabname = mActivity.getString(R.string.chatroom_res_propgift);
		}
	}

	@Override
	public int getCount() {
		return SENDGIFT_TITLES.length;
	}

	/**
	 * Affects only pages created from now on; returns this for chaining.
	 */
	public SendGiftPagerAdapter setLookModel(String lookModel) {

		this.lookModel = lookModel;

		return this;

	}

	/**
	 * Unlike setLookModel, also re-applies the mode to every adapter already created.
	 */
	public SendGiftPagerAdapter changeLookModel(String lookModel) {

		this.lookModel = lookModel;
		if (mAdapterHashMap != null) {
			final Collection<SendGiftAdapter> adapters = mAdapterHashMap
					.values();
			if (adapters != null && adapters.size() > 0) {
				for (SendGiftAdapter adapter : adapters) {
					adapter.changeLookModel(lookModel);
				}

			}

		}
		return this;

	}

	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object returned by instantiateItem is the inflated view itself.
		return arg0 == (View) arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		if (object != null && object instanceof View) {
			View view = (View) object;
			// The tag holds the page index set in instantiateItem; after the tab count shrinks
			// from 4 to 2, a page tagged 3 gets POSITION_NONE and is removed on the next
			// notifyDataSetChanged.
			if ((Integer) view.getTag() < getCount()) {
				return POSITION_UNCHANGED;
			}
		}
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns the category code, not the tab name.
		return SENDGIFT_TITLES[position].ptype;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View inflate = null;
		// If the index is out of range or the tab has no ptype, no view is added and null is
		// returned.
		if (SENDGIFT_TITLES != null && SENDGIFT_TITLES.length > position) {
			GiftStyleTitleEntity sendStyleTitleEntity = SENDGIFT_TITLES[position];
			if (sendStyleTitleEntity != null&& !TextUtils.isEmpty(sendStyleTitleEntity.ptype)) {
				final ArrayList<GoodsListRsEntity> goodlist = mGoodsListService.getGoodsListByPType(SENDGIFT_TITLES[position].ptype);
				inflate = mActivity.getLayoutInflater().inflate(R.layout.sendgift_gridview, null);
				GridView grid = (GridView) inflate.findViewById(R.id.sendgift_gridview);
				grid.setHorizontalSpacing(0);
				grid.setVerticalSpacing(0);
				// A transparent selector hides the grid's default pressed highlight.
				grid.setSelector(new ColorDrawable(0));
				final SendGiftAdapter adapter = new SendGiftAdapter(mActivity, goodlist);
				adapter.setLookModel(lookModel);
				grid.setAdapter(adapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int gposition, long id) {
						mSelectGoods = adapter.getGoodList().get(gposition);
						if(mSelectGoods!=null){
							// An issend of "2" marks an item that cannot be chosen, so the
							// selection and highlight stay unchanged.
							if(!"2".equals(mSelectGoods.issend)){
								adapter.setCurrentPosition(gposition);
								// position is the page index captured when this page was built.
								mCallBack.selectSendgift(mSelectGoods,position);
							}else{
								mMyDialog.getToast(mActivity,mSelectGoods.issenddes);
							}
						}
					}
				});
				// Replaces any adapter stored for the same page by an earlier instantiation.
				mAdapterHashMap.put(String.valueOf(position), adapter);
				inflate.setTag(position);
				((ViewPager) container).addView(inflate, 0);
			}
		}
		return inflate;
	}

	/**
	 * For each tab whose page has an adapter, reloads goods from the service by ptype; when the
	 * service returns null, it falls back to filtering the given list by ptype, so items with
	 * ptypes 1, 2, 2 give the "2" tab two items.
	 */
	public void refreshAdapter(ArrayList<GoodsListRsEntity> list) {
		if (SENDGIFT_TITLES != null && SENDGIFT_TITLES.length > 0) {
			for (int i = 0; i < SENDGIFT_TITLES.length; i++) {
				GiftStyleTitleEntity sendStyleTitleEntity = SENDGIFT_TITLES[i];
				if (sendStyleTitleEntity != null) {
					String ptype = sendStyleTitleEntity.ptype;
					SendGiftAdapter sendGiftAdapter = mAdapterHashMap.get(String.valueOf(i));
					if (sendGiftAdapter != null) {
						ArrayList<GoodsListRsEntity> goodlist = mGoodsListService.getGoodsListByPType(ptype);
						if (goodlist == null) {
							ArrayList<GoodsListRsEntity> goodList2 = sendGiftAdapter.getGoodList();
							// Emptied first so items from the previous load do not stay alongside
							// the filtered ones.
							goodList2.clear();
							for (GoodsListRsEntity goodslist : list) {
								if (ptype.equals(goodslist.ptype)) {
									goodList2.add(goodslist);
								}
							}
							sendGiftAdapter.fillerInvalideData(goodList2);
							sendGiftAdapter.notifyDataSetChanged();
						} else {
							sendGiftAdapter.fillerInvalideData(goodlist);
							sendGiftAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Gives the ptype of the given page, or "-1" when the index is past the end or the tab entry
	 * is null.
	 */
	public String getPtype(int currentItem) {
		if(SENDGIFT_TITLES!=null&&SENDGIFT_TITLES.length>0)
		if(SENDGIFT_TITLES.length>currentItem)
		{

			GiftStyleTitleEntity sendStyleTitleEntity = SENDGIFT_TITLES[currentItem];

			if(sendStyleTitleEntity!=null)
				return sendStyleTitleEntity.ptype;
		}
		return "-1";
	}
}
