/*
 * Product list page: builds a banner pager above a sortable product grid and keeps the query state
 * (offset, sort, price range, flags) that its loader threads and ListMessageHandler read and
 * write. initData inflates the views and wires adapters and listeners. It then starts a cache load
 * and an advert load in parallel and schedules the banner timer. Loader threads post results to
 * uiHandler, which updates the adapters. Tab clicks cancel the pending request, reset the query
 * and call applyFilter, which loads from the server when online and from the cache otherwise.
 */
package unnamed;

import com.mall.common.R;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.common.bean.AdvertBean;
import com.mall.common.bean.Product;
import com.mall.common.component.activity.BaseActivity;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.view.custom.HideView;
import com.mall.common.view.custom.MyAdPager;
import com.mall.common.view.gridview.StaggeredGridView;

import java.util.HashMap;
import java.util.List;

/**
 * 商品列表页面：头部为广告轮播，下方为可排序的商品列表
 * */
public class ProductListPage extends AppState implements View.OnClickListener {
    // ----view components----
    /** 隐藏化SlidingView*/
    HideView hideView;
    /** 主界面头部广告轮播容器*/
    MyAdPager bannerPager;
    /** @see #initViews()*/
    private TextView[] tabs;
    /** A tab to access all products. 对应于默认的商品列表*/
    private TextView tabDefault,
    /** A tab to access all products with newest. 对应于新品*/
    tabDate,
    /** A tab to access all products with most clicked. 对应于热销*/
    tabClicks,
    /** 查看商品价格的头部Tab*/
    tabPrice,
    /** 无数据提示文字*/
    noDataText;
    /** 查看商品价格对应的向上/向下of方向标示*/
    private ImageView priceArrow;
    /** 头部Tab上“Price”按钮的背景,被修改*/
    private View priceTabBackground;
    /** 没有数据时显示的view*/
    View noDataView;
    /**
     * Progress indicator shown by applyFilter and hidden when message 202 arrives.
     */
    LinearLayout progressLayout;
    /** 用于在LisView中显示数据的GridView*/
    StaggeredGridView gridView;
    // ----adapters----
    /** 商品数据适配器*/
    ProductAdapter productAdapter;
    /** 广告轮播适配器*/
    AdvertPagerAdapter bannerAdapter;
    // ----data----
    List<Product> products;
    /**
     * -1 marks the product total as unknown; ProductRefresher fills it from a reply's total field
     * and ends the list when it is 0.
     */
    int total = -1;
    /**
     * Direction of the next price-tab sort; each price-tab click flips it, and any other tab
     * resets it to false.
     */
    private Boolean priceAscending = false;
    /** 当前数据偏移量*/
    int offset = 0;
    /** 每次获取数据条数*/
    int pageSize = 20;
    /**
     * Defaults restored by resetQuery; empty or null sort, order and price values are left out of
     * the request by buildQueryParams.
     */
    String sortField = "sortTop";
    String sortOrder = "desc";
    String priceMin = "";
    String priceMax = "";
    /**
     * The activity passed to the constructor, cast to MainHorizontalActivity; the banner timer
     * reads its isPaused flag.
     */
    MainHorizontalActivity mainActivity;

    /** 添加到商品列表中的view，内含错误提示*/
    View headerView;
    /**
     * TextView inside the grid's header view, shown on network errors and when load-more is
     * refused.
     */
    TextView errorView;
    //载入“商品列表”失败的提示view

    // ----flags----
    boolean requesting = false;
    /**
     * Busy guard for AdvertLoader; categoryRequesting guards ProductRefresher the same way.
     */
    boolean adRequesting = false;
    boolean categoryRequesting = false;
    /**
     * Cleared by ProductFirstPageLoader once its cache read is posted.
     */
    boolean listLoading = false;
    /**
     * Set when a short or empty page arrives or the item cap is passed; it blocks load-more until
     * resetQuery or applyFilter clears it.
     */
    boolean noMoreData = false;
    /**
     * refreshing (set by resetQuery) and filtering (set by applyFilter) tell the handler to empty
     * the adapter before adding the next rows.
     */
    boolean refreshing = false;
    boolean filtering = false;
    // ------------

    // ----messages----
    /** Prepare for loading more. 100*/
    private final int msgLoadMore = 100;
    /** Product category meta unchanged. 检测版本*/
    private final int msgUnchanged = 101;
    /** Network error. 数据读取错误*/
    private final int msgError = 102;

    /** Advert data returned. 广告轮播*/
    private final int msgAdverts = 200;
    /** Update view with the first page data. 第一页商品数据*/
    private final int msgFirstPage = 201;
    /** Update view with next page data. 下页商品数据*/
    private final int msgNextPage = 202;

    /** Show the product grid view. 显示商品*/
    private final int msgShowGrid = 300;
    /** Show the empty data view. 显示"暂无商品"*/
    private final int msgShowEmpty = 301;
    // ---------------

    // ----misc----
    /** 上次刷新时间*/
    private long lastRefreshTime = 0;
    /** 某一分类抓取到的商品记录的最大数量*/
    private final int maxCount = 250;
    // ------------

