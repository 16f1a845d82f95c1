/*
 * Lists the products of one order inside an order row, either as Product items (type 0) or as
 * ShopcarProduct items (type 1), held in one untyped list. setProducts and setShopcarProducts
 * replace the items and set the type. getView, buildAttrText, onItemClick and
 * ProductImageClickListener all use that type to cast each item, so the type must match the list
 * given. Each row shows a name, two price-related values, an attribute summary and an image loaded
 * by the shared loader.
 */
package unnamed;

import com.mall.common.R;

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
import com.mall.common.bean.Product;
import com.mall.common.bean.ProductSecondAttribute;
import com.mall.common.bean.ShopcarProduct;
import com.mall.common.bean.ShopcarProductAttr;
import com.mall.common.component.activity.BaseActivity;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.NewProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{

	private LayoutInflater inflater;

	/**
	 * Holds either Product or ShopcarProduct objects; the type field tells which.
	 */
	private ArrayList<Object> items;

	/**
	 * Package-visible so ProductImageClickListener can start screens from it.
	 */
	BaseActivity activity;

	private ImageLoader imageLoader;

	/**
	 * Holds the item bound last by getView, overwritten on every type 0 bind.
	 */
	private Product product;

	private ShopcarProduct shopcarProduct;

	/**
	 * 0 means Product items and 1 means ShopcarProduct items. getView leaves rows of any other
	 * value unfilled.
	 */
	int type;

	public ProductListAdapter(BaseActivity activity)
	{
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		items = new ArrayList<Object>();
		imageLoader = ((MallApplication) this.activity.getApplication()).getImageManager();

		if (imageLoader == null)
		{
			imageLoader = MallApplication.createImageManager(this.activity);
		}
	}

	/**
	 * Builds the grey summary line of chosen attributes. For a Product, the i-th buy index picks
	 * an entry from the i-th attribute group, and missing groups are skipped. If the product also
	 * has attrs, that text is discarded and name:value pairs are used instead. A ShopcarProduct
	 * gives its attr pairs, e.g. color=red and size=L give "color:red size:L ". Any other object
	 * gives an empty string.
	 */
	private String buildAttrText(Object object)
	{
		StringBuffer attrBuffer = new StringBuffer();

		if (object instanceof Product)
		{
			Product product = (Product) object;

			List<Integer> buyAttrIndexs = product.getBuyAttrIndexs();
			if (buyAttrIndexs != null)
			{
				for (int i = 0; i < buyAttrIndexs.size(); i++)
				{
					if (product.getPal() != null && product.getPal().size() > i)
					{
						ProductSecondAttribute productSecondAttribute;
						List<ProductSecondAttribute> pals;
						int index;

						pals = product.getPal().get(i).getSecoundAttributes();

						index = buyAttrIndexs.get(i);
						// The stored buy index must lie within that group's entries, or get
						// throws.
						productSecondAttribute = pals.get(index);

						attrBuffer.append(productSecondAttribute.getName());
						attrBuffer.append(" ");
					}
				}
			}

			if (product.getAttrs() != null && product.getAttrs().size() > 0)
			{
				// Clears the names collected above, so the attrs list takes precedence over the
				// index-based selection.
				attrBuffer.delete(0, attrBuffer.length());
				for (ShopcarProductAttr attr : product.getAttrs())
				{
					attrBuffer.append(attr.getName() + ":" + attr.getValue());
					attrBuffer.append(" ");
				}
			}

		}
		else if (object instanceof ShopcarProduct)
		{
			ShopcarProduct shopcarProduct = (ShopcarProduct) object;
			List<ShopcarProductAttr> buyAttrs = shopcarProduct.getAttrs();

			if (buyAttrs != null)
			{
				for (int j = 0; j < buyAttrs.size(); j++)
				{
					attrBuffer.append(buyAttrs.get(j).getName()+":"+buyAttrs.get(j).getValue());
					attrBuffer.append(" ");
				}
			}
		}

		return attrBuffer.toString();
	}

	/**
	 * The items are copied into this adapter's own list, so later changes to the caller's list
	 * don't show until the next set call.
	 */
	public void setProducts(ArrayList<Product> list, int type)
	{
		this.type = type;
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Same as setProducts, but the list holds ShopcarProduct items and the type should be 1.
	 */
	public void setShopcarProducts(List<ShopcarProduct> list, int type)
	{
		this.type = type;
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A local holder, so each bind works on its own row's cached views.
		ItemViewHolder holder = null;

		if (convertView == null)
		{
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.product_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.product_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
			holder.summaryView = (TextView) convertView.findViewById(R.id.product_summary);
			holder.priceView = (TextView) convertView.findViewById(R.id.product_price);
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.product_original_price);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder) convertView.getTag();
		}

		if (type == 0)
		{
			holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
			product = (Product) getItem(position);
			// originalPriceView shows the unit price and priceView shows the bought amount.
			holder.originalPriceView.setText(product.getPrice() + "");

			holder.nameView.setText(product.getName() + "");
			holder.priceView.setText(product.getAmount() + "");
			holder.summaryView.setText(buildAttrText(product));
			imageLoader.displayImage(product.getPicurl(), holder.imageView);
		}
		else if (type == 1)
		{
			shopcarProduct = (ShopcarProduct) getItem(position);
			holder.originalPriceView.setText(shopcarProduct.getPrice() + "");
			holder.nameView.setText(shopcarProduct.getName());
			holder.priceView.setText(shopcarProduct.getBuyAmount()+"");
			holder.summaryView.setText(buildAttrText(shopcarProduct));
			imageLoader.displayImage(shopcarProduct.getPicUrl(), holder.imageView);
		}

		// The listener is recreated with the current position so a recycled row opens the right
		// product.
		holder.imageView.setOnClickListener(new ProductImageClickListener(this, position));

		return convertView;
	}

	/**
	 * Opens the detail screen for a tapped row. It follows the same local-database, network and
	 * type checks as ProductImageClickListener, including result code 998 when a stored
	 * description exists.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		if (type == 0)
		{
			Product productTemp = (Product) getItem(position);
			Product p = AppDatabaseHelper.getInstance(activity).getProduct(productTemp.getId());
			if (p == null)
			{
				if (NetworkRequest.isNetworkAvailable(activity) == true)
				{
					Intent intent = new Intent(activity, NewProductDetailActivity.class);
					intent.putExtra("id", productTemp.getId());
					activity.startActivity(intent);
				}
				else
				{
					// The cast requires the activity to be a MainHorizontalActivity.
					NetworkRequest.showWifiDialog((MainHorizontalActivity) activity);
				}
			}
			else
			{
				if (!TextUtils.isEmpty(p.getDescription()))
				{
					Intent intent = new Intent(activity, NewProductDetailActivity.class);
					intent.putExtra("id", productTemp.getId());
					intent.putExtra("product", p);
					activity.startActivityForResult(intent, 998);
				}
				else
				{
					if (NetworkRequest.isNetworkAvailable(activity) == true)
					{
						Intent intent = new Intent(activity, NewProductDetailActivity.class);
						intent.putExtra("id", productTemp.getId());
						activity.startActivity(intent);
					}
					else
					{
						NetworkRequest.showWifiDialog((MainHorizontalActivity) activity);
					}
				}
			}
		}
		else
		{
			ShopcarProduct product = (ShopcarProduct) getItem(position);

			Intent intent = new Intent(activity, NewProductDetailActivity.class);
			intent.putExtra("id", product.getProductId());
			activity.startActivity(intent);
		}

	}
}
