/*
 * Opens the product detail screen when a product image in a ProductListAdapter row is tapped,
 * following the same flow as that adapter's onItemClick. For type 0 items the product is looked up
 * in the local database. A stored product with a description is passed along, and the screen is
 * started for result 998. Otherwise the screen opens by id only when the network is available, and
 * a Wi-Fi dialog appears when it is not. Any other type opens the detail screen by the shopcar
 * item's product id.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mall.common.bean.Product;
import com.mall.common.bean.ShopcarProduct;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.NewProductDetailActivity;

class ProductImageClickListener implements View.OnClickListener
{
	final ProductListAdapter adapter;

	final int position;

	ProductImageClickListener(ProductListAdapter productListAdapter, int position)
	{
		adapter = productListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.type == 0)
		{
			Product productTemp = (Product) adapter.getItem(position);
			// The local copy decides whether the detail screen can start with stored data instead
			// of loading by id.
			Product p = AppDatabaseHelper.getInstance(adapter.activity).getProduct(productTemp.getId());
			if (p == null)
			{
				if (NetworkRequest.isNetworkAvailable(adapter.activity) == true)
				{
					Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
					intent.putExtra("id", productTemp.getId());
					adapter.activity.startActivity(intent);
				}
				else
				{
					// The cast requires the adapter's activity to be a MainHorizontalActivity.
					NetworkRequest.showWifiDialog((MainHorizontalActivity) adapter.activity);
				}
			}
			else
			{
				if (!TextUtils.isEmpty(p.getDescription()))
				{
					Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
					intent.putExtra("id", productTemp.getId());
					intent.putExtra("product", p);
					// Result code 998 lets the calling activity recognise the return from this
					// detail screen.
					adapter.activity.startActivityForResult(intent, 998);
				}
				else
				{
					if (NetworkRequest.isNetworkAvailable(adapter.activity) == true)
					{
						Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
						intent.putExtra("id", productTemp.getId());
						adapter.activity.startActivity(intent);
					}
					else
					{
						NetworkRequest.showWifiDialog((MainHorizontalActivity) adapter.activity);
					}
				}
			}
		}
		else
		{
			// Any type other than 0 treats the item as a ShopcarProduct and uses its product id,
			// not its own id.
			ShopcarProduct product = (ShopcarProduct) adapter.getItem(position);

			Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
			intent.putExtra("id", product.getProductId());
			adapter.activity.startActivity(intent);
		}

	}
}