    // ----handlers----
    Handler uiHandler = new ListMessageHandler(this);
    int currentPosition = 0;
    /**
     * One shared requester: loader threads post through it, and tab clicks cancel its pending
     * request.
     */
    NetworkRequest requester = new NetworkRequest();

    /**
     * Static banner position, shared by every page instance; startBanner seeds it and each 500
     * message advances it.
     */
    static int bannerIndex = 0;

    public ProductListPage(final BaseActivity mainActivity, TextView noDataText) {
        super(mainActivity);
        // The activity must be a MainHorizontalActivity, or this cast throws ClassCastException.
        this.mainActivity = (MainHorizontalActivity) mainActivity;
    }

    private void initViews() {
        // rootView and inflater are inherited from AppState; every view lookup below depends on
        // this layout having been inflated.
        rootView = (RelativeLayout) inflater.inflate(R.layout.router_product_list, null);
        hideView = (HideView) rootView.findViewById(R.id.hide_view);
        bannerPager = (MyAdPager) rootView.findViewById(R.id.product_banner);
        // 没有数据时显示的提示view
        noDataView = rootView.findViewById(R.id.na_layout);
        noDataText = (TextView) noDataView.findViewById(R.id.na_msg);
        priceArrow = (ImageView) rootView.findViewById(R.id.price_arrow);
        tabDefault = (TextView) rootView.findViewById(R.id.tab_default);
        tabDate = (TextView) rootView.findViewById(R.id.tab_date);
        tabClicks = (TextView) rootView.findViewById(R.id.tab_clicks);
        tabPrice = (TextView) rootView.findViewById(R.id.tab_price);
        priceTabBackground = rootView.findViewById(R.id.panelPrice);
        gridView = (StaggeredGridView) rootView.findViewById(R.id.listView);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);

