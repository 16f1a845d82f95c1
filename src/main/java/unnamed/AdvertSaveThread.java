/*
 * Writes a list of adverts to the advert table on its own thread, so saveAdverts in the helper
 * returns before the rows are stored.
 */
package unnamed;

import java.util.List;

class AdvertSaveThread extends Thread {
	final List adverts;
	final AppDatabaseHelper databaseHelper;

	AdvertSaveThread(AppDatabaseHelper databaseHelper, List adverts) {
		super();
		this.databaseHelper = databaseHelper;
		this.adverts = adverts;
	}

	public void run() {
		databaseHelper.advertTable.saveAll(
				this.databaseHelper.getWritableDatabase(), this.adverts);
	}
}
