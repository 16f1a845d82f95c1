package unnamed;

import java.util.List;

import com.mall.common.bean.AdvertBean;

/**
 * App-wide settings. Every server address is BASE + "/" + its field name; BASE is the shop
 * server on this machine, at the port that the system property eshop.port names (18080 by default).
 */
public class AppConfig {

	/**
	 * Must stay above the address fields: static initializers run in text order, and a simple-name
	 * use of BASE before this line does not compile.
	 */
	public static String BASE = "http://127.0.0.1:" + System.getProperty("eshop.port", "18080");

	/**
	 * appId and companyId go out as appid and cid in AppDataParser.buildBaseParams, so every
	 * request built there carries them.
	 */
	public static String appId = "1";
	public static String companyId = "1";
	public static String appVersion = "1";
	public static int guidePageCount = 3;
	/**
	 * defaultColor has the "#rrggbb" form; themeColor, THEME_COLOR and bgcolor hold the six hex
	 * digits without "#".
	 */
	public static String defaultColor = "#e4393c";
	public static String themeColor = "e4393c";
	public static String THEME_COLOR = "e4393c";
	public static String bgcolor = "e4393c";

	/**
	 * Filled at run time; until then screenWidth is 0 and the other fields are null.
	 */
	public static int screenWidth;
	public static String deviceInfo;
	public static List<AdvertBean> adverts;
	public static ConfigItem[] categories;
	public static ConfigItem[] config;
	public static ConfigItem[] assetsConfig;

	/**
	 * Each path equals its field name, case included, so SEARCH_URL and searchUrl, or
	 * COMPANY_INFO_URL and companyInfoUrl, are different addresses.
	 */
	public static String keyUrl = BASE + "/keyUrl";
	public static String uploadUrl = BASE + "/uploadUrl";
	public static String appDataUrl = BASE + "/appDataUrl";
	public static String downloadUrlApi = BASE + "/downloadUrlApi";
	public static String CHECK_UPDATE_URL = BASE + "/CHECK_UPDATE_URL";
	public static String versionUrl = BASE + "/versionUrl";
	public static String updateCheckUrl = BASE + "/updateCheckUrl";
	public static String ERROR_REPORT = BASE + "/ERROR_REPORT";
	public static String COMPANY_INFO_URL = BASE + "/COMPANY_INFO_URL";
	public static String companyInfoUrl = BASE + "/companyInfoUrl";
	public static String advertVersionUrl = BASE + "/advertVersionUrl";
	public static String advertUrl = BASE + "/advertUrl";
	public static String BANNER_URL = BASE + "/BANNER_URL";
	public static String statusUrl = BASE + "/statusUrl";
	public static String CART_ADD_URL = BASE + "/CART_ADD_URL";
	public static String CATEGORY = BASE + "/CATEGORY";
	public static String CATEGORY_LIST_URL = BASE + "/CATEGORY_LIST_URL";
	public static String CATEGORY_UPDATE_URL = BASE + "/CATEGORY_UPDATE_URL";
	public static String categoryVersionUrl = BASE + "/categoryVersionUrl";
	public static String DEFAULT_LIST_URL = BASE + "/DEFAULT_LIST_URL";
	public static String DELETE_ADDRESS_URL = BASE + "/DELETE_ADDRESS_URL";
	public static String DELETE_RECORD_URL = BASE + "/DELETE_RECORD_URL";
	public static String FORM_SUBMIT = BASE + "/FORM_SUBMIT";
	public static String MOBILE_NUMBER = BASE + "/MOBILE_NUMBER";
	public static String ORDER_LIST_URL = BASE + "/ORDER_LIST_URL";
	public static String ORDER_STATUS_URL = BASE + "/ORDER_STATUS_URL";
	public static String PAY_URL = BASE + "/PAY_URL";
	public static String PRODUCT_ADD_URL = BASE + "/PRODUCT_ADD_URL";
	public static String PRODUCT_ATTR_URL = BASE + "/PRODUCT_ATTR_URL";
	public static String PRODUCT_SEARCH_URL = BASE + "/PRODUCT_SEARCH_URL";
	public static String PRODUCT_STOCK = BASE + "/PRODUCT_STOCK";
	public static String PRODUCT_URL = BASE + "/PRODUCT_URL";
	public static String PROFILE_URL = BASE + "/PROFILE_URL";
	public static String PUSH_URL = BASE + "/PUSH_URL";
	public static String QUERY_ORDER_URL = BASE + "/QUERY_ORDER_URL";
	public static String REMOVE_CART_ITEM_URL = BASE + "/REMOVE_CART_ITEM_URL";
	public static String REMOVE_ENTRY_URL = BASE + "/REMOVE_ENTRY_URL";
	public static String RESULT_CHECK = BASE + "/RESULT_CHECK";
	public static String SAVE_ADDRESS_URL = BASE + "/SAVE_ADDRESS_URL";
	public static String SEARCH_URL = BASE + "/SEARCH_URL";
	public static String searchUrl = BASE + "/searchUrl";
	public static String SEND_CODE_URL = BASE + "/SEND_CODE_URL";
	public static String SUBMIT_CART_URL = BASE + "/SUBMIT_CART_URL";
	public static String SUBMIT_ORDER_URL = BASE + "/SUBMIT_ORDER_URL";
	public static String UPDATE_NICKNAME_URL = BASE + "/UPDATE_NICKNAME_URL";
	public static String UPLOAD_ICON_URL = BASE + "/UPLOAD_ICON_URL";
	public static String USER_AGREEMENT_URL = BASE + "/USER_AGREEMENT_URL";
	public static String VERIFY_CODE_URL = BASE + "/VERIFY_CODE_URL";
	public static String baseUrl = BASE + "/baseUrl";
	public static String detailUrl = BASE + "/detailUrl";
	public static String productAttributesUrl = BASE + "/productAttributesUrl";
	public static String productDetailUrl = BASE + "/productDetailUrl";
	public static String productListUrl = BASE + "/productListUrl";
	public static String productPageUrl = BASE + "/productPageUrl";
	public static String productUrl = BASE + "/productUrl";
	public static String weatherServiceUrl = BASE + "/weatherServiceUrl";

	/** One entry of the asset config (data.json "categories"); [0] home category, [1] category root. */
	public static class ConfigItem {
		/**
		 * Stored as read from data.json's "id"; ConfigItem has no setter.
		 */
		private String id;

		public ConfigItem(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
