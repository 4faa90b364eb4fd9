/*
 * Shows a list of provinces. A tap either reports the province at once or, when it has cities,
 * expands a list of those cities under its row. At most one row is selected at a time, tracked by
 * mSelectPosition. getView draws each row as expanded or collapsed from that field, so a change of
 * selection takes effect through notifyDataSetChanged. Every chosen address reaches the caller
 * only through AddressInterface.getAddress, either as the province alone or as the province and
 * city joined by a space.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.AddressCityEntity;
import com.ixretix.uevideo.entity.AddressEntity;
import com.ixretix.uevideo.util.DipUtils;

import java.util.ArrayList;

public class SelectAddressAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private ArrayList<AddressEntity> mAddressList;

    /**
     * Receives chosen addresses; taps call it with no null check, so it must be set.
     */
    private AddressInterface mListener;

    public SelectAddressAdapter(Activity activity, ArrayList<AddressEntity> addressList, AddressInterface addressInterface) {
        this.mInflater = LayoutInflater.from(activity);
        this.mActivity = activity;
        this.mAddressList = addressList;
        this.mListener = addressInterface;
    }

    @Override
    public int getCount() {
        return this.mAddressList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mAddressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        LinearLayout root_layout;
        LinearLayout addaddress_layout;
        TextView address_textview;
        ImageView address_imageview;
    }

    /**
     * Index of the selected province, or -1 when none; only the tap handler changes it.
     */
    private int mSelectPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressEntity entity = mAddressList.get(position);

        ViewHolder holder = null;
        // A recycled view without a holder tag is discarded and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.selectaddress_item, null);

            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);

            holder.addaddress_layout = (LinearLayout) convertView.findViewById(R.id.addaddress_layout);

            holder.address_textview = (TextView) convertView.findViewById(R.id.address_textview);

            holder.address_imageview = (ImageView) convertView.findViewById(R.id.address_imageview);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder viewHolder = holder;

        // The listener is set again on every bind so it captures this row's position and entity.
        holder.root_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is selected, so this row becomes selected. With cities it is
                // highlighted, shows the up arrow and lists its cities. Without cities it is
                // reported at once, and the fill call only empties the sub-layout. A province
                // without cities also becomes the selected position.
                if (mSelectPosition == -1) {
                    mSelectPosition = position;
                    viewHolder.addaddress_layout.setVisibility(View.VISIBLE);
                    if (entity.c != null && entity.c.size() > 0) {
                        viewHolder.root_layout.setBackgroundResource(R.color.ue_daynight_accountmanage_line);
                        viewHolder.address_imageview.setBackgroundResource(R.drawable.address_up);
                    } else {
                        viewHolder.root_layout.setBackgroundResource(R.drawable.selector_adresscellclick_bg);
                        viewHolder.address_imageview.setBackgroundResource(android.R.color.transparent);
                        mListener.getAddress(entity.p);
                    }
                    addAddressToLayout(viewHolder.addaddress_layout, entity.p, entity.c);
                } else {
                    // Another row is already selected. Tapping the selected province collapses it
                    // and resets to -1. Tapping a different province with cities moves the
                    // selection and rebinds the rows, so getView collapses the old row and expands
                    // the new one; for example, with 1 selected, tapping 3 sets 3 and redraws. A
                    // province without cities is reported and the selection stays.
                    if (entity.c != null && entity.c.size() > 0) {
                        if (mSelectPosition == position) {
                            mSelectPosition = -1;
                            viewHolder.addaddress_layout.setVisibility(View.GONE);
                            viewHolder.address_imageview.setBackgroundResource(R.drawable.address_down);
                        } else {
                            mSelectPosition = position;
                            notifyDataSetChanged();
                        }
                    } else {
                        viewHolder.root_layout.setBackgroundResource(R.drawable.selector_adresscellclick_bg);
                        viewHolder.address_imageview.setBackgroundResource(android.R.color.transparent);
                        mListener.getAddress(entity.p);
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(entity.p)) {
            holder.address_textview.setText(entity.p);
        } else {
            holder.address_textview.setText("");
        }

        // The city list of the selected row is rebuilt on every bind. Collapsed rows with cities
        // show the down arrow, and rows without cities get a transparent arrow image.
        if (mSelectPosition == position) {
            viewHolder.addaddress_layout.setVisibility(View.VISIBLE);
            if (entity.c != null && entity.c.size() > 0) {
                viewHolder.root_layout.setBackgroundResource(R.color.ue_daynight_accountmanage_line);
                viewHolder.address_imageview.setBackgroundResource(R.drawable.address_up);
            } else {
                viewHolder.root_layout.setBackgroundResource(R.drawable.selector_adresscellclick_bg);
                viewHolder.address_imageview.setBackgroundResource(android.R.color.transparent);
            }
            addAddressToLayout(viewHolder.addaddress_layout, entity.p, entity.c);
        } else {
            viewHolder.addaddress_layout.setVisibility(View.GONE);
            if (entity.c != null && entity.c.size() > 0) {
                viewHolder.root_layout.setBackgroundResource(R.color.ue_daynight_accountmanage_line);
                viewHolder.address_imageview.setBackgroundResource(R.drawable.address_down);
            } else {
                viewHolder.root_layout.setBackgroundResource(R.drawable.selector_adresscellclick_bg);
                viewHolder.address_imageview.setBackgroundResource(android.R.color.transparent);
            }
        }

        return convertView;
    }

    /**
     * Fills the layout with one row per city; a tap reports "province city" joined by a space. A
     * null or empty list leaves the layout empty.
     */
    private void addAddressToLayout(LinearLayout addressLayout, final String provice, final ArrayList<AddressCityEntity> addressList) {
        if (addressLayout == null) {
            return;
        }
        addressLayout.removeAllViews();
        if (addressList == null) {
            return;
        }
        int size = addressList.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                final AddressCityEntity entity = addressList.get(i);

                // City rows reuse the province row layout, with the arrow hidden, a fixed
                // background and a 1-pixel divider indented 16 dp.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.selectaddress_item, null);

                LinearLayout up_root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
                up_root_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mListener.getAddress(provice + " " + entity.n);
                    }
                });

                up_root_layout.setBackgroundResource(R.drawable.uyi_rankingtype_color);

                TextView up_address_textview = (TextView) view.findViewById(R.id.address_textview);
                up_address_textview.setText(entity.n);

                ImageView up_address_imageview = (ImageView) view.findViewById(R.id.address_imageview);
                up_address_imageview.setVisibility(View.GONE);

                View up_line_view = view.findViewById(R.id.line_view);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lp.leftMargin = DipUtils.dip2px(mActivity, 16);
                up_line_view.setLayoutParams(lp);

                addressLayout.addView(view);
            }
        }
    }

    public interface AddressInterface {
        public void getAddress(String address);
    }
}