        // 默认先隐藏无数据的提示
        noDataView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        // onClick resets every tab in this array before highlighting the clicked one.
        tabs = new TextView[] {
                tabDefault, tabDate, tabClicks, tabPrice
        };
        // themeColor must be a hex color without the leading #, such as RRGGBB, or
        // Color.parseColor throws IllegalArgumentException.
        tabDefault.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
        tabDefault.setTextColor(Color.WHITE);

    }

    private void setupAdapters() {

        headerView = LayoutInflater.from(activity).inflate(R.layout.category_item, null);
        errorView = (TextView) headerView.findViewById(R.id.err_layout);
        gridView.addHeaderView(headerView);
        // Adverts cached by the last AdvertLoader run are shown at once, before any network reply;
        // the same list object also becomes AppConfig.adverts.
        final List<AdvertBean> list = AppDatabaseHelper.getInstance(activity).getAdverts();
        // 同步到缓存集合中，提高访问效率
        AppConfig.adverts = list;
        productAdapter = new ProductAdapter(activity);
        bannerAdapter = new AdvertPagerAdapter(((MainHorizontalActivity)activity).getSupportFragmentManager(), uiHandler);
        bannerAdapter.setAdverts(list);
        if (list != null && list.size() > 0) {
            // With adverts, the header offset is half the screen width unless already set; without
            // adverts it is 0, matching message 200's handling.
            if (hideView.getOffset() == 0) {
                final int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
                hideView.setOffset(displayWidth / 2);
            }
        } else {
            hideView.setOffset(0);
        }

        gridView.setAdapter(productAdapter);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setPageMargin(activity.getResources().getDimensionPixelSize(R.dimen.margin_with_banner));
        // 水平布局的左右两侧各显示一个Page
        bannerPager.setOffscreenPageLimit(1);
        // Starts far from item 0; for example, 5 adverts start at item 500.
        if(bannerAdapter.getCount() != 0){
            // 从中间位置开始，便于左右循环滑动
            startBanner(list.size());
        }
    }

    /** Shows the first advert far from item 0, so the banner loops both ways, and turns on from there. */
    void startBanner(int adverts) {
        bannerIndex = adverts * 100;
        // Passing false jumps straight to the item without a page animation.
        bannerPager.setCurrentItem(bannerIndex, false);
    }

    private void bindListeners() {
        tabDefault.setOnClickListener(this);
        tabDate.setOnClickListener(this);
        tabClicks.setOnClickListener(this);
        tabPrice.setOnClickListener(this);

        bannerPager.setOnTouchListener(bannerAdapter);
        gridView.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    /** Reset get-data param to default value. */
    final void resetQuery() {
        // Called through resetList on tab clicks and from ProductRefresher's background thread
        // before it re-requests page one; offset 0 restarts paging.
        total = -1;
        noMoreData = false;
        refreshing = true;
        sortField = "sortTop";
        sortOrder = "desc";
        priceMin = "";
        priceMax = "";
        offset = 0;
    }

    /** @return the param map to use in getting data from server */
    final HashMap<String, String> buildQueryParams() {
        // Example: offset 40 with a price-ascending filter yields the first category's id, offset
        // 40, max 20, sort price and order asc; empty price bounds are omitted.
        final HashMap<String, String> params = AppDataParser.buildBaseParams();
        if (AppConfig.categories == null) {
            AppConfig.categories = AppDataParser.loadConfigFromAssets(activity);
        }
        AppLogger.log("offset", "当前偏移量：" + offset);
        // Only the first configured category is ever queried.
        params.put("categoryId", AppConfig.categories[0].getId());
        params.put("offset", String.valueOf(offset));
        params.put("max", String.valueOf(pageSize));
        if (!(TextUtils.isEmpty(sortField))) {
            params.put("sort", sortField);
        }
        if (!(TextUtils.isEmpty(sortOrder))) {
            params.put("order", sortOrder);
        }
        if (!(TextUtils.isEmpty(priceMin))) {
            params.put("priceMin", priceMin);
        }
        if (!(TextUtils.isEmpty(priceMax))) {
            params.put("priceMax", priceMax);
        }
        return params;
    }

    /**
     * Reset list view and data to its initial state.
     */
    public void resetList(int pos) {
        // Acts only for position 0 and only after initViews has created the grid; the adapter is
        // set on the grid again.
        if (gridView!=null && pos == 0) {
            resetQuery();
            gridView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            gridView.setAdapter(productAdapter);
        }
    }

    /** Apply filter condition to product model. */
    public void applyFilter(String sortField, String order, String priceMax, String priceMin) {
        // Offset 0 restarts paging, and filtering makes the first reply replace the current rows
        // instead of being appended.
        total = -1;
        offset = 0;
        this.filtering = true;
        this.noMoreData = false;
        this.sortField = sortField;
        this.sortOrder = order;
        this.priceMax = priceMax;
        this.priceMin = priceMin;
        if (gridView!=null){
            progressLayout.setVisibility(View.VISIBLE);
        }
        // 有网
        if (NetworkRequest.isNetworkAvailable(activity)) {
            // Online, the server page load reports through message 202; offline, the cache read
            // reports through 201.
            new ProductNextPageLoader(this).start();
        } else {
            new ProductFirstPageLoader(this).start();
        }
    }

    @Override
    protected void initData() {
        // Order matters: adapters need the views from initViews, and listeners need the adapters.
        initViews();
        setupAdapters();
        bindListeners();
        // 请求主页数据，优先请求商品列表，再请求广告内容和更新商品列表，线程之间采用handler通信
        new ProductFirstPageLoader(this).start();
        // The cache load and the advert load run at the same time on separate threads.
        new AdvertLoader(this).start();
        // 每隔5秒运行一次广告轮播（主页）
        uiHandler.sendEmptyMessageDelayed(500, 5000);
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // priceAscending：true-升序；false-降序
        for (int i = 0; i < tabs.length; i++) {
            // Set the background color of selected and unselected tabs.
            tabs[i].setBackgroundColor(Color.WHITE);
            // Set the text color of selected and unselected tabs.
            tabs[i].setTextColor(Color.BLACK);
            priceArrow.setImageResource(R.drawable.arrow);
            priceTabBackground.setBackgroundColor(Color.WHITE);
        }
        // Each tab clears the adapter, resets the query through resetList(0), highlights itself,
        // cancels the pending request, then calls applyFilter with its sort.
        switch (v.getId()) {
            case R.id.tab_default:
                productAdapter.clear();
                resetList(0);
                tabDefault.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                tabDefault.setTextColor(Color.WHITE);
                // 切换Tab时若前一个请求未获取到数据,则取消该请求
                requester.cancel();
                // Null sort and order are left out of the request, so no sort is sent at all,
                // unlike the sortTop default set by resetQuery.
                applyFilter(null, null, null, null);
                priceAscending = false;
                break;
            case R.id.tab_date:
                productAdapter.clear();
                resetList(0);
                tabDate.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                tabDate.setTextColor(Color.WHITE);
                // 切换Tab时若前一个请求未获取到数据,则取消该请求
                requester.cancel();
                applyFilter("dateCreated", "desc", null, null);
                priceAscending = false;
                break;
            case R.id.tab_clicks:
                productAdapter.clear();
                resetList(0);
                tabClicks.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                tabClicks.setTextColor(Color.WHITE);
                // 切换Tab时若前一个请求未获取到数据,则取消该请求
                requester.cancel();
                applyFilter("clickCount", "desc", null, null);
                priceAscending = false;
                break;
            case R.id.tab_price:
                productAdapter.clear();
                resetList(0);
                priceTabBackground.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                tabPrice.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
                tabPrice.setTextColor(Color.WHITE);
                // 切换Tab时若前一个请求未获取到数据,则取消该请求
                requester.cancel();
                // The price tab alternates: the first click sorts ascending with the up arrow, the
                // next sorts descending. Choosing another tab makes the next price click ascending
                // again.
                if (!priceAscending) {
                    applyFilter("price", "asc", "", "");
                    priceArrow.setImageResource(R.drawable.arrow_up);
                    priceAscending = true;
                }
                else {
                    applyFilter("price", "desc", "", "");
                    priceArrow.setImageResource(R.drawable.arrow_down);
                    priceAscending = false;
                }
                break;
            default:
                break;
        }
    }
}
