/*
 * Drives the catalog screens as a user would, against ShopServer: home page, banner adverts,
 * categories, product lists, the filter and the three search screens. Screens are read through
 * their static getters and, where none exists, by reflection on homeFragment and on the server's
 * catalog map. Most steps act, waitFor an adapter count or a view state, and then assert order or
 * contents with the helpers at the end. Lists are moved with synthetic drags on a 480 by 800
 * layout; offline cases clear the active network through the connectivity shadow and put it back
 * in finally, and tests that need a fresh fetch first drop the category's cached pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.AdvertBean;
import com.mall.common.bean.Product;
import com.mall.common.component.activity.AttributeSlassificationActivity;
import com.mall.common.component.activity.CategoryActivity;
import com.mall.common.component.activity.CategorySearchActivity;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.NewProductDetailActivity;
import com.mall.common.component.activity.ProductListsAcitivity;
import com.mall.common.component.activity.SearchActivity;
import com.mall.common.component.activity.SearchResultActivity;
import com.mall.common.view.gridview.StaggeredGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ToDoubleFunction;

import standin.ShopServer;

/** The catalog as a user runs it: home page, banner, categories, product lists, filter and search (J4, J5, J8-J13). */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends AppTestSupport {

	/**
	 * The home page loads 20 products, a drag to the end brings the remaining 3 (23 in all), each
	 * sort tab reloads a first page in its own order, and the banner turns by one advert every
	 * five seconds.
	 */
	@Test
	public void homePageListsPagesSortsAndTurnsBanner() throws Exception {
		// Drops category 1's cached pages so the first page comes from the server.
		forgetCategory(1);
		MainHorizontalActivity main = start(MainHorizontalActivity.class, null);
		ProductListPage page = page(main);
		assertTrue(waitFor(() -> page.productAdapter.getCount() == 20));
		assertEquals(105, shown(page.productAdapter).get(0).getId());
		// A negated key turns assertOrdered's ascending check into a descending one, here by
		// sortTop.
		assertOrdered(shown(page.productAdapter), p -> -p.getSortTop());
		toEnd(main, page.gridView);
		assertTrue(waitFor(() -> page.productAdapter.getCount() == 23));

		sortBy(main, page, R.id.tab_date);
		assertOrdered(shown(page.productAdapter), p -> -p.getDatecreated());
		sortBy(main, page, R.id.tab_clicks);
		assertOrdered(shown(page.productAdapter), p -> -p.getClickcount());
		// Price is tapped twice: first ascending, so the cheapest product (7.5) leads, then
		// descending, so 1999 leads.
		sortBy(main, page, R.id.tab_price);
		assertEquals(7.5, page.productAdapter.getProduct(0).getPrice(), 0);
		assertOrdered(shown(page.productAdapter), p -> p.getPrice());
		sortBy(main, page, R.id.tab_price);
		assertEquals(1999, page.productAdapter.getProduct(0).getPrice(), 0);
		assertOrdered(shown(page.productAdapter), p -> -p.getPrice());
		sortBy(main, page, R.id.tab_default);
		assertOrdered(shown(page.productAdapter), p -> -p.getSortTop());

		assertTrue(waitFor(() -> page.bannerAdapter.getCount() > 0));
		// the first advert is shown far from item 0, so a swipe back from it shows the last
		int first = page.bannerPager.getCurrentItem();
		// Advert 1 is shown first and the item before it holds advert 3, so the three adverts wrap
		// around.
		assertEquals(1, advertAt(page, first).getId());
		assertEquals(3, advertAt(page, first - 1).getId());
		// Five seconds let a turn that is already pending happen before the current item is read;
		// the next five must move it by exactly one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		int item = page.bannerPager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(item + 1, page.bannerPager.getCurrentItem());
	}

	@Test
	public void bannerOpensEachLinkTypeAndReportsClicks() throws Exception {
		// The controller is kept so the screen can be paused and stopped at the end, which makes
		// it report clicks.
		ActivityController<MainHorizontalActivity> controller = Robolectric.buildActivity(MainHorizontalActivity.class).setup();
		MainHorizontalActivity main = controller.get();
		ProductListPage page = page(main);
		assertTrue(waitFor(() -> page.bannerAdapter.getCount() > 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The window is laid out and the looper idled once so the fragments beside the current
		// page have views to click.
		layout(main);
		waitFor(() -> true);
		// the pages beside the one shown: one of each advert
		Map<Long, View> pictures = new TreeMap<>();
		// Keyed by advert id in a TreeMap: a fragment for the same advert overwrites the earlier
		// entry, so a size of 3 means three distinct adverts.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof AdvertFragment && f.getView() != null) {
				pictures.put(((AdvertFragment) f).advert.getId(), f.getView().findViewById(R.id.f_ad_imageview1));
			}
		}
		assertEquals(3, pictures.size());
		// Advert 1 opens the detail of product 105, advert 2 the list of category 21, and advert 3
		// a view intent for a URL on the server.
		pictures.get(1L).performClick();
		Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(105, product.getLongExtra("id", 0));
		pictures.get(2L).performClick();
		Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductListsAcitivity.class.getName(), list.getComponent().getClassName());
		assertEquals(21, list.getLongExtra("categoryId", 0));
		ProductListsAcitivity clothes = start(ProductListsAcitivity.class, list);
		assertTrue(waitFor(() -> ProductListsAcitivity.getAdapter(clothes).getCount() == 4));
		pictures.get(3L).performClick();
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.base + "/productDetailUrl109", link.getDataString());

		// Stopping the screen sends the click counts: the stored counter for advert 1 is back at 0
		// (the default of -1 tells a missing key apart), and the last statusUrl body lists three
		// adverts with one click each.
		controller.pause().stop();
		assertTrue(waitFor(() -> new PreferenceHelper(main).getInt("advert_click_count1", -1) == 0));
		JSONArray sent = server.lastBody("statusUrl").getJSONArray("ads");
		assertEquals(3, sent.length());
		for (int i = 0; i < 3; i++) {
			assertEquals(1, sent.getJSONObject(i).getInt("count"));
		}
	}

	/**
	 * The top-level categories lead to their subcategories and, from the first of those, to a
	 * product list holding products 101 and 102.
	 */
	@Test
	public void categoriesLeadToLeafProductList() throws Exception {
		MainHorizontalActivity main = start(MainHorizontalActivity.class, null);
		main.findViewById(R.id.app_top_catepop).performClick();
		CategoryActivity top = (CategoryActivity) follow();
		assertEquals(Arrays.asList("服装", "数码", "食品"), names(top));
		clickItem(top, CategoryActivity.getCategoryList(top), 0);
		CategoryActivity clothes = (CategoryActivity) follow();
		assertEquals("服装", ((TextView) clothes.findViewById(R.id.titleText)).getText().toString());
		assertEquals(Arrays.asList("男装", "女装"), names(clothes));
		clickItem(clothes, CategoryActivity.getCategoryList(clothes), 0);
		ProductListsAcitivity men = (ProductListsAcitivity) follow();
		assertEquals("男装", ((TextView) men.findViewById(R.id.mall_title)).getText().toString());
		assertTrue(waitFor(() -> ProductListsAcitivity.getAdapter(men).getCount() == 2));
		assertEquals(Arrays.asList(101L, 102L), ids(shown(ProductListsAcitivity.getAdapter(men))));
	}

	/**
	 * Category 23 is listed 10 products at a time; a new sort order starts again from a first page
	 * of 10, and dragging to the end adds the next 10 in the same order.
	 */
	@Test
	public void productListPagesAndSorts() throws Exception {
		// Drops category 23's cache so paging starts from the server.
		forgetCategory(23);
		ProductListsAcitivity food = start(ProductListsAcitivity.class, category(23, "食品"));
		ProductAdapter adapter = ProductListsAcitivity.getAdapter(food);
		StaggeredGridView grid = ProductListsAcitivity.getGridView(food);
		assertTrue(waitFor(() -> adapter.getCount() == 10));
		toEnd(food, grid);
		assertTrue(waitFor(() -> adapter.getCount() == 20));
		assertOrdered(shown(adapter), p -> -p.getSortTop());
		food.findViewById(R.id.mall_sort_price).performClick();
		// Both the count and the first price are checked, so the old 20-item list cannot pass for
		// the newly sorted page.
		assertTrue(waitFor(() -> adapter.getCount() == 10 && adapter.getProduct(0).getPrice() == 7.5));
		assertOrdered(shown(adapter), p -> p.getPrice());
		toEnd(food, grid);
		assertTrue(waitFor(() -> adapter.getCount() == 20));
		assertOrdered(shown(adapter), p -> p.getPrice());
		food.findViewById(R.id.mall_sort_date).performClick();
		// Product 116 has to lead once the list is sorted by date.
		assertTrue(waitFor(() -> adapter.getCount() == 10 && adapter.getProduct(0).getId() == 116));
		assertOrdered(shown(adapter), p -> -p.getDatecreated());
	}

	@Test
	public void filterNarrowsTheList() throws Exception {
		ProductListsAcitivity men = start(ProductListsAcitivity.class, category(211, "男装"));
		// the cached page, then the version check (which may bring the server's page), and the filter groups
		assertTrue(waitFor(() -> ProductListsAcitivity.getAdapter(men).getCount() == 2 && !ProductListsAcitivity.isFiltering(men)
				&& ProductListsAcitivity.getAttribute(men) != null));
		// The back-button image opens the filter for a result; the request is only recorded, so
		// the filter screen is started by hand from it.
		men.findViewById(R.id.mall_backButton_image).performClick();
		Intent ask = shadowOf(men).getNextStartedActivityForResult().intent;
		AttributeSlassificationActivity filter = start(AttributeSlassificationActivity.class, ask);
		LinearLayout groups = (LinearLayout) filter.findViewById(R.id.attrContainer);
		// Each group's label is followed by its values, in view order.
		assertEquals(Arrays.asList("颜色", "红色", "蓝色", "黑色", "尺码", "M", "L", "XL"), texts(groups));
		// One value is picked in each group, then the confirm button finishes the filter.
		text(groups, "红色").performClick();
		text(groups, "L").performClick();
		filter.findViewById(R.id.ProductBottomBuyButton).performClick();
		assertTrue(filter.isFinishing());
		// The filter's result is handed back to the list by hand, as Robolectric does not deliver
		// it.
		shadowOf(men).receiveResult(ask, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// one search carries both values, and the product matching them is listed once
		assertEquals(Arrays.asList(101L), searched(men));
		assertEquals("11", server.lastBody("PRODUCT_SEARCH_URL").getString("property1"));
		assertEquals("22", server.lastBody("PRODUCT_SEARCH_URL").getString("property2"));
		// Sorting the filtered list keeps the filter: still only product 101.
		men.findViewById(R.id.mall_sort_price).performClick();
		assertEquals(Arrays.asList(101L), searched(men));
	}

	/** The products listed once every search the screen started has answered. */
	private static List<Long> searched(ProductListsAcitivity screen) throws InterruptedException {
		// Waits until no app thread is busy and the list has rows, then idles once more so the
		// last reply posted back is shown.
		assertTrue(waitFor(() -> !appThreadsBusy() && ProductListsAcitivity.getAdapter(screen).getCount() > 0));
		shadowOf(Looper.getMainLooper()).idle();
		return ids(shown(ProductListsAcitivity.getAdapter(screen)));
	}

	/**
	 * Searching from a category screen finds two products and one matching category, the category
	 * opens its own list, and the keyword is offered again in the history where tapping it repeats
	 * the search.
	 */
	@Test
	public void searchFindsProductsAndCategoriesAndOffersTheKeywordAgain() throws Exception {
		// Category 2 with a display name, so the search screen opened from it carries that
		// category.
		CategoryActivity all = start(CategoryActivity.class, new Intent().putExtra("categoryId", 2L).putExtra("categoryName", "全部分类"));
		all.findViewById(R.id.actionView).performClick();
		SearchActivity search = (SearchActivity) follow();
		search(search, "手机");
		ProductGridAdapter products = SearchActivity.getResultAdapter(search);
		assertTrue(waitFor(() -> products.getCount() == 2));
		assertEquals(Arrays.asList(105L, 106L), Arrays.asList(products.getProduct(0).getId(), products.getProduct(1).getId()));
		CategoryListAdapter categories = SearchActivity.getSuggestAdapter(search);
		assertEquals(1, categories.getCount());
		assertEquals("手机", categories.getCategory(0).getName());
		clickItem(search, SearchActivity.getSuggestListView(search), 0);
		// Tapping the suggested category opens category 221.
		assertEquals(221, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("categoryId", 0));

		all.findViewById(R.id.actionView).performClick();
		SearchActivity again = (SearchActivity) follow();
		assertEquals("手机", again.historyAdapter.getItemText(0));
		clickItem(again, SearchActivity.getHistoryListView(again), 0);
		assertTrue(waitFor(() -> SearchActivity.getResultAdapter(again).getCount() == 2));
		// The search repeated from the history still sends the category it came from, as the
		// string "2".
		assertEquals("2", server.lastBody("FORM_SUBMIT").getString("categoryId"));
	}

	/**
	 * An online search lists two products, and the query is then suggested; offline, the same
	 * search answers from the products the home page saved in the database.
	 */
	@Test
	public void searchResultsComeOnlineOrFromTheDatabaseAndQueriesAreSuggested() throws Exception {
		SearchResultActivity online = start(SearchResultActivity.class, new Intent().putExtra("key", "手机"));
		assertTrue(waitFor(() -> SearchResultActivity.getProducts(online).size() == 2));
		assertEquals("共找到符合 \"手机\" 的 2 件商品信息", SearchResultActivity.getLoadingText(online).getText().toString());
		assertTrue(waitFor(() -> suggestions("手").contains("手机")));

		// the home page keeps its products in the database
		ProductListPage home = page(start(MainHorizontalActivity.class, null));
		AppDatabaseHelper db = AppDatabaseHelper.getInstance(home.activity);
		assertTrue(waitFor(() -> home.productAdapter.getCount() >= 20 && db.countProducts("手机") > 0));
		// The database count taken online becomes the number the offline search must list and
		// report.
		int held = db.countProducts("手机");
		NetworkInfo network = networkOff();
		try {
			// The offline screen receives the query as a search intent instead of the key extra.
			SearchResultActivity offline = start(SearchResultActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "手机"));
			assertTrue(waitFor(() -> SearchResultActivity.getProducts(offline).size() == held));
			assertTrue(ids(SearchResultActivity.getProducts(offline)).contains(105L));
			assertEquals("共找到符合 \"手机\" 的 " + held + " 件商品信息", SearchResultActivity.getLoadingText(offline).getText().toString());
		} finally {
			connectivity().setActiveNetworkInfo(network);
		}
	}

	/**
	 * The category search lists a first page of 10 out of 20, a drag loads the rest, each request
	 * sends categoryId 23, and the query is suggested afterwards.
	 */
	@Test
	public void categorySearchPagesThroughItsResults() throws Exception {
		ActivityController<CategorySearchActivity> controller = Robolectric.buildActivity(CategorySearchActivity.class,
				new Intent().putExtra("categoryId", "23")).setup();
		CategorySearchActivity search = controller.get();
		// newIntent delivers the search to the screen that is already open, as the system does for
		// a search started from it.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "食品"));
		assertTrue(waitFor(() -> CategorySearchActivity.getProducts(search).size() == 10 && !CategorySearchActivity.isLoadingMore(search)));
		assertEquals("共找到符合 \"食品\" 的 20 件商品信息", CategorySearchActivity.getCountText(search).getText().toString());
		drag(search, CategorySearchActivity.getProductGrid(search));
		assertTrue(waitFor(() -> CategorySearchActivity.getProducts(search).size() == 20));
		assertEquals("23", server.lastBody("SEARCH_URL").getString("categoryId"));
		assertTrue(waitFor(() -> suggestions("食").contains("食品")));
	}

	/**
	 * Offline the home page is rebuilt from its 20 cached products, can still be sorted, and shows
	 * the error view when paging further; back online, a changed product version makes the page
	 * come from the server again.
	 */
	@Test
	public void homePageComesFromTheDatabaseOfflineAndFromTheServerWhenItsVersionChanges() throws Exception {
		forgetCategory(1);
		ProductListPage online = page(start(MainHorizontalActivity.class, null));
		// Waits until the database holds all 20 products, so the offline run has a full cache to
		// read.
		assertTrue(waitFor(() -> online.productAdapter.getCount() == 20 && cached(1) == 20));
		NetworkInfo network = networkOff();
		try {
			MainHorizontalActivity main = start(MainHorizontalActivity.class, null);
			ProductListPage offline = page(main);
			assertTrue(waitFor(() -> offline.productAdapter.getCount() == 20));
			assertOrdered(shown(offline.productAdapter), p -> -p.getSortTop());
			main.findViewById(R.id.tab_price).performClick();
			assertTrue(waitFor(() -> offline.productAdapter.getCount() == 20 && offline.progressLayout.getVisibility() == View.VISIBLE));
			assertOrdered(shown(offline.productAdapter), p -> p.getPrice());
			toEnd(main, offline.gridView);
			assertTrue(waitFor(() -> offline.errorView.getVisibility() == View.VISIBLE));
		} finally {
			connectivity().setActiveNetworkInfo(network);
		}
		// Changing a price raises the product's lastUpdated on the server, so the category's
		// version no longer matches the cached one.
		server.setPrice(109, 168.0);
		long changed = server.product(109).getLong("lastUpdated");
		// Kept to compare by identity: a new request body object shows the page was asked for
		// again.
		JSONObject asked = server.lastBody("productListUrl");
		ProductListPage fresh = page(start(MainHorizontalActivity.class, null));
		// the version check asks for the server's page, which then replaces the cached one
		assertTrue(waitFor(() -> server.lastBody("productListUrl") != asked && !fresh.categoryRequesting));
		// One more idle, so the server's page has replaced the cached one before it is read.
		waitFor(() -> true);
		assertEquals(20, fresh.productAdapter.getCount());
		assertEquals(changed, fresh.productAdapter.getProduct(2).getLastupdated());
	}

	/**
	 * Subcategories loaded online are saved and shown offline from the database; a category with
	 * none saved offline shows an alert dialog instead.
	 */
	@Test
	public void subcategoriesComeFromTheDatabaseOffline() throws Exception {
		CategoryActivity online = start(CategoryActivity.class, new Intent().putExtra("categoryId", 22L));
		assertEquals(Arrays.asList("手机", "耳机"), names(online));
		// Waits until both subcategories of 22 are saved before the network is cut.
		assertTrue(waitFor(() -> AppDatabaseHelper.getInstance(online).countCategories(22) == 2));
		NetworkInfo network = networkOff();
		try {
			assertEquals(Arrays.asList("手机", "耳机"), names(start(CategoryActivity.class, new Intent().putExtra("categoryId", 22L))));
			// Category 221 has no saved subcategories here, so the offline screen can only raise
			// the dialog checked below.
			start(CategoryActivity.class, new Intent().putExtra("categoryId", 221L).putExtra("categoryName", "手机"));
			assertEquals("网络未连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			connectivity().setActiveNetworkInfo(network);
		}
	}

	/**
	 * A keyword that matches nothing shows the same empty message on all three search screens.
	 */
	@Test
	public void aKeywordThatMatchesNothingShowsTheEmptyState() throws Exception {
		String none = "没有这种东西";
		String message = "没有搜索到符合“" + none + "”的结果";
		// The search screen is given an empty record list so it opens with no history.
		SearchActivity search = start(SearchActivity.class, new Intent().putStringArrayListExtra("record", new ArrayList<String>()));
		search(search, none);
		TextView searchEmpty = (TextView) search.findViewById(R.id.loading_empty_text);
		assertTrue(waitFor(() -> message.equals(searchEmpty.getText().toString())));

		SearchResultActivity result = start(SearchResultActivity.class, new Intent().putExtra("key", none));
		TextView resultEmpty = (TextView) result.findViewById(R.id.loading_empty_text);
		assertTrue(waitFor(() -> message.equals(resultEmpty.getText().toString())));
		// The results grid is hidden when nothing matches, leaving only the message.
		assertEquals(View.GONE, SearchResultActivity.getGridView(result).getVisibility());

		ActivityController<CategorySearchActivity> controller = Robolectric.buildActivity(CategorySearchActivity.class,
				new Intent().putExtra("categoryId", "2")).setup();
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, none));
		TextView categoryEmpty = CategorySearchActivity.getEmptyText(controller.get());
		assertTrue(waitFor(() -> message.equals(categoryEmpty.getText().toString())));
	}

	/** J11: a product without an original price shows none and no discount, also in a row that showed another product. */
	@Test
	public void searchGridShowsAProductWithoutAnOriginalPrice() throws Exception {
		// Product 109's original price is set to 0 in the server's own record, and the next
		// search's row must show no original price, even though that row first showed a product
		// that had one.
		SearchActivity search = start(SearchActivity.class, new Intent().putStringArrayListExtra("record", new ArrayList<String>()));
		ListView rows = SearchActivity.getResultListView(search);
		search(search, "手机");
		assertTrue(waitFor(() -> SearchActivity.getResultAdapter(search).getCount() == 2));
		layout(search);
		assertEquals("￥ 2499.00", ((TextView) rows.findViewById(R.id.tv_product_originprice_list_item)).getText().toString());
		JSONObject tea = catalogProduct(109);
		Object price = tea.get("originalPrice");
		// The record is the server's live object, so the change shows in its next answer; the old
		// value goes back in finally.
		tea.put("originalPrice", 0);
		try {
			search(search, "龙井");
			assertTrue(waitFor(() -> SearchActivity.getResultAdapter(search).getCount() == 1));
			layout(search);
			assertEquals("", ((TextView) rows.findViewById(R.id.tv_product_originprice_list_item)).getText().toString());
			assertEquals("10.00折", ((TextView) rows.findViewById(R.id.tv_product_discount_item)).getText().toString());
		} finally {
			tea.put("originalPrice", price);
		}
	}

	/** J9, J10: each product list keeps its own attribute groups for its filter. */
	@Test
	public void eachProductListFiltersByItsOwnAttributes() throws Exception {
		// Two lists are opened one after the other, each loading its own attribute groups; the
		// first list's filter must still offer its own.
		ProductListsAcitivity men = start(ProductListsAcitivity.class, category(211, "男装"));
		assertTrue(waitFor(() -> ProductListsAcitivity.getAttribute(men) != null));
		ProductListsAcitivity phones = start(ProductListsAcitivity.class, category(221, "手机"));
		assertTrue(waitFor(() -> ProductListsAcitivity.getAttribute(phones) != null));
		// back on the first list, its filter still offers its own groups
		men.findViewById(R.id.mall_backButton_image).performClick();
		AttributeSlassificationActivity filter = start(AttributeSlassificationActivity.class, shadowOf(men).getNextStartedActivityForResult().intent);
		assertEquals(Arrays.asList("颜色", "红色", "蓝色", "黑色", "尺码", "M", "L", "XL"), texts(filter.findViewById(R.id.attrContainer)));
	}

	/** J11: each page of results is loaded once as the list is scrolled to its end. */
	@Test
	public void searchLoadsEachPageOnceAsTheListIsScrolled() throws Exception {
		// A search with more results is paged 10 at a time: 10 at first, 20 after one scroll to
		// the end, and 29 after the next, once every result is loaded.
		SearchActivity search = start(SearchActivity.class, new Intent().putStringArrayListExtra("record", new ArrayList<String>()));
		search(search, "全部");
		ProductGridAdapter products = SearchActivity.getResultAdapter(search);
		assertTrue(waitFor(() -> products.getCount() == 10));
		for (int shown : new int[] {20, 29}) {
			toEnd(search, SearchActivity.getResultListView(search));
			// the fling comes to rest, and the load waits half a second after that
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(waitFor(() -> products.getCount() == shown));
		}
	}

	/** J9: a category changed on the server lists each product once, though its saved page is handled after the server's. */
	@Test
	public void aChangedCategoryListsEachProductOnceWhicheverPageComesFirst() throws Exception {
		// After category 222 has been listed and saved, a product changed on the server makes the
		// next screen take the server's page; the saved page is then handed in late, and every
		// product must still appear once, in the saved order.
		ProductListsAcitivity first = start(ProductListsAcitivity.class, category(222, "耳机"));
		assertTrue(waitFor(() -> !appThreadsBusy() && ProductListsAcitivity.getAdapter(first).getCount() == 3));
		AppDatabaseHelper db = AppDatabaseHelper.getInstance(first);
		// The first 10 saved products in default order, kept to be handed to the second screen
		// later.
		List<Product> saved = db.queryProducts(222, 10, 0, "sortTop", "desc", "", "");
		long changed = System.currentTimeMillis();
		catalogProduct(108).put("lastUpdated", changed);
		ProductListsAcitivity again = start(ProductListsAcitivity.class, category(222, "耳机"));
		// Waits until the database holds the new version and all threads are done, so the server's
		// page is already shown.
		assertTrue(waitFor(() -> db.getProductMeta(222).equals("" + changed) && !appThreadsBusy()));
		shadowOf(Looper.getMainLooper()).idle();
		// Hands the saved list to the second screen's handler with the what value 201, after the
		// server's page.
		ProductListsAcitivity.getHandler(again).obtainMessage(201, saved).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ids(saved), ids(shown(ProductListsAcitivity.getAdapter(again))));
	}

	/** J9, J15: a product kept in the database opens offline with its attributes. */
	@Test
	public void aListedProductOpensOfflineWithItsAttributes() throws Exception {
		// Product 129, the third in category 222, opens its detail offline from the database,
		// carrying its attribute group and its two values.
		ProductListsAcitivity earphones = start(ProductListsAcitivity.class, category(222, "耳机"));
		ProductAdapter adapter = ProductListsAcitivity.getAdapter(earphones);
		assertTrue(waitFor(() -> adapter.getCount() == 3 && adapter.getProduct(2).getId() == 129));
		NetworkInfo network = networkOff();
		try {
			// the cable's choices read "data + charge" and "charge only"
			adapter.getView(2, null, ProductListsAcitivity.getGridView(earphones)).findViewById(R.id.product_buy).performClick();
			Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(NewProductDetailActivity.class.getName(), detail.getComponent().getClassName());
			Product cached = (Product) detail.getSerializableExtra("product");
			assertEquals("用途", cached.getPal().get(0).getName());
			assertEquals(2, cached.getPal().get(0).getSecoundAttributes().size());
		} finally {
			connectivity().setActiveNetworkInfo(network);
		}
	}

	// ---- helpers ----

	/** Types the keyword into the search screen and taps search. */
	private static void search(SearchActivity search, String keyword) {
		((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
		// A tenth of a second of looper time runs what the click posted before the caller goes on.
		search.findViewById(R.id.search_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps a sort tab of the home page and waits for its first page. */
	private static void sortBy(MainHorizontalActivity main, ProductListPage page, int tab) throws InterruptedException {
		// The progress bar has to show at once and hide when the first page has arrived, which
		// then holds 20 products.
		main.findViewById(tab).performClick();
		assertEquals(View.VISIBLE, page.progressLayout.getVisibility());
		assertTrue(waitFor(() -> page.progressLayout.getVisibility() == View.GONE));
		assertEquals(20, page.productAdapter.getCount());
	}

	/**
	 * Robolectric's shadow of the system connectivity manager, through which the active network is
	 * set.
	 */
	private static ShadowConnectivityManager connectivity() {
		return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	/** Cuts the network; answers the one to give back. */
	private static NetworkInfo networkOff() {
		// With no active network the app sees itself offline; the old value is returned so the
		// caller can restore it in finally.
		NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		connectivity().setActiveNetworkInfo(null);
		return network;
	}

	/** How many products of the category the database holds. */
	private static int cached(long category) {
		// Reads up to 250 rows of the category in default order and counts them.
		return AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).queryProducts(category, 250, 0, "sortTop", "desc", "", "").size();
	}

	/** The recent queries that the suggestion provider offers for what is typed. */
	private static List<String> suggestions(String typed) {
		List<String> found = new ArrayList<>();
		// Asks the search suggestion provider through the standard suggest query path, with the
		// typed text as its only argument.
		Uri uri = Uri.parse("content://com.elnodor.eshop.CYZYMUWFHJO.provider.SearchSuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, new String[] {typed}, null)) {
			while (c.moveToNext()) {
				// Each row's query column is what the provider offers; the cursor is closed by the
				// try.
				found.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
			}
		}
		return found;
	}

	/**
	 * Drags the list upwards by most of its height, as a finger would (straight on the list: the
	 * home page's HideView animates with the clock, which stands still here).
	 */
	private static void drag(Activity screen, AbsListView list) {
		// The list is laid out first so its size is known, then dragged from 10 pixels above its
		// bottom in ten equal steps; for an 800 pixel list, step = 780 / 10 = 78, so the finger
		// moves from 790 up to 10.
		layout(screen);
		float x = list.getWidth() / 2f, bottom = list.getHeight() - 10, step = (list.getHeight() - 20) / 10f;
		// The events are stamped 20 milliseconds apart and released at 400, which is what turns
		// the movement into a scroll.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, bottom - i * step, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, bottom - 10 * step, 0));
		// Laid out again so the rows the drag brought in exist as children.
		layout(screen);
	}

	/**
	 * A product-list intent for one category; the id goes in as a long extra.
	 */
	private static Intent category(long id, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), ProductListsAcitivity.class).putExtra("categoryId", id).putExtra("categoryName", name);
	}

	/**
	 * Collects the text of every TextView under root, depth first, so group labels and their
	 * values come out in screen order.
	 */
	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		if (root instanceof TextView) {
			texts.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * The first view, depth first, whose text equals the given text; null when none does.
	 */
	private static View text(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The names of the categories listed once they have come. */
	private static List<String> names(CategoryActivity screen) throws InterruptedException {
		// Waits until the first category has arrived, then reads every name the adapter holds.
		CategoryGridAdapter adapter = CategoryActivity.getCategoryAdapter(screen);
		assertTrue(waitFor(() -> adapter.getCategory(0) != null));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getCategory(i).getName());
		}
		return names;
	}

	private static List<Long> ids(List<Product> products) {
		List<Long> ids = new ArrayList<>();
		for (Product p : products) {
			ids.add(p.getId());
		}
		return ids;
	}

	/** Taps a row of the list. */
	private static void clickItem(Activity screen, AbsListView list, int position) {
		// Laid out first so the rows exist; the row view is looked up relative to the first
		// visible position, as performItemClick expects.
		layout(screen);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** Drops the cached pages and version of a category, as on a fresh install. */
	private static void forgetCategory(long id) {
		// A version of 0 makes the next version check differ, so the category is fetched from the
		// server again.
		AppDatabaseHelper db = AppDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		db.deleteProduct(id);
		db.updateProductMeta(id, 0);
	}

	private static ProductListPage page(MainHorizontalActivity main) throws Exception {
		// The home page fragment is a private field of the main screen, read by reflection.
		Field home = MainHorizontalActivity.class.getDeclaredField("homeFragment");
		home.setAccessible(true);
		return (ProductListPage) home.get(main);
	}

	private static AdvertBean advertAt(ProductListPage page, int item) {
		// The advert is read from the arguments of the banner fragment at that pager item.
		return page.bannerAdapter.getItem(item).getArguments().getParcelable("advert");
	}

	private static List<Product> shown(ProductAdapter adapter) {
		List<Product> list = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			list.add(adapter.getProduct(i));
		}
		return list;
	}

	/**
	 * Each key must be less than or equal to the next; the failure message names the two products
	 * out of order.
	 */
	private static void assertOrdered(List<Product> list, ToDoubleFunction<Product> key) {
		for (int i = 1; i < list.size(); i++) {
			assertTrue(list.get(i - 1).getName() + " before " + list.get(i).getName(), key.applyAsDouble(list.get(i - 1)) <= key.applyAsDouble(list.get(i)));
		}
	}

	private static void layout(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// The same 480 by 800 size the screen tests are configured for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** The stand-in's own record of a product, as its catalog keeps it. */
	@SuppressWarnings("unchecked")
	private static JSONObject catalogProduct(long id) throws Exception {
		// Reaches through the server's private catalog into its product map and returns the live
		// record, so a put here changes later answers; null for an unknown id.
		Field catalog = ShopServer.class.getDeclaredField("catalog");
		catalog.setAccessible(true);
		Object products = catalog.get(server);
		Field prods = products.getClass().getDeclaredField("prods");
		prods.setAccessible(true);
		return ((Map<Long, JSONObject>) prods.get(products)).get(id);
	}

	/** Drags the list up until its last row shows. */
	private static void toEnd(Activity screen, AbsListView list) {
		layout(screen);
		// At most 20 drags, stopping as soon as the last item is visible.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(screen, list);
		}
	}
}
