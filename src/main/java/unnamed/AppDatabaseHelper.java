/*
 * One SQLiteOpenHelper fronts six table classes and passes each call to the matching table with a
 * readable or writable database. saveAdverts, saveCategories and saveProducts each hand their list
 * to a new thread and return at once, so a read made right afterwards may not yet see those rows.
 * The table fields are package-visible so that those thread classes can reach them. Creation and
 * upgrade call each table's createTable or upgradeTable in turn.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mall.common.bean.AdvertBean;
import com.mall.common.bean.Product;
import com.mall.common.bean.ProductCategory;

import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {

	private static final String name = "elnodor.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older database is
	 * opened.
	 */
	private static final int version = 10;
	private static AppDatabaseHelper instance;
	AdvertTable advertTable;
	CategoryTable categoryTable;
	ProductTable productTable;
	ShopCartTable shopCartTable;
	private CategoryStatusTable categoryStatusTable;
	RelationTable relationTable;

	private AppDatabaseHelper(Context context) {
		super(context, name, null, version);
		advertTable = new AdvertTable();
		categoryTable = new CategoryTable();
		productTable = new ProductTable();
		shopCartTable = new ShopCartTable();
		categoryStatusTable = new CategoryStatusTable();
		relationTable = new RelationTable();
	}

	/**
	 * Builds one shared instance on first call; later calls return it and ignore their context
	 * argument.
	 */
	public static AppDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AppDatabaseHelper(context);
		}
		return instance;
	}

	public int countProducts(String keyword) {
		return productTable.countByName(getReadableDatabase(), keyword);
	}

	public List<AdvertBean> getAdverts() {
		return advertTable.queryAll(getReadableDatabase());
	}

	public List<Product> queryProducts(long categoryId, int limit, int offset,
			String orderColumn, String sortBy, String priceMax,
			String priceMin) {
		return productTable.queryByCategoryOrdered(getReadableDatabase(),
				categoryId, limit, offset, orderColumn, sortBy, priceMax,
				priceMin);
	}

	public List<Product> queryProductsByKeyword(String keyword, int offset, int limit) {
		return productTable.searchByName(getReadableDatabase(), keyword, offset,
				limit);
	}

	public void updateProductMeta(long categoryId, long updateTime) {
		categoryStatusTable.saveUpdateTime(getWritableDatabase(), categoryId,
				updateTime);
	}

	public void saveRelations(long categoryId, List<?> relations) {
		relationTable.saveRelations(getWritableDatabase(), categoryId,
				relations);
	}

	/**
	 * Writes the product to the product table, then passes it to the shop cart table's
	 * saveIfExists, both on the same writable database.
	 */
	public void saveProduct(Product product) {
		SQLiteDatabase db = getWritableDatabase();
		productTable.saveProduct(product, db);
		shopCartTable.saveIfExists(product, db);
	}

	public void saveAdverts(List<AdvertBean> adverts) {
		(new AdvertSaveThread(this, adverts)).start();
	}

	/**
	 * Answers from the shop cart table, not from the product table.
	 */
	public boolean hasProduct(long productId) {
		return shopCartTable.exists(productId,
				getReadableDatabase());
	}

	/**
	 * Returns the update time kept for this category by the status table, as a String.
	 */
	public String getProductMeta(long categoryId) {
		return categoryStatusTable.queryUpdateTime(
				getWritableDatabase(), categoryId);
	}

	public void clearAdverts() {
		advertTable.clearTable(getWritableDatabase());
	}

	public void saveCategories(long categoryId, List<ProductCategory> categories) {
		(new CategoryInsertThread(this, categoryId, categories)).start();
	}

	public void updateProduct(Product product) {
		shopCartTable.saveProduct(product,
				getWritableDatabase());
	}

	public Product getProduct(long productId) {
		return productTable.queryById(getReadableDatabase(),
				productId);
	}

	/**
	 * The products go to the product, shop cart and relation tables on a background thread; see
	 * ProductSaveThread.
	 */
	public void saveProducts(long categoryId, List<Product> products) {
		(new ProductSaveThread(this, products, categoryId)).start();
	}

	public List<ProductCategory> getCategories(long categoryId) {
		return categoryTable.queryByParent(categoryId,
				getReadableDatabase());
	}

	public int countCategories(long categoryId) {
		return categoryTable.countByParent(categoryId,
				getReadableDatabase());
	}

	public int countRelations(long categoryId) {
		return relationTable.countByCategory(
				getReadableDatabase(), categoryId);
	}

	public void deleteCategories(long categoryId) {
		categoryTable.deleteByParent(categoryId,
				getWritableDatabase());
	}

	/**
	 * The argument is passed to deleteByCategory as a category id.
	 */
	public void deleteProduct(long categoryId) {
		productTable.deleteByCategory(getWritableDatabase(),
				categoryId);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database does not exist yet; all six tables are
	 * created in one pass.
	 */
	public void onCreate(SQLiteDatabase db) {
		advertTable.createTable(db);
		categoryTable.createTable(db);
		productTable.createTable(db);
		categoryStatusTable.createTable(db);
		shopCartTable.createTable(db);
		relationTable.createTable(db);
	}

	/**
	 * For the advert, category and relation tables, upgrade drops and recreates the table and
	 * discards its rows; the helper's version constant is what each table receives.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		advertTable.upgradeTable(db, version);
		categoryTable.upgradeTable(db, version);
		productTable.upgradeTable(db, version);
		shopCartTable.upgradeTable(db, version);
		categoryStatusTable.upgradeTable(db, version);
		relationTable.upgradeTable(db, version);
	}
}
