/*
 * Lists the user's delivery addresses, opens ChangeAddressActivity to add one, and hands the
 * chosen address back to the caller as the "address" extra with RESULT_OK when the user leaves. A
 * LoadProfileTask is started with the activity's AddressHandler in onCreate and again in every
 * onResume, so the data is requested again each time the screen comes back to the front. The
 * private state (address list, selected address, pending tag, item id, preferences, handler) is
 * reached from outside only through the static accessors at the end, which take the activity as an
 * argument.
 */
package com.mall.common.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.Addressee;
import com.mall.common.view.SwipeListView;

import java.util.List;

import unnamed.PreferenceHelper;
import unnamed.AddressHandler;
import unnamed.AddressItemClickListener;
import unnamed.AddressRefreshRunnable;
import unnamed.AddresseeAdapter;
import unnamed.AppConfig;
import unnamed.LoadProfileTask;

public class ManagementAddressActivity extends BaseActivity implements View.OnClickListener {

	ImageView headerImage;
	
	private View confirmView;
    private View titleBar;
    private TextView titleText;
    private Button addButton;
    private SwipeListView addressList;
	
	private PreferenceHelper preferences;
	/**
	 * Request code given to startActivityForResult when opening ChangeAddressActivity;
	 * onActivityResult matches on the same constant, so the two must stay equal.
	 */
	private final int addressRequestCode = 12315;
	public AddresseeAdapter addressAdapter;
	private int itemId;
	private Addressee selectedAddress ;
	private String pendingTag;
	private List<Addressee> addresses;

	/**
	 * Field initializers run before onCreate, so this listener is built with the activity before
	 * any view exists; setListeners attaches it to the list later.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AddressItemClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled, so a cancelled editor leaves the list as it is.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case addressRequestCode :
				// Expects data to carry an Addressee under "address"; a missing Intent or extra
				// would raise a NullPointerException on the next line.
				Addressee address = (Addressee) data.getSerializableExtra("address");
				if(address.getName()!=null){
					// The refresh is posted on the handler to run 1000 ms later rather than run at
					// once.
					handler.postDelayed(new AddressRefreshRunnable(this), 1000);
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns selectedAddress as the result extra, which is still null if no item
		// was ever chosen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("address", selectedAddress);
			setResult(RESULT_OK,intent);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addressee);
        
        preferences = new PreferenceHelper(this);
        findViews();
        initTitleBar();
        setListeners();
        
    	// handler is declared further down, but as a field initializer it is already set before
    	// onCreate runs.
    	LoadProfileTask task = new LoadProfileTask(mContext,handler);
        task.start();
    }
  
    private void initTitleBar()
    {
		titleText.setText("收货地址管理");
		// AppConfig.themeColor must be hex digits without the leading '#'; Color.parseColor throws
		// IllegalArgumentException if the joined text is not a valid colour.
		titleBar.setBackgroundColor(Color.parseColor("#" + AppConfig.themeColor));
    }
    
	private void setListeners()
	{
		addressList.setOnItemClickListener(itemClickListener);
		addButton.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}

	private Handler handler = new AddressHandler(this);
	
	@Override
	public void onClick(View v) {	
		switch (v.getId())
		{
		case R.id.address_add:
	    	Intent intent = new Intent(ManagementAddressActivity.this, ChangeAddressActivity.class);
	    	// itemId goes to the editor as "ItemID" and stays 0 until setItemId is called.
	    	intent.putExtra("ItemID", itemId);
	    	startActivityForResult(intent, addressRequestCode);
			break;
		// The banner back button does the same as the hardware back key: it returns
		// selectedAddress with RESULT_OK and closes.
		case R.id.banner_left_back_button:
			Intent backIntent = new Intent();
			backIntent.putExtra("address", selectedAddress);
			setResult(RESULT_OK,backIntent);
			finish();
			break;
		}
	}

	private void findViews()
	{
		addressList = (SwipeListView) findViewById(R.id.address_list);
		confirmView = findViewById(R.id.banner_left_back_button);
		titleText = (TextView) findViewById(R.id.banner_title_text);
		addButton = (Button) findViewById(R.id.address_add);
		headerImage = (ImageView) findViewById(R.id.banner_right_header_image);
		titleBar = findViewById(R.id.banner_container);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first open both methods start a
		// LoadProfileTask.
		LoadProfileTask task = new LoadProfileTask(mContext,handler);
		task.start();
	}

	/**
	 * Static accessors take the activity as an explicit argument so code outside the class can
	 * read and write its private fields.
	 */
	public static void setAddresses(ManagementAddressActivity activity, List<Addressee> addresses) {
		activity.addresses = addresses;
	}

	public static List<Addressee> getAddresses(ManagementAddressActivity activity) {
		return activity.addresses;
	}

	public static SwipeListView getAddressList(ManagementAddressActivity activity) {
		return activity.addressList;
	}

	public static void setPendingTag(ManagementAddressActivity activity, String pendingTag) {
		activity.pendingTag = pendingTag;
	}

	public static String getPendingTag(ManagementAddressActivity activity) {
		return activity.pendingTag;
	}

	public static void setSelectedAddress(ManagementAddressActivity activity, Addressee selectedAddress) {
		activity.selectedAddress = selectedAddress;
	}

	public static Addressee getSelectedAddress(ManagementAddressActivity activity) {
		return activity.selectedAddress;
	}

	public static Handler getHandler(ManagementAddressActivity activity) {
		return activity.handler;
	}

	public static void setItemId(ManagementAddressActivity activity, int itemId) {
		activity.itemId = itemId;
	}

	public static int getItemId(ManagementAddressActivity activity) {
		return activity.itemId;
	}

	public static PreferenceHelper getPreferences(ManagementAddressActivity activity) {
		return activity.preferences;
	}
}
