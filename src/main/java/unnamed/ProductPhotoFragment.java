/*
 * Shows one product photo in a pager page and opens the large-image viewer when it is tapped.
 * newInstance keeps the chosen photo's URL, its index, the share text and the full URL list in the
 * arguments. onCreate copies them into fields, onCreateView builds a center-cropped ImageView with
 * ProductPhotoClickListener, and onActivityCreated loads the URL into it. The package-private
 * fields are read by the click listener.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mall.common.MallApplication;
import com.mall.common.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPhotoFragment extends Fragment
{
	private ImageView imageView;
	private String url;
	private ImageLoader imageLoader;
	/**
	 * Position of this photo in picUrls. It is 0 when the fragment has no arguments.
	 */
	int index;
	String shareContent;
	ArrayList<String> picUrls;

	/**
	 * The list is held in a field and, by newInstance, in the arguments too, so that a fragment
	 * the system creates again through the empty constructor gets it back. It must be an ArrayList
	 * or the cast fails.
	 */
	public ProductPhotoFragment(List<String> picUrls)
	{
		this.picUrls = (ArrayList)picUrls;
	}

	public ProductPhotoFragment()
	{
	}

	public static Fragment newInstance(List<String> picUrls, int index, String shareContent)
	{
		ProductPhotoFragment fragment = new ProductPhotoFragment(picUrls);
		Bundle arguments = new Bundle();
		// picUrls.get(index) throws if index lies outside the list, so callers must pass a valid
		// position. For a list of three URLs, index 2 is the last one allowed.
		arguments.putString("image_url", picUrls.get(index));
		arguments.putInt("image_index", index);
		arguments.putString("product_share_content", shareContent);
		arguments.putStringArrayList("image_picurls", (ArrayList<String>)picUrls);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		this.imageLoader = ((MallApplication)this.getActivity().getApplication()).getImageManager();
		if (this.imageLoader == null)
			this.imageLoader = MallApplication.createImageManager(this.getActivity());

		this.imageLoader.displayImage(this.url, this.imageView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.url = this.getArguments() != null ? this.getArguments().getString("image_url") : null;
		this.index = this.getArguments() != null ? this.getArguments().getInt("image_index") : 0;
		this.shareContent = this.getArguments() != null ? this.getArguments().getString("product_share_content") : "";
		// Without arguments, the list given to the constructor is kept, the URL stays null and the
		// share text is empty.
		this.picUrls = this.getArguments() != null ? this.getArguments().getStringArrayList("image_picurls") : this.picUrls;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.horizontal_product_fragment_photo, container, false);
		this.imageView = (ImageView)view.findViewById(R.id.f_p_photo_image);
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.imageView.setOnClickListener(new ProductPhotoClickListener(this));
		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (this.imageView != null)
		{
			ImageRecycler.recycle(this.imageView);
			this.imageView.setImageDrawable(null);
		}

	}
}
