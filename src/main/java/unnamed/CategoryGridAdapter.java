/*
 * Shows product categories in a grid and opens the next screen on a tap. Until data arrives it
 * reports six cells; getCategory returns null for them, so their views keep the inflated layout. A
 * tap on a leaf category (isLast == 1) opens the product list. Any other category opens a
 * subcategory screen, guarded by a lock that ClickCooldownReset clears 1000 ms later. The image
 * loader is shared through the application: it is created and registered here if absent.
 */
package unnamed;

import com.mall.common.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private List<ProductCategory> categories;

	private Context context;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	
	/**
	 * Set after a subcategory screen is opened and cleared by ClickCooldownReset. Taps on leaf
	 * categories ignore it.
	 */
	boolean clickLocked = false;

	public CategoryGridAdapter(BaseActivity activity) {
		this.context = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = ((MallApplication) activity.getApplication()).getImageManager();
		if (imageLoader == null) {
			// Builds a loader sized to the thumb dimension, with a memory-cache share of 0.1 and a
			// default avatar shown while loading. It is then registered on the application so
			// other adapters reuse it.
			int maxImageWidth = context.getResources().getDimensionPixelSize(R.dimen.thumb_image_size);
			ImageCacheConfig imageCacheConfig = new ImageCacheConfig(context, "thumbs/images");
			imageCacheConfig.setMemoryCachePercent(context, 0.1F);
			imageLoader = new ImageLoader(context, maxImageWidth);
			imageLoader.initialize(((BaseActivity) context).getSupportFragmentManager(), imageCacheConfig);
			imageLoader.setLoadingImage(R.drawable.contact_default_avatar);
			imageLoader.setCacheEnabled(true);
			((MallApplication) ((Activity) context).getApplication()).setImageManager(imageLoader);
		}
	}

	/**
	 * Returns null while there is no data; otherwise the position must be in range.
	 */
	public ProductCategory getCategory(int position) {
		if (categories != null && categories.size() != 0) {
			return categories.get(position);
		} else {
			return null;
		}
	}

	/**
	 * The first call keeps the caller's list itself, so later calls clear and refill that same
	 * list. Null on a later call makes addAll throw NullPointerException.
	 */
	public void setData(List<ProductCategory> categories) {
		if (this.categories == null) {
			this.categories = categories;
		} else {
			this.categories.clear();
			this.categories.addAll(categories);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns 6 with no data, so the grid shows six placeholder cells.
		return (categories != null && categories.size() != 0) ? categories.size() : 6;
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
		CategoryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_item, null);
			holder = new CategoryViewHolder(this);
			holder.picView = (ImageView) convertView.findViewById(R.id.picurl);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// Placeholder positions get null here and keep the layout's default contents.
		if (null != getCategory(position)) {
			holder.nameView.setText(getCategory(position).getName());
			holder.summaryView.setText(getCategory(position).getSummary());
			// An image is requested only for a non-empty URL; otherwise picView keeps what it
			// already showed.
			if (!TextUtils.isEmpty(getCategory(position).getPicurl())) {
				imageLoader.displayImage(getCategory(position).getPicurl(), holder.picView);
			}
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProductCategory category = getCategory(position);
		if (category != null) {
			// Leaf categories open the product list; both branches pass id and name as extras.
			if (category.getIsLast() == 1) {
				Intent intent = new Intent(context, ProductListsAcitivity.class);
				intent.putExtra("categoryId", category.getId());
				intent.putExtra("categoryName", category.getName());
				context.startActivity(intent);
			} else {
				// Only subcategory launches are locked, so a quick second tap within 1000 ms is
				// dropped.
				if (!clickLocked) {
					Intent intent = new Intent(context, CategoryActivity.class);
					intent.putExtra("categoryId", category.getId());
					intent.putExtra("categoryName", category.getName());
					context.startActivity(intent);
					clickLocked = true;
					// Posted with the lock. After 1000 ms it clears the lock set above.
					new Handler().postDelayed(new ClickCooldownReset(this), 1000);
				}
			}
		}
	}

}
