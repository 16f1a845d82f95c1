/*
 * Stores products in a local SQLite table and reads them back, joining them to the
 * "anshangrelationals" table, which links product ids to category ids, to list products by
 * category. Each read builds SQL, runs rawQuery and turns every row into a Product through
 * cursorToProduct, which also parses the stored attribute JSON into ProductAttribute lists. Writes
 * go through saveProduct, which upserts one row by id with replace; saveProducts runs many of
 * these inside one transaction. createTable must have run before any query, and upgradeTable drops
 * and recreates the table, losing every stored row. deleteByCategory removes a category's links
 * and deletes the products that were linked only to that category.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mall.common.bean.Product;
import com.mall.common.bean.ProductAttribute;
import com.mall.common.bean.ProductSecondAttribute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The column name fields serve the schema, the ContentValues keys, the cursor lookups and the sort
 * whitelist, so renaming one changes all four at once.
 */
public class ProductTable {

    private final String tableName = "anshangproducts";
    private String columnId = "id";
    private String columnName = "name";
    private String columnPrice = "price";
    private String columnOriginalPrice = "originalPrice";
    private String columnPicUrl = "picUrl";
    private String columnDetailPicUrl = "dpicUrl";
    private String columnPicArray = "picArray";
    private String columnDetailInfo = "detailInfo";
    private String columnSummary = "summary";
    private String columnRemark = "remark";
    private String columnClickCount = "clickCount";
    private String columnDateCreated = "dateCreated";
    private String columnLastUpdated = "lastUpdated";
    private String columnIsConcern = "isConcern";
    private String columnAttributes = "attributs";
    private String columnDateline = "dateline";
    private String columnSortTop = "sortTop";
    private String columnIsCod = "isCod";
    private String columnCodArea = "codArea";
    private String columnStock = "stock";

