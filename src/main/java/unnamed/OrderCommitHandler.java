/*
 * Applies background results to the order commit screen on the handler's thread. Every message
 * first dismisses the progress dialog if one exists. Message 2209 stores the committed order, may
 * show a confirmation depending on arg1, and then leaves for the order line or My orders screen.
 * Message 5007 parses the pay types and makes the first one the order's default. Message 2201
 * picks the delivery address, and message 0 copies the order's pay method name into the note view.
 * These cases share the activity's Order: 5007 writes its pay method, 0 reads it, and 2209
 * replaces it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mall.common.bean.Addressee;
import com.mall.common.bean.FindPayType;
import com.mall.common.bean.Order;
import com.mall.common.component.activity.MyOrderActivity;
import com.mall.common.component.activity.OrderCommitActivity;
import com.mall.common.component.activity.OrderLineActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommitHandler extends Handler {
	
	OrderCommitActivity activity;

	public OrderCommitHandler(OrderCommitActivity orderCommitActivity) {
		this.activity = orderCommitActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (OrderCommitActivity.getProgressDialog(activity) != null) {
			OrderCommitActivity.getProgressDialog(activity).dismiss();
		}
		switch (msg.what) {
		case 0:
			OrderCommitActivity.getNoteView(activity).setText(
					OrderCommitActivity.getOrder(activity).getPayMethodString());
			break;
		case 2209:
			// Order commit success
			OrderCommitActivity.setOrder(activity, (Order) msg.obj);
			// A null obj leaves the activity's order null and skips the rest of the case.
			if (OrderCommitActivity.getOrder(activity) != null) {
				// Values of arg1 other than 3 and 2 show no dialog before the navigation below.
				switch (msg.arg1) {
				case 3:
					OrderCommitActivity.showOrderCreatedDialog(activity);
					break;
				case 2: {
					// The message ends with the trade number, and the only button uses
					// NoOpDialogListener.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity.mContext);
					builder.setTitle("提示");
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setMessage("订单提交成功\n订单号"
							+ OrderCommitActivity.getOrder(activity).getTradeNo());
					builder.setPositiveButton("确定",
							new NoOpDialogListener(this));
					// Back cannot dismiss this dialog; only its button can.
					builder.setCancelable(false);
					builder.show();
				}
					break;
				}

				// Any pay method other than "cod" attaches the address and opens the order line
				// screen; a cod order, now on the server, opens My orders under status 1. Either way
				// this activity finishes.
				if (!OrderCommitActivity.getOrder(activity).getPayMethod()
						.equals("cod")) {
					OrderCommitActivity.getOrder(activity).setCustomerAddress(
							OrderCommitActivity.getAddressee(activity));
					Intent intent = new Intent(activity,
							OrderLineActivity.class);
					intent.putExtra("orderid",
							OrderCommitActivity.getOrder(activity));
					activity.startActivity(intent);
					if (OrderCommitActivity.getProgressDialog(activity) != null) {
						OrderCommitActivity.getProgressDialog(activity).dismiss();
					}
					activity.finish();
				} else {
					Intent intent = new Intent(activity, MyOrderActivity.class);
					// The status is written to both the order and the "status" extra.
					// OrderTabRunnable reads that extra, and a value of 1 loads status 1 with the
					// indicator at one tab width.
					OrderCommitActivity.getOrder(activity).setStatus(1);
					intent.putExtra("orderid", OrderCommitActivity.getOrder(activity));
					intent.putExtra("status", 1);
					activity.startActivity(intent);
					activity.finish();
				}
			}
			break;
		case 5007:
			String result = (String) msg.obj;
			// A fresh list is made on each 5007, so a repeated message replaces the pay types
			// instead of appending to them.
			OrderCommitActivity.setPayTypes(activity, new ArrayList<FindPayType>());
			// If an element fails to parse, the entries before it stay. For example, if the third
			// object lacks "name", it is never added and the list holds two.
			try {
				JSONArray jsonArray = new JSONArray(result);// JSONArray只能解析数组
				for (int i = 0; i < jsonArray.length(); i++) {
					FindPayType payType = new FindPayType();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					payType.setPayCod(jsonObject.getString("code"));
					payType.setPayName(jsonObject.getString("name"));
					OrderCommitActivity.getPayTypes(activity).add(payType);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The adapter is rebuilt even when the list is empty.
			activity.payTypeAdapter = new PayTypeAdapter(activity.mContext,
					OrderCommitActivity.getPayTypes(activity));

			// 设置默认选中
			if (OrderCommitActivity.getPayTypes(activity).size() != 0) {
				// This step needs the activity to already hold an order. An empty list leaves the
				// order's pay method as it was.
				OrderCommitActivity.getOrder(activity).setPayMethod(
						OrderCommitActivity.getPayTypes(activity).get(0).getPayCod());
				OrderCommitActivity.getOrder(activity).setPayMethodString(
						OrderCommitActivity.getPayTypes(activity).get(0).getPayName());
				OrderCommitActivity.getNoteView(activity).setText(
						OrderCommitActivity.getPayTypes(activity).get(0).getPayName());
			}
			break;
		case 2201:
			List<Addressee> addresses = Addressee.createByJson((String) msg.obj);
			// The saved "select_item" index, default 0, picks the address; an index past the list
			// (the chosen address is gone) falls back to the first.
			if (addresses != null && addresses.size() > 0) {
				// Example with three addresses: a saved 2 picks the third address, and a saved 4
				// picks the first.
				int selected = OrderCommitActivity.getHelper(activity).getInt("select_item", 0);
				OrderCommitActivity.setAddressee(activity, addresses
						.get(selected < addresses.size() ? selected : 0));
				// The chosen address is saved through AppUtils before the views are updated; a
				// null or empty list changes nothing.
				AppUtils.saveAddressee(
						activity.mContext,
						OrderCommitActivity.getAddressee(activity));
				OrderCommitActivity.updateViews(activity);
			}
			break;
		default:
			break;
		}
	}
}
