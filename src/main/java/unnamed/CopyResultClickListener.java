/*
 * Copies the capture screen's last scan result to the clipboard through ClipboardUtil and confirms
 * with a toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mall.common.component.activity.CaptureActivity;

public class CopyResultClickListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	public CopyResultClickListener(CaptureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// TextUtils.isEmpty treats null and "" alike, so either case copies nothing and shows the
		// nothing-to-copy toast.
		if (!TextUtils.isEmpty(CaptureActivity.getLastResult(activity))) {
			ClipboardUtil.copy(CaptureActivity.getLastResult(activity), 
					activity.getApplicationContext());
			Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "没有内容要复制", Toast.LENGTH_SHORT).show();
		}
	}
}
