/*
 * Pages through a product's photos. Each page is a ProductPhotoFragment given the full image list,
 * its own position, and a description to share built from the product name and price.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mall.common.bean.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductPagerAdapter extends FragmentStatePagerAdapter {

	private List<String> images;
	
	private String description;

	public ProductPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * A null image list is ignored. Otherwise the images are copied into this adapter's own list,
	 * and the product must then be non-null to build the description.
	 */
	public void setData(List<String> images, Product product) {
		if (images != null) {
			if (this.images == null) {
				this.images = new ArrayList<String>();
			} else {
				this.images.clear();
			}
			this.images.addAll(images);
			description = "推荐一个很棒的产品：" + product.getName() + " RMB：￥" + AppUtils.formatPrice(product.getPrice());

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (images == null) ? 0 : images.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ProductPhotoFragment.newInstance(images, position, description);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new
		// setData takes effect on pages already shown.
		return POSITION_NONE;
	}
}
