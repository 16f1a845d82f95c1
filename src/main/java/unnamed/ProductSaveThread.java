/*
 * On its own thread, writes one product list to the product table, then to the shop cart table,
 * then links each product to the given category in the relation table, all on the same writable
 * database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

class ProductSaveThread extends Thread 
{
	final long parentId;
	final List products;
	final AppDatabaseHelper databaseHelper;

	ProductSaveThread(AppDatabaseHelper databaseHelper, List products,
			long parentId) 
	{
		super();
		this.databaseHelper = databaseHelper;
		this.products = products;
		this.parentId = parentId;
	}

	public void run() 
	{
		SQLiteDatabase db = databaseHelper
				.getWritableDatabase();
		databaseHelper.productTable.saveProducts(products,
				db);
		databaseHelper.shopCartTable.saveProducts(products,
				db);
		databaseHelper.relationTable.saveRelations(db,
				parentId, products);
	}
}
