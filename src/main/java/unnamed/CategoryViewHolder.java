/*
 * Caches the picture, name and summary views of a category grid cell, plus the adapter that
 * created it, so recycled cells skip the lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

	final CategoryGridAdapter owner;

	ImageView picView;

	TextView nameView;

	TextView summaryView;

	CategoryViewHolder(CategoryGridAdapter adapter) {
		owner = adapter;
	}
}
