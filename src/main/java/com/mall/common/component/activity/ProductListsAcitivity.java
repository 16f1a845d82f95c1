/*
 * Shows one category's products in a staggered grid, with four sort tabs, a filter icon, a back
 * button and paging through a load-more listener. onCreate reads the category from the intent,
 * builds the views, the adapter and the listeners, and then starts two worker threads that are
 * given this activity. The many static getters and setters let the handler and those threads read
 * and change the paging, sort, price and buy-attribute state kept in the fields, so that state is
 * shared between the UI thread and them. A sort-tab click either starts a ProductSearchTask, when
 * buy attributes are selected, or calls reloadProducts, which resets paging and starts a request
 * or fetch thread depending on the network. onActivityResult handles the buy-attribute result
 * (request code 995) and a product passed back for ordering (request code 4000).
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.bean.ProductListAttribute;
import com.mall.common.view.gridview.StaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppDataParser;
import unnamed.AppDatabaseHelper;
import unnamed.AppLogger;
import unnamed.CategoryLoadTask;
import unnamed.NetworkRequest;
import unnamed.ProductAdapter;
import unnamed.ProductListAttributeClickListener;
import unnamed.ProductListCloseListener;
import unnamed.ProductListFetchThread;
import unnamed.ProductListHandler;
import unnamed.ProductListLoadMoreListener;
import unnamed.ProductListLoadThread;
import unnamed.ProductListRequestThread;
import unnamed.ProductSearchTask;

/**
 * Acts as the click listener for sortAllTab and the four sort tabs; the filter icon, the back
 * button and load-more each use their own listener class.
 */
public class ProductListsAcitivity extends BaseActivity implements View.OnClickListener {

    private View headerView;

    /**
     * Only written in onStop, from appIsFront().
     */
    private boolean isFront = true;
    public static boolean isRunning = false;
    private boolean isLoading = false;

    private List<Product> products;

    private long categoryId;
    private String categoryName;

    /**
     * offset is sent as "offset" and pageSize as "max" by buildRequestParams; reloadProducts puts
     * offset back to 0 and addOffset advances it.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * reloadProducts puts this back to -1 at the start of every new query.
     */
    private int totalCount = -1;

    /**
     * Number of stored relations for categoryId, read from AppDatabaseHelper in initGridState and
     * again after saveRelations in onActivityResult.
     */
    private int buyAttrCount = 0;

    /**
     * The defaults "sortTop"/"desc" go into requests until a tab or reloadProducts replaces them;
     * reloadProducts may set them to null, and buildRequestParams then leaves the keys out.
     */
    private String sortKey = "sortTop";
    private String sortOrder = "desc";
    /**
     * Empty or null bounds are left out of the request by the TextUtils.isEmpty checks in
     * buildRequestParams.
     */
    private String priceMin = "";
    private String priceMax = "";
    private boolean sortReset = false;
    private boolean filtering = false;
    private boolean hasMore = false;

    /**
     * These flags are read and written by the handler and the threads through the static
     * accessors; every sort-tab case in onClick clears sortReset and clearOnLoad.
     */
    private boolean clearOnLoad = false;
    private boolean sorted = false;
    private boolean hasBuyAttr = false;
    private boolean dataLoaded = false;
    private boolean needRefresh = false;
    /**
     * Decides whether a sort tab starts a ProductSearchTask or calls reloadProducts; in this class
     * it is set true only in onActivityResult, apart from the static setter.
     */
    private boolean buyAttrSelected = false;

    /**
     * Built with this activity and passed to every ProductSearchTask and CategoryLoadTask started
     * here.
     */
    private Handler handler = new ProductListHandler(this);
    private NetworkRequest listHelper;
    private ProductAdapter adapter;
    private View backButton;
    private ImageView filterIcon;
    private TextView countView;
    private View sortAllTab;
    private ImageView priceArrow;
    private TextView sortDefaultTab;
    private TextView sortDateTab;
    private TextView sortClickTab;
    private TextView sortPriceTab;
    private View sortPriceBg;
    private View emptyView;
    private LinearLayout resultLayout;

    private ProgressBar progressBar;
    private StaggeredGridView gridView;

    private final int msgLoadStart = 100;
    private final int msgLoadDone = 101;
    private final int msgLoadFail = 102;
    private final int msgRefresh = 103;
    private final int msgLoadMore = 250;
    private final int msgCount = 201;
    private final int msgBuyAttr = 202;
    private final int msgOrder = 300;
    private final int msgCart = 301;
    private final int msgPrice = 302;

