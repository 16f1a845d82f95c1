/*
 * Caches the picture, name and summary views of a category list row, plus the adapter that created
 * it, so recycled rows skip the lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryListViewHolder {

	final CategoryListAdapter owner;

	ImageView picView;

	TextView nameView;

	TextView summaryView;

	CategoryListViewHolder(CategoryListAdapter adapter) {
		owner = adapter;
	}
}
