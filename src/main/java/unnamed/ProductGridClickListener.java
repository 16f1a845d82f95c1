/*
 * Holds the adapter and the product of one grid cell. onClick builds a JSON body and hands it to a
 * CartAddThread. It then chooses among three ways to open the detail screen, based on the stored
 * copy of the product and on connectivity, which is checked again in each branch.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.NewProductDetailActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On click, posts the product with count 1 in the background when online, then opens its detail
 * screen.
 */
class ProductGridClickListener implements View.OnClickListener {

	/**
	 * Supplies the activity used as the context and for starting screens.
	 */
	final ProductGridAdapter adapter;

	final Product product;

	ProductGridClickListener(ProductGridAdapter adapter, Product product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		AppDatabaseHelper helper = AppDatabaseHelper.getInstance(adapter.activity);
		// The locally stored copy decides whether detail can open without the network.
		Product localProduct = helper.getProduct(product.getId());
		
		if (product!= null) {
			
			// The body is the base params plus products: [{"id": ..., "count": 1}].
			JSONArray products = new JSONArray();
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("id", product.getId());
			item.put("count", 1);
			products.put(new JSONObject(item));


			// The base params form the object, and "products" is added to it.
			JSONObject object = new JSONObject(AppDataParser.buildBaseParams());

			try {
				object.put("products", products);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = object.toString();
			
			
			if (NetworkRequest.isNetworkAvailable(adapter.activity)) {
				// The thread gets this listener and the body; the detail screen opens without
				// waiting for it.
				new CartAddThread(this, json).start();
			}
		}
		
		// With nothing cached, detail needs the network. Offline, only the Wi-Fi dialog appears.
		if (localProduct == null){
			if (NetworkRequest.isNetworkAvailable(adapter.activity)) {
				Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
				intent.putExtra("id", product.getId());
				adapter.activity.startActivity(intent);
			} else {
				NetworkRequest.showWifiDialog(adapter.activity);
			}
		} else {
			// A cached product lacking a description or pal entries counts as incomplete and is
			// loaded from the network.
			if (TextUtils.isEmpty(localProduct.getDescription()) || localProduct.getPal() == null
					|| localProduct.getPal().size() <= 0) {
				// Example: a stored product with a description but an empty pal list takes this
				// path.
				if (NetworkRequest.isNetworkAvailable(adapter.activity)) {
					Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
					intent.putExtra("id", product.getId());
					adapter.activity.startActivity(intent);
				} else {
					NetworkRequest.showWifiDialog(adapter.activity);
				}
			} else {
				// A complete cached product travels in the intent, and the result returns under
				// request code 998.
				Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
				intent.putExtra("id", product.getId());
				intent.putExtra("product", localProduct);
				// The result comes back to the adapter's activity in onActivityResult.
				adapter.activity.startActivityForResult(intent, 998);
			}
		}
	}
}
