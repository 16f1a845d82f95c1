/*
 * Asks the server for the stock of the product variant chosen by the buyer and writes the answer
 * back into the same Product. run turns each chosen attribute into an id parameter, posts them,
 * stores the raw reply on the product, and parses stock, price and stock tag from it. It then
 * sends code 2204 with the updated product, or 3204 on an empty reply or a parse error. The
 * product is changed in place, so the receiver of 2204 gets the caller's own object.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.Product;
import com.mall.common.bean.ProductAttribute;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取得商品库存
 * 
 */
public class ProductStockTask extends ApiThread {

	private Context callerContext;
	private Handler resultHandler;
	private Product product;

	public ProductStockTask(Context context, Handler handler, Product product) {
		super(context, handler);
		this.product = product;
		this.resultHandler = handler;
		this.callerContext = context;
	}

	private void applyStockInfo(String data) throws JSONException {
		// Fields are read in a chain: price only when stock is present, and stockTag only when
		// price is also present. A reply without stock changes nothing, and a reply with a stock
		// of 5 but no price sets only the stock.
		if (!TextUtils.isEmpty(data)) {
			JSONObject obj = new JSONObject(data);
			if(!obj.isNull("stock")){
				product.setStock(obj.getString("stock"));
				if(!obj.isNull("price")){
					product.setPrice(obj.getDouble("price"));
                    if(!obj.isNull("stockTag")){
                    	product.setStockTag(obj.getString("stockTag"));
                    }
				}
			}
		}
	}

	@Override
	public void run() {
		super.run();
		// With no product, nothing is posted and no message is sent.
		if (product != null) {
			params.put("productId", product.getId() + "");
			// Up to five attributes are sent. For entry i of getPal, the chosen option is the one
			// at index i of getBuyAttrIndexs, and its id becomes attrValue(i+1)Id. For example,
			// two attributes with chosen indexes 1 and 0 send the id of the second option of the
			// first attribute and the first option of the second. Zero or more than five
			// attributes send only productId.
			switch (product.getPal().size()) {
			case 1:
				params.put("attrValue1Id", product
						.getPal().get(0).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(0)).getId() + "");
				break;
			case 2:
				params.put("attrValue1Id", product
						.getPal().get(0).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(0)).getId() + "");
				params.put("attrValue2Id", product
						.getPal().get(1).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(1)).getId() + "");
				break;
			case 3:
				params.put("attrValue1Id", product
						.getPal().get(0).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(0)).getId() + "");
				params.put("attrValue2Id", product
						.getPal().get(1).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(1)).getId() + "");
				params.put("attrValue3Id", product
						.getPal().get(2).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(2)).getId() + "");
				break;
			case 4:
				params.put("attrValue1Id", product
						.getPal().get(0).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(0)).getId() + "");
				params.put("attrValue2Id", product
						.getPal().get(1).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(1)).getId() + "");
				params.put("attrValue3Id", product
						.getPal().get(2).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(2)).getId() + "");
				params.put("attrValue4Id", product
						.getPal().get(3).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(3)).getId() + "");
				break;
			case 5:
				params.put("attrValue1Id", product
						.getPal().get(0).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(0)).getId() + "");
				params.put("attrValue2Id", product
						.getPal().get(1).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(1)).getId() + "");
				params.put("attrValue3Id", product
						.getPal().get(2).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(2)).getId() + "");
				params.put("attrValue4Id", product
						.getPal().get(3).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(3)).getId() + "");
				params.put("attrValue5Id", product
						.getPal().get(4).getSecoundAttributes()
						.get(product.getBuyAttrIndexs().get(4)).getId() + "");
				break;

			default:
				break;
			}

			String data = client.sendPost(AppConfig.PRODUCT_STOCK, AppDataParser.mapToJson(params));
			if (data != null && !TextUtils.isEmpty(data)) {
				// The raw reply is stored on the product before parsing, so it stays stored even
				// when parsing then fails.
				product.setaJson(data);
				try {
					// A parse error reports 3204 and returns, so no success message follows.
					applyStockInfo(data);
				} catch (Exception ex) {
					ex.printStackTrace();
					resultHandler.sendEmptyMessage(3204);
					return;
				}
				Message msg = resultHandler.obtainMessage();
				msg.what = 2204;
				msg.obj = this.product;
				msg.sendToTarget();
			} else {
				resultHandler.sendEmptyMessage(3204);
			}

		}
	}
}
