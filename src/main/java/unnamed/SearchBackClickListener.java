package unnamed;

import android.view.View;

import com.mall.common.component.activity.SearchActivity;

public class SearchBackClickListener implements View.OnClickListener {

    final SearchActivity activity;

    public SearchBackClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The back button closes the search screen without touching any other state.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
