/*
 * Wraps the caller's cell adapter in RowAdapter so each list row is a horizontal LinearLayout of
 * two equal-width cells, with cell p going to row p / 2. The view is its own scroll listener:
 * onScroll calls loadMoreListener when the last row shows, and atEnd with lastTotal remember the
 * previous callback so one arrival asks once. reset clears that memory. Because RowAdapter
 * registers observers on the cell adapter, notifyDataSetChanged there refreshes the rows.
 */
package com.mall.common.view.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Space;

import unnamed.OnLoadMoreListener;

/**
 * Product grid with header views: a ListView whose rows hold two cells of the adapter. The
 * OnLoadMoreListener is called when the last row comes into view.
 */
public class StaggeredGridView extends ListView implements AbsListView.OnScrollListener {

	private static final int COLUMNS = 2;
	private OnLoadMoreListener loadMoreListener;
	private boolean atEnd = false;
	/**
	 * -1 never matches a real count, so after reset the next end position always asks.
	 */
	private int lastTotal = -1;

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// null clears the list instead of being wrapped.
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** May be called from any thread. */
	public void scrollToItem(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				// Headers come first, then rows: position 5 with one header selects list row 1 + 5
				// / 2 = 3.
				setSelection(getHeaderViewsCount() + position / COLUMNS);
			}
		});
	}

	/** Back to the top; the next arrival at the end asks for more again. */
	public void reset() {
		atEnd = false;
		lastTotal = -1;
		setSelection(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows alone never count as an end: with one header and no cells, a
		// total of 1 is not above 1. With 11 rows, first visible 6 and 5 visible, 11 >= 11 is the
		// end.
		boolean end = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// Asks once per arrival at the end, and again when rows were added while at the end.
		if (end && (!atEnd || totalItemCount != lastTotal) && loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
		// Stored after every callback, also away from the end, so leaving and coming back asks
		// again.
		atEnd = end;
		lastTotal = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** Groups the cells of the given adapter into rows. */
	private static class RowAdapter extends BaseAdapter {
		private final ListAdapter cells;

		RowAdapter(ListAdapter cells) {
			this.cells = cells;
		}

		@Override
		public int getCount() {
			// Rounds up: 5 cells make 3 rows, and 0 cells make 0.
			return (cells.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int row) {
			// Row 2 stands for cell 4, its left cell.
			return cells.getItem(row * COLUMNS);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView = (LinearLayout) convertView;
			if (rowView == null) {
				rowView = new LinearLayout(parent.getContext());
			}
			for (int i = 0; i < COLUMNS; i++) {
				int position = row * COLUMNS + i;
				View old = rowView.getChildAt(i);
				View cell;
				if (position < cells.getCount()) {
					// A Space from an earlier empty slot is not handed to the cell adapter as a
					// view to reuse.
					cell = cells.getView(position, old instanceof Space ? null : old, rowView);
				} else {
					// An empty slot keeps the last cell of an odd count at half width.
					cell = old instanceof Space ? old : new Space(parent.getContext());
				}
				// When the adapter reuses the view in place nothing moves; otherwise the slot's
				// child is replaced at index i with width 0 and weight 1, so both slots share the
				// row width equally.
				if (cell != old) {
					if (old != null) {
						rowView.removeViewAt(i);
					}
					rowView.addView(cell, i, new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			return rowView;
		}

		// The list watches the cell adapter itself, so its changes reach the rows.
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			cells.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			cells.unregisterDataSetObserver(observer);
		}
	}
}
