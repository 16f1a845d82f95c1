/*
 * Keeps the shopping cart's products in their own SQLite table, using a subset of the product
 * fields and column names that differ from the product table. saveProduct upserts any product,
 * while saveProducts goes through saveIfExists, which rewrites a row only when that id is already
 * in the cart, so it refreshes cart items and never adds new ones. createTable must run before
 * use, and upgradeTable drops and recreates the table, which empties the cart.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mall.common.bean.Product;

import java.util.List;

public class ShopCartTable {

    private final String tableName = "anshangshopcar";
    private String columnId = "id";
    private String columnName = "name";
    private String columnPrice = "price";
    private String columnOriginalPrice = "oriprice";
    private String columnPicUrl = "picurl";
    private String columnDetailPicUrl = "dpicurl";
    private String columnPicArray = "picarray";
    private String columnDetailInfo = "datilinfo";
    private String columnSummary = "summary";
    private String columnRemark = "remark";
    private String columnClickCount = "clickcount";
    private String columnDateCreated = "datecreate";
    private String columnLastUpdated = "dateUpdate";
    private String columnIsConcern = "isConcern";
    private String columnDateline = "dateline";
    /**
     * Same NOT NULL defaults and id primary key as the product table, but it has no columns for
     * attributes, sortTop, COD or stock.
     */
    private String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName
            + "(" + columnId + " INTEGER NOT NULL DEFAULT 0 PRIMARY KEY,"
            + columnName + " VARCHAR(100) NOT NULL DEFAULT ''," + columnPrice
            + " DOUBLE NOT NULL DEFAULT 0," + columnOriginalPrice
            + " DOUBLE NOT NULL DEFAULT 0," + columnPicUrl
            + " VARCHAR(100) NOT NULL DEFAULT ''," + columnDetailPicUrl
            + " VARCHAR(100) NOT NULL DEFAULT ''," + columnPicArray
            + " VARCHAR(500) NOT NULL DEFAULT ''," + columnDetailInfo
            + " TEXT NOT NULL DEFAULT ''," + columnSummary
            + " VARCHAR(500) NOT NULL DEFAULT ''," + columnRemark
            + " VARCHAR(200) NOT NULL DEFAULT '',"
            + columnClickCount + " INTEGER NOT NULL DEFAULT 0," + columnDateCreated
            + " INTEGER NOT NULL DEFAULT 0," + columnLastUpdated
            + " INTEGER NOT NULL DEFAULT 0," + columnIsConcern
            + " VARCHAR(16) NOT NULL DEFAULT ''," + columnDateline
            + " INTEGER NOT NULL DEFAULT 0" + ")";

    public void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    public void upgradeTable(SQLiteDatabase db, int ver) {
        dropTable(db);
        createTable(db);
    }

    /**
     * Does nothing when db is null. Otherwise it joins pictures with '#' as the product table does
     * and replaces the row by id, resetting isConcern to "".
     */
    public void saveProduct(Product product, SQLiteDatabase db) {
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put(columnId, product.getId());
            values.put(columnName, product.getName());
            values.put(columnPrice, product.getPrice());
            values.put(columnOriginalPrice, product.getOriginalprice());
            values.put(columnPicUrl, product.getPicurl());
            values.put(columnDetailPicUrl, product.getDetailImage());

            String picArray = "";
            for (String pic : product.getDetailimages()) {
                picArray += pic;
                picArray += "#";
            }
            if (!TextUtils.isEmpty(picArray)) {
                picArray = picArray.substring(0, picArray.length() - 1);

            }
            values.put(columnPicArray, picArray);

            values.put(columnDetailInfo, product.getDescription());
            values.put(columnSummary, product.getSummary());
            values.put(columnRemark, product.getRemark());
            values.put(columnClickCount, product.getClickcount());
            values.put(columnDateCreated, product.getDatecreated());
            values.put(columnLastUpdated, product.getLastupdated());
            values.put(columnIsConcern, "");
            values.put(this.columnDateline, product.getTimestamp());
            db.replace(tableName, null, values);
        }
    }

    /**
     * A null list does nothing. Products whose id is not already in the cart are skipped, and no
     * transaction is opened around the loop.
     */
    public void saveProducts(List<Product> products, SQLiteDatabase db) {

        if (products != null) {
            for (Product product : products) {
                saveIfExists(product, db);
            }
        }
    }

    /**
     * True as soon as any row has the id; the cursor is closed in finally on both return paths.
     */
    public boolean exists(long id, SQLiteDatabase db) {
        String sql = "SELECT * FROM " + tableName + " WHERE " + columnId
                + " = '" + id + "'";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    return true;
                }
            }
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE " + tableName);
    }

    /**
     * Runs two statements, a lookup and then a replace. When the id is missing it writes nothing,
     * and when it is found the whole row is rewritten, including isConcern set to "".
     */
    public void saveIfExists(Product product, SQLiteDatabase db) {
        if (exists(product.getId(), db)) // 如果本地存在商品数据则更新商品数据
        {
            ContentValues values = new ContentValues();
            values.put(columnId, product.getId());
            values.put(columnName, product.getName());
            values.put(columnPrice, product.getPrice());
            values.put(columnOriginalPrice, product.getOriginalprice());
            values.put(columnPicUrl, product.getPicurl());
            values.put(columnDetailPicUrl, product.getDetailImage());

            String picArray = "";
            for (String pic : product.getDetailimages()) {
                picArray += pic;
                picArray += "#";
            }
            if (!TextUtils.isEmpty(picArray)) {
                picArray = picArray.substring(0, picArray.length() - 1);

            }
            values.put(columnPicArray, picArray);

            values.put(columnDetailInfo, product.getDescription());
            values.put(columnSummary, product.getSummary());
            values.put(columnRemark, product.getRemark());
            values.put(columnClickCount, product.getClickcount());
            values.put(columnDateCreated, product.getDatecreated());
            values.put(columnLastUpdated, product.getLastupdated());
            values.put(columnIsConcern, "");
            values.put(this.columnDateline, product.getTimestamp());
            db.replace(tableName, null, values);
        }
    }
}
