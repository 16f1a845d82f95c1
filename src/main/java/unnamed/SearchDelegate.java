/*
 * Wraps SearchManager.stopSearch; the activity forwards onPause, onStop and onDestroy here, and
 * hide serves for a list scroll.
 */
package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;

/**
 * The activity's floating search dialog: it is closed when the list scrolls and when the
 * activity leaves the screen.
 */
public class SearchDelegate {

	private final SearchManager searchManager;

	public SearchDelegate(Activity activity) {
		searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
	}

	public void hide() {
		// getSystemService may give null, and then every call does nothing.
		if (searchManager != null) {
			searchManager.stopSearch();
		}
	}

	public void onPause() {
		hide();
	}

	public void onStop() {
		hide();
	}

	public void onDestroy() {
		hide();
	}
}
