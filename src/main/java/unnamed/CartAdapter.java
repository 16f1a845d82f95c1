/*
 * Backs a shopping-cart list. It holds the cart products next to a parallel list of buy amounts,
 * and renders each row with name, price, subtotal, attributes and image. It also attaches per-row
 * listeners for editing and deleting. A long press leads through a dialog to deleteProduct, which
 * starts a background removal task; removeProduct keeps both lists in step and tells the
 * ShopcarActivity when the cart becomes empty. One expanded flag on the adapter is read and
 * written by the ShowEditListener and HideEditListener of every row.
 */
package unnamed;

import com.mall.common.R;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.bean.ShopcarProduct;
import com.mall.common.bean.ShopcarProductAttr;
import com.mall.common.component.activity.BaseActivity;
import com.mall.common.component.activity.ShopcarActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter {

	/**
	 * CartDeleteDialogListener shows this before deleteProduct starts; it is not cancelable, so
	 * the user cannot dismiss it by pressing back.
	 */
	ProgressDialog deleteDialog;

	BaseActivity activity;

	private LayoutInflater inflater;

	private ArrayList<ShopcarProduct> products;

	private boolean editable;

	private ImageLoader imageLoader;

	/**
	 * Shared by all rows; getView sets it back to false each time it binds a row.
	 */
	Boolean expanded;
	
	int selectedIndex = 0;
	
	DecimalFormat priceFormat;
	
	/**
	 * Runs parallel to products: entry i is the amount shown in row i. setData and removeProduct
	 * keep both lists the same length.
	 */
	ArrayList<Integer> amounts;

	public CartAdapter(BaseActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		products = new ArrayList<ShopcarProduct>();
	    amounts = new ArrayList<Integer>();
		

		deleteDialog = new ProgressDialog(this.activity);
		deleteDialog.setMessage("删除中……");
		deleteDialog.setCancelable(false);

		// Reuses the application-wide image loader, and creates one only when none is registered
		// yet.
		imageLoader = ((MallApplication) this.activity.getApplication()).getImageManager();
		if (imageLoader == null) {
			imageLoader = MallApplication.createImageManager(this.activity);
		}
		// The pattern, together with a minimum and maximum of 2 fraction digits, gives exactly two
		// decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
		priceFormat = new DecimalFormat("#########.##");
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
	}

	/**
	 * Appends each attribute as name:value followed by a space, e.g. "color:red size:L " with a
	 * trailing space. A null attribute list gives an empty string.
	 */
	private String formatAttrs(ShopcarProduct product) {
		StringBuffer attrsBuffer = new StringBuffer();
		List<ShopcarProductAttr> attrs = product.getAttrs();

		if (attrs != null) {
			for (int j = 0; j < attrs.size(); j++) {
				attrsBuffer.append(attrs.get(j).getName() + ":" + attrs.get(j).getValue());
				attrsBuffer.append(" ");
			}

			return attrsBuffer.toString();
		} else {
			return attrsBuffer.toString();
		}
	}

	/**
	 * The callback is built with the same index, so it refers to the row that was at this index
	 * when the task began.
	 */
	final void deleteProduct(int index) {
		RemoveCartItemCallback listener = new RemoveCartItemCallback(this, index);
		new RemoveCartItemTask(activity, listener, getProduct(index)).start();
	}

	public ArrayList<ShopcarProduct> getProducts() {
		return products;
	}

	/**
	 * A position past the end is ignored, but the empty check still runs. The activity must be a
	 * ShopcarActivity, otherwise the cast throws ClassCastException.
	 */
	public void removeProduct(int position) {
		if (products.size() > position) {
			products.remove(position);
			amounts.remove(position);
			notifyDataSetChanged();
		}
		if(products.size() < 1){
			((ShopcarActivity)activity).showEmptyState();
		}
	}

	/**
	 * Null input leaves the current data as it is. Otherwise both lists are replaced and amounts
	 * is reseeded from each product's buy amount.
	 */
	public void setData(List<ShopcarProduct> products) {
		if (products != null) {
			this.products.clear();
			this.products.addAll(products);
			amounts.clear();
			for (int i = 0; i < this.products.size(); i++) {
				amounts.add(products.get(i).getBuyAmount());
			}

			notifyDataSetChanged();
		}
	}

	public void setEditMode(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	/**
	 * Reads each product's own buy amount, e.g. 2 × 9.90 + 1 × 5.00 = 24.80.
	 */
	public double getTotalPrice() {
		double totalPrice = 0;

		for (int i = 0; i < products.size(); i++) {
			totalPrice = totalPrice + products.get(i).getPrice() * products.get(i).getBuyAmount();
		}

		return totalPrice;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public ShopcarProduct getProduct(int index) {
		return products.get(index);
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CartViewHolder holder;

		// On first use a row view is inflated, its subviews are looked up once and the holder is
		// stored in the tag. Recycled views take their holder back from the tag.
		if (convertView == null) {
			holder = new CartViewHolder();
			convertView = inflater.inflate(R.layout.item_cart, null);
			holder.rowView = convertView.findViewById(R.id.ll_cart_item);
			holder.expandButton = (ImageView) convertView.findViewById(R.id.iv_cart_edit_btn);

			holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_cart_del_btn);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_cart_product_pic);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_cart_products_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_cart_product_price);
			holder.attrsView = (TextView) convertView.findViewById(R.id.tv_cart_product_attr);
			holder.amountEdit = (EditText) convertView.findViewById(R.id.et_shop_car_item_amount);
			holder.amountLabel = (TextView) convertView.findViewById(R.id.tv_cart_product_amount);
			holder.subtotalView = (TextView) convertView.findViewById(R.id.tv_cart_total_price);

			convertView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
		}

		final ShopcarProduct product = getProduct(position);

		if (null != product) {
			// The subtotal uses the product's buy amount, while the amount field shows this
			// position's entry in amounts.
			holder.subtotalView.setText("" + priceFormat.format(product.getPrice() * product.getBuyAmount()));
			holder.nameView.setText(product.getName());
			holder.priceView.setText(priceFormat.format(product.getPrice()));
			holder.amountEdit.setText("" + String.valueOf(amounts.get(position)));
			holder.attrsView.setText("" + formatAttrs(product));
			// The label copies the text that was just put into the edit field.
			holder.amountLabel.setText(""+holder.amountEdit.getText());

			imageLoader.displayImage(product.getPicUrl(), holder.picView);

			// Listeners are rebuilt on every bind because a recycled view may now show a different
			// position. Each listener captures the current position and holder.
			convertView.setOnLongClickListener(new CartItemLongClickListener(this, position, holder));

			expanded = false;
			holder.expandButton.setOnClickListener(new ShowEditListener(this, holder));
			convertView.setOnClickListener(new HideEditListener(this, holder));

			holder.deleteButton.setOnClickListener(new CartItemDeleteClickListener(this, position));

			convertView.setOnFocusChangeListener(new CartItemFocusChangeListener(this, holder));

			holder.picView.setOnClickListener(new CartProductImageClickListener(this, product));

			// In edit mode the expand button appears and the row is not clickable. The delete
			// button starts hidden in both modes until ShowEditListener reveals it.
			if (editable) {
				holder.expandButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.rowView.setClickable(false);
			} else {
				holder.expandButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.rowView.setClickable(true);
			}

			holder.amountEdit.setOnFocusChangeListener(new CartAmountFocusListener(this, holder, product, position));
		}
		return convertView;
	}
}
