/*
 * Background thread that fetches the advert version and then the advert list from the server,
 * replaces the cached adverts in the local database, and hands the list to the page's UI handler
 * as message 200. An empty version reply sends message 102 instead.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.AdvertBean;

import java.util.List;

/**
 * Advert data load thread. Loads the advert version and the advert content
 * from the server and caches them.
 */
class AdvertLoader extends Thread {
     final ProductListPage owner;

    AdvertLoader(ProductListPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The page's adRequesting flag keeps a second loader from starting while one is in
        // progress; it is cleared after either branch finishes.
        if (!owner.adRequesting) {
            owner.adRequesting = true;
            final String params = AppDataParser.mapToJson(AppDataParser.buildParamsWithDevice(owner.activity));
            final String adVersion = NetworkRequest.requestData(owner.activity, AppConfig.advertVersionUrl, params);


            if (TextUtils.isEmpty(adVersion)) {
                owner.uiHandler.sendEmptyMessage(102);
            } else {
                // 存入数据库，便于离线加载
                final AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(owner.activity);
                // 读取本地广告版本号
                dbHelper.getProductMeta(-1L);
                // 请求广告内容
                final String adContent = NetworkRequest.requestData(owner.activity, AppConfig.advertUrl, params);
                // 更新广告版本号，无论是否有广告信息均重置
                dbHelper.updateProductMeta(-1L, Long.parseLong(adVersion));
                // 确保缓存中每次只存在一次广告信息
                dbHelper.clearAdverts();
                // The version reply goes through Long.parseLong when stored, so it must be a
                // decimal number.
                AppLogger.info("adContent : " + adContent);
                final List<AdvertBean> adverts = AdvertBean.createListByJson(adContent);
                dbHelper.saveAdverts(adverts);
                // 发送广告图地址至页头处
                final Message adMsg = owner.uiHandler.obtainMessage();
                // ListMessageHandler handles 200 by showing this list in the banner and copying it
                // into AppConfig.adverts.
                adMsg.what = 200;
                adMsg.obj = adverts;
                adMsg.sendToTarget();
            }
            owner.adRequesting = false;
        }
    }
}
