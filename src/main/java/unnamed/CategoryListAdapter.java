/*
 * Shows product categories in a list that grows by appending, e.g. page by page. Rows and taps
 * work as in CategoryGridAdapter, but the empty count is 0 and there is no tap cooldown. The image
 * loader is taken from the application, or created and registered there.
 */
package unnamed;

import com.mall.common.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.bean.ProductCategory;
import com.mall.common.component.activity.BaseActivity;
import com.mall.common.component.activity.CategoryActivity;
import com.mall.common.component.activity.ProductListsAcitivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context;

	private List<ProductCategory> categories;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public CategoryListAdapter(BaseActivity activity) {
		this.context = activity;
		// Starts with an empty list, and no method sets it back to null, so addCategories always
		// appends into this list.
		categories = new ArrayList<ProductCategory>();
		inflater = LayoutInflater.from(activity);
		imageLoader = ((MallApplication)activity.getApplication()).getImageManager();
		if (imageLoader == null) {
			// Builds a thumb-sized loader with a memory-cache share of 0.1 and a default avatar,
			// then registers it on the application for reuse.
			int maxImageWidth = context.getResources().getDimensionPixelSize(R.dimen.thumb_image_size);
			ImageCacheConfig imageCacheConfig = new ImageCacheConfig(context, "thumbs/images");
			imageCacheConfig.setMemoryCachePercent(context, 0.1F);
			imageLoader = new ImageLoader(context, maxImageWidth);
			imageLoader.initialize(((BaseActivity)context).getSupportFragmentManager(), imageCacheConfig);
			imageLoader.setLoadingImage(R.drawable.contact_default_avatar);
			imageLoader.setCacheEnabled(true);
			((MallApplication) ((Activity)context).getApplication()).setImageManager(imageLoader);
		}
	}

	/**
	 * Returns null while empty; otherwise the position must be in range.
	 */
	public ProductCategory getCategory(int position) {
		if (categories != null && categories.size() != 0) {
			return categories.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Empties the list and refreshes, so the next addCategories starts from nothing.
	 */
	public void clearCategories() {
		if (categories != null) {
			categories.clear();
		}
		notifyDataSetChanged();
	}
	/**
	 * Appends to the existing list; a null argument makes addAll throw NullPointerException.
	 */
	public void addCategories(List<ProductCategory> categories) {
		if (this.categories == null) {
			this.categories = categories;
		}else {
			this.categories.addAll(categories);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns 0 while empty, so the list shows no rows.
		return (categories != null && categories.size() != 0) ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryListViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.category_item, null);
			holder = new CategoryListViewHolder(this);
			holder.picView = (ImageView) convertView.findViewById(R.id.picurl);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder);
		}else{
			holder = (CategoryListViewHolder) convertView.getTag();
		}
		

		if (null != getCategory(position)) {
			holder.nameView.setText(getCategory(position).getName());
			holder.summaryView.setText(getCategory(position).getSummary());
			// An image is requested only for a non-empty URL.
			if (!TextUtils.isEmpty(getCategory(position).getPicurl())) {
				imageLoader.displayImage(getCategory(position).getPicurl(), holder.picView);
			}
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductCategory category = getCategory(position);
		if(category!= null){
			// Leaf categories open the product list and others open a subcategory screen. Both
			// pass id and name, and with no cooldown each tap starts an activity.
			if(category.getIsLast() == 1){
				Intent intent = new Intent(context, ProductListsAcitivity.class);
				intent.putExtra("categoryId", category.getId());
				intent.putExtra("categoryName",category.getName());
				context.startActivity(intent);
			}else {
				Intent intent = new Intent(context, CategoryActivity.class);
				intent.putExtra("categoryId", category.getId());
				intent.putExtra("categoryName",category.getName());
				context.startActivity(intent);
			}
		}
	}

}