    private TextView titleView;
    /**
     * Kept in the order default, click, date, price; the reset loops in onClick and
     * onActivityResult walk every entry.
     */
    private TextView[] sortTabs;
    /**
     * Toggled by each price-tab click: false gives an ascending query and sets it to true, so the
     * next click gives a descending query and sets it back to false.
     */
    private Boolean priceAscending = false;

    /**
     * Replaced by the "buyAttrIndexs" extra in onActivityResult; entries equal to 0 count as not
     * chosen when deciding whether to search.
     */
    private ArrayList<Integer> buyAttrIndexes = new ArrayList<Integer>();
    private ProductListAttribute attribute;

    long lastLoadTime = 0;

    // Static accessors for the handler and the load threads of this screen.
    public static ProductAdapter getAdapter(ProductListsAcitivity activity) {
        return activity.adapter;
    }

    public static int getBuyAttrCount(ProductListsAcitivity activity) {
        return activity.buyAttrCount;
    }

    public static ArrayList<Integer> getBuyAttrIndexes(ProductListsAcitivity activity) {
        return activity.buyAttrIndexes;
    }

    public static long getCategoryId(ProductListsAcitivity activity) {
        return activity.categoryId;
    }

    public static String getCategoryName(ProductListsAcitivity activity) {
        return activity.categoryName;
    }

    public static TextView getCountView(ProductListsAcitivity activity) {
        return activity.countView;
    }

    public static View getEmptyView(ProductListsAcitivity activity) {
        return activity.emptyView;
    }

    public static StaggeredGridView getGridView(ProductListsAcitivity activity) {
        return activity.gridView;
    }

    public static Handler getHandler(ProductListsAcitivity activity) {
        return activity.handler;
    }

    public static NetworkRequest getListHelper(ProductListsAcitivity activity) {
        return activity.listHelper;
    }

    public static int getPageSize(ProductListsAcitivity activity) {
        return activity.pageSize;
    }

    /**
     * Returns the list handed to adapter.setProducts in initAdapter.
     */
    public static List<Product> getProducts(ProductListsAcitivity activity) {
        return activity.products;
    }

    public static boolean isBuyAttrSelected(ProductListsAcitivity activity) {
        return activity.buyAttrSelected;
    }

    public static void setBuyAttrSelected(ProductListsAcitivity activity, boolean buyAttrSelected) {
        activity.buyAttrSelected = buyAttrSelected;
    }

    public static boolean isClearOnLoad(ProductListsAcitivity activity) {
        return activity.clearOnLoad;
    }

    public static void setClearOnLoad(ProductListsAcitivity activity, boolean clearOnLoad) {
        activity.clearOnLoad = clearOnLoad;
    }

    public static boolean isDataLoaded(ProductListsAcitivity activity) {
        return activity.dataLoaded;
    }

    public static void setDataLoaded(ProductListsAcitivity activity, boolean dataLoaded) {
        activity.dataLoaded = dataLoaded;
    }

    public static boolean isFiltering(ProductListsAcitivity activity) {
        return activity.filtering;
    }

    public static void setFiltering(ProductListsAcitivity activity, boolean filtering) {
        activity.filtering = filtering;
    }

    public static boolean isHasBuyAttr(ProductListsAcitivity activity) {
        return activity.hasBuyAttr;
    }

    public static void setHasBuyAttr(ProductListsAcitivity activity, boolean hasBuyAttr) {
        activity.hasBuyAttr = hasBuyAttr;
    }

    public static boolean isHasMore(ProductListsAcitivity activity) {
        return activity.hasMore;
    }

    public static void setHasMore(ProductListsAcitivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }

    public static boolean isNeedRefresh(ProductListsAcitivity activity) {
        return activity.needRefresh;
    }

    public static void setNeedRefresh(ProductListsAcitivity activity, boolean needRefresh) {
        activity.needRefresh = needRefresh;
    }

    public static boolean isSortReset(ProductListsAcitivity activity) {
        return activity.sortReset;
    }

    public static void setSortReset(ProductListsAcitivity activity, boolean sortReset) {
        activity.sortReset = sortReset;
    }

    public static boolean isSorted(ProductListsAcitivity activity) {
        return activity.sorted;
    }

    public static void setSorted(ProductListsAcitivity activity, boolean sorted) {
        activity.sorted = sorted;
    }

    public static ProductListAttribute getAttribute(ProductListsAcitivity activity) {
        return activity.attribute;
    }