    /**
     * Every column is NOT NULL with a default, and IF NOT EXISTS makes a second createTable call
     * do nothing. Because id is the INTEGER PRIMARY KEY, saving a product whose id is already
     * stored replaces that row instead of adding a second one.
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
            + " VARCHAR(16) NOT NULL DEFAULT ''," + columnAttributes
            + " TEXT NOT NULL DEFAULT ''," + columnDateline
            + " INTEGER NOT NULL DEFAULT 0," + columnSortTop
            + " INTEGER NOT NULL DEFAULT 0," + columnIsCod
            + " VARCHAR(200) NOT NULL DEFAULT ''," + columnCodArea
            + " VARCHAR(200) NOT NULL DEFAULT ''," + columnStock
            + " VARCHAR(200) NOT NULL DEFAULT '')";

    /**
     * Reads the row the cursor is on by column name, so the caller must have moved the cursor onto
     * a row of a result that keeps these plain column names, as SELECT * and pro.* do. A failure
     * while parsing the attribute JSON is printed and swallowed, so a product still comes back
     * with its stored aJson text but without a parsed pal list.
     */
    private Product cursorToProduct(Cursor cursor) {

        Product product = new Product();
        product.setId(cursor.getLong(cursor.getColumnIndex(columnId)));
        product.setName(cursor.getString(cursor.getColumnIndex(columnName)));
        product.setPrice(cursor.getDouble(cursor.getColumnIndex(columnPrice)));
        product.setOriginalprice(cursor.getDouble(cursor.getColumnIndex(columnOriginalPrice)));
        product.setPicurl(cursor.getString(cursor.getColumnIndex(columnPicUrl)));
        product.setDetailImage(cursor.getString(cursor.getColumnIndex(columnDetailPicUrl)));
        // The column holds the '#'-joined picture list that saveProduct writes.
        product.setDetailimages(cursor.getString(cursor.getColumnIndex(columnPicArray)));
        product.setDescription(cursor.getString(cursor.getColumnIndex(columnDetailInfo)));
        product.setSummary(cursor.getString(cursor.getColumnIndex(columnSummary)));
        product.setRemark(cursor.getString(cursor.getColumnIndex(columnRemark)));
        product.setClickcount(cursor.getInt(cursor.getColumnIndex(columnClickCount)));
        product.setDatecreated(cursor.getLong(cursor.getColumnIndex(columnDateCreated)));
        product.setLastupdated(cursor.getLong(cursor.getColumnIndex(columnLastUpdated)));
        product.setSortTop(cursor.getLong(cursor.getColumnIndex(columnSortTop)));
        product.setIsConcern(cursor.getString(cursor.getColumnIndex(columnIsConcern)));
        product.setTimestamp(cursor.getString(cursor.getColumnIndex(columnDateline)));
        product.setaJson(cursor.getString(cursor.getColumnIndex(columnAttributes)));
        product.setIsCod(cursor.getString(cursor.getColumnIndex(columnIsCod)));
        product.setCodArea(cursor.getString(cursor.getColumnIndex(columnCodArea)));
        // parseAttributes reads getaJson, so it has to run after setaJson above.
        try {
            parseAttributes(product);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return product;
    }

    /**
     * Does nothing when aJson is null or empty. Otherwise it replaces aJson with the compact text
     * of the array, so text stored in the {"data":[...]} wrapper comes back as the bare array.
     * Example: [{"id":3,"name":"Color","values":[{"id":7,"text":"Red","image":"r.png"}]}] gives
     * one ProductAttribute with id 3 and name Color, holding one ProductSecondAttribute with id 7,
     * name Red and image r.png.
     */
    private void parseAttributes(Product product) throws JSONException {

        if (!TextUtils.isEmpty(product.getaJson())) {

            JSONArray ja;
            // Text that is an object is read as a wrapper whose "data" key holds the array. Other
            // text must be a bare array. Anything else throws JSONException.
            if (product.getaJson().trim().startsWith("{")) {
                JSONObject jsonObject = new JSONObject(product.getaJson());
                ja = jsonObject.getJSONArray("data");
            } else {
                ja = new JSONArray(product.getaJson());
            }
            List<ProductAttribute> pal = new ArrayList<ProductAttribute>();
            // aJson is rewritten before the elements are read, so it keeps the normalised text
            // even if a later element throws.
            product.setaJson(ja.toString());
            // An empty array leaves pal as the Product already had it; setPal is reached only
            // after every element has been parsed.
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    ProductAttribute att = new ProductAttribute();
                    // An element that is not a JSON object throws here and ends the parse, so no
                    // attribute from this array is set.
                    JSONObject jo = ja.getJSONObject(i);
                    // isNull is true both for a missing key and for a JSON null, so either case
                    // leaves the bean's default value in place.
                    if (!jo.isNull("name")) {
                        att.setName(jo.getString("name"));
                    }
                    if (!jo.isNull("id")) {
                        att.setId(jo.getLong("id"));
                    }
                    if (!jo.isNull("values")) {
                        // each value holds id, image and text
                        JSONArray ja2 = jo.getJSONArray("values");
                        ArrayList<ProductSecondAttribute> secoundAtts = new ArrayList<ProductSecondAttribute>();
                        for (int j = 0; j < ja2.length(); j++) {
                            ProductSecondAttribute secondAtt = new ProductSecondAttribute();
                            JSONObject jo2 = ja2.getJSONObject(j);

                            if (!jo2.isNull("id")) {
                                secondAtt.setId(jo2.getLong("id"));
                            }
                            if (!jo2.isNull("text")) {
                                // The JSON key "text" supplies the second attribute's name.
                                secondAtt.setName(jo2.getString("text"));
                            }
                            if (!jo2.isNull("image")) {
                                secondAtt.setImage(jo2.getString("image"));
                            }
                            secoundAtts.add(secondAtt);
                        }
                        att.setSecoundAttributes(secoundAtts);
                    }
                    pal.add(att);
                }
                product.setPal(pal);
            }
        }
    }

    /**
     * Whitelist for the column name that queryByCategoryOrdered concatenates into ORDER BY. The
     * match ignores case, so "PRICE" passes, while "price desc" or any name not listed here fails.
     */
    private boolean isSortableColumn(String name) {
        String[] columns = {columnId, columnName, columnPrice, columnOriginalPrice, columnPicUrl,
                columnDetailPicUrl, columnPicArray, columnDetailInfo, columnSummary, columnRemark,
                columnClickCount, columnDateCreated, columnLastUpdated, columnIsConcern,
                columnAttributes, columnDateline, columnSortTop, columnIsCod, columnCodArea,
                columnStock};
        for (String column : columns) {
            if (column.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only ASC or DESC in any case, because the direction is also concatenated into the
     * SQL.
     */
    private boolean isSortDirection(String type) {
        return "ASC".equalsIgnoreCase(type) || "DESC".equalsIgnoreCase(type);
    }

    /**
     * Counts products whose name contains the given text. The text is bound as an argument wrapped
     * in %, so "tea" becomes "%tea%", and any % or _ inside it still acts as a wildcard. A null
     * name becomes the text "%null%" through string concatenation.
     */
    public int countByName(SQLiteDatabase db, String name) {

        int amount = 0;
        String sql = "SELECT COUNT(" + columnId + ") FROM " + tableName + " WHERE "
                + columnName + " LIKE ?";
        Cursor c = db.rawQuery(sql, new String[]{"%" + name + "%"});
        if (c != null) {
            // COUNT always yields exactly one row, so moveToFirst lands on it even when nothing
            // matches.
            c.moveToFirst();
            amount = c.getInt(0);
        }
        c.close();

        return amount;
    }

    /**
     * Lists one page of a category's products, sorted by sortTop descending with pro.id ascending
     * as a tie-break so that pages do not overlap. The branch depends on which price bounds are
     * non-empty: both gives BETWEEN min AND max, which includes both ends; max alone gives price <
     * max; min alone gives price > min; neither gives no price filter. Example: max "100" and min
     * "" choose the second branch with args {"100"}.
     */
    public List<Product> queryByCategory(SQLiteDatabase db, long categoryId, int limit,
                                         int offset, String max, String min) {

        String sql = null;
        String[] args = null;
        if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro " + "INNER JOIN anshangrelationals"
                    + " AS rule on pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' AND pro.price BETWEEN ? AND ?"
                    + " ORDER BY sortTop desc, pro.id asc LIMIT '" + limit + "' OFFSET '"
                    + offset + "'";
            // BETWEEN ? AND ? takes the lower bound first, so min has to come before max here.
            args = new String[]{min, max};
        } else if (!TextUtils.isEmpty(max) && TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro " + "INNER JOIN anshangrelationals"
                    + " AS rule on pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' AND  pro.price < ?"
                    + " ORDER BY sortTop desc, pro.id asc LIMIT '" + limit + "' OFFSET '"
                    + offset + "' ";
            args = new String[]{max};
        } else if (TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro " + "INNER JOIN anshangrelationals"
                    + " AS rule on pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' AND  pro.price > ?"
                    + " ORDER BY sortTop desc, pro.id asc LIMIT '" + limit + "' OFFSET '"
                    + offset + "'";
            args = new String[]{min};
        } else {
            sql = "SELECT pro.* FROM " + tableName + " AS pro " + "INNER JOIN anshangrelationals"
                    + " AS rule on pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' ORDER BY sortTop desc, pro.id asc LIMIT '" + limit
                    + "' OFFSET '" + offset + "'";
        }

        List<Product> products = new ArrayList<Product>();
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                products.add(cursorToProduct(cursor));
            }
            cursor.close();
        }
        return products;
    }

    /**
     * An order of exactly "sortTop" or "clickCount" is handed to the dedicated methods, which
     * ignore orderType and always sort descending. This check is case-sensitive while
     * isSortableColumn is not, so "clickcount" falls through to the general branches and uses the
     * caller's direction.
     */
    public List<Product> queryByCategoryOrdered(SQLiteDatabase db, long categoryId, int limit,
                                                int offset, String order, String orderType, String max, String min) {

        if (order != null) {
            if (order.equals(columnSortTop)) {
                return queryByCategory(db, categoryId, limit, offset, max, min);
            } else if (order.equals(columnClickCount)) {
                return queryByCategoryOrderedByClicks(db, categoryId, limit, offset, max, min);
            }
        }

        // A column or direction that fails its check clears both values, so the query falls back
        // to sortTop DESC. Example: order "price" with orderType "up" clears both, and the price
        // column is not used for sorting.
        if (!TextUtils.isEmpty(order) && !isSortableColumn(order)) {
            order = null;
            orderType = null;
        }
        if (!TextUtils.isEmpty(orderType) && !isSortDirection(orderType)) {
            order = null;
            orderType = null;
        }
        // A direction without a column is dropped; a column without a direction sorts ascending,
        // as ORDER BY does. Either way the price bounds below still apply.
        if (TextUtils.isEmpty(order)) {
            orderType = null;
        } else if (TextUtils.isEmpty(orderType)) {
            orderType = "ASC";
        }

        String sql = null;
        String[] args = null;
        // After the normalisation above, order and orderType are either both set or both empty,
        // and the eight branches cover every combination with the two price bounds. Order and
        // direction are pasted into the SQL, which is why both were checked first.
        if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(orderType)
                && !TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = '"
                    + categoryId + "' AND pro.price BETWEEN ? AND ?"
                    + " ORDER BY " + order + " " + orderType + ", pro.id ASC"
                    + " LIMIT '" + limit + "' OFFSET '" + offset + "'";
            args = new String[]{min, max};
        } else if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(orderType)
                && TextUtils.isEmpty(max) && TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = '"
                    + categoryId + "' ORDER BY " + order + " " + orderType + ", pro.id ASC"
                    + " LIMIT '" + limit + "' OFFSET '" + offset + "'";
        } else if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(orderType)
                && TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            // This branch and the next bind the category, the bound, the limit and the offset as
            // arguments, so the args array must follow the placeholder order. Example: order
            // "price", orderType "desc" and min "50" give args {categoryId, "50", limit, offset}
            // and sort by price desc, then pro.id ASC.
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = ?"
                    + " AND pro.price > ? ORDER BY " + order + " " + orderType
                    + ", pro.id ASC LIMIT ? OFFSET ?";
            args = new String[]{String.valueOf(categoryId), min, String.valueOf(limit), String.valueOf(offset)};
        } else if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(orderType)
                && !TextUtils.isEmpty(max) && TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = ?"
                    + " AND pro.price < ? ORDER BY " + order + " " + orderType
                    + ", pro.id ASC LIMIT ? OFFSET ?";
            args = new String[]{String.valueOf(categoryId), max, String.valueOf(limit), String.valueOf(offset)};
        } else if (TextUtils.isEmpty(order) && TextUtils.isEmpty(orderType)
                && !TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            // With no usable sort column, these branches use the same sortTop DESC, pro.id ASC
            // order as queryByCategory.
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = '"
                    + categoryId + "' AND  pro.price BETWEEN ? AND ?"
                    + " ORDER BY " + columnSortTop + " DESC, pro.id ASC"
                    + " LIMIT '" + limit + "' OFFSET '" + offset + "' ";
            args = new String[]{min, max};
        } else if (TextUtils.isEmpty(order) && TextUtils.isEmpty(orderType)
                && TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = '"
                    + categoryId + "' AND  pro.price > ? ORDER BY "
                    + columnSortTop + " DESC, pro.id ASC LIMIT '" + limit
                    + "' OFFSET '" + offset + "' ";
            args = new String[]{min};
        } else if (TextUtils.isEmpty(order) && TextUtils.isEmpty(orderType)
                && !TextUtils.isEmpty(max) && TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = '"
                    + categoryId + "' AND  pro.price < ? ORDER BY "
                    + columnSortTop + " DESC, pro.id ASC LIMIT '" + limit
                    + "' OFFSET '" + offset + "' ";
            args = new String[]{max};
        } else {
            sql = "SELECT pro.* FROM " + tableName + " AS pro "
                    + "INNER JOIN anshangrelationals"
                    + " AS rule ON pro.id = rule.productId AND rule.categoryId = '"
                    + categoryId + "' ORDER BY " + columnSortTop + " DESC, pro.id ASC"
                    + " LIMIT '" + limit + "' OFFSET '" + offset + "'";
        }
        List<Product> products = new ArrayList<Product>();
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                products.add(cursorToProduct(cursor));
            }
            cursor.close();
        }
        return products;
    }

    /**
     * Takes offset before limit, the reverse of the category queries. The name is matched as a
     * substring in the same way as in countByName. With no ORDER BY, the order of rows across
     * pages is whatever SQLite returns.
     */
    public List<Product> searchByName(SQLiteDatabase db, String name, int offset, int limit) {

        String sql = "SELECT * FROM " + tableName + " WHERE " + columnName
                + " LIKE ? LIMIT '" + limit + "' OFFSET '" + offset + "'";
        List<Product> products = new ArrayList<Product>();
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + name + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                products.add(cursorToProduct(cursor));
            }
            cursor.close();
        }
        return products;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * Drops the table and creates it again, so every stored product is lost.
     */
    public void upgradeTable(SQLiteDatabase db, int ver) {
        dropTable(db);
        createTable(db);
    }

    /**
     * Deletes a category's links and the products that belonged only to that category. Example:
     * product 7 is in categories 2 and 5, and product 8 is only in 2; for category 2 the first
     * list is {7, 8}, the second list holds 8 but not 7, so only product 8 is deleted.
     */
    public void deleteByCategory(SQLiteDatabase db, long categoryId) {
        ArrayList<String> listProductIds = new ArrayList<String>();
        ArrayList<String> listDelProductIds = new ArrayList<String>();
        String queryProductIds = "SELECT productId FROM anshangrelationals"
                + " WHERE " + "categoryId" + " = '" + categoryId + "'";
        Cursor c1 = null, c2 = null;
        try {
            c1 = db.rawQuery(queryProductIds, null);
            //获取当前类别中的商品
            if (null != c1 && c1.getCount() > 0) {
                c1.moveToFirst();
                do {
                    String id = c1.getString(0);
                    listProductIds.add(id);
                } while (c1.moveToNext());
            }

            // Product ids linked to exactly one category, across all categories; they are
            // collected before the links are deleted. After that delete, a product that was in
            // this category and one other would also have a count of 1 and would be deleted.
            String queryRelationalSql = "SELECT productId FROM anshangrelationals"
                    + " GROUP BY productId HAVING COUNT(productId) = 1";
            c2 = db.rawQuery(queryRelationalSql, null);

            //找出只属于当前类别的商品
            if (null != c2 && c2.getCount() > 0) {
                c2.moveToFirst();
                do {
                    String id = c2.getString(0);
                    listDelProductIds.add(id);
                } while (c2.moveToNext());
            }
            //删除当前类别的关联数据
            String delSql = "DELETE FROM anshangrelationals"
                    + " WHERE " + "categoryId" + " = '" + categoryId + "'";
            db.execSQL(delSql);

            //删除 c2 中的数据
            db.beginTransaction();
            // Only products in both lists are deleted, inside one transaction; the link delete
            // above runs before it and outside it.
            for (String id : listProductIds) {
                if (listDelProductIds.contains(id)) {
                    String sql = "DELETE FROM " + tableName + " WHERE "
                            + columnId + " = '" + id + "'";
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            if (c1 != null) {
                c1.close();
            }
            if (c2 != null) {
                c2.close();
            }
        }
    }

    /**
     * Upserts by id through replace. Because replace swaps out the whole row, a column not put
     * here, such as stock, takes its default again, and isConcern is always written as "".
     * getDetailimages must not be null, since the loop iterates it directly.
     */
    public void saveProduct(Product product, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put(columnId, product.getId());
        values.put(columnName, product.getName());
        values.put(columnPrice, product.getPrice());
        values.put(columnOriginalPrice, product.getOriginalprice());
        values.put(columnPicUrl, product.getPicurl());
        values.put(columnDetailPicUrl, product.getDetailImage());

        // Joins the pictures with '#' and cuts the final separator: ["a.jpg", "b.jpg"] becomes
        // "a.jpg#b.jpg", and an empty list stays "".
        String picArray = "";
        for (String pic : product.getDetailimages()) {
            picArray += pic;
            picArray += "#";
        }
        if (!TextUtils.isEmpty(picArray)) {
            picArray = picArray.substring(0, picArray.length() - 1);
        }
        values.put(this.columnPicArray, picArray);

        values.put(columnDetailInfo, product.getDescription());
        values.put(columnSummary, product.getSummary());
        values.put(columnRemark, product.getRemark());
        values.put(columnClickCount, product.getClickcount());
        values.put(columnDateCreated, product.getDatecreated());
        values.put(columnLastUpdated, product.getLastupdated());
        values.put(columnSortTop, product.getSortTop());
        values.put(columnIsConcern, "");
        // aJson is stored as it is; after a read through cursorToProduct it holds the bare-array
        // form.
        values.put(this.columnAttributes, product.getaJson());
        values.put(this.columnDateline, product.getTimestamp());
        values.put(this.columnIsCod, product.getIsCod());
        values.put(this.columnCodArea, product.getCodArea());
        db.replace(tableName, null, values);
    }

    /**
     * A single transaction commits all the replaces together rather than one commit per product.
     */
    public void saveProducts(List<Product> products, SQLiteDatabase db) {
        db.beginTransaction();
        for (Product product : products) {
            saveProduct(product, db);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE " + tableName);
    }

    /**
     * Returns null when no row has the id. The cursor is closed in finally only after
     * cursorToProduct has built the product, because the return value is computed before finally
     * runs.
     */
    public Product queryById(SQLiteDatabase db, long id) {
        String sql = "SELECT * FROM " + tableName + " WHERE " + columnId + " = '" + id + "'";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (null == c) {
                return null;
            }
            if (c.getCount() <= 0) {
                return null;
            }
            c.moveToFirst();
            return cursorToProduct(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Uses the same four price-bound branches as queryByCategory, but sorts by clickCount
     * descending, then pro.id ascending. Example: min "10" and max "50" give BETWEEN 10 AND 50,
     * which includes both ends, with args {"10", "50"}.
     */
    public List<Product> queryByCategoryOrderedByClicks(SQLiteDatabase db, long categoryId,
                                                        int limit, int offset, String max, String min) {
        String sql = null;
        String[] args = null;
        String tab1 = tableName + " ";
        String tab2 = "anshangrelationals" + " ";
        if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tab1 + "AS pro INNER JOIN "
                    + tab2 + "AS rule ON pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' AND pro.price BETWEEN ? AND ?"
                    + " ORDER BY " + columnClickCount + " DESC , pro.id ASC" + " LIMIT '"
                    + limit + "' OFFSET '" + offset + "'";
            args = new String[]{min, max};

        } else if (!TextUtils.isEmpty(max) && TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tab1 + "AS pro INNER JOIN "
                    + tab2 + "AS rule ON pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' and  pro.price < ? ORDER BY "
                    + columnClickCount + " DESC , pro.id ASC" + " LIMIT '" + limit
                    + "' OFFSET '" + offset + "' ";
            args = new String[]{max};
        } else if (TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
            sql = "SELECT pro.* FROM " + tab1 + "AS pro INNER JOIN "
                    + tab2 + "AS rule ON pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' and  pro.price > ? ORDER BY "
                    + columnClickCount + " DESC , pro.id ASC" + " LIMIT '" + limit
                    + "' OFFSET '" + offset + "'";
            args = new String[]{min};
        } else {
            sql = "SELECT pro.* FROM " + tab1 + "AS pro INNER JOIN "
                    + tab2 + "AS rule ON pro.id = rule.productId and rule.categoryId = '"
                    + categoryId + "' ORDER BY " + columnClickCount + " DESC , pro.id ASC"
                    + " LIMIT '" + limit + "' OFFSET '" + offset + "'";
        }

        List<Product> products = new ArrayList<Product>();
        Cursor cursor = db.rawQuery(sql, args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                products.add(cursorToProduct(cursor));
            }
            cursor.close();
        }
        return products;
    }
}
