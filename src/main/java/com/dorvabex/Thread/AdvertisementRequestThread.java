/*
 * Builds one GET request for an ad list from the values given to the constructor, sends it through
 * the inherited mParseUtils when the thread runs, and reports the result to the caller's Handler.
 * The constructor only stores the values; all network work happens in run, after super.run(). Each
 * run posts one message, success or fail, and then calls disConnet on mParseUtils on both paths.
 * The handler receives that message on its own looper thread, not on this one.
 */
package com.dorvabex.Thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorvabex.Glob;

/**
 * Fetches an ad list. mHandler gets 10001 with the raw body in obj, or 10002 when the request
 * fails or the body is empty.
 */
public class AdvertisementRequestThread extends BaseRequstThread {

	/**
	 * Kept here as well as passed to super, because run sends its result messages through this
	 * field.
	 */
	Handler mHandler;
	Context mContext;
	/**
	 * mmax, moffset and mimgtype go out as the max, offset and imgtype query values; with max 10
	 * and offset 20 the query holds "max=10&offset=20".
	 */
	int mmax;
	int moffset;
	int mimgtype;
	String mdeviceid;
	String msystemname;
	String msystemversion;
	String mmanufacturer;
	String mproductmodel;
	String mkeywords;
	String mcategories;

	public AdvertisementRequestThread(Context context, Handler handler, int max, int offset,
			int imgtype, String deviceid, String systemname,
			String systemversion, String manufacturer, String productmodel,
			String keywords, String categories) {
		super(context, handler);
		this.mHandler = handler;
		this.mContext = context;
		this.mmax = max;
		this.moffset = offset;
		this.mimgtype = imgtype;
		this.mdeviceid = deviceid;
		this.msystemname = systemname;
		this.msystemversion = systemversion;
		this.mmanufacturer = manufacturer;
		this.mproductmodel = productmodel;
		this.mkeywords = keywords;
		this.mcategories = categories;

	}

	@Override
	public void run() {
		super.run();

		StringBuilder buildersRequirement = new StringBuilder(
				Glob.REQUEST_ADVERTISEMENT_URL);
		// Values are appended unencoded, so a character that is illegal in a URI makes getDataGet
		// return "" and the thread send 10002.
		buildersRequirement.append("?");
		// The keys follow in a fixed order starting with appid, each pair joined by "&" after the
		// single "?".
		buildersRequirement.append("appid=").append(Glob.APP_ID);
		buildersRequirement.append("&");
		buildersRequirement.append("max=").append(mmax);
		buildersRequirement.append("&");
		buildersRequirement.append("offset=").append(moffset);
		buildersRequirement.append("&");
		buildersRequirement.append("imgtype=").append(mimgtype);
		buildersRequirement.append("&");
		buildersRequirement.append("deviceid=").append(mdeviceid);
		buildersRequirement.append("&");
		buildersRequirement.append("systemname=").append(msystemname);
		buildersRequirement.append("&");
		buildersRequirement.append("systemversion=").append(msystemversion);
		buildersRequirement.append("&");
		buildersRequirement.append("manufacturer=").append(mmanufacturer);
		buildersRequirement.append("&");
		// Spaces are stripped to keep the URI valid, so "Nexus 5" is sent as "Nexus5".
		// mproductmodel must be non-null.
		buildersRequirement.append("productmodel=").append(
				mproductmodel.replace(" ", ""));
		buildersRequirement.append("&");// 产品型号
		buildersRequirement.append("keywords=").append(mkeywords);
		buildersRequirement.append("&");
		buildersRequirement.append("categories=").append(mcategories);

		final String res = mParseUtils.getDataGet(buildersRequirement
				.toString());

		// A null body and an empty body both take the fail branch, so the handler never gets a
		// success message whose obj is empty.
		if (res != null && !TextUtils.isEmpty(res)) {

			Message msg = new Message();
			msg.obj = res;
			msg.what = Glob.REQUEST_ADVERTISEMENT_SUCCESS;
			mHandler.sendMessage(msg);
		} else {

			mHandler.sendEmptyMessage(Glob.REQUEST_ADVERTISEMENT_FAIL);
		}

		mParseUtils.disConnet();
	}
}
