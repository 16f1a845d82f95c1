/*
 * Backs a product list in which each row shows name, price, a discount label and a remotely loaded
 * picture; a tap on the buy area goes to ProductClickListener. Public methods replace, append or
 * clear the product list, and all of them except clearWithoutNotify refresh the view. Rows are
 * recycled with a ProductViewHolder as the view tag.
 */
package unnamed;

import com.mall.common.R;

import android.app.ProgressDialog;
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

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	final BaseActivity activity;

	private ProgressDialog waitDialog;
	private final LayoutInflater inflater;
	private ImageLoader imageLoader;
	private int imageSize;
	private FrameLayout.LayoutParams imageParams;
	
	public ProductAdapter(BaseActivity activity) {
		this.activity = activity;
		this.waitDialog = this.activity.getWaitDialog();
		inflater = LayoutInflater.from(this.activity);
		// Falls back to creating an image loader when the application has none yet.
		imageLoader = ((MallApplication)this.activity.getApplication()).getImageManager();
		if (imageLoader == null) {
			imageLoader = MallApplication.createImageManager(this.activity);
		}
		int padding = this.activity.getResources().getDimensionPixelSize(R.dimen.list_padding_normal);
		// Half the screen width minus one list padding; for example, a 1080 px screen with 24 px
		// padding gives 516.
		imageSize = AppUtils.getScreenWidth(this.activity) / 2 - padding;
		imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
	}
	
	public Product getProduct(int position){
		// Returns null for any position when the list is missing or empty; getView then leaves the
		// row unfilled.
		if (this.products == null || this.products.size() == 0) {
			return null;
		}
		return this.products.get(position);
	}
	
	public void clear() {
		if (this.products != null) {
			this.products.clear();
		}
		notifyDataSetChanged();
	}
	
	public void setProducts(List<Product> products) {
		// A null list is ignored and the current items stay. On the first call the given list
		// object itself is kept, so later clear and append calls change that same object.
		if (products == null) {
			return;
		}
		if (this.products == null) {
			this.products = products;
		}else {
			this.products.clear();
			this.products.addAll(products);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list without notifying; the caller must notify before the view next reads from
	 * the adapter.
	 */
	public void clearWithoutNotify() {
		if (this.products != null) {
			this.products.clear();
		}
	}
	
	/**
	 * As with setProducts, the first list passed is adopted as is, and later ones are appended to
	 * it.
	 */
	public void appendProducts(List<Product> products) {
		if (this.products == null) {
			this.products = products;
		}else {
			this.products.addAll(products);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (this.products == null || this.products.size() == 0) {
			return 0;
		}
		return this.products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Product product = getProduct(position);
		final View view;
		if (convertView == null) {
			ProductViewHolder viewHolder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.product_list_item, null);
			
			viewHolder.container = (FrameLayout)convertView.findViewById(R.id.product_view_container);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.product_img);
			viewHolder.image.setTag("fullscreen");
			viewHolder.buyLayout = (LinearLayout)convertView.findViewById(R.id.product_buy);
			viewHolder.discountText = (TextView)convertView.findViewById(R.id.product_discount);
			viewHolder.priceText = (TextView)convertView.findViewById(R.id.product_price);
			viewHolder.name = (TextView)convertView.findViewById(R.id.product_name);
			
			view = convertView;
			view.setTag(viewHolder);
		}else{
			view = convertView;
		}
		if (product != null) {
			ProductViewHolder viewHolder = (ProductViewHolder)view.getTag();
			// Price divided by original price, times ten, is formatted as the discount: 80 over
			// 100 gives 0.8, which is passed on as 8.
			double d = product.getPrice() / product.getOriginalprice();
			discount = AppUtils.formatDiscount(d * 10D);
			viewHolder.buyLayout.setOnClickListener(new ProductClickListener(this, product));
			viewHolder.name.setText(product.getName());
			viewHolder.priceText.setText("￥"+AppUtils.formatPrice(product.getPrice()));
			try {
				// A value of 10 or more, a zero original price, or text that does not parse as a
				// number all show 10.0折.
				if (Double.valueOf(discount) >= 10.0D || product.getOriginalprice() == 0) {
					viewHolder.discountText.setText("10.0折");
				}else{
					viewHolder.discountText.setText(discount+"折");
				}
			}catch(NumberFormatException e) {
				viewHolder.discountText.setText("10.0折");
			}
			
			// The picture loads only when the product has a URL.
			if (!TextUtils.isEmpty(product.getPicurl())) {
				imageLoader.displayImage(product.getPicurl(), viewHolder.image);
			}
		}
		return view;
	}

	private List<Product> products;
	/**
	 * Set on each bind and read right after it, so it holds the last bound row's formatted
	 * discount.
	 */
	private String discount;
}
