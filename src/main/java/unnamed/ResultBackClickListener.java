/*
 * Click listener that finishes the search result screen whenever the view it is attached to is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.SearchResultActivity;

public class ResultBackClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    public ResultBackClickListener(final SearchResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