    public static void setAttribute(ProductListsAcitivity activity, ProductListAttribute attribute) {
        activity.attribute = attribute;
    }

    public static int getOffset(ProductListsAcitivity activity) {
        return activity.offset;
    }

    public static void setOffset(ProductListsAcitivity activity, int offset) {
        activity.offset = offset;
    }

    public static String getPriceMax(ProductListsAcitivity activity) {
        return activity.priceMax;
    }

    public static void setPriceMax(ProductListsAcitivity activity, String priceMax) {
        activity.priceMax = priceMax;
    }

    public static String getPriceMin(ProductListsAcitivity activity) {
        return activity.priceMin;
    }

    public static void setPriceMin(ProductListsAcitivity activity, String priceMin) {
        activity.priceMin = priceMin;
    }

    public static int getTotalCount(ProductListsAcitivity activity) {
        return activity.totalCount;
    }

    public static void setTotalCount(ProductListsAcitivity activity, int totalCount) {
        activity.totalCount = totalCount;
    }

    public static String getSortKey(ProductListsAcitivity activity) {
        return activity.sortKey;
    }

    public static void setSortKey(ProductListsAcitivity activity, String sortKey) {
        activity.sortKey = sortKey;
    }

    public static String getSortOrder(ProductListsAcitivity activity) {
        return activity.sortOrder;
    }

    public static void setSortOrder(ProductListsAcitivity activity, String sortOrder) {
        activity.sortOrder = sortOrder;
    }

    /**
     * For example, offset 0 plus a count of 10 gives 10, which buildRequestParams then sends as
     * the next "offset".
     */
    public static void addOffset(ProductListsAcitivity activity, int count) {
        activity.offset += count;
    }

    /**
     * Returns buildRequestParams(): the base params plus category, paging, sort and price keys; no
     * buy-attribute values are added here.
     */
    public static HashMap<String, String> getBuyAttrHashMap(ProductListsAcitivity activity) {
        return activity.buildRequestParams();
    }

    /**
     * The order matters: categoryName must be read before initViews sets the title, initGridState
     * and initAdapter need the gridView found by initViews, and bindListeners needs the adapter
     * and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mall_product_list_activity);
        setSupportSlideFinishPage(true);
        setTitleBarColor();
        listHelper = new NetworkRequest();

        Intent intent = getIntent();
        // categoryId falls back to 0 when the extra is missing.
        categoryId = intent.getLongExtra("categoryId", 0);
        categoryName = intent.getStringExtra("categoryName");

        initViews();
        initGridState();
        initAdapter();
        bindListeners();

        new ProductListLoadThread(this).start();

        // reloadProducts also starts this thread type when no network is available.
        new ProductListFetchThread(this).start();

        hasBuyAttr = false;
    }

    /**
     * 初始化组件
     */
    @SuppressWarnings("deprecation")
    private void initViews() {

        // categoryName was read in onCreate just before this call.
        titleView = (TextView) findViewById(R.id.mall_title);
        titleView.setText(categoryName);
        backButton = findViewById(R.id.mall_backButtonLayout);
        filterIcon = (ImageView) findViewById(R.id.mall_backButton_image);
        progressBar = (ProgressBar) findViewById(R.id.mall_progressBar);
        emptyView = findViewById(R.id.mall_empty_grid);
        countView = (TextView) findViewById(R.id.mall_product_list_count);
        gridView = (StaggeredGridView) findViewById(R.id.mall_product_list_grid);

        sortAllTab = findViewById(R.id.mall_sort_all);
        priceArrow = (ImageView) findViewById(R.id.mall_price_arrow);
        sortDefaultTab = (TextView) findViewById(R.id.mall_sort_default);
        sortDateTab = (TextView) findViewById(R.id.mall_sort_date);
        sortClickTab = (TextView) findViewById(R.id.mall_sort_click);
        sortPriceTab = (TextView) findViewById(R.id.mall_sort_price);
        sortPriceBg = findViewById(R.id.mall_sort_price_bg);
        resultLayout = (LinearLayout) findViewById(R.id.mall_layout_result);
        // The four tabs that the reset loops clear; sortAllTab is not among them.
        sortTabs = new TextView[] { sortDefaultTab, sortClickTab, sortDateTab,
                sortPriceTab };
        // 设置默认排序选项的背景与字体颜色
        sortDefaultTab.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
        sortDefaultTab.setTextColor(Color.WHITE);

        // Inflated with no parent and added here, before initAdapter sets the adapter.
        headerView = LayoutInflater.from(mContext).inflate(
                R.layout.mall_default_header, null);

        gridView.addHeaderView(headerView);

    }

