/*
 * Keeps one row per category holding an update time in a SQLite table, with the open database
 * passed in on each call. saveUpdateTime writes or overwrites a row, queryUpdateTime reads it back
 * as text, and upgradeTable empties the table by dropping and recreating it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CategoryStatusTable
{
    private final String tableName = "anshangstatus";
    
    private final String categoryIdColumn = "categoryId";
    
    private final String updateTimeColumn = "updateTime";
    
    /**
     * categoryId is the primary key, so saving twice for one category keeps a single row.
     */
    private String createTableSql =
        "CREATE TABLE IF NOT EXISTS anshangstatus(categoryId INTEGER NOT NULL DEFAULT 0 PRIMARY KEY,updateTime INTEGER NOT NULL DEFAULT 0)";
    
    public CategoryStatusTable()
    {
    }
    
    /**
     * Returns the stored time as a string, for example "1700" after saving 1700L, or "" when the
     * category has no row; the cursor is closed on every path.
     */
    public String queryUpdateTime(SQLiteDatabase database, long categoryId)
    {
        Cursor cursor = null;
        String sql =
            "SELECT " + updateTimeColumn + " FROM " + tableName + " WHERE "
                + categoryIdColumn + "='" + categoryId + "'";
        try
        {
            cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
            else
            {
                return "";
            }
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
    }
    
    /**
     * 创建表
     */
    public void createTable(SQLiteDatabase db)
    {
        db.execSQL(createTableSql);
    }
    
    /**
     * 升级表
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion)
    {
        dropTable(db);
        createTable(db);
    }
    
    /**
     * 保存分类更新时间
     */
    public void saveUpdateTime(SQLiteDatabase db, long categoryId,
        long updateTime)
    {
        ContentValues values = new ContentValues();
        values.put(categoryIdColumn, categoryId);
        values.put(updateTimeColumn, updateTime);
        // replace removes any row with the same categoryId before inserting, so one call both adds
        // and updates.
        db.replace(tableName, null, values);
    }
    
    public void dropTable(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE " + tableName);
    }
}
