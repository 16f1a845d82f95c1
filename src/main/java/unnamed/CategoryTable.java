/*
 * Stores categories in one SQLite table keyed by id, each row tagged with the id of its parent
 * category. Callers save a batch under a parent with saveAll, then read it back with
 * queryByParent, count it with countByParent or remove it with deleteByParent; all three filter on
 * the parent column. upgradeTable drops and recreates the table, discarding every row.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mall.common.bean.ProductCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryTable {
	private final String tableName = "anshangcategorys";

	private final String columnId = "id";
	private final String columnName = "name";
	private final String columnSummary = "summery";
	private final String columnPicUrl = "picUrl";
	private final String columnSortTop = "sortTop";
	private final String columnIsLast = "isLast";
	private final String columnParentMenuId = "parentMenuId";

	/**
	 * parentMenuId is not part of the key, so when replace saves a category id already stored
	 * under another parent, that row moves to the new parent.
	 */
	private String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
			+ columnId + " INTEGER NOT NULL DEFAULT 0 PRIMARY KEY,"
			+ columnName + " VARCHAR(100) NOT NULL DEFAULT ''," + columnSummary
			+ " VARCHAR(500) NOT NULL DEFAULT ''," + columnPicUrl
			+ " VARCHAR(100) NOT NULL DEFAULT ''," + columnIsLast
			+ " INTEGER NOT NULL DEFAULT 0," + columnParentMenuId
			+ " INTEGER NOT NULL DEFAULT 0," + columnSortTop
			+ " INTEGER NOT NULL DEFAULT 0" + ")";

	/**
	 * The parent id column is not copied into the bean.
	 */
	private ProductCategory fromCursor(Cursor cursor) {
		ProductCategory category = new ProductCategory();
		category.setId(cursor.getLong(cursor.getColumnIndex(columnId)));
		category.setName(cursor.getString(cursor.getColumnIndex(columnName)));
		category.setPicurl(cursor.getString(cursor.getColumnIndex(columnPicUrl)));
		category.setSummary(cursor.getString(cursor.getColumnIndex(columnSummary)));
		category.setSortTop(cursor.getLong(cursor.getColumnIndex(columnSortTop)));
		category.setIsLast(cursor.getInt(cursor.getColumnIndex(columnIsLast)));
		return category;
	}
	
	/**
	 * COUNT always yields exactly one row, so moveToFirst and getInt(0) read it; when no row
	 * matches the parent, the result is 0.
	 */
	public int countByParent(long parentId, SQLiteDatabase db) {
		int count = 0;
		String sql = "SELECT COUNT(" + columnId + ") FROM " + tableName
				+ " WHERE " + columnParentMenuId + " = " + parentId;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return count;
			}
			cursor.moveToFirst();
			count = cursor.getInt(0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * The parent comes from the argument, not from the category bean, and replace overwrites any
	 * row with the same id.
	 */
	public void save(long parentId, SQLiteDatabase db, ProductCategory category) {
		ContentValues values = new ContentValues();
		values.put(columnId, Long.valueOf(category.getId()));
		values.put(columnName, category.getName());
		values.put(columnSummary, category.getSummary());
		values.put(columnPicUrl, category.getPicurl());
		values.put(columnSortTop, Long.valueOf(category.getSortTop()));
		values.put(columnIsLast, Integer.valueOf(category.getIsLast()));
		values.put(columnParentMenuId, parentId);
		db.replace(tableName, null, values);
	}

	/**
	 * A null list is skipped; otherwise every category is written in one transaction, committed
	 * after the last save.
	 */
	public void saveAll(long parentId, SQLiteDatabase db, List<ProductCategory> categories) {
		if (categories != null) {
			db.beginTransaction();
			Iterator it = categories.iterator();
			while (it.hasNext()) {
				ProductCategory category = (ProductCategory) it.next();
				save(parentId, db, category);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	public void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	public void upgradeTable(SQLiteDatabase db, int version) {
		dropTable(db);
		createTable(db);
	}

	public void deleteByParent(long parentId, SQLiteDatabase db) {
		db.execSQL((new StringBuilder()).append("DELETE FROM ")
				.append(tableName).append(" WHERE ").append(columnParentMenuId)
				.append(" = ").append(parentId).toString());
	}

	public void dropTable(SQLiteDatabase database) {
		database.execSQL((new StringBuilder()).append("DROP TABLE ")
				.append(tableName).toString());
	}

	/**
	 * Rows come back with larger sortTop first and, among equal sortTop, lower id first; for
	 * example sortTop 5 id 9, sortTop 5 id 3 and sortTop 0 id 1 come back as ids 3, 9, 1. A parent
	 * with no rows gives an empty list.
	 */
	public List<ProductCategory> queryByParent(long parentId, SQLiteDatabase database) {
		Cursor cursor = null;
		String sql = "SELECT * FROM " + tableName + " WHERE "
				+ columnParentMenuId + " = " + parentId + " ORDER BY "
				+ columnSortTop + " DESC," + columnId + " ASC";
		List<ProductCategory> categorys = new ArrayList<ProductCategory>();
		try {
			cursor = database.rawQuery(sql, null);
			// There is no catch here, unlike AdvertTable.queryAll, so a query failure reaches the
			// caller after the cursor is closed.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					ProductCategory category = fromCursor(cursor);
					categorys.add(category);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return categorys;
	}
}
