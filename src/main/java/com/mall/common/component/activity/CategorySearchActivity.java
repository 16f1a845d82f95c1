/*
 * Searches products inside one category and shows them page by page in a grid. onCreate builds the
 * views, scroll listener and adapter, reads categoryId from the intent and opens the search UI at
 * once. A submitted query returns through onNewIntent, which saves it as a recent suggestion and
 * restarts paging at offset 0. Each page request carries the query, categoryId, offset and page
 * size from buildParams, and a SearchPageLoadThread runs only when the network is up. A RESULT_OK
 * with request code 4000 that carries a product turns it into a one-product order and opens
 * OrderCommitActivity.
 */
package com.mall.common.component.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ProductAdapter;
import unnamed.CategorySearchHandler;
import unnamed.CloseClickListener;
import unnamed.SearchRequestClickListener;
import unnamed.SearchScrollListener;
import unnamed.SearchPageLoadThread;
import unnamed.NetworkRequest;
import unnamed.AppDataParser;
import unnamed.SearchDelegate;

/**
 * Paged product search within one category. offset and pageSize select the page;
 * CategorySearchHandler applies the results through the static accessors below.
 */
public class CategorySearchActivity extends BaseActivity {

    private ProductAdapter productAdapter;

    private View backView;

    private View filterView;

    private GridView productGrid;

    private View emptyView;

    private TextView emptyText;

    /**
     * loadingMore and endReached are paging flags, read and set through the static accessors.
     */
    private boolean loadingMore = false;

    private boolean endReached = false;

    /**
     * Index of the next item to request. addOffset moves it forward by the number of items loaded;
     * for example, 0 plus a page of 10 gives 10.
     */
    private int offset = 0;

    /**
     * Sent as the "max" parameter of each page request.
     */
    private int pageSize = 10;

    /**
     * Empty until the first search stores a query.
     */
    private String keyword = "";

    /**
     * Overwritten in setupViews with the intent extra, which is null when the extra is missing.
     */
    private String categoryId = "";

    private TextView countText;

    private List<Product> products;

    private int totalCount;

    private final int searchWhat = 100;
    
    private final int moreWhat = 101;
    
    private final int filterWhat = 104;
    
    private final int clearWhat = 105;
    
    long lastRequestTime = 0;
    
    /**
     * Public so that code outside the class can post search and paging messages.
     */
    public Handler handler=new CategorySearchHandler(this);
    
    public static int setTotalCount(CategorySearchActivity activity, final int totalCount){
    	activity.totalCount = totalCount;
    	return totalCount;
    }
    
    /**
     * Adds count to offset and returns the new offset.
     */
    public static int addOffset(CategorySearchActivity activity, int count){
    	activity.offset += count;
    	
    	return activity.offset;
    }
    
    public static int getTotalCount(CategorySearchActivity activity){
    	return activity.totalCount;
    }
    
    public static int getPageSize(CategorySearchActivity activity){
    	return activity.pageSize;
    }
    
    public static TextView getCountText(CategorySearchActivity activity){
    	return activity.countText;
    }
    
    public static View getEmptyView(CategorySearchActivity activity){
    	return activity.emptyView;
    }

    public static TextView getEmptyText(CategorySearchActivity activity){
    	return activity.emptyText;
    }
    
    public static boolean setLoadingMore(CategorySearchActivity activity, final boolean loadingMore){
    	activity.loadingMore = loadingMore;
    	return loadingMore;
    }
    
    public static boolean isLoadingMore(CategorySearchActivity activity){
    	return activity.loadingMore;
    }
    
    public static boolean setEndReached(CategorySearchActivity activity, final boolean endReached){
    	activity.endReached = endReached;
    	return endReached;
    }
    
    public static GridView getProductGrid(CategorySearchActivity activity){
    	return activity.productGrid;
    }
    
    public static int getOffset(CategorySearchActivity activity){
    	return activity.offset;
    }
    
    public static String getKeyword(CategorySearchActivity activity){
    	return activity.keyword;
    }
    
    public static boolean isEndReached(CategorySearchActivity activity){
    	return activity.endReached;
    }
    
    public static ProductAdapter getProductAdapter(CategorySearchActivity activity){
    	return activity.productAdapter;
    }
    
    public static List setProducts(CategorySearchActivity activity, List list){
    	activity.products = list;
    	return list;
    }
    
    public static List getProducts(CategorySearchActivity activity){
    	return activity.products;
    }
    
