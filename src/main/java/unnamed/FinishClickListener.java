/*
 * Finishes the category activity when the view it is set on is clicked, closing the screen without
 * setting a result.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.CategoryActivity;

public class FinishClickListener implements View.OnClickListener {
	
	final CategoryActivity activity;
	
	public FinishClickListener(CategoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
