/*
 * Lists the subcategories of one category, chosen by the categoryId and categoryName intent
 * extras. onCreate sets the layout, reads the extras, then initViews binds the title bar and list.
 * It then counts cached rows for that id in the local database. With no rows it starts
 * CategoryRefreshThread when the network is up, or shows the network dialog otherwise. With cached
 * rows it starts CategoryLoadThread. The static accessors give code outside the class the private
 * list, adapter, loading flag and request parameters.
 */
package com.mall.common.component.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.ProductCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CategoryGridAdapter;
import unnamed.CategoryMessageHandler;
import unnamed.CategorySearchClickListener;
import unnamed.FinishClickListener;
import unnamed.CategoryLoadThread;
import unnamed.CategoryRefreshThread;
import unnamed.AppDatabaseHelper;
import unnamed.NetworkRequest;
import unnamed.AppDataParser;

public class CategoryActivity extends BaseActivity {

	/**
	 * 分类的id
	 */
	private long categoryId;

	private String categoryName;

	private TextView titleText;

	private View leftView;

	private View rightView;

	private ListView categoryList;

	private CategoryGridAdapter categoryAdapter;

	private int cachedCount = 0;

	/**
	 * Read and set only through isLoading and setLoading.
	 */
	private boolean loading = false;

	private final int loadedWhat = 1003;

	private final int failedWhat = 1004;
	
	private final int pageWhat = 102;
	
	private final int refreshWhat = 103;
	
	private List<ProductCategory> categories;
	
	private final int timeoutWhat = 300;
	
	private long lastUpdateTime = 0;

	private String recordsText;
	
	private ArrayList<String> searchRecords = new ArrayList<String>();

	/**
	 * Public so that code outside the class can post to it.
	 */
	public Handler handler = new CategoryMessageHandler(this); 
	
	/**
	 * A categoryId of 0, also the default when the extra is missing, makes the activity finish.
	 * finish only marks it to close, so onCreate still goes on to initViews.
	 */
	private void readIntentExtras() {

		categoryId = getIntent().getLongExtra("categoryId", 0);

		categoryName = getIntent().getStringExtra("categoryName");
		
		if (categoryId==0)
		{
			finish();
		}
	}

	/**
	 * Starts from the shared base parameters and adds categoryId as a decimal string; for example,
	 * id 42 is sent as "42".
	 */
	private HashMap<String, String> buildParams() {
		HashMap<String, String> map = AppDataParser
				.buildBaseParams();

		map.put("categoryId", String.valueOf(categoryId));

		return map;
	}

	public static long getCategoryId(CategoryActivity activity) {
		return activity.categoryId;
	}

	/**
	 * Returns the stored list itself, typed as a raw List.
	 */
	public static List getCategories(CategoryActivity activity) {
		return activity.categories;
	}
	
	
    public static CategoryGridAdapter getCategoryAdapter(CategoryActivity activity) {
        return activity.categoryAdapter;
    }
	
	/**
	 * Setters here return the value they store.
	 */
	public static List setCategories(CategoryActivity activity, final List list) {
		activity.categories = list;
		return list;
	}
	
	
	public static  boolean isLoading(CategoryActivity activity){
		return activity.loading;
	}
	public static boolean setLoading(CategoryActivity activity, final boolean loading){
		activity.loading = loading;
		return loading;
	}
	
	public static ArrayList getSearchRecords(CategoryActivity activity){
		return  activity.searchRecords;
	}
	
	public static String setRecordsText(CategoryActivity activity,final String text){
		activity.recordsText = text;
		return text;
	}
	
	public static String getRecordsText(CategoryActivity activity){
		return activity.recordsText;
	}
	
	public static ListView getCategoryList(CategoryActivity activity) {
        return activity.categoryList;
    }
	
	/**
	 * Builds a new parameter map on every call.
	 */
	public static HashMap getParams(CategoryActivity activity){
		return activity.buildParams();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_category);

		this.setTitleBarColor();

		readIntentExtras();

		initViews();
	}

	/**
	 * The list adapter also serves as the item click listener.
	 */
	protected void initViews() {

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(categoryName);

		leftView = findViewById(R.id.backView);

		rightView = findViewById(R.id.actionView);

		rightView.setOnClickListener(new CategorySearchClickListener(this));
	
		leftView.setOnClickListener(new FinishClickListener(this));
		

		categoryList = (ListView) findViewById(R.id.categoryList);

		categoryAdapter = new CategoryGridAdapter(this);

		categoryList.setAdapter(categoryAdapter);
		
		categoryList.setOnItemClickListener(categoryAdapter);
	
		// cachedCount holds the number of cached categories for this id.
		cachedCount=AppDatabaseHelper.getInstance(this).countCategories(categoryId);
				
		// Both branches make the list visible; they differ only in where the categories come from.
		if (cachedCount == 0) {
			categoryList.setVisibility(View.VISIBLE);
			
			// Without cached rows the data must come from the network.
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				CategoryRefreshThread categoryRefreshThread=new CategoryRefreshThread(this);
				categoryRefreshThread.start();
			} else {
				NetworkRequest.showWifiDialog(mContext);
			}
		} else {
			categoryList.setVisibility(View.VISIBLE);
			CategoryLoadThread categoryLoadThread=new CategoryLoadThread(this);
			categoryLoadThread.start();
		}
	}
	
	

}
