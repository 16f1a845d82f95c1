/*
 * Screen for entering a phone number. The editor action listener handles the typed number and the
 * close view's listener handles closing, while the back key, or a touch that no view consumes,
 * finishes the screen.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import unnamed.PhoneNumCloseListener;
import unnamed.PhoneNumEditorActionListener;

/**
 * 更换手机号，或者是绑定手机
 */
public class PhoneNumActivity extends BaseActivity {

	private EditText phoneEditText;//更换手机号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonenum);
		setTitleBarColor();
		findViewById(R.id.close).setOnClickListener(new PhoneNumCloseListener(this));
		
		phoneEditText = (EditText) findViewById(R.id.phone_text);
		phoneEditText.setOnEditorActionListener(new PhoneNumEditorActionListener(this));
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release and consumed here, finishing the screen without passing
		// the event on.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so lifting a finger
		// on such an area closes the screen.
		if(event.getAction()==MotionEvent.ACTION_UP){
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Lets the listeners read the typed number from the private field.
	 */
	public static EditText getPhoneEditText(PhoneNumActivity activity) {
		return activity.phoneEditText;
	}

}
