/*
 * Finishes the category search activity when the view it is set on is clicked, without setting a
 * result first.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.CategorySearchActivity;

public class CloseClickListener implements View.OnClickListener {
	
	final CategorySearchActivity activity;
	
	public CloseClickListener(CategorySearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
