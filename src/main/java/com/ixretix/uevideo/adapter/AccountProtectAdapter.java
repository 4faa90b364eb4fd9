/*
 * Binds a list of SaveAccountEntity device records to rows that show a name, a time and an action
 * label, and lets the user start removing a device. getView fills each recycled row through a
 * ViewHolder, and iscurrent sets the action label's text, color and background. For rows whose
 * iscurrent is "2", a click first passes the entity to the optional RemoveDevice callback and then
 * opens UyiBandingSmsCodeActivity for a result, so the Context passed in must be an Activity.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiBandingSmsCodeActivity;
import com.ixretix.uevideo.http.entity.SaveAccountEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

import java.util.ArrayList;

public class AccountProtectAdapter extends BaseAdapter
{

    private Context context;

    private ArrayList<SaveAccountEntity> itemDatas;
    
    /**
     * Optional listener set through setCallBack. While it is null, a click still opens the SMS
     * activity, but no callback receives the chosen entity.
     */
    private UyiLiveInterface.RemoveDevice mCallBack;
    
    public AccountProtectAdapter(Context context, ArrayList<SaveAccountEntity> itemDatas)
    {
        super();
        this.context = context;
        this.itemDatas = itemDatas;
        
    }
    
    public void setCallBack(UyiLiveInterface.RemoveDevice callBack) {
    	mCallBack = callBack;
    }

    @Override
    public int getCount()
    {
        // A null list is reported as zero rows, so the list view shows nothing instead of failing.
        int count = 0;
        if (itemDatas != null)
        {
            count = itemDatas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return itemDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // entity may be null; the label branch and the iscurrent check below both check for this.
        final SaveAccountEntity entity = itemDatas.get(position);

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_accountprotect, null);
            holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
            holder.content_tv = (TextView)convertView.findViewById(R.id.content_tv);
            holder.action_bt = (TextView)convertView.findViewById(R.id.action_bt);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        if (entity != null)
        {
            holder.title_tv.setText(entity.name);
            // An empty or null time clears the field; without the else branch a recycled row would
            // keep the previous device's time.
            if (!TextUtils.isEmpty(entity.time)) {
            	holder.content_tv.setText(entity.time);
            } else {
            	
            	holder.content_tv.setText("");
            }
            
            // iscurrent "1" gets the grey current-device label with its background removed. Every
            // other value, including null, gets the green remove label with the selector
            // background.
            if ("1".equals(entity.iscurrent)) {
            	holder.action_bt.setText(context.getResources().getString(R.string.currentdevice));
            	holder.action_bt.setTextColor(context.getResources().getColor(R.color.ue_color_999999));
            	
            	holder.action_bt.setBackgroundDrawable(null);
            } else {
            	holder.action_bt.setText(context.getResources().getString(R.string.auccountprotect_remove));
            	holder.action_bt.setTextColor(context.getResources().getColor(R.color.ue_color_29cc96));
            	
            	holder.action_bt.setBackgroundResource(R.drawable.selector_integer_exchange_bg);
            }
        }

        // Only "2" gets a listener; other rows clear it so a recycled view does not keep the
        // previous row's click.
        if (entity != null && "2".equals(entity.iscurrent)) {
        	// Removing a device goes through SMS verification
        	holder.action_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The entity reaches the callback before the activity launches; the activity's
					// outcome comes back to the host Activity's onActivityResult under request
					// code 100.
					if (mCallBack != null) {
						mCallBack.entityInfo(entity);
					}
					// Type "9" and the entity's sign are sent as extras. The cast below throws
					// ClassCastException if the adapter was built with a non-Activity Context.
					Intent intent = new Intent(context, UyiBandingSmsCodeActivity.class);
                	intent.putExtra("type", "9");
                	intent.putExtra("sign", entity.sign);
                	((Activity)context).startActivityForResult(intent, 100);
				}
			});
        	
        } else {
        	holder.action_bt.setOnClickListener(null);
        }

        return convertView;
    }


    /**
     * Caches the three child views found once per inflated row and stored as that row's tag.
     */
    class ViewHolder
    {
        TextView title_tv;
        TextView content_tv;
        TextView action_bt;
    }
}
