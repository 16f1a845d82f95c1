/*
 * Shows products in a two-column grid. Each cell shows name, price, a struck-through original
 * price, a discount in 折 and an image. Tapping a cell's click area gives that product to a
 * ProductGridClickListener. Data grows through addProducts and is reset with clearProducts.
 */
package unnamed;

import com.mall.common.R;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.bean.Product;
import com.mall.common.component.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter extends BaseAdapter {

	private List<Product> products;

	private final LayoutInflater inflater;

	final BaseActivity activity;

	private ImageLoader imageLoader;

	private ProgressDialog waitDialog;

	/**
	 * Half the screen width minus one padding, in pixels; e.g. a 1080 px screen with 16 px padding
	 * gives 540 − 16 = 524.
	 */
	private int itemWidth;

	public ProductGridAdapter(BaseActivity activity) {
		this.activity = activity;
		products = new ArrayList<Product>();
		// Reuses the activity's own wait dialog.
		waitDialog = this.activity.getWaitDialog();
		inflater = LayoutInflater.from(this.activity);
		imageLoader = ((MallApplication) (this.activity.getApplication())).getImageManager();
		if (imageLoader == null) {
			imageLoader = MallApplication.createImageManager(this.activity);
		}

		int padding = this.activity.getResources().getDimensionPixelSize(R.dimen.padding);

		// Integer division, so an odd width rounds down: 1081 / 2 = 540.
		itemWidth = (AppUtils.getScreenWidth(this.activity) / 2 - padding);
	}

	/**
	 * Returns null while empty; otherwise the position must be in range.
	 */
	public Product getProduct(int position) {
		return (products != null && products.size() != 0) ? products.get(position) : null;
	}

	public void clearProducts() {
		if (products != null) {
			products.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list; a null argument makes addAll throw NullPointerException.
	 */
	public void addProducts(List<Product> products) {
		if (this.products == null) {
			this.products = products;
		} else {
			this.products.addAll(products);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (products != null && products.size() != 0) ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Product product = getProduct(position);
		if (null == convertView) {
			ProductGridViewHolder holder = new ProductGridViewHolder();
			convertView = inflater.inflate(R.layout.item_product, null);
			holder.container = (FrameLayout) convertView.findViewById(R.id.container);
			holder.discountView = (TextView) convertView.findViewById(R.id.tv_product_discount_item);
			holder.picView = (ImageView) convertView.findViewById(R.id.pic);
			holder.clickArea = (LinearLayout) convertView.findViewById(R.id.ll_product_item);
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.tv_product_originprice_list_item);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name_item);
			// The strike-through flag is set once when the cell is created and stays on when the
			// view is reused.
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

			convertView.setTag(holder);
		}

		if (product != null) {
			ProductGridViewHolder holder = (ProductGridViewHolder) convertView.getTag();
			for (int i = 0; i < products.size(); i++) {
			}
			if (product.getName() == null) {
				holder.nameView.setText("  ");
			}
			holder.nameView.setText(product.getName());
			holder.priceView.setText("￥ " + AppUtils.formatPrice(product.getPrice()));
			// An original price of 0 leaves the struck-through field blank.
			if (product.getOriginalprice() != 0) {
				holder.originalPriceView.setText("￥ " + AppUtils.formatPrice(product.getOriginalprice()));
			} else {
				holder.originalPriceView.setText("");
			}

			// Discount in 折 is price / original price * 10, so 8 means the price is 80% of the
			// original. Without an original price it is 10, no discount.
			double discount = product.getOriginalprice() != 0 ? product.getPrice() / product.getOriginalprice() * 10 : 10;

			// e.g. price 64 and original 80 give 64 / 80 × 10 = 8, which is passed through
			// AppUtils.formatPrice and followed by 折.
			holder.discountView.setText(AppUtils.formatPrice(discount) + "折");

			// An image is requested only for a non-empty URL.
			if (!TextUtils.isEmpty(product.getPicurl())) {
				imageLoader.displayImage(product.getPicurl(), holder.picView);
			}

			// Rebuilt on each bind so that a recycled cell opens the product it now shows.
			holder.clickArea.setOnClickListener(new ProductGridClickListener(this, product));
		}

		return convertView;
	}
}
