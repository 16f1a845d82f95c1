/*
 * Opens ShowBigImageActivity when a product photo is tapped. It hands over the whole picture list,
 * the share text and the tapped photo's position, so the large-image viewer can start at that
 * photo.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.component.activity.ShowBigImageActivity;

class ProductPhotoClickListener implements View.OnClickListener
{
	final ProductPhotoFragment fragment;

	ProductPhotoClickListener(ProductPhotoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(this.fragment.getActivity(), ShowBigImageActivity.class);
		intent.putStringArrayListExtra("image_picurls", this.fragment.picUrls);
		intent.putExtra("product_share_content", this.fragment.shareContent);
		intent.putExtra("image_index", this.fragment.index);
		this.fragment.getActivity().startActivity(intent);
	}
}
