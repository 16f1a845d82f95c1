/*
 * Posts one product, with its amount and chosen attribute ids, to the cart URL and reports 2205
 * when the reply contains "success", else 3205. With a null product, run does nothing and sends no
 * message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mall.common.bean.Product;

public class ProductCartTask extends ApiThread {

	private Product product;
	
	private String resetFlag;

	public ProductCartTask(Context context, Handler handler, Product product) {
		super(context, handler);
		this.handler = handler;
		this.product = product;
	}
	
	public ProductCartTask(Context context, Handler handler, Product product, String resetFlag) {
		super(context, handler);
		this.handler = handler;
		this.product = product;
		this.resetFlag = resetFlag;
	}

	@Override
	public void run() {

		super.run();
		if (this.product != null) {
			String[] indexKey = new String[] { "attr1Id", "attr2Id", "attr3Id",
					"attr4Id", "attr5Id" };

			params.put("productId", "" + product.getId());

			// An amount of 0 is sent as "1"; any other amount is sent unchanged.
			if (product.getAmount() == 0) {
				params.put("amount", 1 + "");
			} else {
				params.put("amount", product.getAmount() + "");
			}

			int attrSize = 0;
			if (product != null && product.getPal() != null
					&& product.getBuyAttrIndexs() != null) {

				// Only groups that have a chosen index are sent: with 3 attribute groups and 2
				// chosen indexes, attrSize is 2, filling attr1Id and attr2Id. indexKey has five
				// keys, so attrSize must not exceed five.
				if (product.getPal().size() > product.getBuyAttrIndexs().size()) {
					attrSize = product.getBuyAttrIndexs().size();
				} else {
					attrSize = product.getPal().size();
				}
				for (int i = 0; i < attrSize; i++) {

					// For group i, the chosen index selects one second-level attribute, and that
					// attribute's id is sent.
					params.put(
							indexKey[i],
							""
									+ product
											.getPal()
											.get(i)
											.getSecoundAttributes()
											.get(product.getBuyAttrIndexs()
													.get(i)).getId());
				}
			}

			params.put("reset", resetFlag);
			
			params.put("mobileNumber", AppUtils.getMobileNumber(context));
			
			String result = client.sendPost(AppConfig.CART_ADD_URL,
					AppDataParser.mapToJson(params));

			if (result == null || TextUtils.isEmpty(result)) {
				handler.sendEmptyMessage(3205);
			} else {
				if (result.contains("success")) {
					handler.sendEmptyMessage(2205);
				} else {
					handler.sendEmptyMessage(3205);
				}
			}

			client.cancel();
		}
	}

}
