/*
 * Turns an Order into a JSON payload of contact fields plus a products array, posts it, and writes
 * the ids from the reply back onto that same Order before handing it to the handler. It reads two
 * item sources: order type 0 uses Product entries with their attribute choices, and any other type
 * uses cart entries. After success on a type 1 order, it starts a RemoveCartItemTask with no item,
 * which asks the server to clear the cart.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.Addressee;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.bean.ShopcarProduct;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class SubmitOrderTask extends ApiThread {

	private Addressee addressee;

	private Order order;

	private String payMethod;

	public SubmitOrderTask(Context context, Handler handler, Order order,
			Addressee addressee, String payMethod) {
		super(context, handler);
		this.addressee = addressee;
		this.order = order;
		this.payMethod = payMethod;
	}

	/**
	 * Builds the order payload and posts it, then copies the returned ids into order. It reports
	 * 2209 with the order, or 3209 when no reply, or no JSON reply, came.
	 */
	@Override
	public void run() {
		String result = null;
		String indexKey[] = new String[] { "attrValue1Id", "attrValue2Id",
				"attrValue3Id", "attrValue4Id", "attrValue5Id" };
		JSONObject content = null;
		JSONArray products = null;
		String jsonParams = "";
		try {
			// Contact and payment fields are sent only with an addressee; without one, the payload
			// holds just the device parameters and the products.
			if (addressee != null) {
				params.put("bindMobileNumber",
						AppUtils.getMobileNumber(context));
				params.put("contactName", addressee.getName());
				params.put("contactAddress", addressee.getAddress());
				// The recipient's phone goes under mobileNumber, while the device user's number
				// goes under bindMobileNumber.
				params.put("mobileNumber", addressee.getPhoneNum());
				params.put("payMethod", payMethod + "");
			}

			if (order.getOrderProductType() == 0) {
				products = new JSONArray();
				int attrSize = 0;
				for (int i = 0; i < order.getOrderProducts().size(); i++) {
					Product item = order.getOrderProducts().get(i);
					content = new JSONObject();

					content.put("id", item.getId());

					content.put("amount", item.getAmount());
					if (item.getPal() != null && item.getBuyAttrIndexs() != null) {

						// As in ProductCartTask, only groups with a chosen index are sent: 4
						// groups and 3 indexes give attrValue1Id through attrValue3Id.
						if (item.getPal().size() > item.getBuyAttrIndexs()
								.size()) {
							attrSize = item.getBuyAttrIndexs().size();
						} else {
							attrSize = item.getPal().size();
						}

						for (int j = 0; j < attrSize; j++) {

							content.put(
									indexKey[j],
									item.getPal()
											.get(j)
											.getSecoundAttributes()
											.get(item.getBuyAttrIndexs()
													.get(j)).getId());
						}
					}
					products.put(content);
				}

				// params holds only strings. Copying it into an Object map lets the products
				// JSONArray sit beside them for mapToJson.
				HashMap<String, Object> temParams = new HashMap<String, Object>();
				Iterator<String> props = params.keySet().iterator();
				while (props.hasNext()) {
					String key = props.next();
					temParams.put(key, params.get(key));
				}
				temParams.put("products", products);
				jsonParams = AppDataParser.mapToJson(temParams);
			} else {
				products = new JSONArray();
				for (int i = 0; i < order.getOrderShopcarProducts().size(); i++) {
					ShopcarProduct cp = order.getOrderShopcarProducts().get(i);
					content = new JSONObject();
					content.put("id", cp.getProductId());
					content.put("amount", cp.getBuyAmount());

					// All of a cart entry's attributes are sent, the first as attrValue1Id and so
					// on, in order through the five keys.
					int attrSize = cp.getAttrs().size();
					for (int j = 0; j < attrSize; j++) {
						content.put(indexKey[j], cp.getAttrs().get(j).getId());
					}

					products.put(content);
				}
				HashMap<String, Object> temParams = new HashMap<String, Object>();
				Iterator<String> props = params.keySet().iterator();
				while (props.hasNext()) {
					String key = props.next();
					temParams.put(key, params.get(key));
				}
				temParams.put("products", products);
				jsonParams = AppDataParser.mapToJson(temParams);
			}
		} catch (Exception e) {

		}

		// jsonParams is assigned last in the try, so any exception while building leaves it empty;
		// then no request is made and 3209 follows.
		if (!TextUtils.isEmpty(jsonParams)) {
			result = client.sendPost(AppConfig.SUBMIT_ORDER_URL, jsonParams);
		}

		// A reply without the text "orderid" counts as a failure, even when it is valid JSON.
		if (!TextUtils.isEmpty(result) && result.contains("orderid")) {
			try {
				JSONObject jo = new JSONObject(result);
				// Each field is copied only when present and not JSON null. A reply that is not
				// JSON reports 3209.
				if (!jo.isNull("orderid")) {
					order.setId(jo.getString("orderid"));
				}
				if (!jo.isNull("callback")) {
					order.setCallbackUrl(jo.getString("callback"));
				}
				if (!jo.isNull("code")) {
					order.setTradeNo(jo.getString("code"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3209);
				return;
			}

			// The same Order that was passed in, now updated, goes to the handler, so the receiver
			// sees the new id, callback URL and trade number.
			Message message = handler.obtainMessage();
			message.what = 2209;
			message.obj = order;
			message.sendToTarget();
			// This second task shares the handler, so it will also send 2206 or 3206 there.
			if (order.getOrderProductType() == 1) {
				new RemoveCartItemTask(context, handler).start();
			}
		} else {
			handler.sendEmptyMessage(3209);
		}
	}

}
