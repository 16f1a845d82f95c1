/*
 * Supplies guide pages, one GuidePageFragment for each drawable in imageIds, each given its
 * position and enterFrom.
 */
package unnamed;

import com.mall.common.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ImagePagerAdapter extends FragmentPagerAdapter {
	final int[] imageIds = {
		R.drawable.guide01,
		R.drawable.guide02,
		R.drawable.guide03,
		R.drawable.guide04,
		R.drawable.guide05,
	};

	public ImagePagerAdapter(FragmentManager fm, int pageCount, String enterFrom) {
		super(fm);
		this.pageCount = pageCount;
		this.enterFrom = enterFrom;
	}

	@Override
	public int getCount() {
		// Caps the page count at the number of images, so getItem never indexes past imageIds:
		// pageCount 8 gives 5 pages, and pageCount 3 gives 3.
		return pageCount <= imageIds.length ? pageCount : imageIds.length;
	}

	@Override
	public Fragment getItem(int position) {
		return GuidePageFragment.newInstance(imageIds[position], position, this.enterFrom);
	}

	private int pageCount;
	private String enterFrom;
}
