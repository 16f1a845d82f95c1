/*
 * ImageView that scales its picture to fit whole and centred, keeping its aspect ratio; loading is
 * handed to the ImageLoader passed with each call, and none is stored.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.widget.ImageView;

import unnamed.ImageLoader;

/**
 * Image area of one page of the large-image pager.
 */
public class ViewArea extends ImageView {

	public ViewArea(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void loadImage(ImageLoader imageLoader, String url) {
		imageLoader.displayImage(url, this);
	}
}
