/*
 * Runs a feedback form with a fixed, disabled company-name field and four required fields:
 * subject, email, phone and content. One TextWatcher and one focus listener are shared by all four
 * inputs, so each callback recomputes the state of every hint. Submission is handled by
 * FeedbackSubmitListener, which gets this activity. Validation and field access are exposed
 * through the static methods isFormValid and the getters.
 */
package com.mall.common.component.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.CompanyInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.FeedbackHandler;
import unnamed.FeedbackSubmitListener;
import unnamed.LoadCompanyInfoThread;

/**
 * @ClassName: FeedbackActivity
 * @Description: 意见反馈页
 */

public class FeedbackActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {
	private Button submitButton;
	private EditText nameInput, subjectInput, emailInput, phoneInput,
			contentInput;
	private TextView subjectHint, emailHint, phoneHint, contentHint;

	private Handler feedbackHandler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleBarColor();

		initViews();
		bindListeners();
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.submit);
		nameInput = (EditText) findViewById(R.id.name_input);
		subjectInput = (EditText) findViewById(R.id.subject_input);
		emailInput = (EditText) findViewById(R.id.email_input);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		contentInput = (EditText) findViewById(R.id.content_input);

		subjectHint = (TextView) findViewById(R.id.subject_text);
		emailHint = (TextView) findViewById(R.id.email_text);
		phoneHint = (TextView) findViewById(R.id.phone_text);
		contentHint = (TextView) findViewById(R.id.content_text);

		// 取得公司名
		CompanyInfo companyInfo = ((MallApplication) getApplication()).getCompanyInfo();
		// The name falls back to the app name when there is no cached CompanyInfo or when its name
		// is empty.
		String companyName = (companyInfo != null) ? companyInfo.getName() : "";
		companyName = TextUtils.isEmpty(companyName) ? getResources()
				.getString(R.string.app_name) : companyName;
		nameInput.setText(companyName);
		nameInput.setEnabled(false);
		subjectInput.requestFocus();

		// 加载公司信息
		new LoadCompanyInfoThread(this, feedbackHandler).start();
	}

	private void bindListeners() {
		// The submit click goes to FeedbackSubmitListener rather than onClick, so onClick handles
		// only back_view.
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		findViewById(R.id.back_view).setOnClickListener(this);

		subjectInput.addTextChangedListener(this);
		emailInput.addTextChangedListener(this);
		phoneInput.addTextChangedListener(this);
		contentInput.addTextChangedListener(this);
		subjectInput.setOnFocusChangeListener(this);
		emailInput.setOnFocusChangeListener(this);
		phoneInput.setOnFocusChangeListener(this);
		contentInput.setOnFocusChangeListener(this);
	}

	private boolean validateForm() {
		boolean result = false;

		// Checks run in a fixed order and stop at the first failure, so only one toast shows. For
		// example, an empty subject hides a bad email.
		if (TextUtils.isEmpty(subjectInput.getText().toString())) {
			Toast.makeText(this, "请填写反馈主题", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(emailInput.getText().toString())) {
			Toast.makeText(this, "请填写邮件地址", Toast.LENGTH_SHORT).show();
		} else if (!isValidEmail(emailInput.getText().toString())) {
			Toast.makeText(this, "请输入正确的邮件地址", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
		} else if (!isValidPhone(phoneInput.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contentInput.getText().toString())) {
			Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}

		return result;
	}

	private boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		} else {
			// Matches 11 characters: a 1, then 3, 5 or 8, then any character except 0, then eight
			// digits. For example, 13812345678 passes, but 13012345678 fails. This pattern rejects
			// some numbers that CheckPhoneActivity accepts.
			Pattern pattern = Pattern.compile("1[358][^0]\\d{8}");
			Matcher matcher = pattern.matcher(phone);
			return matcher.matches();
		}
	}

	private boolean isValidEmail(String email) {
		boolean tag = true;
		final String pattern1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.matches()) {
			tag = false;
		}
		return tag;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Looks at the content field's own focus rather than at v, so its placeholder hint appears
		// only while it is not focused, whichever field changed focus.
		if (!contentInput.isFocused()) {
			contentInput.setHint(R.string.str_feedback_content_hint);
		} else {
			contentInput.setHint("");
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With one watcher for four fields, all hints are recomputed on each change. INVISIBLE
		// keeps the hint's space in the layout.
		if (TextUtils.isEmpty(subjectInput.getText().toString())) {
			subjectHint.setVisibility(View.VISIBLE);
		} else {
			subjectHint.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(emailInput.getText().toString())) {
			emailHint.setVisibility(View.VISIBLE);
		} else {
			emailHint.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			phoneHint.setVisibility(View.VISIBLE);
		} else {
			phoneHint.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(contentInput.getText().toString())) {
			contentHint.setVisibility(View.VISIBLE);
		} else {
			contentHint.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs the same ordered checks, including their toasts, so it needs the UI thread.
	 */
	public static boolean isFormValid(FeedbackActivity activity) {
		return activity.validateForm();
	}

	public static EditText getSubjectInput(FeedbackActivity activity) {
		return activity.subjectInput;
	}

	public static EditText getEmailInput(FeedbackActivity activity) {
		return activity.emailInput;
	}

	public static EditText getPhoneInput(FeedbackActivity activity) {
		return activity.phoneInput;
	}

	public static EditText getContentInput(FeedbackActivity activity) {
		return activity.contentInput;
	}

	public static EditText getNameInput(FeedbackActivity activity) {
		return activity.nameInput;
	}

	public static Handler getFeedbackHandler(FeedbackActivity activity) {
		return activity.feedbackHandler;
	}
}
