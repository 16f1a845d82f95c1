/*
 * Builds an ad banner in code and rotates through pages of ads that arrive as JSON, with all state
 * changes made on mHandler. The constructor starts MyService and, 3 s later, starts the state
 * thread and also posts message 110. An ADVERTISEMENT_STATE_SUCCESS message starts a request
 * thread with max and offset. REQUEST_ADVERTISEMENT_SUCCESS swaps in the parsed page and posts
 * 110. Each 110 shows adv[index], reports the impression and schedules the next step 15 s later.
 * After the last ad of a page, offset grows by 10 and a new page is requested, so display runs as
 * a loop until mClosed is set.
 */
package com.dorvabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvabex.Thread.AdvertisementClickThread;
import com.dorvabex.Thread.AdvertisementRequestThread;
import com.dorvabex.Thread.AdvertisementShowThread;
import com.dorvabex.Thread.AdvertisementStateThread;
import com.dorvabex.bean.Advertisement;
import com.dorvabex.util.AsynImageLoader;
import com.dorvabex.util.AsynImageLoaderlay;

import java.util.List;
import java.util.Timer;

/**
 * 广告显示类
 * 
 */
@SuppressLint("NewApi")
public class AdvertisementStyle320X50 extends
		RelativeLayout {
	/**
	 * Horizontal row holding the logo, the text column and the close button. Its own image is
	 * loaded by AsynImageLoaderlay, and it fades in each time an ad is shown.
	 */
	private LinearLayout banner;
	private TextView tvbtn;
	Timer timer = new Timer();
	String mcategories;
	String mkeywords;
	private Context mContext;
	private ImageView img;
	private TextView title, intro;
	private int width, height;

	/**
	 * The current page of ads. It stays null until the first non-empty page arrives, and it is set
	 * back to null by the 110 branch once mClosed is true.
	 */
	private List<Advertisement> adv = null;
	/**
	 * Position in adv of the ad now shown. It is reset to 0 whenever a new page replaces adv.
	 */
	int index = 0;
	/**
	 * Page size sent with every request. Offset grows by 10 after the last ad of a page, so pages
	 * follow one another with this size.
	 */
	private int max = 10;
	private int offset = 0;
	private int imgtype = 3;
	/**
	 * Set by the close button or on detach. Once it is true, the 110 branch drops the list and
	 * schedules nothing, which ends the rotation.
	 */
	private boolean mClosed = false;
	/**
	 * UI handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case Glob.REQUEST_ADVERTISEMENT_SUCCESS:
				String json = (String) msg.obj;
				// An empty result never replaces the current list, so an ad already on screen
				// stays.
				List<Advertisement> advc = Advertisement.createByJson(json);
				if (!advc.isEmpty()) {
					adv = null;
					adv = advc;
					index = 0;
					Message mesasge = new Message();
					mesasge.what = 110;
					mHandler.sendMessage(mesasge);
				} else if (offset != 0) {
					offset = 0;
					Message mss = new Message();
					mss.what = Glob.ADVERTISEMENT_STATE_SUCCESS;
					mHandler.sendMessage(mss);
				}
				break;
			// Shows adv[index] and schedules the next step.
			case 110:
				if (mClosed == true) {
					adv = null;
					Log.e("Advertisement==", "CLOSE");

				} else {
					// At the 3 s startup post, adv is still null if no page has arrived yet.
					// Nothing is scheduled then, and display starts with the
					// REQUEST_ADVERTISEMENT_SUCCESS message instead.
					if (adv != null) {

						tvbtn.setVisibility(View.VISIBLE);
						// Type 1 shows the logo, title and description over the banner image.
						// Every other type hides them and shows the image alone.
						if (adv.get(index).getType() == 1) {
							img.setVisibility(View.VISIBLE);
							title.setVisibility(View.VISIBLE);
							intro.setVisibility(View.VISIBLE);
							new AsynImageLoader(img,
									adv.get(index).getAdvertisementLogourl())
									.execute();
                            new AsynImageLoaderlay(banner,
                                    adv.get(index).getAdvertisementImgUrl())
                                    .execute();
							title.setText(adv.get(index).getTitle());
							intro.setText(adv.get(index).getDescription());
						}else {
                            img.setVisibility(View.GONE);
                            title.setVisibility(View.GONE);
                            intro.setVisibility(View.GONE);
                            new AsynImageLoaderlay(banner,
                                    adv.get(index).getAdvertisementImgUrl())
                                    .execute();
                        }

                        Animation alphaAnimation = new AlphaAnimation(0.1f,
                                1.0f);
                        alphaAnimation.setDuration(1000);
                        banner.startAnimation(alphaAnimation);

						Log.e("Advertisement===", "SUCCESS");
						// Reports one impression per displayed ad, sending its aid as text
						// together with Glob.DEVICE_ID.
						new AdvertisementShowThread(mContext, mHandler,
								adv.get(index).getAid() + "", Glob.DEVICE_ID)
								.start();
						// Example with a page of 3: indices 0, 1 and 2 are shown at 0 s, 15 s and
						// 30 s. At 45 s the else branch moves offset from 0 to 10 and asks for the
						// next page.
						if (index != adv.size() - 1) {
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {

									index++;
									Message mesasge = new Message();
									mesasge.what = 110;
									mHandler.sendMessage(mesasge);

								}
							}, 15000);

						} else {

							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {

									offset = offset + 10;
									Message mss = new Message();
									mss.what = Glob.ADVERTISEMENT_STATE_SUCCESS;
									mHandler.sendMessage(mss);


								}
							}, 15000);

						}
					}

				}
				break;
			// These result codes are received but need no action.
			case Glob.REQUEST_ADVERTISEMENT_FAIL:
				break;
			case Glob.SHOW_ADVERTISEMENT_SUCCESS:
				break;
			case Glob.SHOW_ADVERTISEMENT_FAIL:
				break;
			case Glob.CLICKE_ADVERTISEMENT_SUCCESS:
				break;
			case Glob.CLICKE_ADVERTISEMENT_FAIL:
				break;

			// Starts one page request using the current max and offset and the device fields from
			// Glob. The keywords and categories from the constructor are passed on unchanged every
			// time.
			case Glob.ADVERTISEMENT_STATE_SUCCESS:
				new AdvertisementRequestThread(mContext, mHandler, max, offset, imgtype,
						Glob.DEVICE_ID, Glob.SYSTEM_NAME,
						Glob.SYSTEM_VERSION, Glob.MANUFACTURER,
						Glob.PRODUCT_MODEL, mkeywords, mcategories).start();
				break;
			case Glob.ADVERTISEMENT_STATE_FAIL:

				break;
			}
		}
	};

	public AdvertisementStyle320X50(final Context context, String keywords,
			String categories) {
		super(context);
		mkeywords = keywords;
		mcategories = categories;
		// MyService.onStart fills Glob.DEVICE_ID and the endpoint URLs. The state check is posted
		// 3 s after this start request instead of running at once.
		context.startService(new Intent(context, MyService.class));
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				new AdvertisementStateThread(context, mHandler).start();

			}
		}, 3000);
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // The banner height and the square logo are both width / 6.4, truncated to int. For
        // example, a 1080 px wide screen gives 168 px.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (width / 6.4));

        img = new ImageView(context);
        img.setPadding(10, 10, 10, 10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (width / 6.4), (int) (width / 6.4));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        banner.addView(img, params);
        LinearLayout lay = new LinearLayout(context);
        lay.setPadding(10, 0, 0, 0);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 gives the text column all the width left over between the logo and the close
        // button.
        LinearLayout.LayoutParams layp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        title = new TextView(context);
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(Color.WHITE);

        title.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams paramt = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.addView(title, paramt);

        intro = new TextView(context);
        // The description stays on one line of at most 18 ems and is cut with an ellipsis at the
        // end.
        intro.setMaxEms(18);
        intro.setEllipsize(TextUtils.TruncateAt.END);
        intro.setSingleLine(true);

        intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        intro.setTextColor(Color.WHITE);

        intro.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams paramn = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.addView(intro, paramn);

        banner.addView(lay, layp);
        // The close button stays hidden until the first ad is shown, when the 110 branch makes it
        // visible.
        tvbtn = new TextView(context);
        tvbtn.setGravity(Gravity.TOP | Gravity.RIGHT);
        tvbtn.setText("x ");
        tvbtn.setTextColor(Color.WHITE);
        tvbtn.setVisibility(View.GONE);

        RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
                45, 45);
        banner.addView(tvbtn, paramss);
        addView(banner, bannerParams);

        // Closing hides the banner at once. The next 110 to run then clears adv and stops
        // scheduling.
        tvbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mClosed = true;
                banner.setVisibility(View.GONE);
            }
        });
        if (banner != null) {
            banner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The click is handled 500 ms later. It uses adv and index as they are at that
                    // moment, so it opens whichever ad is current then.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // no advertisement loaded yet
                            if (adv == null) {
                                return;
                            }
                            // First reports the click, then opens the ad URL. Component and
                            // selector are set to null, so the activity is chosen by action,
                            // category and data alone.
                            new AdvertisementClickThread(context, mHandler, adv
                                    .get(index).getAid() + "", Glob.DEVICE_ID)
                                    .start();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(adv.get(index).getAdvertisementUrl()));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            context.startActivity(intent);
                        }
                    },500);

                }
            });
        }

		// This second 3 s post of 110 shows the current page if one has already arrived by then.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				Message mesasge = new Message();
				mesasge.what = 110;
				mHandler.sendMessage(mesasge);
			}
		}, 3000);

	}

	/**
	 * Removing every callback and message on mHandler cancels the pending 15 s steps and delayed
	 * clicks. A reply sent later by a running thread is still handled, but its 110 meets mClosed
	 * and drops the list.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The hosting screen is gone: no further rotation or request.
		mClosed = true;
		mHandler.removeCallbacksAndMessages(null);
	}

}
