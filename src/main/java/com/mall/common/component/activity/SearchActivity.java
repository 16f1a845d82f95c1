/*
 * Runs a product search screen that first lists past queries and, once the search button is
 * tapped, swaps to a result list whose header holds a category suggestion list. The keyword,
 * paging state and busy flags live in fields that SearchHandler, the scroll and click listeners
 * and SearchRefreshRunnable read and change through the static accessors. A tap stores the
 * keyword, posts SearchRefreshRunnable on the handler and appends the text to a local history
 * file. triggerSearch runs startSearch, which sends a FormSubmitTask whose replies come back to
 * the same handler. onCreate must build the adapters before the views and listeners, since both
 * hand the suggestion adapter to the suggestion list.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppDataParser;
import unnamed.CategoryListAdapter;
import unnamed.FormSubmitTask;
import unnamed.LoadMoreScrollListener;
import unnamed.NetworkRequest;
import unnamed.ProductGridAdapter;
import unnamed.SearchBackClickListener;
import unnamed.SearchHandler;
import unnamed.SearchItemClickListener;
import unnamed.SearchRefreshRunnable;
import unnamed.SuggestListScrollListener;
import unnamed.StringListAdapter;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView searchButton;
    private EditText searchEdit;
    private ListView suggestListView;
    private ListView historyListView;
    private ListView resultListView;
    private ImageView backButton;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    public StringListAdapter historyAdapter;
    private LinearLayout loadingLayout;
    private CategoryListAdapter suggestAdapter;
    private ProductGridAdapter resultAdapter;
    /**
     * Category filter read from the launching intent. A value of 0, the default when the extra is
     * absent, leaves categoryId out of the request.
     */
    private long categoryId;
    private int pageIndex = 0;
    private final int requestCode = 0x2780;
    /**
     * Start index sent as "offset" with each request. addOffset moves it forward by the count of
     * loaded items, for example from 0 to 10 after one full page.
     */
    private int offset = 0;
    /**
     * Sent as "max", the number of items asked for per request.
     */
    private int pageSize = 10;
    /**
     * Sent untrimmed as "keyWord"; only the empty-result message trims it.
     */
    private String keyword = "";
    public int suggestionCount = 0;
    /**
     * Set when a request is sent and cleared through setSearching. While it is true, startSearch
     * starts no new task, so at most one request from this screen runs at a time.
     */
    private boolean searching = false;
    private boolean keyboardShown = false;
    private boolean categoriesEmpty = false;
    private boolean productsEmpty = false;
    /**
     * This field and resultOffset are filled by parsePageInfo from the response's "total" and
     * "offset" fields, and each keeps its last value when a response lacks it.
     */
    private int totalCount = 0;
    private int resultOffset = 0;
    private LinearLayout headerLayout;
    private TextView headerText;
    private List<String> searchRecords;
    /**
     * Last text appended to the history file, including its trailing comma.
     */
    String recordText;

    private InputMethodManager inputMethodManager;
    /**
     * Built with this activity so replies from FormSubmitTask can reach the view fields through
     * the static accessors.
     */
    private Handler handler = new SearchHandler(this);

    // Static accessors for the handler, listeners and runnables of this screen.
    public static Handler getHandler(SearchActivity activity) {
        return activity.handler;
    }

    public static LinearLayout getLoadingLayout(SearchActivity activity) {
        return activity.loadingLayout;
    }

    public static TextView getHeaderText(SearchActivity activity) {
        return activity.headerText;
    }

    public static LinearLayout getHeaderLayout(SearchActivity activity) {
        return activity.headerLayout;
    }

    public static ListView getHistoryListView(SearchActivity activity) {
        return activity.historyListView;
    }

    public static ListView getResultListView(SearchActivity activity) {
        return activity.resultListView;
    }

    public static ListView getSuggestListView(SearchActivity activity) {
        return activity.suggestListView;
    }

    public static EditText getSearchEdit(SearchActivity activity) {
        return activity.searchEdit;
    }

    public static ProductGridAdapter getResultAdapter(SearchActivity activity) {
        return activity.resultAdapter;
    }

    public static CategoryListAdapter getSuggestAdapter(SearchActivity activity) {
        return activity.suggestAdapter;
    }

    public static int getOffset(SearchActivity activity) {
        return activity.offset;
    }

    public static int getResultOffset(SearchActivity activity) {
        return activity.resultOffset;
    }

    public static int getTotalCount(SearchActivity activity) {
        return activity.totalCount;
    }

    public static int getPageSize(SearchActivity activity) {
        return activity.pageSize;
    }

    public static int getPageIndex(SearchActivity activity) {
        return activity.pageIndex;
    }

    public static boolean isCategoriesEmpty(SearchActivity activity) {
        return activity.categoriesEmpty;
    }

    public static boolean isProductsEmpty(SearchActivity activity) {
        return activity.productsEmpty;
    }

    public static void setCategoriesEmpty(SearchActivity activity, boolean categoriesEmpty) {
        activity.categoriesEmpty = categoriesEmpty;
    }

    public static void setProductsEmpty(SearchActivity activity, boolean productsEmpty) {
        activity.productsEmpty = productsEmpty;
    }

    public static void setSearching(SearchActivity activity, boolean searching) {
        activity.searching = searching;
    }

    public static void setKeyword(SearchActivity activity, String keyword) {
        activity.keyword = keyword;
    }

    public static void setKeyboardShown(SearchActivity activity, boolean keyboardShown) {
        activity.keyboardShown = keyboardShown;
    }

    public static void addOffset(SearchActivity activity, int count) {
        activity.offset += count;
    }

    public static void handleState(SearchActivity activity, int state) {
        activity.showSearchResult(state);
    }

    public static void parseResponse(SearchActivity activity, String result) {
        activity.parsePageInfo(result);
    }

    public static void triggerSearch(SearchActivity activity) {
        activity.startSearch();
    }

    /**
     * Only state 2 does anything: it shows the empty layout with one of two messages, clears both
     * adapters and hides the suggestion header. Every other state is ignored.
     */
    private void showSearchResult(int state) {
        switch (state) {
        case 2:
            emptyLayout.setVisibility(View.VISIBLE);
            // The check runs on the trimmed keyword, so a keyword of only spaces gets the
            // empty-input message, not the no-match message.
            if (TextUtils.isEmpty(keyword.trim())) {
                emptyText.setText("\u641c\u7d22\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a!");
            } else {
                emptyText.setText("\u6ca1\u6709\u641c\u7d22\u5230\u7b26\u5408\u201c" + keyword.trim() + "\u201d\u7684\u7ed3\u679c");
            }
            // The null checks let this run even when the adapters were never created.
            if (resultAdapter != null) {
                resultAdapter.clearProducts();
            }
            if (suggestAdapter != null) {
                suggestAdapter.clearCategories();
            }
            headerLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Null or empty input changes nothing. "total" is optional, but "offset" is read with getInt,
     * so a reply without it throws JSONException. That exception is printed and swallowed, and
     * totalCount may already have been updated by then.
     */
    private void parsePageInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("total")) {
                    totalCount = jsonObject.getInt("total");
                }
                resultOffset = jsonObject.getInt("offset");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the edit text plus a comma to the app-private file temp_file.txt in append mode, so
     * queries pile up as one comma-separated string: searching "shoes" then "bag" leaves
     * "shoes,bag,". The bytes use the platform default charset.
     */
    private void saveSearchRecord() {
        try {
            String text = searchEdit.getText() + ",";
            recordText = text;
            byte[] bytes = text.getBytes();
            FileOutputStream streamOut = openFileOutput("temp_file.txt", MODE_APPEND);
            streamOut.write(bytes);
            streamOut.close();
        } catch (Exception e) {
            // write failures are ignored
        }
    }

    /**
     * The keyboard is hidden on every call, even when a request is already running. With no
     * network a Wi-Fi dialog is shown and searching stays false, so a later call can retry.
     * Otherwise the flag is set before the task starts, the empty layout is hidden and the loading
     * layout is shown.
     */
    private void startSearch() {
        keyboardShown = false;
        inputMethodManager = (InputMethodManager) mContext.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        if (!searching) {
            if (!NetworkRequest.isNetworkAvailable(mContext)) {
                NetworkRequest.showWifiDialog(mContext);
            } else {
                searching = true;
                // Parameters are built at this point, so the task carries the keyword, offset and
                // page size as they stand now.
                FormSubmitTask packTask = new FormSubmitTask(mContext, handler, buildSearchParams());
                packTask.start();
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Starts from the shared base parameters and adds the company and app ids, keyword, offset and
     * page size. categoryId is added only when it is nonzero.
     */
    private HashMap<String, String> buildSearchParams() {
        HashMap<String, String> params = AppDataParser.buildBaseParams();
        params.put("cid", AppConfig.companyId);
        params.put("appid", AppConfig.appId);
        params.put("keyWord", keyword);
        params.put("offset", String.valueOf(offset));
        params.put("max", String.valueOf(pageSize));
        if (categoryId != 0L) {
            params.put("categoryId", String.valueOf(categoryId));
        }
        return params;
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
     * px.
     */
    public int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Must run before initViews and initListeners, which pass suggestAdapter to the suggestion
     * list as its adapter and its item click listener. Before this call the field is null.
     */
    public void createAdapters() {
        suggestAdapter = new CategoryListAdapter(mContext);
        resultAdapter = new ProductGridAdapter(mContext);
        historyAdapter = new StringListAdapter(mContext);
    }

    public void initViews() {
        searchButton = (TextView) findViewById(R.id.search_button);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        loadingLayout = (LinearLayout) findViewById(R.id.search_loading_layout);
        historyListView = (ListView) findViewById(R.id.search_history_listview);

        backButton = (ImageView) findViewById(R.id.back_button);

        emptyLayout = (LinearLayout) findViewById(R.id.loading_empty_layout);
        resultListView = (ListView) findViewById(R.id.search_result_listview);
        emptyText = (TextView) findViewById(R.id.loading_empty_text);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added as a selectable header, so the suggestion list inside
        // it scrolls above the product rows of the result list.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.suggest_listview_header, null);
        headerText = (TextView) headerLayout.findViewById(R.id.suggest_listview_header_text);
        resultListView.addHeaderView(headerLayout, null, true);
        suggestListView = (ListView) headerLayout.findViewById(R.id.suggest_listview);
        suggestListView.setAdapter(suggestAdapter);
    }

    public void initListeners() {
        searchButton.setOnClickListener(this);
        suggestListView.setOnScrollListener(new SuggestListScrollListener(this));
        suggestListView.setOnItemClickListener(suggestAdapter);
        historyListView.setOnItemClickListener(new SearchItemClickListener(this));
        resultListView.setOnScrollListener(new LoadMoreScrollListener(this));
        backButton.setOnClickListener(new SearchBackClickListener(this));
    }

    /**
     * The result and history adapters are bound here; the suggestion adapter was already bound in
     * initViews.
     */
    public void bindAdapters() {
        resultListView.setAdapter(resultAdapter);
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * Handles the search button only. Old products and suggestions are cleared, the history list
     * is swapped for the result list with its header, and the keyword is taken from the edit box.
     * The search is not started here but by SearchRefreshRunnable, posted 100 ms later on the
     * handler, and the query text is saved to history right after posting.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_button:
            resultAdapter.clearProducts();
            suggestAdapter.clearCategories();
            historyListView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            keyword = searchEdit.getText().toString();
            // Moves the cursor to the end of the text.
            int length = searchEdit.getText().toString().length();
            searchEdit.setSelection(length);
            Runnable runnable = new SearchRefreshRunnable(this);
            handler.postDelayed(runnable, 100);
            saveSearchRecord();
            break;
        }
    }

    /**
     * Builds the adapters, views, listeners and bindings in that order, then shows the history
     * list and hides the results until the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitleBarColor();
        createAdapters();
        initViews();
        initListeners();
        bindAdapters();
        historyListView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        // History entries arrive as the "record" string list extra and are loaded into the history
        // adapter, after which the received list is cleared.
        searchRecords = getIntent().getStringArrayListExtra("record");
        categoryId = getIntent().getLongExtra("categoryId", 0);
        historyAdapter.clearItems();
        historyAdapter.setItems(searchRecords);
        searchRecords.clear();
    }
}
