/*
 * Lists the about/protocol entries by title, with a divider under every row except the last. The
 * entries are a private copy filled by updata, which ignores null and does not call
 * notifyDataSetChanged itself, so the caller must refresh the view afterwards.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.AboutAppListEntity;

import java.util.ArrayList;

public class AboutProtocolAdapter extends BaseAdapter
{
   /**
    * 上下文
    */
   private Context mContext;

   /**
    * 加载器
    */
   private LayoutInflater inflater;

   public AboutProtocolAdapter(Context context)
   {
      super();
      this.mContext = context;
      inflater = LayoutInflater.from(mContext);
   }

   /**
    * Owned by the adapter. updata copies entries into it rather than keeping the caller's list.
    */
   private ArrayList<AboutAppListEntity> mList = new ArrayList<AboutAppListEntity>();

   @Override public int getCount()
   {
      return mList.size();
   }

   @Override public Object getItem(int position)
   {
      return mList.get(position);
   }

   @Override public long getItemId(int position)
   {
      return position;
   }

   /**
    * Replaces the contents only for a non-null list; null keeps the old entries. It does not
    * notify the view.
    */
   public void updata(ArrayList<AboutAppListEntity> list)
   {
      if(list != null)
      {
         mList.clear();
         mList.addAll(list);
      }
   }

   @Override public View getView(int position, View convertView, ViewGroup parent)
   {
      View view;
      ViewHolder holder;
      final AboutAppListEntity item = mList.get(position);
      if(convertView == null)
      {
         holder = new ViewHolder();
         view = inflater.inflate(R.layout.item_aboutprotocol, null);
         holder.title_tv = view.findViewById(R.id.title_tv);
         holder.line_vw = view.findViewById(R.id.line_vw);
         view.setTag(holder);
      }
      else
      {
         view = convertView;
         holder = (ViewHolder)view.getTag();
      }

      // 设置标题
      holder.title_tv.setText(item.title);


      // Hides the divider on the last row only; with 3 entries, position 2 hides it. It is set
      // both ways because rows are recycled.
      if(position == getCount() - 1)
      {
         holder.line_vw.setVisibility(View.GONE);

      }
      else
      {
         holder.line_vw.setVisibility(View.VISIBLE);
      }


      return view;
   }

   static class ViewHolder
   {
      TextView title_tv;

      View line_vw;
   }
}
