/*
 * getView builds the page lazily: initData must set rootView, otherwise every getView call runs
 * initData again. currentIndex and state are static, so all pages and screens share one value of
 * each. menu stays null until setMenu is called.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.mall.common.component.activity.BaseActivity;

/**
 * A page shown inside an activity's content area. Its view is built by initData on the first
 * getView call, after the subclass fields are set.
 */
public abstract class AppState {
	/** Index of the page shown on the main screen; page 0 is the product page. */
	public static int currentIndex = 0;
	/** Page state read by the banner tick; 0 is the normal state. */
	public static int state = 0;

	protected BaseActivity activity;
	protected LayoutInflater inflater;
	protected View rootView;
	protected SearchDelegate menu;

	public AppState(BaseActivity activity) {
		this.activity = activity;
		// The inflater comes from the activity, so pages inflate with the activity's theme.
		this.inflater = LayoutInflater.from(activity);
	}

	protected abstract void initData();

	public View getView() {
		if (rootView == null) {
			initData();
		}
		return rootView;
	}

	public void setMenu(SearchDelegate menu) {
		this.menu = menu;
	}
}
