/*
 * Keeps a many-to-many link between product ids and category ids in one table keyed by the pair,
 * so saving the same pair twice leaves one row. Writers pass a list and a category id, and readers
 * only count links per category. upgradeTable drops and recreates the table.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mall.common.bean.AdvertBean;
import com.mall.common.bean.Product;

import java.util.Iterator;
import java.util.List;

public class RelationTable {
	
	private String createSql = "CREATE TABLE IF NOT EXISTS " + "anshangrelationals" + "(" + "productId" + " INTEGER NOT NULL DEFAULT 0," + "categoryId" + " INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (" + "productId" + "," + "categoryId" + ")" + ");";

	// 根据类别获取产品数量
	public int countByCategory(SQLiteDatabase db, long categoryId) {
		// The category id is quoted as text in the SQL; the column's integer affinity converts the
		// literal, so it still matches numerically.
		int count = 0;
		String sql = "SELECT COUNT(" + "productId"
				+ ") FROM " + "anshangrelationals" + " WHERE "
				+ "categoryId" + " = '" + categoryId + "'";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return count;
			} else{
				cursor.moveToFirst();
			    count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	//建表
	public void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	//更新表
	public void upgradeTable(SQLiteDatabase db, int version) {
		dropTable(db);
		createTable(db);
	}

	//保存单条商品类别关系
	public void saveRelation(SQLiteDatabase db, long categoryId, long productId) {
		ContentValues values = new ContentValues();
		values.put("productId", Long.valueOf(productId));
		values.put("categoryId", Long.valueOf(categoryId));
		db.replace("anshangrelationals", null, values);
	}

	//保存多条商品类别关系
	public void saveRelations(SQLiteDatabase db, long categoryId, List<?> relations) {
		// Elements that are neither Product nor AdvertBean are skipped. No transaction is opened
		// here, so each replace commits on its own unless the caller already holds one.
		Iterator iterator = relations.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof Product)
				saveRelation(db, categoryId, ((Product) obj).getId());
			else if (obj instanceof AdvertBean)
				saveRelation(db, categoryId,
						((AdvertBean) obj).getId());
		}
	}

	//删表anshangrelationals
	public void dropTable(SQLiteDatabase database) {
		database.execSQL("DROP TABLE " + "anshangrelationals");
	}
}
