/*
 * Applies product detail results on the handler's thread. Messages are dropped once the activity
 * is finishing; otherwise a showing wait dialog is dismissed first. Messages 3205 and 2205 show
 * the add-to-cart failure and success toasts, and 2204 rebinds the current product. Message 200,
 * sent by ProductLoadThread after the product is stored, sets default attribute choices, starts a
 * stock query, labels the buy button and binds the product. Message 201 only dismisses the wait
 * dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mall.common.bean.ProductAttribute;
import com.mall.common.component.activity.NewProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailHandler extends Handler {
	
	NewProductDetailActivity activity;

	public ProductDetailHandler(
			NewProductDetailActivity newProductDetailActivity) {
		this.activity = newProductDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This check comes before the dismissal, so a finishing activity's dialog is left
		// untouched.
		if (activity.mContext == null || activity.mContext.isFinishing()) {
			return;
		}
		if (activity.mWaitDialog != null && activity.mWaitDialog.isShowing())
			activity.mWaitDialog.dismiss();

		switch (msg.what) {
		case 3205:
			Toast.makeText(activity.mContext, "加入购物车失败", Toast.LENGTH_SHORT)
			     .show();
			break;
		case 2205:
			Toast.makeText(activity.mContext, "已加入到购物车", Toast.LENGTH_SHORT)
			     .show();
			break;
		case 2204:
			NewProductDetailActivity.bindProduct(activity, NewProductDetailActivity.getProduct(activity));
			break;
		case 200:
			// isFinished is an activity flag checked in addition to isFinishing above.
			if (!NewProductDetailActivity.isFinished(activity)) {
				if (NewProductDetailActivity.getProduct(activity) != null) {
					if (NewProductDetailActivity.getProduct(activity).getPal() != null
							&& NewProductDetailActivity.getProduct(activity).getPal().size() > 0) {
						List<ProductAttribute> pals = NewProductDetailActivity.getProduct(activity).getPal();
						// One zero per attribute, so three attributes give [0, 0, 0], meaning the
						// first option of each.
						ArrayList<Integer> indexs = new ArrayList<Integer>();
						for (ProductAttribute attr : pals) {
							indexs.add(0);
						}
						NewProductDetailActivity.getProduct(activity).setBuyAttrIndexs(indexs);
						// The stock task is started only after the default indexes are set on the
						// product it receives.
						new ProductStockTask(activity.mContext,
								NewProductDetailActivity.getHandler(activity),
								NewProductDetailActivity.getProduct(activity)).start();
						// Each name is followed by two spaces; attributes named Color and Size
						// give "Color  Size  ", which is appended to the button's prefix.
						StringBuffer buffer = new StringBuffer();
						for (int i = 0; i < indexs.size(); i++) {
							if (NewProductDetailActivity.getProduct(activity).getPal() != null
									&& NewProductDetailActivity.getProduct(activity).getPal().size() > i) {
								buffer.append(NewProductDetailActivity.getProduct(activity)
								                                                   .getPal().get(i)
								                                                   .getName());
								buffer.append("  ");
							}
						}
						NewProductDetailActivity.setExtraText(activity, buffer.toString());
						NewProductDetailActivity.getBuyButton(activity).setText(
								"请选择: " + NewProductDetailActivity.getExtraText(activity));
					}
				}
				// The product is bound whether or not it has attributes.
				if (NewProductDetailActivity.getProduct(activity) != null) {
					NewProductDetailActivity.bindProduct(activity, NewProductDetailActivity.getProduct(activity));
				}
			}
			break;
		default:
			break;

		}
	}
}
