/*
 * When the network is available, opens the search screen for the current category. It passes up to
 * five recent search terms read from a comma-separated file in app-private storage. Without a
 * network it shows the Wi-Fi dialog instead. The activity's record list is cleared at the start of
 * each click, so only terms from this click's read are sent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.component.activity.CategoryActivity;
import com.mall.common.component.activity.SearchActivity;

import java.io.FileInputStream;

public class CategorySearchClickListener implements View.OnClickListener {
	
	final CategoryActivity activity;
	
	public CategorySearchClickListener(CategoryActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Reads the whole file into a String using the platform charset. Any exception, including a
	 * missing file, yields null, and then no records are added.
	 */
	private String readTempFile() {
		String text = null;
		try {
			FileInputStream fin = activity.openFileInput("temp_file.txt");
			byte[] bytes = new byte[fin.available()];
			fin.read(bytes);
			text = new String(bytes);
		} catch (Exception ignored) {}
		return text;
	}
	
	@Override
	public void onClick(View view) {
		CategoryActivity.getSearchRecords(activity).clear();
		if (NetworkRequest.isNetworkAvailable(activity)) {
			CategoryActivity.setRecordsText(activity, "");
			CategoryActivity.setRecordsText(activity, readTempFile());
			if (CategoryActivity.getRecordsText(activity) != null) {
				String[] records = CategoryActivity.getRecordsText(activity).split(",");
				// Once more than 100 terms have built up, the file is deleted, but this click
				// still uses the terms already read.
				if (records.length > 100) {
					activity.deleteFile("temp_file.txt");
				}
				// keep at most the five most recent records
				for (int i = records.length - 1; i >= 0; i--) {
					// The walk runs backwards from the last term and keeps indexes above length
					// minus 6, so it takes the newest five. With 8 terms, indexes 7 down to 3 are
					// added in that order.
					if (i > records.length - 6) {
						CategoryActivity.getSearchRecords(activity).add(records[i]);
					}
				}
			}
			Intent searchIntent = new Intent(activity.mContext, SearchActivity.class);
			searchIntent.putExtra("categoryId", CategoryActivity.getCategoryId(activity));
			searchIntent.putStringArrayListExtra("record", CategoryActivity.getSearchRecords(activity));
			activity.mContext.startActivity(searchIntent);
		} else {
			NetworkRequest.showWifiDialog(activity);
		}
	}
}
