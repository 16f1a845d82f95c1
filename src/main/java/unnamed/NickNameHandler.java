/*
 * Handler bound to the nickname input screen that passes every message to the base Handler
 * implementation, so no code has an effect here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mall.common.component.activity.InPutNickName;

public class NickNameHandler extends Handler {

	private final InPutNickName activity;

	public NickNameHandler(InPutNickName activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
