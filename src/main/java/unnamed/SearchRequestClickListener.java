/*
 * When a network is available, starts the activity's search through onSearchRequested; otherwise
 * it shows the Wi-Fi dialog and no search starts.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.CategorySearchActivity;

public class SearchRequestClickListener implements View.OnClickListener {
	
	final CategorySearchActivity activity;
	
	public SearchRequestClickListener(CategorySearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (NetworkRequest.isNetworkAvailable(activity)) {
			activity.onSearchRequested();
		} else {
			NetworkRequest.showWifiDialog(activity);
		}
	}
}