    /**
     * 初始化本地缓存数据
     */
    private void initGridState() {
        // Both branches show the grid and hide the empty view; the only difference is that a
        // non-zero count, for example 3, sets hasBuyAttr to true.
        buyAttrCount = AppDatabaseHelper.getInstance(this).countRelations(
                categoryId);
        if (buyAttrCount == 0) {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            hasBuyAttr = true;
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // Starts empty; the same list is given to the adapter and returned by getProducts.
        products = new ArrayList<Product>();
        adapter = new ProductAdapter(this);
        adapter.setProducts(products);
        gridView.setAdapter(adapter);
    }

    private void bindListeners() {
        // sortAllTab's id matches no case in onClick, so clicking it only clears the tab
        // highlighting and loads nothing.
        sortAllTab.setOnClickListener(this);
        sortDefaultTab.setOnClickListener(this);
        sortDateTab.setOnClickListener(this);
        sortClickTab.setOnClickListener(this);
        sortPriceTab.setOnClickListener(this);
        filterIcon.setOnClickListener(new ProductListAttributeClickListener(this));
        backButton.setOnClickListener(new ProductListCloseListener(this));

        gridView.setOnLoadMoreListener(new ProductListLoadMoreListener(this));
    }

    /**
     * Example: categoryId 5, offset 10 and the default sort give categoryId=5, offset=10, max=10,
     * sort=sortTop, order=desc, with no price keys.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = AppDataParser.buildBaseParams();
        params.put("categoryId", "" + categoryId);
        params.put("offset", String.valueOf(offset));
        params.put("max", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(sortKey)) {
            params.put("sort", sortKey);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            params.put("order", sortOrder);
        }
        if(!TextUtils.isEmpty(priceMin)){
            params.put("priceMin", priceMin);
        }
        if(!TextUtils.isEmpty(priceMax)){
            params.put("priceMax", priceMax);
        }

        return params;
    }

    /**
     * Clears the highlighting of every tab first, so only the tab handled below ends up
     * highlighted.
     */
    @Override
    public void onClick(View view) {

        for (int i = 0; i < sortTabs.length; i++) {
            sortTabs[i].setBackgroundColor(Color.WHITE);
            sortTabs[i].setTextColor(Color.BLACK);
            priceArrow.setImageResource(R.drawable.mall_arrow_back);
            sortPriceBg.setBackgroundColor(Color.WHITE);
        }

        switch (view.getId()) {
        case R.id.mall_sort_default:
            // Each tab case first resets the grid, empties the adapter and clears sortReset and
            // clearOnLoad before it starts a new query.
            gridView.reset();
            adapter.clear();
            sortReset = false;
            clearOnLoad = false;
            // With buy attributes selected, the list comes from ProductSearchTask at offset 0 with
            // 10 items, using the current buyAttrIndexes and attribute. The first non-zero entry
            // starts the one search, which carries the whole choice; entries equal to 0 start none.
            if (buyAttrSelected) {
                sortDefaultTab
                        .setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                sortDefaultTab.setTextColor(Color.WHITE);
                listHelper.cancel();

                for (int i = 0; i < buyAttrIndexes.size(); i++) {
                    if (!(buyAttrIndexes.get(i) == 0)) {
                        new ProductSearchTask(mContext, handler, categoryId,
                                buyAttrIndexes, categoryName, 0, 10, attribute,
                                null, null, null, null).start();
                        break;
                    }
                }

            } else {
                hideGrid();
                sortDefaultTab
                        .setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                sortDefaultTab.setTextColor(Color.WHITE);
                adapter.clear();
                listHelper.cancel();

                // With all four arguments null, the request carries no sort, order or price keys.
                reloadProducts(null, null, null, null);
            }
            break;
        case R.id.mall_sort_date:
            gridView.reset();
            adapter.clear();
            sortReset = false;
            clearOnLoad = false;
            if (buyAttrSelected) {
                sortDateTab.setBackgroundColor(Color.parseColor("#"
                        + AppConfig.themeColor));
                sortDateTab.setTextColor(Color.WHITE);
                // Unlike the other tabs, this buy-attribute branch does not call listHelper.cancel
                // before it searches.
                for (int i = 0; i < buyAttrIndexes.size(); i++) {
                    if (!(buyAttrIndexes.get(i) == 0)) {
                        new ProductSearchTask(mContext, handler, categoryId,
                                buyAttrIndexes, categoryName, 0, 10, attribute,
                                "dateCreated", "desc", null, null).start();
                        // Stored only when a search actually starts; if every index is 0, the
                        // previous sortKey and sortOrder stay as they were.
                        sortKey = "dateCreated";
                        sortOrder = "desc";
                        break;
                    }
                }
            } else {
                hideGrid();
                sortDateTab.setBackgroundColor(Color.parseColor("#"
                        + AppConfig.themeColor));
                sortDateTab.setTextColor(Color.WHITE);
                listHelper.cancel();

                reloadProducts("dateCreated", "desc", null, null);
            }
            break;
        case R.id.mall_sort_click:
            gridView.reset();
            adapter.clear();
            sortReset = false;
            clearOnLoad = false;
            if (buyAttrSelected) {
                sortClickTab.setBackgroundColor(Color.parseColor("#"
                        + AppConfig.themeColor));
                sortClickTab.setTextColor(Color.WHITE);
                listHelper.cancel();

                for (int i = 0; i < buyAttrIndexes.size(); i++) {
                    if (!(buyAttrIndexes.get(i) == 0)) {
                        new ProductSearchTask(mContext, handler, categoryId,
                                buyAttrIndexes, categoryName, 0, 10, attribute,
                                "clickCount", "desc", null, null).start();
                        sortKey = "clickCount";
                        sortOrder = "desc";
                        break;
                    }
                }
            } else {
                // reloadProducts sets needRefresh to true as well.
                needRefresh = true;
                hideGrid();
                sortClickTab
                        .setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                sortClickTab.setTextColor(Color.WHITE);
                listHelper.cancel();

                reloadProducts("clickCount", "desc", null, null);
            }
            break;
        case R.id.mall_sort_price:
            gridView.reset();
            adapter.clear();
            sortReset = false;
            clearOnLoad = false;
            // The price tab is highlighted before the direction is chosen, so both directions
            // share this styling.
            sortPriceBg.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
            sortPriceTab.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
            sortPriceTab.setTextColor(Color.WHITE);
            listHelper.cancel();
            // Trace: a first click sees false, queries "price"/"asc", shows the up arrow and
            // stores true; a second click queries "price"/"desc" and stores false.
            if (!priceAscending) {
                priceArrow.setImageResource(R.drawable.mall_arrow_up);
                if (buyAttrSelected) {
                    priceArrow.setImageResource(R.drawable.mall_arrow_up);
                    priceAscending = true;
                    for (int i = 0; i < buyAttrIndexes.size(); i++) {
                        if (!(buyAttrIndexes.get(i) == 0)) {
                            new ProductSearchTask(mContext, handler,
                                    categoryId, buyAttrIndexes, categoryName,
                                    0, 10, attribute, "price", "asc", null, null)
                                    .start();
                            sortKey = "price";
                            sortOrder = "asc";
                            break;
                        }
                    }
                } else {
                    hideGrid();
                    // Empty strings are left out of the request just as null is.
                    reloadProducts("price", "asc","","");
                    priceArrow.setImageResource(R.drawable.mall_arrow_up);
                    priceAscending = true;
                }
            } else {
                if (buyAttrSelected) {
                    priceArrow.setImageResource(R.drawable.mall_arrow_down);
                    for (int i = 0; i < buyAttrIndexes.size(); i++) {
                        if (!(buyAttrIndexes.get(i) == 0)) {
                            new ProductSearchTask(mContext, handler,
                                    categoryId, buyAttrIndexes,
                                    categoryName, 0, 10, attribute,
                                    "price", "desc", null, null).start();
                            sortKey = "price";
                            sortOrder = "desc";
                            break;
                        }
                    }
                    priceAscending = false;
                } else {
                    hideGrid();
                    reloadProducts("price", "desc","","");
                    priceArrow.setImageResource(R.drawable.mall_arrow_down);
                    priceAscending = false;
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * The parameters run sortKey, sortOrder, priceMax, priceMin, so priceMax comes before
     * priceMin; every field is assigned before the thread starts, so the thread sees the new
     * query.
     */
    public void reloadProducts(String sortKey, String sortOrder,String priceMax,String priceMin) {
        totalCount = -1;
        offset = 0;
        needRefresh = true;
        clearOnLoad = false;
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
        this.priceMax = priceMax;
        this.priceMin = priceMin;
        // Checks gridView but shows resultLayout.
        if (gridView != null) {
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Uses ProductListRequestThread when NetworkRequest reports a network, otherwise
        // ProductListFetchThread.
        if (NetworkRequest.isNetworkAvailable(this)) {
            new ProductListRequestThread(this).start();
        } else {
            new ProductListFetchThread(this).start();
        }
    }

    /**
     * Hides both the grid and the empty view while a new query runs, and sets the adapter on the
     * grid again.
     */
    public void hideGrid() {
        if (gridView != null) {
            gridView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        gridView.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 995:
                if (intent != null) {
                    for (int i = 0; i < sortTabs.length; i++) {
                        sortTabs[i].setBackgroundColor(Color.WHITE);
                        sortTabs[i].setTextColor(Color.BLACK);
                        priceArrow.setImageResource(R.drawable.mall_arrow_back);
                        sortPriceBg.setBackgroundColor(Color.WHITE);
                    }
                    adapter.clear();

                    sortDefaultTab.setBackgroundColor(Color
                            .parseColor("#" + AppConfig.themeColor));
                    sortDefaultTab.setTextColor(Color.WHITE);
                    AppDatabaseHelper helper = AppDatabaseHelper
                            .getInstance(this);
                    // The current products are saved as relations before buyAttrCount is counted
                    // again, so the count includes them.
                    helper.saveRelations(categoryId, products);
                    buyAttrCount = helper.countRelations(categoryId);
                    buyAttrIndexes = intent
                            .getIntegerArrayListExtra("buyAttrIndexs");

                    // An empty list starts no load, and the adapter has already been cleared
                    // above.
                    if (buyAttrIndexes.size() != 0) {
                        for (int i = 0; i < buyAttrIndexes.size(); i++) {
                            // The first non-zero entry marks the selection and starts one search
                            // with the whole index list, at offset 0 with 10 items.
                            if (!(buyAttrIndexes.get(i) == 0)) {
                                buyAttrSelected = true;
                                new ProductSearchTask(mContext, handler,
                                        categoryId, buyAttrIndexes,
                                        categoryName, 0, 10, attribute, null,
                                        null, null, null).start();
                                clearOnLoad = false;
                                needRefresh = false;
                                sortReset = false;
                                break;
                            }
                        }
                        // Falls back to an unsorted, unfiltered reload when every entry is 0; if
                        // buyAttrSelected was already true from an earlier result, this fallback
                        // does not run.
                        if (!buyAttrSelected) {
                            for (int i = 0; i < sortTabs.length; i++) {
                                sortTabs[i].setBackgroundColor(Color.WHITE);
                                sortTabs[i].setTextColor(Color.BLACK);
                                priceArrow
                                        .setImageResource(R.drawable.mall_arrow_back);
                                sortPriceBg.setBackgroundColor(Color.WHITE);
                            }
                            adapter.clear();
                            hideGrid();
                            sortDefaultTab.setBackgroundColor(Color
                                    .parseColor("#" + AppConfig.themeColor));
                            sortDefaultTab.setTextColor(Color.WHITE);
                            adapter.clear();
                            listHelper.cancel();

                            reloadProducts(null, null, null, null);

                        }
                    }
                }
                break;
            case 4000:

                // Dismisses any wait dialog still showing before the returned product is handled.
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                if (intent != null) {
                    Product product = (Product) intent
                            .getSerializableExtra("product");
                    if (product != null) {
                        // An amount of 0 becomes 1, so the order always carries at least one unit.
                        if (product.getAmount() == 0) {
                            product.setAmount(1);
                        }
                        ArrayList<Product> products = new ArrayList<Product>();
                        products.add(product);
                        Order order = new Order();
                        order.setOrderProducts(products);
                        order.setOrderProductType(0);
                        // totalPrice is set to product.getPrice() as given and is not multiplied
                        // by the amount.
                        order.setTotalPrice(product.getPrice());
                        Intent intent2 = new Intent(mContext,
                                OrderCommitActivity.class);
                        intent2.putExtra("order", order);
                        // Opens OrderCommitActivity with an order of exactly one product and order
                        // type 0.
                        mContext.startActivity(intent2);
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only delegates; no key is handled here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFront = appIsFront();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the category load
        // repeats each time the screen returns.
        new CategoryLoadTask(mContext, handler, categoryId).start();
    }

    @Override
    protected void onDestroy() {
        AppLogger.debug("ProductListsAcitivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent then returns the new intent, but categoryId and categoryName are read only in
        // onCreate, so the list keeps its current category.
        setIntent(intent);
    }

}
