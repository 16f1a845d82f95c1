/*
 * Loads product details off the UI thread with two requests. It first posts device parameters to
 * AppConfig.detailUrl and passes the reply to AppDataParser, ignoring any failure. It then posts
 * the activity's signed parameters to AppConfig.productUrl through the session manager. A null
 * reply sends 201. Otherwise the parsed product is stored on the activity, on activity.nfc and in
 * the app database before 200 is sent.
 */
package unnamed;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.NewProductDetailActivity;

import java.util.HashMap;

public class ProductLoadThread extends Thread {
	
	NewProductDetailActivity activity;

	public ProductLoadThread(
			NewProductDetailActivity newProductDetailActivity) {
		this.activity = newProductDetailActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> params = AppDataParser
				.buildParamsWithDevice(activity.mContext);
		String data = AppDataParser.mapToJson(params);
		String result = NetworkRequest.postRequest(AppConfig.detailUrl, data);
		// Any exception from parsing the first reply is swallowed, so the product request below
		// always runs.
		try {
			AppDataParser.parseTaobaoKey(result);
		} catch (Exception e) {
		}
		String output = NewProductDetailActivity.getSessionManager(activity)
				.sendPost(AppConfig.productUrl,
						NewProductDetailActivity.getSignedParams(activity));
		if (output == null) {
			NewProductDetailActivity.getHandler(activity).sendEmptyMessage(201);
		} else {
			NewProductDetailActivity.setProduct(activity,
					Product.createByJson(output));
			activity.nfc.setProduct(NewProductDetailActivity
					.getProduct(activity));
			AppDatabaseHelper.getInstance(activity.mContext).saveProduct(
					NewProductDetailActivity.getProduct(activity));

			// 200 is sent last, so ProductDetailHandler reads a product that has already been set
			// and saved.
			NewProductDetailActivity.getHandler(activity)
					.sendEmptyMessage(200);
		}
	}
}
