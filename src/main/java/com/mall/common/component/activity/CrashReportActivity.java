/*
 * Shows a crash apology screen that can send an error report built from a parcelled ExceptionInfo
 * plus the user's email and description. Every exit path restarts at WelcomeActivity and finishes
 * this screen. The report itself is sent from onDestroy, and only if the send button was pressed
 * and a network is present at that moment.
 */
package com.mall.common.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.common.R;
import com.mall.common.bean.ExceptionInfo;

import unnamed.ErrorReportTask;
import unnamed.NetworkRequest;

public class CrashReportActivity extends Activity implements View.OnClickListener {
	private Button sendReportButton;
	private View backView;
	private EditText emailInput, descriptionInput;
	private TextView messageText;

	private ExceptionInfo exceptionInfo;
	/** Set by the send button: only then is the report sent when the screen goes. */
	private boolean sendReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception);

		// A missing "exception" parcelable is replaced by an empty ExceptionInfo, so onDestroy
		// never fills a null object.
		exceptionInfo = getIntent().getExtras().getParcelable("exception");
		if (exceptionInfo == null) {
			exceptionInfo = new ExceptionInfo();
		}

		initViews();
		bindListeners();
		showMessage();
	}

	private void initViews() {
		sendReportButton = (Button) findViewById(R.id.send_button);
		backView = findViewById(R.id.back_view);
		emailInput = (EditText) findViewById(R.id.crash_email_input);
		descriptionInput = (EditText) findViewById(R.id.description_input);
		messageText = (TextView) findViewById(R.id.ev_message);
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		sendReportButton.setOnClickListener(this);
	}

	private void showMessage() {
		String appName = getResources().getString(R.string.app_name);
		String message = appName
				+ "遇到问题需要关闭。我们对此引起的不便表示抱歉。我们已经创建了一个错误报告，您可以将其发送给我们以帮助我们改善"
				+ appName + "的用户体验。我们对此深表感谢！";
		messageText.setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_button:
			// Only sets the flag. The actual send waits for onDestroy, after finish().
			sendReport = true;
			if (NetworkRequest.isNetworkAvailable(this)) {
				// The toast appears only with a network, matching the condition onDestroy checks
				// again before sending.
				Toast.makeText(this, R.string.str_report_sent, Toast.LENGTH_SHORT).show();
			}
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			break;
		case R.id.back_view:
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, not just back: any press restarts WelcomeActivity and finishes.
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The input fields are read here, after finish(), and the text is trimmed before it is
		// stored in the report.
		if (sendReport && NetworkRequest.isNetworkAvailable(this)) {
			exceptionInfo.setDescription(descriptionInput.getText()
					.toString().trim());
			exceptionInfo.setEmail(emailInput.getText().toString().trim());

			new ErrorReportTask(this, exceptionInfo).start();
		}
	}
}
