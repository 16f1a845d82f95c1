/*
 * Handler, bound to the thread that built the page, that applies loader results and timer ticks to
 * the page's views, adapters and shared flags. Loader threads post 201 (cached first page), 202
 * (server page), 200 (adverts) and 102 (error). The grid's load-more sends 100, which starts a
 * server page load, and 300/301 swap the grid and the empty view. 500 advances the banner and
 * reposts itself. Handling 201 starts a ProductRefresher when online, so a cache load is followed
 * by a server check.
 */
package unnamed;

import com.mall.common.R;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mall.common.bean.AdvertBean;
import com.mall.common.bean.Product;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
class ListMessageHandler extends Handler {
     final ProductListPage owner;

    ListMessageHandler(ProductListPage owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 100:
                // Load-more is refused, and the error view shown, when offline, when the adapter
                // already holds 250 or more items, or when the last page was reached.
                if (!NetworkRequest.isNetworkAvailable(owner.activity) || owner.productAdapter.getCount() >= 250 || owner.noMoreData) {
                    owner.errorView.setVisibility(View.VISIBLE);
                    break;
                }
                // 防止因首页分类频繁load-more而引发的获取数据异常问题
                if (!owner.requesting) {
                    Log.e("offset", "" + owner.offset);
                    AppLogger.log("offset", "" + owner.offset);
                    // requesting is true while a ProductNextPageLoader runs, so load-more events
                    // during that time start no second loader.
                    new ProductNextPageLoader(owner).start();
                }
                break;
            case 102:
                owner.errorView.setVisibility(View.VISIBLE);
                break;
            case 200:
                // 获取到广告图列表
                List<AdvertBean> adverts = (List<AdvertBean>) msg.obj;
                owner.bannerAdapter.setAdverts(adverts);
                if (AppConfig.adverts == null) {
                    AppConfig.adverts = new ArrayList<AdvertBean>();
                }
                // AppConfig.adverts is a static list shared with the rest of the app; it is
                // created on first use, emptied on every advert message, and refilled only when
                // the new list is non-empty.
                AppConfig.adverts.clear();
                if (adverts != null && adverts.size() > 0) {
                    AppConfig.adverts.addAll(adverts);
                    // The banner is repositioned only while the pager is still at item 0, so a
                    // banner already showing keeps its place.
                    if (owner.bannerPager.getCurrentItem() == 0) {
                        owner.startBanner(adverts.size());
                    }
                    owner.bannerPager.setBackgroundResource(R.color.empty_banner_default);
                    if (owner.hideView.getOffset() == 0) {
                        final int displayWidth = owner.activity.getResources().getDisplayMetrics().widthPixels;
                        // Half the screen width becomes the header offset, e.g. 1080 px wide gives
                        // 540; an offset already set is kept.
                        owner.hideView.setOffset(displayWidth / 2);
                    }
                } else {
                    // 广告图为空时，将HideView的偏移置为0并显示默认背景
                    owner.hideView.setOffset(0);
                    owner.bannerPager.setBackgroundResource(R.drawable.banner_default);
                }
                break;
            case 201:
                final List<Product> firstProducts = (List<Product>) msg.obj;
                if (firstProducts.size() > 0) {
                    // filtering or refreshing means the adapter still holds the previous query's
                    // rows, so they are dropped before appending.
                    if (owner.filtering || owner.refreshing) {
                        owner.productAdapter.clear();
                        owner.refreshing = false;
                        owner.filtering = false;
                    }
                    // offset becomes the number of cached rows read, not a sum, so the next server
                    // page starts after them.
                    owner.offset = firstProducts.size();
                    owner.productAdapter.appendProducts(firstProducts);
                    // 只要有商品数据就展示GridView
                    owner.gridView.setVisibility(View.VISIBLE);
                    owner.noDataView.setVisibility(View.GONE);
                } else {
                    // 控制当前分类商品全部删干净后显示对应提示
                    if (owner.filtering || owner.refreshing) {
                        owner.productAdapter.clear();
                        owner.refreshing = false;
                        owner.filtering = false;
                        owner.uiHandler.sendEmptyMessage(301);
                    }
                }
                // Above 250 items load-more is stopped; message 100 already refuses at 250 or
                // more.
                if (owner.productAdapter.getCount() > 250) {
                    owner.noMoreData = true;
                }
                // 有网络时再从服务端刷新
                if (NetworkRequest.isNetworkAvailable(owner.activity)) {
                    new ProductRefresher(owner).start();
                }
                break;
            case 202:
                owner.gridView.setVisibility(View.VISIBLE);
                owner.progressLayout.setVisibility(View.GONE);
                final List<Product> nextProducts = (List<Product>) msg.obj;
                if (nextProducts != null && nextProducts.size() != 0) {
                    if (owner.filtering) {
                        owner.productAdapter.clear();
                        owner.filtering = false;
                    }
                    // A short page marks the end: with pageSize 20, a reply of 12 items sets
                    // noMoreData.
                    if (nextProducts.size() < owner.pageSize) {
                        owner.noMoreData = true;
                    }
                    owner.gridView.setVisibility(View.VISIBLE);
                    owner.noDataView.setVisibility(View.GONE);
                    owner.productAdapter.appendProducts(nextProducts);
                } else {
                    owner.noMoreData = true;
                    // 筛选结果为空时显示无数据提示
                    if (owner.filtering) {
                        owner.productAdapter.clear();
                        sendEmptyMessage(301);
                    }
                }
                break;
            case 300:
                if (owner.gridView.getVisibility() != View.VISIBLE) {
                    owner.gridView.setVisibility(View.VISIBLE);
                }
                if (owner.noDataView.getVisibility() != View.GONE) {
                    owner.noDataView.setVisibility(View.GONE);
                }
                break;
            case 301:
                if (owner.gridView.getVisibility() != View.GONE) {
                    owner.gridView.setVisibility(View.GONE);
                }
                if (owner.noDataView.getVisibility() != View.VISIBLE) {
                    owner.noDataView.setVisibility(View.VISIBLE);
                }
                break;
            case 500:
                // 满足条件时从当前显示的广告位置继续轮播
                if ((AppState.state == 0) && owner.mainActivity.isPaused) {
                    if (owner.bannerAdapter.getCount() != 0)
                        ProductListPage.bannerIndex = owner.bannerPager.getCurrentItem();
                }
                // bannerIndex is static and only grows here, one step per tick.
                owner.bannerPager.setCurrentItem(++ProductListPage.bannerIndex);
                // Each tick schedules the next, so once initData posts the first 500 the loop
                // repeats every 5 s with no stop in this handler.
                owner.uiHandler.sendEmptyMessageDelayed(500, 5000);
                break;
            default:
                break;
        }
    }

}