    public static HashMap getParams(CategorySearchActivity activity){
    	return activity.buildParams();
    }
    
    
    /**
     * Handles ACTION_SEARCH and the custom "search" action; a null or other action does nothing.
     * The query is saved to recent suggestions before the search starts.
     */
    private void handleSearchIntent(Intent intent) {

        // 获取并解析intent
        String intentAction = intent.getAction();
        if (intentAction == null) {
            return;
        }
        if (intentAction.equals(Intent.ACTION_SEARCH) || intentAction.equals("search")) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            // The authority and mode must match the suggestions provider that stores these
            // queries.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.elnodor.eshop.CYZYMUWFHJO.provider.SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

            suggestions.saveRecentQuery(query, null);

            search(query);
        }
    }

    /**
     * Numbers go as decimal strings. For the third page at page size 10 this gives offset "20" and
     * max "10".
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> map = AppDataParser.buildBaseParams();

        map.put("query", this.keyword);

        map.put("categoryId", this.categoryId);

        map.put("offset", String.valueOf(this.offset));

        map.put("max", String.valueOf(this.pageSize));

        return map;
    }
    
    /**
     * Sets the content view itself, so setupViews must call it before any other view lookup.
     */
    private void initViews(){
    	this.setContentView(R.layout.activity_categorysearch);

        this.setTitleBarColor();

        backView = findViewById(R.id.backView);

        filterView = findViewById(R.id.filterView);

        backView.setOnClickListener(new CloseClickListener(this));
        
        filterView.setOnClickListener(new SearchRequestClickListener(this));
        
        productGrid = (GridView) findViewById(R.id.productGrid);

        emptyView = findViewById(R.id.emptyView);

        // emptyText is looked up inside emptyView, not in the whole layout.
        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);

        countText = (TextView) findViewById(R.id.categorysearchCountText);
    }
    
    /**
     * Public entry point; every new query resets paging through searchKeyword.
     */
    public void search(String query) {
        searchKeyword(query);
    }
    
    /**
     * Restarts paging at the first page. endReached stays false until results arrive.
     */
    private void searchKeyword(String key) {


		this.keyword = key;

		this.offset = 0;

		this.endReached = false;

		// The grid is null if this runs before setupViews.
		if (productGrid != null) {

			productGrid.setSelection(0);
		}

		// The search message is sent before the network check, so it still goes out offline, when
		// no page thread starts.
		handler.sendEmptyMessage(this.searchWhat);
		if (NetworkRequest.isNetworkAvailable(this)) {

			SearchPageLoadThread loadMoreThread = new SearchPageLoadThread(
					this);
			loadMoreThread.start();
		}
	}

    private void initScrollListener() {

        MallApplication global = (MallApplication) getApplication();

        // The scroll listener gets this activity and the application object.
        productGrid.setOnScrollListener(new SearchScrollListener(this,global));
    }
    
    /**
     * products starts empty and is the list given to the adapter; the count text stays hidden
     * until results arrive.
     */
    private void initAdapter() {

		products = new ArrayList<Product>();

		productAdapter = new ProductAdapter(this);

		productAdapter.setProducts(products);

		productGrid.setAdapter(productAdapter);

		countText.setVisibility(View.INVISIBLE);
	}
    
    /**
     * Views first, then scroll listener and adapter, since both need productGrid and countText.
     */
    protected void setupViews(){
    	initViews();
    	
    	initScrollListener();
    	
    	initAdapter();
    	
        categoryId = getIntent().getStringExtra("categoryId");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // searchDelegate is set before setupViews, and onSearchRequested then opens the search UI
        // at once.
        this.searchDelegate = new SearchDelegate(this);

        setupViews();
 
        onSearchRequested();
    }


	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls see the search intent, not the one that launched
        // the activity.
        setIntent(intent);

        handleSearchIntent(intent);
    }

    /**
     * Only RESULT_OK with request code 4000 is handled. It dismisses the wait dialog if it is
     * showing. A returned product with amount 0 is ordered as amount 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            case RESULT_OK:

                switch (requestCode) {

                    case 4000:
                    	
                        if (this.mWaitDialog != null && mWaitDialog.isShowing()) {

                            this.mWaitDialog.dismiss();
                        }
                        if (data != null) {
                            Product product = (Product) data.getSerializableExtra("product");

                            if (product != null) {
                                if (product.getAmount() == 0) {
                                    product.setAmount(1);
                                }

                                ArrayList<Product> list = new ArrayList<Product>();

                                list.add(product);

                                // One-product order of type 0, whose total is set to the product's
                                // price.
                                Order order = new Order();
                                order.setOrderProducts(list);
                                order.setOrderProductType(0);
                                order.setTotalPrice(product.getPrice());
                                //将订单传入OrderCommitActivity
                                Intent it = new Intent(mContext, OrderCommitActivity.class);

                                it.putExtra("order", order);

                                mContext.startActivity(it);
                            }

                        }
                }


        }

    }


   
}
