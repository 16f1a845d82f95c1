/*
 * Keeps the attribute filter activity in a Handler that overrides nothing, so any message that did
 * arrive would be dropped.
 */
package unnamed;

import android.os.Handler;

import com.mall.common.component.activity.AttributeSlassificationActivity;

/**
 * Handler of the attribute filter screen. No message is sent to it.
 */
public class AttributeHandler extends Handler {

	final AttributeSlassificationActivity activity;

	public AttributeHandler(AttributeSlassificationActivity activity) {
		this.activity = activity;
	}
}
