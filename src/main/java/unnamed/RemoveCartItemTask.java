/*
 * Removes one cart item, or the whole cart when no item is given, for the user's mobile number,
 * and reports 2206 or 3206. SubmitOrderTask starts it with no item after a cart order is placed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.mall.common.bean.ShopcarProduct;

/**
 * 从购物车中移除商品
 */
public class RemoveCartItemTask extends ApiThread {
	private ShopcarProduct cartProduct;

	/**
	 * This constructor leaves cartProduct null, so run sends the id "all".
	 */
	public RemoveCartItemTask(Context context, Handler handler) {
		super(context, handler);
	}

	public RemoveCartItemTask(Context context, Handler handler,
			ShopcarProduct cartProduct) {
		super(context, handler);
		this.cartProduct = cartProduct;
	}

	@Override
	public void run() {
		super.run();

		params.put("mobileNumber", AppUtils.getMobileNumber(context));

		if (cartProduct == null) {
			params.put("id", "all");
		} else {
			params.put("id", cartProduct.getId() + "");
		}

		String result = client.sendPost(AppConfig.REMOVE_CART_ITEM_URL,
				AppDataParser.mapToJson(params));

		// A reply containing "success" gives 2206; any other reply, or none, gives 3206.
		if (result != null && result.contains("success")) {
			handler.sendEmptyMessage(2206);
		} else {
			handler.sendEmptyMessage(3206);
		}

		client.cancel();
	}
}
