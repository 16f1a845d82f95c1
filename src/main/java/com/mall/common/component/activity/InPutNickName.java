/*
 * Provides a nickname edit screen: save trims the typed text, rejects an empty result with a
 * toast, and otherwise starts an UpdateNickNameTask with the context, the handler and the trimmed
 * name, then closes the screen. Back closes the screen without saving.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.NickNameHandler;
import unnamed.UpdateNickNameTask;

/** 
 * 描述：设置昵称页面
 */

public class InPutNickName extends BaseActivity implements View.OnClickListener{

	private EditText nickNameInput;
	private TextView saveButton;
	private ImageView backButton;
	
	// 处理更新昵称结果
	Handler handler = new NickNameHandler(this);
	
	/**
	 * 注册点击事件监听器
	 */
	private void bindClickListeners() {
		// Both views route to the same onClick, which tells them apart by id; this must run after
		// initViews.
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// These lookups only work after setContentView, which onCreate calls first.
		nickNameInput = (EditText) findViewById(R.id.input_nickname_name);
		saveButton = (TextView) findViewById(R.id.input_nickname_yes);
		backButton = (ImageView) findViewById(R.id.back);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置Activity布局
		setContentView(R.layout.activity_inputnickname);
		
		// 初始化控件
		initViews();
		
		// 注册监听器
		bindClickListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_nickname_yes:
			// Trimming makes input such as "   " become "", so whitespace alone is rejected as
			// empty.
			String nickName = nickNameInput.getText().toString().trim();
			if (nickName.equals("")) {
				Toast toast = Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT);
				// The x and y offsets are half of the toast's current defaults.
				toast.setGravity(8, toast.getXOffset() / 2, toast.getYOffset() / 2);
				toast.show();
			} else {
				// The task gets the trimmed copy used for the check.
				UpdateNickNameTask task = new UpdateNickNameTask(mContext, handler, nickName);
				task.start();
				// finish() runs right after start without waiting for the task, so anything the
				// task sends to handler arrives after this screen has begun closing.
				finish();
			}
			break;
		case R.id.back:
			InPutNickName.this.finish();
			break;
		default:
			break;
		}
	}
}
