/*
 * Runs a two-step phone binding screen in one activity by swapping layouts. Step 0 takes a phone
 * number and agreement consent, and step 1 takes the SMS code. requestCode validates the number
 * and starts a background sender. A response string reaches parseSendResponse through
 * handleSendResponse, which stores the expected code and switches to step 1. Back, from the title
 * bar or the key, returns from step 1 to step 0 and finishes from step 0.
 */
package com.mall.common.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.common.R;
import com.mall.common.bean.Product;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.PageParams;
import unnamed.PhoneBindHandler;
import unnamed.PhoneCodeResultHandler;
import unnamed.PhoneCodeSendRunnable;
import unnamed.VerifyCodeTask;

/**
 * @ClassName: CheckPhoneActivity
 * @Description: 手机绑定页
 */

public class CheckPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/** 校验验证码按钮、发送验证码按钮 */
	private Button verifyButton, sendCodeButton;
	/** 手机号输入 */
	private EditText phoneInput;
	/** 验证码输入 */
	private EditText codeInput;
	/** 返回图标 */
	private View backView;
	/** 软件许可及服务协议 */
	private TextView agreementLink;
	/** 同意软件许可及服务协议checkbox */
	private CheckBox agreeCheckBox;

	/** 0: 绑定手机号输入步骤， 1：输入验证码步骤 默认值是0 */
	private int step = 0;
	/**
	 * Expected SMS code, filled from the send response in parseSendResponse. verifyCode() requires
	 * the typed code to equal it exactly.
	 */
	private String verifyCode = "";
	/** 手机号 */
	private String phone;
	/**
	 * Starts at 5 and is read or changed only through getCountdown and decrementCountdown.
	 */
	private int countdown = 5;
	/** 传递过来的产品对象 */
	private Product product;

	/** 校验验证码任务使用的handler */
	private Handler callbackHandler = new PhoneBindHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSerializableExtra gives null when the intent has no "product" extra, so product may
		// be null. It is handed out only through getProduct.
		product = (Product) getIntent().getSerializableExtra("product");

		showPhoneStep();
		setTitleBarColor();
	}

	/**
	 * 绑定手机号步骤
	 */
	private void showPhoneStep() {
		step = 0;
		// setContentView replaces the whole view tree, so every view field for this step is looked
		// up again. Fields set in step 1 no longer point at visible views.
		setContentView(R.layout.activity_bind_phone);
		this.setTitleBarColor();
		((TextView) findViewById(R.id.title_text)).setText("绑定手机号");
		backView = findViewById(R.id.back_view);
		backView.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.phone_put);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		agreementLink = (TextView) findViewById(R.id.license_link);
		agreementLink.setText(Html
				.fromHtml("<a href=\"http://www.baidu.com\">软件许可及服务协议</a> "));
		agreementLink.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_check);

		sendCodeButton.setOnClickListener(this);

		// When coming back from step 1, phone holds the number requestCode last read, so the new
		// input view is refilled with it.
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(phone);
			phoneInput.setEnabled(true);
		}
	}

	/**
	 * 短信验证码步骤 
	 */
	private void showCodeStep() {
		step = 1;
		setContentView(R.layout.activity_bind_phone2);
		this.setTitleBarColor();
		TextView verifyCodeTip = (TextView) findViewById(R.id.verify_code_tip);
		verifyCodeTip.setText("您的手机号" + phone + "\r\n我们已向您的手机发送了一条短信验证码");
		((TextView) findViewById(R.id.title_text)).setText("登录绑定");
		backView = findViewById(R.id.back_view);
		backView.setOnClickListener(this);

		verifyButton = (Button) findViewById(R.id.verify_code);
		codeInput = (EditText) findViewById(R.id.verify_code_put);
		codeInput.requestFocus();

		verifyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// send_code and license_link are wired only in showPhoneStep, verify_code only in
		// showCodeStep, and back_view in both.
		switch (v.getId()) {
		case R.id.back_view:
			goBack();
			break;
		case R.id.license_link:
			openUserAgreement();
			break;
		case R.id.send_code:
			requestCode();
			break;
		case R.id.verify_code:
			verifyCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求验证码 
	 */
	private void requestCode() {
		// phone is stored before validation, so even a rejected number is what showPhoneStep
		// refills later.
		phone = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) {
			Toast.makeText(this, "请重新填写手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		// The number is checked before the agreement box, so a bad number shows only the number
		// toast.
		if (!agreeCheckBox.isChecked()) {
			Toast.makeText(this, "请阅读同意软件许可及服务协议!", Toast.LENGTH_SHORT).show();
		} else {
			sendVerificationCode();
		}
	}

	/**
	 * 校验验证码是否正确 
	 */
	private void verifyCode() {
		String code = codeInput.getText().toString();

		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (!verifyCode.equals(code)) {
			Toast.makeText(this, "验证码错误，请重新填写", Toast.LENGTH_SHORT).show();
		} else {
			mWaitDialog.show();
			// Only a matching code reaches here, and VerifyCodeTask is handed callbackHandler and
			// the current phone.
			new VerifyCodeTask(mContext, callbackHandler, phone).start();
		}
	}

	private void goBack() {
		// In step 0, RESULT_OK is set only when AppUtils reports a non-empty user id; otherwise
		// the default result stands. In step 1, step 0 is rebuilt without finishing.
		if (step == 0) {
			if (!TextUtils.isEmpty(AppUtils.getUserId(mContext))) {
				setResult(RESULT_OK, null);
			}
			finish();
		} else {
			showPhoneStep();
		}
	}

	/**
	 * 发送验证码 
	 */
	private void sendVerificationCode() {
		PageParams.init(this);
		mWaitDialog.setMessage("获取验证码……");
		mWaitDialog.show();

		PhoneCodeResultHandler resultHandler = new PhoneCodeResultHandler(this);
		PhoneCodeSendRunnable requestPhoneCodeThread = new PhoneCodeSendRunnable(this, resultHandler);
		new Thread(requestPhoneCodeThread).start();
	}

	/**
	 * 校验手机号是否有效
	 */
	public static boolean isValidPhone(String phone) {
		// Whole-string match of 11 characters: a 1, then 3, 5 or 8, then nine digits. For example,
		// 13812345678 passes, but 12812345678 fails.
		Pattern p = Pattern.compile("[1][358]\\d{9}");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * 解析发送验证码时返回的json字符串
	 */
	private void parseSendResponse(String jsonStr) throws JSONException {
		// Expects a data object holding an int sendStatus and a string verifyCode. A missing key
		// or bad text throws JSONException to the caller.
		JSONObject result = new JSONObject(jsonStr);
		JSONObject data = result.getJSONObject("data");
		int sendStatus = data.getInt("sendStatus");

		if (sendStatus != 0) { // 发送失败，不继续步骤
			Toast.makeText(this, "请重新填写手机！", Toast.LENGTH_SHORT).show();
			return;
		}

		verifyCode = data.getString("verifyCode");
		// 继续验证验证码
		showCodeStep();
	}

	/**
	 * 查看软件许可及服务协议
	 */
	private void openUserAgreement() {
		PageParams.init(this);
		String evt = PageParams.encode(PageParams.buildParams());

		String url = AppConfig.USER_AGREEMENT_URL + "?p=" + evt;
		Intent mIntent = new Intent(CheckPhoneActivity.this, UserAgreementActivity.class);
		mIntent.putExtra("url", url);
		startActivity(mIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static int decrementCountdown(CheckPhoneActivity activity) {
		// Post-decrement: with countdown at 5 this returns 5 and leaves 4.
		return activity.countdown--;
	}

	public static Button getVerifyButton(CheckPhoneActivity activity) {
		return activity.verifyButton;
	}

	public static int getCountdown(CheckPhoneActivity activity) {
		return activity.countdown;
	}

	public static String getPhone(CheckPhoneActivity activity) {
		return activity.phone;
	}

	public static Product getProduct(CheckPhoneActivity activity) {
		return activity.product;
	}

	/**
	 * Parsing shows toasts and swaps layouts, so this must be called on the UI thread.
	 */
	public static void handleSendResponse(CheckPhoneActivity activity, String data)
			throws JSONException {
		activity.parseSendResponse(data);
	}
}
