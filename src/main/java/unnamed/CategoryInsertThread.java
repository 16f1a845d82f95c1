/*
 * Saves a list of categories under one parent id on a separate thread, so saveCategories in the
 * helper returns before the rows are written.
 */
package unnamed;

import java.util.List;

class CategoryInsertThread extends Thread 
{
	final long parentId;
	final List categories;
	final AppDatabaseHelper databaseHelper;

	CategoryInsertThread(AppDatabaseHelper databaseHelper, long parentId,
			List categories) 
	{
		super();
		this.databaseHelper = databaseHelper;
		this.parentId = parentId;
		this.categories = categories;
	}

	public void run() 
	{
		databaseHelper.categoryTable.saveAll(parentId,
				databaseHelper.getWritableDatabase(), categories);
	}
}
