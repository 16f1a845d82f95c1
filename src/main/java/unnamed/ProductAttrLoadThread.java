/*
 * Loads a product's attribute JSON from the server on a background thread and stores it on the
 * product. It then saves the product through the activity's cart manager and lets the activity
 * parse the JSON into its options. Message 9 goes to the activity's handler afterwards, whether or
 * not parsing threw.
 */
package unnamed;

import com.mall.common.component.activity.BuyAttrSelectActivity;

import java.util.HashMap;

public class ProductAttrLoadThread extends Thread {
	
	final BuyAttrSelectActivity activity;
	
	public ProductAttrLoadThread(BuyAttrSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The thread was built without a Runnable, so Thread.run does nothing here.
		super.run();
		HashMap<String, String> params = AppDataParser.buildBaseParams();
		params.put("productId", BuyAttrSelectActivity.getProduct(activity).getId() + "");
		String jsonParams = AppDataParser.mapToJson(params);
		String json = NetworkRequest.postRequest(AppConfig.PRODUCT_ATTR_URL, jsonParams);
		BuyAttrSelectActivity.getProduct(activity).setaJson(json);
		
		// The product is saved with the raw JSON before parsing is tried, so a parse exception
		// does not undo the save.
		BuyAttrSelectActivity.getCartManager(activity).saveProduct(BuyAttrSelectActivity.getProduct(activity));
		try {
			BuyAttrSelectActivity.applyAttributeJson(activity, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BuyAttrSelectActivity.getHandler(activity).sendEmptyMessage(9);
	}
}
