/*
 * Shared base for the request threads: it stores the context and result Handler and gives each
 * thread its own ParseUtils. That way disConnet only affects that thread's client.
 */
package com.dorvabex.Thread;

import android.content.Context;
import android.os.Handler;

import com.dorvabex.util.ParseUtils;

import java.util.HashMap;

public class BaseRequstThread extends Thread {

	protected Context mContext;
	protected Handler mHandler;
	protected ParseUtils mParseUtils;
	protected HashMap<String, String> requestParams;

	public BaseRequstThread(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		mParseUtils = new ParseUtils();
		requestParams = ParseUtils.getBaseParamsMap();

	}
}
