/*
 * Shows product search results in a grid for a query taken from a "key" extra or from a search
 * intent, including one delivered to the running screen through onNewIntent. Each new query goes
 * through loadResults, which resets paging and starts ProductSearchThread when the network is up
 * or LocalProductLoadThread when it is not; offlineMode records which one ran. The threads,
 * SearchResultGridHandler and the scroll and back listeners share the paging fields, product list
 * and views through the static accessors, and getSearchParams builds a request from the current
 * keyword and offset. A product returned with request code 4000 is turned into a one-item order
 * and sent to OrderCommitActivity.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppDataParser;
import unnamed.LocalProductLoadThread;
import unnamed.NetworkRequest;
import unnamed.ProductAdapter;
import unnamed.ProductSearchThread;
import unnamed.ResultBackClickListener;
import unnamed.ResultScrollListener;
import unnamed.SearchDelegate;
import unnamed.SearchResultGridHandler;

public class SearchResultActivity extends BaseActivity {
	// controls
	private GridView gridView;
	private View emptyLayout;
	private TextView emptyText;
	private View backButton;
	private TextView titleText;
	private TextView loadingText;
	private ProductAdapter productAdapter;
	private List<Product> products;
	private int totalCount;
	// status
	private boolean refreshing = false;
	private boolean searching = false;
	private boolean offlineMode = false;
	/**
	 * Cleared by every new query in loadResults; otherwise it changes only through setEndReached.
	 */
	private boolean endReached = false;
	/**
	 * Starts at -1 and is reset to -1 each time an offline load begins. Elsewhere it changes
	 * through setLocalMatchCount.
	 */
	private int localMatchCount = -1;
	// data
	private int offset = 0;
	private int pageSize = 10;
	private String keyword = "";
	// handler
	private final int MSG_SEARCH_STARTED = 100;
	private final int MSG_LOAD_MORE = 101;
	private final int MSG_NO_RESULT = 104;
	private final int MSG_SEARCH_PAGE = 105;
	private final int MSG_OFFLINE = 301;
	long timestamp = 0;
	public Handler handler = new SearchResultGridHandler(this);

	// Static accessors for the handler, threads and listeners of this screen.
	public static List<Product> getProducts(SearchResultActivity activity) {
		return activity.products;
	}

	public static TextView getLoadingText(SearchResultActivity activity) {
		return activity.loadingText;
	}

	public static View getEmptyLayout(SearchResultActivity activity) {
		return activity.emptyLayout;
	}

	public static TextView getEmptyText(SearchResultActivity activity) {
		return activity.emptyText;
	}

	public static GridView getGridView(SearchResultActivity activity) {
		return activity.gridView;
	}

	public static String getKeyword(SearchResultActivity activity) {
		return activity.keyword;
	}

	public static int getOffset(SearchResultActivity activity) {
		return activity.offset;
	}

	public static int getPageSize(SearchResultActivity activity) {
		return activity.pageSize;
	}

	public static ProductAdapter getProductAdapter(SearchResultActivity activity) {
		return activity.productAdapter;
	}

	public static boolean isOfflineMode(SearchResultActivity activity) {
		return activity.offlineMode;
	}

	public static void setProducts(SearchResultActivity activity, List<Product> products) {
		activity.products = products;
	}

	public static int getTotalCount(SearchResultActivity activity) {
		return activity.totalCount;
	}

	public static void setTotalCount(SearchResultActivity activity, int totalCount) {
		activity.totalCount = totalCount;
	}

	public static boolean isEndReached(SearchResultActivity activity) {
		return activity.endReached;
	}

	public static void setEndReached(SearchResultActivity activity, boolean endReached) {
		activity.endReached = endReached;
	}

	public static int getLocalMatchCount(SearchResultActivity activity) {
		return activity.localMatchCount;
	}

	public static void setLocalMatchCount(SearchResultActivity activity, int localMatchCount) {
		activity.localMatchCount = localMatchCount;
	}

	public static boolean isRefreshing(SearchResultActivity activity) {
		return activity.refreshing;
	}

	public static void setRefreshing(SearchResultActivity activity, boolean refreshing) {
		activity.refreshing = refreshing;
	}

	public static boolean isSearching(SearchResultActivity activity) {
		return activity.searching;
	}

	public static void setSearching(SearchResultActivity activity, boolean searching) {
		activity.searching = searching;
	}

	public static void addOffset(SearchResultActivity activity, int count) {
		activity.offset += count;
	}

	public static HashMap<String, String> getSearchParams(SearchResultActivity activity) {
		return activity.buildSearchParams();
	}

	/**
	 * The views must exist before the listeners and the adapter, which attach to the grid. The
	 * query is handled only after all three steps are done.
	 */
	protected void init() {
		initViews();
		initListeners();
		initAdapter();
		// Only a non-empty "key" extra is saved as a recent query and searched. Otherwise a search
		// intent that started the screen is searched, as in onNewIntent.
		String query = getIntent().getStringExtra("key");
		if (!TextUtils.isEmpty(query)) {
			// DATABASE_MODE_QUERIES stores the query line alone, which is why the second argument
			// to saveRecentQuery is null.
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					this, "com.elnodor.eshop.CYZYMUWFHJO.provider.SearchSuggestionProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.saveRecentQuery(query, null);
			search(query);
		} else {
			handleIntent(getIntent());
		}
	}

	public void search(String query) {
		loadResults(query);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		setIntent(newIntent);
		handleIntent(newIntent);
	}

	/**
	 * An intent with no action, or with an action other than ACTION_SEARCH or "search", is
	 * ignored. The query comes from SearchManager.QUERY and is passed on even if that extra is
	 * missing.
	 */
	private void handleIntent(Intent intent) {
		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_SEARCH) || intent.getAction().equals("search")) {
				search(intent.getStringExtra(SearchManager.QUERY));
			}
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_search_result);
		setTitleBarColor();
		titleText = (TextView) findViewById(R.id.category_title_text);
		titleText.setText("\u641c\u7d22\u7ed3\u679c");
		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new ResultBackClickListener(this));
		gridView = (GridView) findViewById(R.id.product_gridview);
		emptyLayout = findViewById(R.id.loading_empty_layout);
		emptyText = (TextView) emptyLayout.findViewById(R.id.loading_empty_text);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	private void initListeners() {
		MallApplication application = (MallApplication) getApplication();
		gridView.setOnScrollListener(new ResultScrollListener(this, application));
	}

	/**
	 * The loading text is made INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	private void initAdapter() {
		products = new ArrayList<Product>();
		productAdapter = new ProductAdapter(SearchResultActivity.this);
		productAdapter.setProducts(products);
		gridView.setAdapter(productAdapter);
		loadingText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses "query" for the keyword and sends no category. offset is read at call time, so each
	 * page request reflects the last addOffset.
	 */
	private HashMap<String, String> buildSearchParams() {
		HashMap<String, String> params = AppDataParser.buildBaseParams();
		params.put("query", keyword);
		params.put("offset", String.valueOf(offset));
		params.put("max", String.valueOf(pageSize));
		return params;
	}

	/**
	 * A new query always returns to the first page: offset is set to 0, endReached is cleared and
	 * the grid is scrolled to the top when it exists. The started message is queued before either
	 * thread begins.
	 */
	private void loadResults(String keyword) {
		this.keyword = keyword;
		this.offset = 0;
		endReached = false;
		if (gridView != null) {
			gridView.setSelection(0);
		}
		handler.sendEmptyMessage(MSG_SEARCH_STARTED);
		// With a network, the remote search thread runs. Without one, the local loader runs and
		// the local match count is reset.
		if (NetworkRequest.isNetworkAvailable(SearchResultActivity.this)) {
			offlineMode = false;
			new ProductSearchThread(SearchResultActivity.this).start();
		} else {
			offlineMode = true;
			localMatchCount = -1;
			new LocalProductLoadThread(SearchResultActivity.this).start();
		}
	}

	/**
	 * Only request code 4000 with RESULT_OK is handled. The wait dialog is closed if it is open
	 * and a zero amount is raised to 1. The product then becomes the single item of an order of
	 * type 0, priced from getPrice, which is opened in OrderCommitActivity.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4000:
				if (mWaitDialog != null && mWaitDialog.isShowing()) {
					mWaitDialog.dismiss();
				}
				if (data != null) {
					Product product = (Product) data.getSerializableExtra("product");
					if (product != null) {
						if (product.getAmount() == 0) {
							product.setAmount(1);
						}
						ArrayList<Product> orderProducts = new ArrayList<Product>();
						orderProducts.add(product);
						Order order = new Order();
						order.setOrderProducts(orderProducts);
						order.setOrderProductType(0);
						order.setTotalPrice(product.getPrice());
						Intent intent = new Intent(mContext, OrderCommitActivity.class);
						intent.putExtra("order", order);
						mContext.startActivity(intent);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// searchDelegate is assigned before init, which may start a search at once.
		searchDelegate = new SearchDelegate(this);
		init();
	}

}
