/*
 * Handles a tap on a product's buy area in two steps. First it posts a one-item add-to-cart
 * request in the background when the network is up. Then it opens the product detail screen,
 * passing the cached product when the local database holds a complete copy, and otherwise only the
 * id, which needs a network connection.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.NewProductDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductClickListener implements View.OnClickListener{
	final ProductAdapter adapter;
	final Product product;
	ProductClickListener (ProductAdapter adapter, Product product) {
		this.adapter = adapter;
		this.product = product;
	}
	
	@Override
	public void onClick(View view) {
		// The cache lookup comes first because its result decides how the detail screen is opened
		// below.
		AppDatabaseHelper databaseHelper = AppDatabaseHelper.getInstance(adapter.activity);
		Product tempProduct = databaseHelper.getProduct(product.getId());
		if (product != null) {
			// The request body is the base parameters plus a products array with a single entry
			// holding this id and count 1.
			JSONArray products = new JSONArray();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", product.getId());
			params.put("count", 1);
			products.put(new JSONObject(params));
			
			Map<String, Object> baseParams = AppDataParser.buildBaseParams();
			JSONObject baseObj = new JSONObject(baseParams);
			// If adding the array fails, the body is sent without it.
			try {
				baseObj.put("products", products);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param = baseObj.toString();
			// With no network the cart request is skipped silently; only the detail branches below
			// show the wifi dialog.
			if (NetworkRequest.isNetworkAvailable(adapter.activity)) {
				new SubmitCartThread(this, param).start();
			}
		}
		if (tempProduct == null) { //缓存数据库中没有
			if (NetworkRequest.isNetworkAvailable(adapter.activity)) {
				Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
				intent.putExtra("id", this.product.getId());
				adapter.activity.startActivity(intent);
			}else{
				NetworkRequest.showWifiDialog(adapter.activity);
			}
		}else{ //缓存数据库中有该商品
			//商品缓存中缺少必要数据，重新更新
			if (TextUtils.isEmpty(tempProduct.getDescription()) 
					|| tempProduct.getPal() == null
					|| tempProduct.getPal().size() <= 0){ //缓存中的数据不完整， 重新请求网络
				if (NetworkRequest.isNetworkAvailable(adapter.activity)) {
					Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
					intent.putExtra("id", this.product.getId());
					adapter.activity.startActivity(intent);
				}else{
					NetworkRequest.showWifiDialog(adapter.activity);
				}
			}else{ //缓存中有完整商品， 直接启动界面
				// This path needs no network: the cached product travels in the intent, and the
				// screen is started for a result with request code 998.
				Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
				intent.putExtra("id", this.product.getId());
				intent.putExtra("product", tempProduct);
				adapter.activity.startActivityForResult(intent, 998);
			}
		}
	}
}
