/*
 * Keeps at most one direct child group of this layout selected, like a radio group.
 * onFinishInflate registers the layout as the click listener for each direct child that is a
 * ViewGroup. A tap, or a call to setSelectView, runs onClick. onClick first asks the optional
 * InterceptOnClick, then moves the selected state and the ImageButton markers from the old child
 * to the new one and reports the choice to SelectListener. The isCodeCall and entity fields tell
 * the listeners whether the selection came from code.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SingSelectLinearLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Id of the selected child; it is -1 until the first selection.
	 */
	private int selectId = -1;
	private SelectListener selectListener;
	private Object entity;
	/**
	 * True only while a setSelectView call runs, so the listeners can tell a selection made in
	 * code from a tap; onClick resets it.
	 */
	private boolean isCodeCall = false;
	private boolean isShowTag = true;

	private InterceptOnClick mInterceptOnClick;

	public SingSelectLinearLayout(Context context) {
		super(context);
	}

	public SingSelectLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingSelectLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSelectView(int id, Object entity) {
		this.entity = entity;
		isCodeCall = true;
		// findViewById searches the whole subtree, so id should name one of the direct child
		// groups, which onClick casts to ViewGroup.
		onClick(this.findViewById(id));
	}

	@Override
	public void onClick(View v) {
		if (!isInterceptOnClick(v, isCodeCall, entity)) {

			if (isClickable() && selectId != v.getId()) {
				// On the first selection the old id is taken to be the new one, so the deselect
				// steps below act on v itself before it is selected again.
				if (selectId == -1) {
					selectId = v.getId();
				}
				findViewById(selectId).setSelected(false);
				ViewGroup viewGroup = (ViewGroup) findViewById(selectId);
				setTag(viewGroup, false);
				v.setSelected(true);
				viewGroup = (ViewGroup) v;
				setTag(viewGroup, true);
				selectId = v.getId();
				if (selectListener != null)
					selectListener.onSelect(v.getId(), isCodeCall, entity);

			} else if (isClickable()) {
				// Tapping the child that is already selected keeps it selected but still notifies
				// the listener.
				if (selectId != -1 && selectId == v.getId()) {
					if (selectListener != null)
						selectListener.onSelect(v.getId(), isCodeCall, entity);
				}
			}
			isCodeCall = false;
		}
	}

	/**
	 * Recurses through nested groups. Each ImageButton is shown only when its group is selected
	 * and isShowTag is on; otherwise it is set to GONE, so it takes no space.
	 */
	private void setTag(ViewGroup viewGroup, boolean isSelect) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				setTag((ViewGroup) v, isSelect);
			} else if (v instanceof ImageButton) {
				if (isSelect && isShowTag)
					v.setVisibility(View.VISIBLE);
				else {
					v.setVisibility(View.GONE);
				}
			}
		}

	}

	public interface SelectListener {
		public void onSelect(int id, boolean isCall, Object entity);

	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Only ViewGroup children get the listener, which matches the ViewGroup casts in
			// onClick.
			if (getChildAt(i) instanceof ViewGroup) {
				getChildAt(i).setOnClickListener(this);
			}
		}
	}

	private boolean isInterceptOnClick(View v, boolean call, Object obj) {
		boolean result = false;
		if (mInterceptOnClick != null) {
			result = mInterceptOnClick.onInterceptOnClick(v, call, obj);
		}
		return result;
	}

	public void setmInterceptOnClick(InterceptOnClick mInterceptOnClick) {
		this.mInterceptOnClick = mInterceptOnClick;
	}

	public int getSelectId() {
		return selectId;
	}

	public void isShwoTag(boolean isShowTag) {
		this.isShowTag = isShowTag;
	}

	public interface InterceptOnClick {
		public boolean onInterceptOnClick(View v, boolean call, Object obj);

	}

}
