/*
 * Updates the attribute screen from replies posted to its handler. The wait dialog is dismissed
 * before the finishing check, so it does not stay up over a closing activity. After that, a
 * finishing activity ignores the reply.
 */
package unnamed;

import com.mall.common.R;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.BuyAttrSelectActivity;

/**
 * Replies for the attribute screen: 9 attributes loaded, 2204/3204 stock and price of the chosen
 * options, 2205/3205 added to the cart or not. Every reply closes the wait dialog.
 */
public class BuyAttrSelectHandler extends Handler {

	final BuyAttrSelectActivity activity;

	public BuyAttrSelectHandler(BuyAttrSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.mWaitDialog != null && activity.mWaitDialog.isShowing()) {
			activity.mWaitDialog.dismiss();
		}
		if (activity.isFinishing()) {
			return;
		}
		Product product = BuyAttrSelectActivity.getProduct(activity);
		switch (msg.what) {
		case 9:
			// Only a product that now has attributes is shown again; refreshing one without
			// would start another load.
			if (product.getPal() != null && product.getPal().size() > 0) {
				BuyAttrSelectActivity.refresh(activity);
				// The current selection is copied onto the product before ProductStockTask starts.
				// The task is given this handler, so its reply comes back here.
				product.setBuyAttrIndexs(BuyAttrSelectActivity.getSelectedIndexes(activity));
				new ProductStockTask(activity, this, product).start();
			}
			break;
		case 2204:
			BuyAttrSelectActivity.getPriceText(activity).setText("￥" + activity.decimalFormat.format(product.getPrice()) + "元");
			// A null stock tag leaves the image as it was. Tag "1" picks one drawable and any
			// other value picks the other.
			if (product.getStockTag() != null) {
				BuyAttrSelectActivity.getStockImage(activity).setImageResource(product.getStockTag().equals("1")
						? R.drawable.shangping_huowan : R.drawable.shangping_quhuo);
			}
			// Setting the amount again makes afterTextChanged work the total out at the new price.
			EditText amountEdit = BuyAttrSelectActivity.getAmountEdit(activity);
			amountEdit.setText(amountEdit.getText().toString());
			break;
		case 2205:
			Toast.makeText(activity, "已加入到购物车", Toast.LENGTH_SHORT).show();
			break;
		case 3205:
			Toast.makeText(activity, "加入购物车失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
