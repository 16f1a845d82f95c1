/*
 * Shows one full-screen user guide page from a drawable resource. newInstance stores the resource
 * id, the page position and the entry flag in the arguments, and onCreate reads them along with
 * the screen size. onCreateView builds a stretched ImageView, and onActivityCreated decodes the
 * bitmap at screen size into it. Only the last page gets a tap handler that ends the guide, and
 * onDestroy recycles the decoded bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mall.common.R;

public class GuidePageFragment extends Fragment
{
	private ImageView imageView;
	private int width;
	private int height;
	private int id;
	private int index;
	private Bitmap bitmap;
	/**
	 * Where the guide was entered from. GuideEnterListener passes it unchanged to finishGuide.
	 */
	String enterPageFlag;

	public static GuidePageFragment newInstance(int id, int index, String enterPageFlag)
	{
		GuidePageFragment fragment = new GuidePageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("id", id);
		arguments.putInt("index", index);
		arguments.putString("enterPageFlag", enterPageFlag);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so imageView exists, and after onCreate, so width and height
		// hold the screen size used for decoding.
		this.bitmap = ImageLoader.decodeBitmap(this.getResources(), this.id, this.width, this.height);
		this.imageView.setImageBitmap(this.bitmap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle arguments = this.getArguments();
		this.id = arguments.getInt("id");
		this.index = arguments.getInt("index");
		this.enterPageFlag = arguments.getString("enterPageFlag");
		this.height = AppUtils.getScreenHeight(this.getActivity());
		this.width = AppUtils.getScreenWidth(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int pageCount = AppConfig.guidePageCount;
		this.imageView = (ImageView)inflater.inflate(R.layout.horizontal_user_guide_page_item, null);
		this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// a tap on the last page leaves the guide
		if (this.index == pageCount - 1)
			this.imageView.setOnClickListener(new GuideEnterListener(this));

		return this.imageView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
			this.bitmap = null;
		}

	}
}
