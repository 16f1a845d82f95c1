/*
 * On a tap, ends the user guide through the hosting UserGuidePageActivity, passing it the
 * fragment's enterPageFlag. The host must be that class, or the cast fails.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.UserGuidePageActivity;

class GuideEnterListener implements View.OnClickListener
{
	final GuidePageFragment fragment;

	GuideEnterListener(GuidePageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		((UserGuidePageActivity)this.fragment.getActivity()).finishGuide(this.fragment.enterPageFlag);
	}
}
