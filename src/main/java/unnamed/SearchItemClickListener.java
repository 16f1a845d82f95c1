/*
 * When a search history row is tapped, copies its text into the search box and keyword, swaps the
 * history list for the result list and header, clears earlier products and categories, and starts
 * a new search.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mall.common.component.activity.SearchActivity;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    public SearchItemClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyword = activity.historyAdapter.getItemText(position);

        SearchActivity.getSearchEdit(activity).setText(keyword);
        SearchActivity.setKeyword(activity, keyword);
        SearchActivity.getHistoryListView(activity).setVisibility(View.GONE);
        SearchActivity.getResultListView(activity).setVisibility(View.VISIBLE);
        SearchActivity.getHeaderLayout(activity).setVisibility(View.VISIBLE);
        // The keyword is reassigned from the edit box after setText, so it matches what the box
        // actually holds.
        SearchActivity.setKeyword(activity, SearchActivity.getSearchEdit(activity).getText().toString());
        // Moves the cursor to the end of the inserted text.
        SearchActivity.getSearchEdit(activity).setSelection(SearchActivity.getSearchEdit(activity).getText().toString().length());
        // Both adapters are cleared first so results for the new keyword are not appended to the
        // old ones.
        SearchActivity.getResultAdapter(activity).clearProducts();
        SearchActivity.getSuggestAdapter(activity).clearCategories();
        SearchActivity.triggerSearch(activity);
    }
}
