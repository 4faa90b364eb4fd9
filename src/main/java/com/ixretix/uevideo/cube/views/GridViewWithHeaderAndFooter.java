/*
 * Shows header and footer views as whole rows of a grid by putting an adapter between the grid and
 * the caller's adapter. setAdapter wraps the caller's adapter in HeaderViewGridAdapter, which
 * lists the header rows, then the data cells, then filler cells that close the last data row, then
 * the footer rows. A header or footer row puts its container in the first column and invisible
 * placeholders of the same height in the other columns. The column count is pushed into the
 * wrapper on setNumColumns and after every measure, and the click listeners subtract the header
 * cells so callers see positions in their own adapter.
 */
package com.ixretix.uevideo.cube.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that takes header and footer views like a ListView. Each header and footer fills a
 * whole row; item clicks report the position in the caller's own adapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Both lists hold the FullWidthFixedViewLayout containers made by wrap, not the views the
     * caller passed in.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private final ArrayList<View> mFooterViews = new ArrayList<View>();
    /** Set by GridView's constructor through setNumColumns, so it has no initializer. */
    private int mRequestedNumColumns;
    /**
     * Null until setAdapter gets a non-null adapter, so every user checks it first.
     */
    private HeaderViewGridAdapter mWrapperAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(wrap(v));
        notifyWrapper();
    }

    public void addFooterView(View v) {
        mFooterViews.add(wrap(v));
        notifyWrapper();
    }

    public boolean removeFooterView(View v) {
        return remove(mFooterViews, v);
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    /**
     * A view can have only one parent, so it is taken off its current parent before it goes into a
     * new full-width container.
     */
    private View wrap(View v) {
        ViewGroup oldParent = (ViewGroup) v.getParent();
        if (oldParent != null) {
            oldParent.removeView(v);
        }
        FullWidthFixedViewLayout container = new FullWidthFixedViewLayout(getContext());
        container.addView(v);
        return container;
    }

    /**
     * Matches either the container itself or the view it holds, drops only the first match and
     * makes the grid reload through the wrapper.
     */
    private boolean remove(ArrayList<View> containers, View v) {
        for (int i = 0; i < containers.size(); i++) {
            ViewGroup container = (ViewGroup) containers.get(i);
            if (container == v || v.getParent() == container) {
                containers.remove(i);
                notifyWrapper();
                return true;
            }
        }
        return false;
    }

    private void notifyWrapper() {
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The null check also covers GridView's constructor, which calls this method before this
     * class's fields are set.
     */
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedNumColumns = numColumns;
        if (mWrapperAdapter != null) {
            mWrapperAdapter.setNumColumns(getColumns());
        }
    }

    /**
     * Falls back to the requested count and then to 1, so the wrapper never divides by zero; a
     * grid reporting -1 with a request of -1 gives 1 column.
     */
    private int getColumns() {
        int columns = getNumColumns();
        if (columns <= 0) {
            columns = mRequestedNumColumns;
        }
        return columns > 0 ? columns : 1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mWrapperAdapter = adapter == null ? null : new HeaderViewGridAdapter(adapter, getColumns());
        super.setAdapter(mWrapperAdapter);
    }

    /**
     * Only after measuring does the grid know its real column count, so the wrapper is updated
     * here; it reloads only when the count has changed, not on every measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWrapperAdapter != null) {
            mWrapperAdapter.setNumColumns(getColumns());
        }
    }

    /**
     * Uses the wrapper's own column count so it matches the positions the wrapper handed to the
     * grid.
     */
    private int getHeaderCellCount() {
        return mWrapperAdapter == null ? 0 : mHeaderViews.size() * mWrapperAdapter.mNumColumns;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: 2 headers and 3 columns give 6 header cells, so grid position 8 is the
                // caller's position 2; header, filler and footer cells never reach the caller's
                // listener.
                int resPos = position - getHeaderCellCount();
                if (resPos >= 0 && mWrapperAdapter != null && resPos < mWrapperAdapter.mAdapter.getCount()) {
                    listener.onItemClick(parent, view, resPos, id);
                }
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int resPos = position - getHeaderCellCount();
                if (resPos >= 0 && mWrapperAdapter != null && resPos < mWrapperAdapter.mAdapter.getCount()) {
                    return listener.onItemLongClick(parent, view, resPos, id);
                }
                // Returns false for cells outside the caller's data so the long press is not
                // consumed.
                return false;
            }
        });
    }

    public void tryToScrollToBottomSmoothly() {
        // This is the wrapper, so with footers the last position is the last footer cell, not the
        // last data item.
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            smoothScrollToPosition(adapter.getCount() - 1);
        }
    }

    /**
     * Holds a header or footer and measures itself to the grid's full width.
     */
    private class FullWidthFixedViewLayout extends FrameLayout {

        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: a grid measured 1080 px wide with 24 px padding on each side gives exactly
            // 1032 px; before the grid has a width the given spec is kept.
            int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty cell that fills the rest of a row; it takes the height of the row's first cell,
     * since the grid places the next row below a row's last cell.
     */
    private static class PlaceHolderView extends View {
        private final View mRowView;

        PlaceHolderView(Context context, View rowView) {
            super(context);
            mRowView = rowView;
            // Invisible keeps the cell's space but draws nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the measured height of the row view it was given; with no row view the cell
            // is 0 px high.
            int height = mRowView == null ? 0 : mRowView.getMeasuredHeight();
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
        }
    }

    /**
     * Puts the header rows before and the footer rows after the caller's adapter.
     */
    private class HeaderViewGridAdapter extends BaseAdapter implements WrapperListAdapter {
        final ListAdapter mAdapter;
        int mNumColumns;
        /**
         * The last view returned for a data cell; filler cells take their height from it.
         */
        private View mLastDataView;

        HeaderViewGridAdapter(ListAdapter adapter, int numColumns) {
            mAdapter = adapter;
            mNumColumns = numColumns;
            // Passes changes of the caller's adapter on to the grid so it reloads.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        void setNumColumns(int numColumns) {
            // Ignores counts of zero or less, keeping mNumColumns at least 1 for the divisions in
            // getView and getFillerCount.
            if (numColumns > 0 && numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        /**
         * Only needed when footers follow; 7 items in 3 columns leave 1 in the last row, so 2
         * fillers push the first footer onto a new row.
         */
        private int getFillerCount() {
            int rest = mAdapter.getCount() % mNumColumns;
            return mFooterViews.isEmpty() || rest == 0 ? 0 : mNumColumns - rest;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            // Example: 2 headers, 1 footer, 3 columns and 7 items give (2 + 1) * 3 + 7 + 2 = 18
            // cells.
            return (mHeaderViews.size() + mFooterViews.size()) * mNumColumns + mAdapter.getCount() + getFillerCount();
        }

        /** The caller's position of a cell, or -1 for a header, footer or filler cell. */
        private int toAdapterPosition(int position) {
            // Example with 6 header cells and 7 items: position 6 gives 0, position 12 gives 6 and
            // position 13 gives -1.
            int pos = position - mHeaderViews.size() * mNumColumns;
            return pos >= 0 && pos < mAdapter.getCount() ? pos : -1;
        }

        @Override
        public Object getItem(int position) {
            int pos = toAdapterPosition(position);
            return pos < 0 ? null : mAdapter.getItem(pos);
        }

        @Override
        public long getItemId(int position) {
            int pos = toAdapterPosition(position);
            return pos < 0 ? -1 : mAdapter.getItemId(pos);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and filler cells are disabled, so not all items are.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int pos = toAdapterPosition(position);
            return pos >= 0 && mAdapter.isEnabled(pos);
        }

        @Override
        public int getItemViewType(int position) {
            int pos = toAdapterPosition(position);
            // AbsListView does not recycle views of this type, so header and footer containers are
            // never passed back as convertView to the caller's adapter; that is why
            // getViewTypeCount needs only the caller's types.
            return pos < 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mAdapter.getItemViewType(pos);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells run header rows, data, fillers, footer rows; with 6 header cells, 7 items and
            // 2 fillers, position 14 is a filler and position 16 is the second cell of footer row
            // 0.
            int headerCells = mHeaderViews.size() * mNumColumns;
            if (position < headerCells) {
                return fixedCell(mHeaderViews.get(position / mNumColumns), position, parent);
            }
            int pos = position - headerCells;
            if (pos < mAdapter.getCount()) {
                mLastDataView = mAdapter.getView(pos, convertView, parent);
                return mLastDataView;
            }
            pos -= mAdapter.getCount();
            int fillers = getFillerCount();
            if (pos < fillers) {
                return new PlaceHolderView(parent.getContext(), mLastDataView);
            }
            pos -= fillers;
            return fixedCell(mFooterViews.get(pos / mNumColumns), pos, parent);
        }

        private View fixedCell(View container, int position, ViewGroup parent) {
            // The first column of a row gets the container; the other columns get placeholders of
            // its height so the row keeps one height.
            if (position % mNumColumns == 0) {
                return container;
            }
            return new PlaceHolderView(parent.getContext(), container);
        }
    }
}
