package unnamed;

import android.view.View;

/**
 * Forwards clicks on the advert container to the fragment's callback. The callback is read at
 * click time.
 */
class AdvertClickHandler implements android.view.View.OnClickListener {

    final AdvertFragment2 advertFragment;

    AdvertClickHandler(AdvertFragment2 advertfragment2)
    {
        super();
        advertFragment = advertfragment2;
    }

    public void onClick(View view)
    {
        advertFragment.clickListener.showBigImage();
    }
}
