/*
 * View holder for a chat list row: it keeps the row's root view and finds each child by id only
 * the first time its getter is called, caching it in a field so later calls on a recycled row skip
 * findViewById. A getter returns null if the layout lacks that id, and since null also marks "not
 * looked up yet", such a getter searches again on every call.
 */
package com.ixretix.uevideo.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;

public class ChattingListCache {
    private View baseView;
    
    private TextView time_textview;
    private TextView left_time_text;
    private TextView right_time_text;
    private LinearLayout left;
    private LinearLayout right;
    private LinearLayout left_con_lay;
    private ImageView left_chatting_head;
    private ImageView right_chatting_head;
    private TextView left_text;//聊天内容、礼物文字
    private TextView right_text;//聊天内容、礼物文字
    
    /**
     * baseView must be the inflated row layout; it is never replaced, so one cache belongs to one
     * row view for its whole life.
     */
    public ChattingListCache(View baseView) {
        this.baseView = baseView;
    }

    public TextView getTime() {
        if (time_textview == null) {
            time_textview = (TextView) baseView.findViewById(R.id.time_textview);
        }
        return time_textview;
    }
    
    public TextView getLeftTime() {
        if (left_time_text == null) {
        	left_time_text = (TextView) baseView.findViewById(R.id.left_time_text);
        }
        return left_time_text;
    }
    
    public TextView getRightTime() {
        if (right_time_text == null) {
        	right_time_text = (TextView) baseView.findViewById(R.id.right_time_text);
        }
        return right_time_text;
    }
    
    public LinearLayout getLeft() {
        if (left == null) {
        	// left and right use ids from in.srain.cube.R rather than the app's R, so the row
        	// layout must declare them with those ids.
        	left = (LinearLayout) baseView.findViewById(in.srain.cube.R.id.left);
        }
        return left;
    }
    
    public LinearLayout getRight() {
        if (right == null) {
        	right = (LinearLayout) baseView.findViewById(in.srain.cube.R.id.right);
        }
        return right;
    }
    
    public LinearLayout getLeft_con_lay() {
        if (left_con_lay == null) {
        	left_con_lay = (LinearLayout) baseView.findViewById(R.id.left_con_lay);
        }
        return left_con_lay;
    }
    
    public ImageView getLeft_chatting_head() {
        if (left_chatting_head == null) {
        	left_chatting_head = (ImageView) baseView.findViewById(R.id.left_chatting_head);
        }
        return left_chatting_head;
    }
    
    public ImageView getRight_chatting_head() {
        if (right_chatting_head == null) {
        	right_chatting_head = (ImageView) baseView.findViewById(R.id.right_chatting_head);
        }
        return right_chatting_head;
    }
    
    public TextView getLeft_text() {
        if (left_text == null) {
        	left_text = (TextView) baseView.findViewById(R.id.left_text);
        }
        return left_text;
    }
    
    public TextView getRight_text() {
        if (right_text == null) {
        	right_text = (TextView) baseView.findViewById(R.id.right_text);
        }
        return right_text;
    }
}
