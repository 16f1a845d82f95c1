/*
 * Maps advert beans to rows of one SQLite table and back. The helper's onCreate and onUpgrade call
 * createTable and upgradeTable, and upgradeTable drops and recreates the table, so stored adverts
 * are lost on a version change. saveAll runs one save per bean inside a single transaction.
 * queryAll reads every row through fromCursor into a new list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mall.common.bean.AdvertBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvertTable {

	private final String tableName = "anshangadverts";
	private final String columnId = "id";
	private final String columnName = "name";
	private final String columnUrl = "url";
	private final String columnPicUrl = "picUrl";
	private final String columnProductId = "productId";
	private final String columnClickCount = "clickCount";
	private final String columnDateline = "dataline";
	private final String columnLinkType = "linkType";
	private final String columnCategoryId = "categoryid";
	
	/**
	 * id is the primary key, so when save uses replace, a later row with the same id takes the
	 * place of the earlier one; every column is NOT NULL with a default.
	 */
	private String createSql = "CREATE TABLE IF NOT EXISTS " + tableName + "("
			+ columnId + " INTEGER NOT NULL DEFAULT 0 PRIMARY KEY,"
			+ columnName + " VARCHAR(100) NOT NULL DEFAULT ''," + columnUrl
			+ " VARCHAR(100) NOT NULL DEFAULT ''," + columnPicUrl
			+ " VARCHAR(100) NOT NULL DEFAULT ''," + columnProductId
			+ " INTEGER NOT NULL DEFAULT 0," + columnClickCount
			+ " INTEGER NOT NULL DEFAULT 0," + columnDateline
			+ " INTEGER NOT NULL DEFAULT 0," + columnLinkType
			+ " INTEGER NOT NULL DEFAULT 0," + columnCategoryId
			+ " INTEGER NOT NULL DEFAULT 0" + ")";

	/**
	 * Each column is looked up by name, so the order of columns in the table does not matter to
	 * this mapping.
	 */
	private AdvertBean fromCursor(Cursor cursor){
        AdvertBean advert = new AdvertBean();
        advert.setId(cursor.getLong(cursor.getColumnIndex(columnId)));
        advert.setName(cursor.getString(cursor.getColumnIndex(columnName)));
        advert.setUrl(cursor.getString(cursor.getColumnIndex(columnUrl)));
        advert.setPicUrl(cursor.getString(cursor.getColumnIndex(columnPicUrl)));
        advert.setProductId(cursor.getLong(cursor.getColumnIndex(columnProductId)));
        advert.setClickCount(cursor.getInt(cursor.getColumnIndex(columnClickCount)));
        advert.setLinkType(cursor.getInt(cursor.getColumnIndex(columnLinkType)));
        advert.setCategoryid(cursor.getLong(cursor.getColumnIndex(columnCategoryId)));
        return advert;
    }

	public void createTable(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	public void upgradeTable(SQLiteDatabase db, int version) {
		dropTable(db);
		createTable(db);
	}

	/**
	 * A null list is ignored and no transaction is opened; otherwise all rows are written in one
	 * transaction, marked successful only after every save has returned, and an empty list commits
	 * an empty transaction.
	 */
	public void saveAll(SQLiteDatabase db, List<AdvertBean> adverts) {
		if (adverts != null) {
			db.beginTransaction();
			Iterator it = adverts.iterator();
			while (it.hasNext()) {
				AdvertBean bean = (AdvertBean) it.next();
				save(bean, db);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * replace inserts a new row or overwrites the row with the same id. The dateline column is
	 * filled with the current time in milliseconds at the moment of saving, not taken from the
	 * bean.
	 */
	public void save(AdvertBean adv, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(columnId, Long.valueOf(adv.getId()));
		values.put(columnName, adv.getName());
		values.put(columnUrl, adv.getUrl());
		values.put(columnPicUrl, adv.getPicUrl());
		values.put(columnProductId, Long.valueOf(adv.getProductId()));
		values.put(columnClickCount, Integer.valueOf(adv.getClickCount()));
		values.put(columnLinkType, Integer.valueOf(adv.getLinkType()));
		values.put(columnCategoryId, Long.valueOf(adv.getCategoryid()));
		values.put(columnDateline, System.currentTimeMillis());
		db.replace(tableName, null, values);
	}

	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + tableName);
	}

	/**
	 * Removes every row but keeps the table and its schema, unlike dropTable.
	 */
	public void clearTable(SQLiteDatabase database) {
		database.execSQL("DELETE FROM " + tableName );
	}

	public List<AdvertBean> queryAll(SQLiteDatabase database) {
		Cursor cursor = null;
		List<AdvertBean> advertlist = new ArrayList<AdvertBean>();
		try {
			cursor = database.rawQuery("SELECT * FROM " + tableName, null);
			// The count check keeps moveToFirst off an empty result, so with no rows the empty
			// list is returned.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					AdvertBean advert = fromCursor(cursor);
					advertlist.add(advert);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// An exception while querying or reading is printed, and the rows read so far are
			// returned instead of the exception being thrown.
			e.printStackTrace();
		} finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return advertlist;
	}
}
