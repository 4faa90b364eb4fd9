/*
 * Renders a settings menu whose rows carry HTML title, subtitle and value text taken from
 * SetListEntity. Whether the phone is in dark mode is read once from the system UI mode when the
 * adapter is built, and it only changes the title's 333333 colour to ffffff. Type "8" rows show a
 * new-version badge when UpdataVersionLogic reports a newer version. The last row hides its
 * divider. Row clicks are passed to an onClickSettingPageAdapter listener when one has been set.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.SetListEntity;

import java.util.ArrayList;

public class SettingPageAdapter extends BaseAdapter {
    /**
     * Holds its own copy of the entries, so later changes to the list passed to the constructor do
     * not reach the adapter.
     */
    private ArrayList<SetListEntity> mList = new ArrayList<SetListEntity>();
    private LayoutInflater inflater;
    private boolean isNightMode = false;

    private onClickSettingPageAdapter onClickMyTextView;

    /**
     * Must be set before rows are drawn; rows bound while no listener was set get no click handler
     * from getView.
     */
    public void setOnClickSettingPageAdapter(onClickSettingPageAdapter onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    public SettingPageAdapter(Context context, ArrayList<SetListEntity> list) {
        super();
        this.inflater = LayoutInflater.from(context);
        mList.addAll(list);

        // Masking uiMode keeps only the night bits, so the comparison is unaffected by the other
        // UI mode flags.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            isNightMode = true;// 手机开启深色模式
        } else {
            isNightMode = false;// 手机关闭深色模式
        }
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

    /**
     * Does nothing on null and does not call notifyDataSetChanged itself, so the caller has to
     * trigger the redraw.
     */
    public void updata(ArrayList<SetListEntity> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SetListEntity entity = mList.get(position);

        ViewHolder holdView = null;
        if (convertView == null) {
            holdView = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_settingpage, null);
            holdView.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            holdView.title_instruct_tv = (TextView) convertView.findViewById(R.id.title_instruct_tv);
            holdView.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            holdView.line_vw = convertView.findViewById(R.id.line_vw);
            holdView.newversion_imageview = (ImageView) convertView.findViewById(R.id.newversion_imageview);
            holdView.m_settingpage = (RelativeLayout) convertView.findViewById(R.id.m_settingpage);

            convertView.setTag(holdView);
        } else {
            holdView = (ViewHolder) convertView.getTag();
        }

        String title = null;
        if (!TextUtils.isEmpty(entity.ltitle)) {
            title = entity.ltitle;
            // Rewrites every occurrence of the 333333 hex colour in the HTML title to ffffff, so
            // dark text stays readable on a dark background; other colours are left as they are.
            if (isNightMode && title.contains("333333")) {
                title = title.replaceAll("333333", "ffffff");
            }
            holdView.title_tv.setText(Html.fromHtml(title));
        } else {
            holdView.title_tv.setText("");
        }

        if (!TextUtils.isEmpty(entity.ctitle)) {
            holdView.title_instruct_tv.setText(Html.fromHtml(entity.ctitle));
        } else {
            holdView.title_instruct_tv.setText("");
        }
        if (!TextUtils.isEmpty(entity.rtitle)) {
            holdView.content_tv.setText(Html.fromHtml(entity.rtitle));
        } else {
            holdView.content_tv.setText("");
        }

        // Reads a static flag at bind time, so the badge only changes on a row's next redraw after
        // the flag changes.
        if ("8".equals(entity.type)) {
            if (UpdataVersionLogic.isNewVersion) {
                holdView.newversion_imageview.setVisibility(View.VISIBLE);
            } else {
                holdView.newversion_imageview.setVisibility(View.GONE);
            }
        } else {
            holdView.newversion_imageview.setVisibility(View.GONE);
        }

        // With five rows, only position 4 hides the divider below it.
        if (position == getCount() - 1) {
            holdView.line_vw.setVisibility(View.GONE);
        } else {
            holdView.line_vw.setVisibility(View.VISIBLE);
        }

        // With no listener set, a recycled row keeps any handler it received earlier, which is
        // still bound to its older entry.
        if (onClickMyTextView != null) {
            holdView.m_settingpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMyTextView.click(entity);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title_tv;
        TextView title_instruct_tv;
        TextView content_tv;
        View line_vw;
        ImageView newversion_imageview;
        RelativeLayout m_settingpage;
    }

    public interface onClickSettingPageAdapter {
        void click(SetListEntity entity);
    }
}
